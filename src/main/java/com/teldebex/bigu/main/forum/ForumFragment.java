/*
 * Shows forum modules as a list of rows holding two square tiles each, and opens the poster list
 * for a tapped module. loadData asks the presenter for modules, and the presenter answers through
 * showModules, which stores the list and refreshes PosterAdapter. Because loadModules answers
 * synchronously, setupAdapter must have run before loadData so that adapter exists when
 * showModules is called. PosterAdapter reads the fragment's resOrms field directly, so the rows it
 * builds and openModule use the same list.
 */
package com.teldebex.bigu.main.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.bean.ResOrm;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.posterList.PosterListAct;

import java.util.List;

public class ForumFragment extends BaseFragment implements View.OnClickListener, ForumContract.View {
    
    private static final String TAG = "ForumFragment";

    private ForumContract.Presenter presenter;
    
    /**
     * 列表
     */
    private ListView listView;
    
    private PosterAdapter adapter;
    
    /**
     * Modules shown by PosterAdapter; null until showModules is first called.
     */
    private List<ResOrm> resOrms;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");
        presenter = new ForumPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.frag_forum, container, false);
        listView = (ListView) view.findViewById(R.id.forumfrag_lv);
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setupAdapter() {
        adapter = new PosterAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Measures how long loadModules takes, including the synchronous refresh it triggers, and
        // logs it in milliseconds.
        long time = System.currentTimeMillis();
        presenter.loadModules(activity.getApplicationContext());
        LogUtil.logDebug(TAG, "timeloadcourse = " + (System.currentTimeMillis() - time));
    }
    
    class PosterAdapter extends BaseAdapter {

        private Context context;
        
        /**
         * Side length in pixels of each square image, computed on the first getView and reused
         * afterwards.
         */
        private int itemSize;
        
        public PosterAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Two modules per row, rounded up: 5 modules give 3 rows, the last of which has one
            // tile.
            return resOrms ==null ? 0 : (resOrms.size() % 2 == 0 ? resOrms.size() / 2 : resOrms.size() / 2 + 1);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if(view == null) {
                view = View.inflate(context, R.layout.item_poster_double, null);
            }

            View item1 = view.findViewById(R.id.item_1);
            ImageView item1_image = (ImageView) item1.findViewById(R.id.item_iv_bg);
            TextView item1_text = (TextView) item1.findViewById(R.id.item_tv_name);

            View item2 = view.findViewById(R.id.item_2);
            ImageView item2_image = (ImageView) item2.findViewById(R.id.item_iv_bg);
            TextView item2_text = (TextView) item2.findViewById(R.id.item_tv_name);

            // The width left for the two images is the screen width minus both tiles' side margins
            // and four times the image's left margin, halved. With a 1080 screen and 10-pixel
            // margins everywhere this gives (1080 - 40 - 40) / 2 = 500.
            if(itemSize == 0) {
                int itemWidth = 0;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item1.getLayoutParams();
                itemWidth += layoutParams.leftMargin;
                itemWidth += layoutParams.rightMargin;
                
                layoutParams = (LinearLayout.LayoutParams) item2.getLayoutParams();
                itemWidth += layoutParams.leftMargin;
                itemWidth += layoutParams.rightMargin;
                
                layoutParams = (LinearLayout.LayoutParams) item1_image.getLayoutParams();
                itemWidth += layoutParams.leftMargin * 4;
                
                itemSize = activity.SCREEN_WIDTH - itemWidth;
                itemSize /= 2;
            }
            
            // Width and height are both set to itemSize so each image is square.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item1_image.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            item1_image.setLayoutParams(layoutParams);
            
            layoutParams = (LinearLayout.LayoutParams) item2_image.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            item2_image.setLayoutParams(layoutParams);
            
            // Row position p shows modules 2p and 2p+1, so row 2 shows modules 4 and 5.
            ResOrm resOrm = resOrms.get(position * 2);
            ImageLoader.getInstance().displayResource(context, resOrm.getDrawable(), item1_image);
            item1_text.setText(resOrm.getName());
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is captured on each bind, so a recycled row opens the module it
                    // currently shows.
                    openModule(position * 2);
                }
            });
            // Only the last row of an odd-sized list lacks a second module.
            if (resOrms.size() > position * 2 + 1) {
                item2.setVisibility(View.VISIBLE);
                resOrm = resOrms.get(position * 2 + 1);
                ImageLoader.getInstance().displayResource(context, resOrm.getDrawable(), item2_image);
                item2_text.setText(resOrm.getName());
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openModule(position * 2 + 1);
                    }
                });
            } else {
                // The full-row branch above makes a recycled row's second tile visible again.
                item2.setVisibility(View.INVISIBLE);
            }
            
            return view;
        }
    }

    @Override
    public void showModules(List<ResOrm> modules) {
        this.resOrms = modules;
        // notifyDataSetChanged makes the list query getCount again and rebind its rows from the
        // new list.
        adapter.notifyDataSetChanged();
    }
    
    private void openModule(int position) {
        ResOrm resOrm = resOrms.get(position);
        // ID_MODULE and title carry the module's id and name to PosterListAct.
        Intent intent = new Intent(activity.getApplication(), PosterListAct.class);
        intent.putExtra("ID_MODULE", resOrm.getId());
        intent.putExtra("title", resOrm.getName());
        startActivity(intent);
    }
}
