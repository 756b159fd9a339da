/*
 * A modal dialog that builds one of four layouts, chosen by the type passed to its constructor,
 * and sends the user's choices to an OnDialogActionListener. Construction runs setupByType once,
 * which sets the content view and caches just the views that layout has; the content setters and
 * setSureText then act only on those cached views and do nothing for types they do not handle.
 * Sure, cancel, close, back and dismissal each become a listener callback. The second constructor
 * supplies a listener that opens the course class screen for a domain id.
 */
package com.teldebex.bigu.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daoyibigu.R;

import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.courseclassinfos.CourseClassInfoAct;

/**
 * Tip and notification dialog whose layout depends on its type.
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes for the constructor; a value outside these four matches no case, so no content
     * view is set and only the dismiss listener is installed.
     */
    public static final int TYPE_PAY_TIP = 1;
    public static final int TYPE_COURSE_ADD = 2;
    public static final int TYPE_WEB_NOTIFICATION = 3;
    public static final int TYPE_NOTIFICATION_TIP = 4;

    private Context context;
    /**
     * Set only for TYPE_PAY_TIP and TYPE_NOTIFICATION_TIP; null for the other types.
     */
    private TextView contentText;
    /**
     * Cached only for TYPE_WEB_NOTIFICATION and TYPE_NOTIFICATION_TIP, which is why setSureText
     * checks it for null.
     */
    private Button sureButton;
    /**
     * Set only for TYPE_WEB_NOTIFICATION, together with imageView.
     */
    private WebView webView;
    private ImageView imageView;
    private OnDialogActionListener listener;

    /**
     * Fixed at construction and read by every type-dependent method to decide which views exist.
     */
    private int dialogType;

    public NoticeDialog(Context context, int type, OnDialogActionListener actionListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.dialogType = type;
        this.listener = actionListener;
        init();
    }

    public NoticeDialog(final Context context, int type, final String domainId) {
        super(context, R.style.Dialog);
        this.context = context;
        this.dialogType = type;
        // Only onConfirm acts: it opens CourseClassInfoAct with the domain id in the "DOMAIN_ID"
        // extra; cancel, dismiss and back do nothing.
        this.listener = new OnDialogActionListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(context, CourseClassInfoAct.class);
                intent.putExtra("DOMAIN_ID", domainId);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onBackPressed() {

            }
        };

        init();
    }

    private void init() {
        setupByType();
    }

    private void setupByType() {
        switch (dialogType) {
            case TYPE_PAY_TIP:
                setCanceledOnTouchOutside(false);
                setContentView(R.layout.dialog_paycourse_tip);
                findViewById(R.id.btn_cancle).setOnClickListener(this);
                findViewById(R.id.btn_sure).setOnClickListener(this);
                contentText = (TextView) findViewById(R.id.tv_paycoursetip_content);
                break;
            case TYPE_COURSE_ADD:
                setCanceledOnTouchOutside(false);
                // Course-add can't be cancelled by an outside touch or by back, so the sure button
                // is its only way to close.
                setCancelable(false);
                setContentView(R.layout.dialog_courseadd);
                findViewById(R.id.btn_sure).setOnClickListener(this);
                break;
            case TYPE_WEB_NOTIFICATION:
                setCanceledOnTouchOutside(false);
                setContentView(R.layout.dialog_notification_web);
                findViewById(R.id.btn_sure).setOnClickListener(this);
                findViewById(R.id.iv_close).setOnClickListener(this);
                sureButton = (Button) findViewById(R.id.btn_sure);
                webView = (WebView) findViewById(R.id.wv_dialog);
                imageView = (ImageView) findViewById(R.id.iv_dialog);
                setupWebView();
                break;
            case TYPE_NOTIFICATION_TIP:
                setCanceledOnTouchOutside(false);
                setContentView(R.layout.dialog_notification_tip);
                findViewById(R.id.btn_sure).setOnClickListener(this);
                contentText = (TextView) findViewById(R.id.tv_notificationtip_content);
                sureButton = (Button) findViewById(R.id.btn_sure);
                break;
        }

        // The listener field is read when the dismissal happens, so a listener set later through
        // setListener still gets onDismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings settings = webView.getSettings(); // 获取设置对象
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true); // 全屏显示
        settings.setBuiltInZoomControls(false); // 缩放不可用
        settings.setJavaScriptEnabled(true); // 可执行JavaScript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this dialog to page script under the name "bigu", but only on API 17 and
            // above; older devices skip the call.
            webView.addJavascriptInterface(this, "bigu"); // 可被JavaScript调用
        }
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Densities other than low, medium and high keep the MEDIUM default; for example 240 dpi
        // (DENSITY_HIGH) gives FAR, while 320 dpi stays MEDIUM.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public void setPayTipContent(String content) {
        switch (dialogType) {
            case TYPE_PAY_TIP:
                // The same text fills both placeholders of the format string; other dialog types
                // ignore the call.
                contentText.setText(String.format(context.getResources().getString(R.string.diaac), content, content));
                break;
        }
    }

    public void setNotificationContent(String url) {
        switch (dialogType) {
            case TYPE_WEB_NOTIFICATION:
                // The suffix test is case-sensitive, so "a.jpg" goes to the image view while
                // "a.JPG" or "a.png" loads in the WebView. The url must be non-null here.
                if (url.endsWith(".jpg")) {
                    imageView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so
                    // the dialog size does not change between image and page.
                    webView.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().display(context, url, imageView);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    webView.loadUrl(url);
                }
                break;
            case TYPE_NOTIFICATION_TIP:
                contentText.setText(url);
                break;
        }
    }

    public void setSureText(String text) {
        if (sureButton != null) {
            sureButton.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Dismissal is requested before the callback, so the dialog closes even when the
                // listener starts another activity.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            // The close icon and the cancel button share one path: dismiss, then onCancel.
            case R.id.iv_close:
            case R.id.btn_cancle:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            // The listener hears back presses before the default handling, even for course-add
            // dialogs, which stay open because they are not cancelable.
            listener.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();

        void onDismissed();

        void onBackPressed();
    }
}
