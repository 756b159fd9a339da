/*
 * Shows the about screen: a title, the app name with its version, a help row and an underlined
 * terms link. ButterKnife binds the annotated views in onCreateView, and initViews fills them.
 * Clicks on help and terms open WebViewFactoryAct with a title and a URL taken from AppPrefs. Back
 * finishes the host activity. The presenter is created in onCreate and released in onDestroy.
 */
package com.teldebex.bigu.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.AppInfoUtil;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.webviewfactory.WebViewFactoryAct;

public class SettingsFragment extends BaseFragment implements SettingsContract.View {

	@BindView(R.id.tv_title)
	TextView mTvTitle; // 标题
	@BindView(R.id.frag_setting_rl_help)
	RelativeLayout mRlHelp; // 点击 查看帮助逻辑
	@BindView(R.id.frag_setting_protocol_tv)
	TextView mProtocolTv; // 点击 查看用户协议
	@BindView(R.id.tv_versioncode)
	TextView mTvVersionCode; // 版本

	private SettingsContract.Presenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.presenter = new SettingsPresenter(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo("ContentValues", "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.frag_setting, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		presenter.release();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mTvTitle.setText("关于");
		// The name and version are joined with no separator; for example, a name "X" and version
		// "1.2" show as "X1.2".
		mTvVersionCode.setText(getString(R.string.app_name) + AppInfoUtil.getVersionName(getHostContext()));

		// 设置用户协议的下划线
		SpannableString content = new SpannableString(mProtocolTv.getText());
		// A span from 0 to the text's length underlines every character of the existing label.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		mProtocolTv.setText(content);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void loadData() {

	}

	@Override
	@OnClick(R.id.back)
	public void onBack() {
		// The host activity is finished before the base class's back handling runs.
		activity.finish();
		super.onBack();
	}

	/**
	 * 注册条款点击事件[关于-注册条款]
	 */
	@OnClick(R.id.frag_setting_protocol_tv)
	public void onReadMeReq() {
		// The page title and the URL stored in AppPrefs are passed as extras to the web view
		// activity.
		Intent intent = new Intent(activity.getApplication(), WebViewFactoryAct.class);
		intent.putExtra("title", "注册条款");
		intent.putExtra("url", AppPrefs.getInstance().getReadmeReg());
		startActivity(intent);
	}

	/**
	 * 帮助列表点击事件
	 */
	@OnClick(R.id.frag_setting_rl_help)
	public void onReadMeHelp() {
		Intent intent = new Intent(activity.getApplication(), WebViewFactoryAct.class);
		// The help page takes its title from a string resource, while the terms page uses a
		// literal.
		intent.putExtra("title", getHostContext().getResources().getString(R.string.an));
		intent.putExtra("url", AppPrefs.getInstance().getReadmeHelp());
		startActivity(intent);
	}
}
