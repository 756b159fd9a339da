/*
 * A WebView that loads a per-user page and exposes itself to that page's JavaScript under the name
 * bigu. Through it the page can expand or shrink the view, open the dialer, or start a configured
 * activity. Bridge calls arrive on a background thread, so each one posts its work to a Handler
 * made during construction. setStartContext must be called before minimizeTalk, openPhoneCall or
 * openFreeCall run, and the layout params must be RelativeLayout.LayoutParams.
 */
package com.xs.lib.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xs.lib.core.a.AppConstants;

/**
 * 显示web view追加的功能
 */
public class TalkWebview extends WebView {

	private static final String TAG = "TalkWebview";

	private  Context mContext;
	/**
	 * Set to true by maximizeTalk and to false by minimizeTalk, inside the posted runnables.
	 */
	public boolean isOPen;
	public boolean isLoad = true;
	private Handler handler;
	public View placeView;
	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;
	/**
	 * Collapsed height in dp, converted to pixels in minimizeTalk.
	 */
	public static final int HEIGHT_DEFALUT = 54;
	private Class<?> freeCallAct;

	public TalkWebview(Context context) {
		super(context);
		init();
	}
	public TalkWebview(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){

		// Bound to the thread that constructs the view, so the posted bridge work runs there.
		handler= new Handler();
		//获取屏幕的宽度和高度
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read only once, here; maximizeTalk later uses this height as it was at
		// construction.
		SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
		
		WebSettings webSettings = this.getSettings();
		webSettings.setAllowFileAccess(true);   
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		//设置javascript可用
		webSettings.setJavaScriptEnabled(true);
		//设置启用缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		/**
		 * 设置本地调用对象及其接口
		 */
		this.addJavascriptInterface(this, "bigu");
		
/**
 * 以下根据屏幕密度设置默认缩放
 */
		int sreenDensity = this.getResources().getDisplayMetrics().densityDpi;
		// Low density uses CLOSE and high density uses FAR; medium and every other density keep
		// MEDIUM.
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (sreenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);

		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);

		this.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading any URL the page navigates to, so
				// link taps inside the page load nothing here.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	public void loadWebUrl(){
		// The page address is the constant base URL with the AppPrefs user id appended directly.
		this.loadUrl(AppConstants.GJT_PAGE_URL + AppPrefs.getInstance().getUid());
	}


	public void setStartContext(Context context){
		mContext = context;
	}
	public void setPlaceView(View view){
		this.placeView = view;
	}
	public void setFreeCallAct(Class<?> act){
		this.freeCallAct = act;
	}
	@JavascriptInterface
	public void maximizeTalk() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (placeView != null) {
					placeView.setVisibility(View.GONE);
				}
				LogUtil.logDebug(TAG, "open the SCREEN_HEIGHT = " + SCREEN_HEIGHT);
				isOPen = true;
				// The cast assumes a RelativeLayout parent. Expanding hides the placeholder view
				// and sets the height to the full screen height in pixels.
				RelativeLayout.LayoutParams tmpPrams = (RelativeLayout.LayoutParams) getLayoutParams();
				tmpPrams.height = SCREEN_HEIGHT;
				setLayoutParams(tmpPrams);
			}
		});
	}
	@JavascriptInterface
	public void minimizeTalk() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (placeView != null) {
					placeView.setVisibility(View.VISIBLE);
				}
				LogUtil.logDebug(TAG, "open the 200");
				isOPen = false;
				RelativeLayout.LayoutParams tmpPrams = (RelativeLayout.LayoutParams) getLayoutParams();
				// Collapsing shows the placeholder again and sets the height to 54 dp in pixels,
				// e.g. 162 px at density 3. It needs mContext to be set.
				tmpPrams.height = CommonUtil.dpToPx(mContext, HEIGHT_DEFALUT);
				setLayoutParams(tmpPrams);
			}
		});
	}
	@JavascriptInterface
	public void openPhoneCall(String phoneNumber){
		final String finalPhoneNumber = phoneNumber;
		handler.post(new Runnable() {
			@Override
			public void run() {
				//直接使用传入的电话号码
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", finalPhoneNumber, null));
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				mContext.startActivity(intent);
			}
		});
	}
	@JavascriptInterface
	public  void openFreeCall(String url){
		final String finalUrl = url;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Does nothing unless setFreeCallAct was called. The started activity receives
				// title and url extras.
				if (freeCallAct != null) {
					Intent intent = new Intent(mContext,freeCallAct);
					intent.putExtra("title", "免费电话");
					intent.putExtra("url", finalUrl);
					mContext.startActivity(intent);
				}
			}
		});
	}
}
