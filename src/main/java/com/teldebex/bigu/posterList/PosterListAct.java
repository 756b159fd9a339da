/*
 * Shows a module's posts in two tabs, each backed by its own PosterListFragment built from the
 * module id and title in the launching intent. Tab clicks go through selectTab, which records the
 * choice in the static selectedType and runs one fragment transaction that shows or lazily adds
 * the chosen fragment and hides the other. On recreation, restoreState brings back the tab and
 * re-finds existing fragments by tag before the first selectTab. Activity results are relayed to
 * the fragments over the EventBus.
 */
package com.teldebex.bigu.posterList;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultMessage;
import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.post.TimeLineSendAct;

import org.greenrobot.eventbus.EventBus;

public class PosterListAct extends BaseAct implements View.OnClickListener {
	static final String TAG = "PosterListAct";

	public static final int TYPE_HOME = 0;
	public static final int TYPE_COURSE = 1;
	private static final String SEL_TYPE_KEY = "fragment_sel_type";
	/**
	 * Static, so the last chosen tab is shared by every instance and carries over to the next
	 * launch of this activity in the same process; the default is the home tab.
	 */
	public static int selectedType = TYPE_HOME;

	private static final String[] FRAGMENT_TAGS = new String[] { "home",
			"course" };

	@BindView(R.id.tv_title)
	TextView mTvTitle;

	private Bundle args;
	private View[] tabIcons;
	private TextView[] tabTexts;
	private Class[] fragmentClasses;
	private Fragment[] fragments;
	/**
	 * Maps each tab position to the type constant that selectTab compares against to mark that
	 * tab's icon and text as selected.
	 */
	private int[] tabIndexes;

	public PosterListAct() {
		tabIcons = new View[2];
		tabTexts = new TextView[2];
		fragmentClasses = new Class[] { PosterListFragment.class, PosterListFragment.class };
		fragments = new Fragment[fragmentClasses.length];
		tabIndexes = new int[]{TYPE_HOME, TYPE_COURSE};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing here calls setContentView, so the container must already be in the view set up
		// by super.onCreate; ButterKnife.bind follows addView so that mTvTitle is found in the
		// inflated layout.
		View view = View.inflate(this, R.layout.act_posterlist, null);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout_container);
		frameLayout.addView(view);

		ButterKnife.bind(this);
		LogUtil.logDebug(TAG, "===onCreate");
		initTalkWeb();
		mHandler = new Handler();

		Intent intent = getIntent();
		if (intent == null) {
			Toast.makeText(this, "论坛模块id有误", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The same Bundle becomes the arguments of both fragments, so both tabs list the same
			// module; an absent extra is stored as null.
			args = new Bundle();
			args.putString("ID_MODULE", intent.getStringExtra("ID_MODULE"));
			args.putString("title", intent.getStringExtra("title"));
			mHandler = new Handler();

			findViewById(R.id.main_ll_tab1).setOnClickListener(this);
			tabTexts[0] = (TextView) findViewById(R.id.main_tv_tab1);
			tabIcons[0] = findViewById(R.id.main_iv_tab1);

			findViewById(R.id.main_ll_tab2).setOnClickListener(this);
			tabTexts[1] = (TextView) findViewById(R.id.main_tv_tab2);
			tabIcons[1] = findViewById(R.id.main_iv_tab2);
			mTvTitle.setText(args.getString("title"));

			// restoreState must run before selectTab, otherwise showFragment would see empty slots
			// and add a second fragment beside the one the system restored.
			restoreState(savedInstanceState);
			selectTab(selectedType);
		}
	}

	@OnClick({ R.id.tv_tip, R.id.btn_right })
	public void onGoSendNewPoster() {
		Intent intent = new Intent(this, TimeLineSendAct.class);
		intent.putExtra("ID_MODULE", args.getString("ID_MODULE"));
		intent.putExtra("viewtype", TimeLineSendAct.MODE_NEW_POST);
		intent.putExtra("cmd", "403");
		// With REQUEST_REFRESH an OK result makes the visible list refresh.
		startActivityForResult(intent, PosterListFragment.REQUEST_REFRESH);
	}

	@OnClick(R.id.back)
	public void onBack() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_ll_tab1:
			selectTab(TYPE_HOME);
			break;
		case R.id.main_ll_tab2:
			selectTab(TYPE_COURSE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called; every result, whatever its request code, is posted so each
		// subscribed fragment decides whether it applies.
		EventBus.getDefault().post(new ActivityResultMessage(1, requestCode, resultCode, data));
	}

	/**
	 * index is both a type constant and an array position, which works because TYPE_HOME and
	 * TYPE_COURSE equal 0 and 1.
	 */
	private void selectTab(int index) {
		selectedType = index;
		showFragment(index);
		for (int i = 0; i < tabIcons.length; i++) {
			tabIcons[i].setSelected(selectedType==tabIndexes[i]);
			tabTexts[i].setSelected(selectedType==tabIndexes[i]);
		}
	}

	private void showFragment(int index) {
		int count = fragmentClasses.length;
		Class fragmentClass = fragmentClasses[index];
		Fragment fragment = fragments[index];
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (fragment != null) {
			transaction.show(fragment);
		} else {
			try {
				addFragment(fragmentClass, index, transaction);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Example: selecting index 1 while fragments[0] exists shows or adds fragment 1 and hides
		// fragment 0 in the same transaction, so one list is visible at a time.
		for (int i = 0; i < count; i++) {
			if (index != i && fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}

	private void addFragment(Class fragmentClass, int index, FragmentTransaction transaction)
			throws InstantiationException, IllegalAccessException {
		// newInstance needs a public no-argument constructor; if it throws, showFragment only
		// prints the trace and commits a transaction that adds nothing.
		Fragment fragment = (Fragment) fragmentClass.newInstance();
		fragment.setArguments(args);
		transaction.add(R.id.mainact_framelayout_container, fragment, FRAGMENT_TAGS[index]);
		fragments[index] = fragment;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SEL_TYPE_KEY, selectedType);
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			FragmentManager fragmentManager = getFragmentManager();
			selectedType = savedInstanceState.getInt(SEL_TYPE_KEY, selectedType);
			for (int i = 0; i < fragments.length; i++) {
                // Finding the fragments by tag reconnects the slots to the instances the fragment
                // manager recreated.
                fragments[i] = fragmentManager.findFragmentByTag(FRAGMENT_TAGS[i]);
            }
		}
	}
}
