/*
 * Shows the selectable requirements two per row, lets the user toggle them, and submits the
 * checked ones through RequirePresenterImpl. The presenter fills the requirements list through
 * showRequirements. The adapter reads that same list, and toggleItem flips its check flags in
 * place, so the submitted selection matches what is on screen. A non-empty uid from the submit
 * result opens MainAct and finishes the host activity; otherwise the start button is re-enabled
 * for a retry.
 */
package com.teldebex.bigu.require;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.bean.ResOrm;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.main.MainAct;

import java.util.List;

/**
 * 需求界面
 */
public class RequireFragment extends BaseFragment implements View.OnClickListener, RequireContract.RequireView {
    private static final String TAG = "RequireFragment";

    private ListView listView;

    private RequireAdapter adapter;
    private List<ResOrm> requirements;

    private Button startButton;

    private RequireContract.RequirePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");
        // Created here, before any view exists, so the later load and submit calls have a
        // presenter; destroy in onDestroy unregisters it from EventBus.
        presenter = new RequirePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.frag_require, container, false);
        listView = (ListView) v.findViewById(R.id.reqfrag_gv_requirement);
        startButton = (Button) v.findViewById(R.id.reqfrag_btn_start);
        startButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        // Without this, the presenter stays registered with EventBus and keeps receiving submit
        // results after the fragment is gone.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void setupAdapter() {
        // The application context, not the activity, is used for inflating rows and loading
        // images.
        adapter = new RequireAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadRequirements() {
        presenter.loadRequirements(activity.getApplicationContext());
    }

    @Override
    public void showRequirements(List<ResOrm> list) {
        // Stores the reference, not a copy; toggles mutate these same objects, which
        // submitRequirements later reads.
        this.requirements = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitResult(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            UIApp.talkWeb.isLoad = true;
            startActivity(new Intent(activity, MainAct.class));
            activity.finish();
        } else {
            // 提交失败，可以重试
            startButton.setEnabled(true);
        }
    }

    private void toggleItem(int position) {
        // position is an index into requirements, not a row index; rows call this with position *
        // 2 or position * 2 + 1.
        requirements.get(position).setCheck(!requirements.get(position).isCheck());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reqfrag_btn_start:
                // Stays disabled until onSubmitResult re-enables it on failure, so taps while a
                // request is pending do nothing.
                startButton.setEnabled(false);
                presenter.submitRequirements(requirements);
                break;
        }
    }

    /**
     * Each row holds two requirements: slot item_1 shows index position * 2 and slot item_2 shows
     * position * 2 + 1.
     */
    class RequireAdapter extends BaseAdapter {
        final int TYPE_FIRST = 0;
        final int TYPE_NORMAL = 1;

        private Context context;

        public RequireAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            // Rounds up: 5 requirements give 5 / 2 + 1 = 3 rows, 4 give 2, and a null list gives
            // 0.
            return null == requirements ? 0 : (requirements.size() % 2 == 0 ? requirements.size() / 2 : requirements.size() / 2 + 1);
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position itself; getView reads the item data from requirements.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return Long.valueOf(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 uses a separate layout; declaring two view types keeps a recycled view of one
            // layout from being reused for the other.
            return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view may still hold another row's state, so everything below is rebound,
            // including visibility and click listeners.
            if (null == view) {
                switch (getItemViewType(position)) {
                    case TYPE_FIRST:
                        view = View.inflate(context, R.layout.item_require_double_first, null);
                        break;
                    case TYPE_NORMAL:
                        view = View.inflate(context, R.layout.item_require_double, null);
                        break;
                }
            }

            View item_1 = view.findViewById(R.id.item_1);
            ImageView backgroud = (ImageView) item_1.findViewById(R.id.item_iv_bg);
            TextView text = (TextView) item_1.findViewById(R.id.item_tv_name);
            ImageView checker = (ImageView) item_1.findViewById(R.id.item_cb);
            ImageView cover = (ImageView) item_1.findViewById(R.id.item_iv_cover);

            View item_2 = view.findViewById(R.id.item_2);
            ImageView backgroud2 = (ImageView) item_2.findViewById(R.id.item_iv_bg);
            TextView text2 = (TextView) item_2.findViewById(R.id.item_tv_name);
            ImageView checker2 = (ImageView) item_2.findViewById(R.id.item_cb);
            ImageView cover2 = (ImageView) item_2.findViewById(R.id.item_iv_cover);

            final ResOrm item = requirements.get(position * 2);

            item_1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayResource(context, item.getDrawable(), backgroud);
            text.setText(item.getName());

            if (item.isCheck()) {
                checker.setVisibility(View.VISIBLE);
                cover.setVisibility(View.VISIBLE);
            } else {
                checker.setVisibility(View.GONE);
                cover.setVisibility(View.GONE);
            }

            // Listeners are reattached on each bind so a recycled view toggles the index of its
            // current row.
            item_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position * 2);
                }
            });

            // The last row of an odd-length list has no second item: with 5 requirements, row 2
            // holds index 4, and index 5 is out of range.
            if (requirements.size() > position * 2 + 1) {
                item_2.setVisibility(View.VISIBLE);
                final ResOrm item2 = requirements.get(position * 2 + 1);
                ImageLoader.getInstance().displayResource(context, item2.getDrawable(), backgroud2);
                text2.setText(item2.getName());

                if (item2.isCheck()) {
                    checker2.setVisibility(View.VISIBLE);
                    cover2.setVisibility(View.VISIBLE);
                } else {
                    checker2.setVisibility(View.GONE);
                    cover2.setVisibility(View.GONE);
                }

                item_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleItem(position * 2 + 1);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
                item_2.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
