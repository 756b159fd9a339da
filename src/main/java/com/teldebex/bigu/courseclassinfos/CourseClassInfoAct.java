/*
 * Shows one course's class page: a title fragment and a content fragment, a tab that swaps in a
 * LiveFragment, and a bottom popup for choosing a class and paying. Course data arrives as
 * EventBus CourseMessage events with mode 4, which fill both price views and the popup's class
 * list. A tap on the phone button, or a login that returns a user, posts mode 3, and onFreeCall
 * turns that into a free-call request. A HeightMessage with height 1 reloads the user's courses,
 * and their arrival posts mode 5. The static UIApp.isPaying flag is set when payment starts; it
 * blocks the back key and stops onResume from closing the popup.
 */
package com.teldebex.bigu.courseclassinfos;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.CourseMessage;
import com.xs.lib.core.b.HeightMessage;
import com.xs.lib.core.bean.CourseInfo;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.db.helper.UserInfoRepository;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.login.LoginAct;
import com.teldebex.bigu.main.live.LiveFragment;
import com.teldebex.bigu.mycourse.MyCourseContract;
import com.teldebex.bigu.mycourse.MyCoursePresenterImpl;
import com.teldebex.bigu.talk99.ContentUtil;
import com.teldebex.bigu.widget.StickyScrollView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseClassInfoAct extends BaseAct implements CourseClassContract.CourseClassView {

    @BindView(R.id.view_bg)
    View bgView;

    private CourseClassContentFragment contentFragment;
    private LiveFragment liveFragment;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rg_courseinfo_tab)
    RadioGroup mRgCourseinfoTab;

    @BindView(R.id.tv_frag_cccontent_monery)
    TextView mTvMonery;

    @BindView(R.id.sv_courseinfos)
    StickyScrollView mSSv;

    private CourseClassContract.CourseClassPresenter presenter;
    private MyCourseContract.MyCoursePresenter myCoursePresenter;
    // The presenter holds its view weakly, so the page keeps the view for as long as it is open.
    private MyCourseContract.MyCourseView myCourseView;

    private String title;
    private String domainId;
    private CourseInfo courseInfo;

    private String[] classIds;
    private String[] classNames;
    /**
     * Request code for the login screen opened from the phone button; onActivityResult matches on
     * it.
     */
    private final int REQUEST_LOGIN = 0x65;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //默认为未支付状态
        UIApp.isPaying = false;
        mContentResId = R.layout.activity_course_class_infos;
        super.onCreate(savedInstanceState);
        // A detached placeholder, so the first change in the popup's class group has a button to
        // clear the check icon from; each later change replaces it with the checked button.
        selectedClassButton=new RadioButton(this);
        ButterKnife.bind(this);
        // Registered before onStart starts any load, so mode 4 messages find the page listening.
        // onDestroy unregisters it first.
        EventBus.getDefault().register(this);
        // initData must run before initViews, because the popup, the tab listener and the fragment
        // transaction use the title, presenter and contentFragment it creates.
        initData();
        initViews();
    }

    private void initData() {
        domainId = getIntent().getStringExtra("DOMAIN_ID");
        contentFragment = new CourseClassContentFragment();
        presenter = new CourseClassInfoPresenter(this);
        classIds = getHostContext().getResources().getStringArray(R.array.course_class_id);
        classNames = getHostContext().getResources().getStringArray(R.array.course_class_name);
        // With no TITLE extra, the title is the class name whose position in course_class_id
        // matches the domain id. For example, a domain id equal to classIds[1] gives classNames[1]
        // + "班". Only the first three entries are checked, and with no match title stays null. A
        // TITLE extra "X" gives "X班".
        if (TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
            if (classIds[0].equals(domainId)) {
                title = classNames[0] + "班";
            } else if (classIds[1].equals(domainId)) {
                title = classNames[1] + "班";
            } else if (classIds[2].equals(domainId)) {
                title = classNames[2] + "班";
            }
        } else {
            title = getIntent().getStringExtra("TITLE") + "班";
        }
        initMyCoursePresenter();
    }

    private void initMyCoursePresenter() {
        // Only showCourses reacts, by posting CourseMessage mode 5 once the user's courses load;
        // empty and error results do nothing.
        myCourseView = new MyCourseContract.MyCourseView() {
            @Override
            public void showCourses(List<Course> list) {
                EventBus.getDefault().post(new CourseMessage(5));
            }

            @Override
            public void showEmpty() {

            }

            @Override
            public void showError() {

            }

            @Override
            public Context getHostContext() {
                return CourseClassInfoAct.this.getApplication();
            }
        };
        myCoursePresenter = new MyCoursePresenterImpl(myCourseView);
    }

    private void initViews() {
        initTalkWeb();
        // The popup must exist before any mode 4 message arrives, since onUpdateUI writes into its
        // priceView and classRadioGroup.
        initPayPopup();
        mTvTitle.setText(title);
        mRgCourseinfoTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // LiveFragment is created only on the first switch to the second tab, with
                // IS_CLASS_TAB and the domain id, and is added to the same container as
                // contentFragment. Later switches only hide one fragment and show the other.
                switch (checkedId) {
                    case R.id.rb_tab_infos:
                        if (liveFragment != null) {
                            transaction.hide(liveFragment);
                        }
                        transaction.show(contentFragment);
                        break;
                    case R.id.rb_tab_fk:
                        if (liveFragment == null) {
                            liveFragment = new LiveFragment();
                            Bundle args = new Bundle();
                            args.putBoolean("IS_CLASS_TAB", true);
                            args.putString("DOMAIN_ID", domainId);
                            liveFragment.setArguments(args);
                            transaction.add(R.id.frag_course_classinfo_content, liveFragment);
                        }
                        transaction.hide(contentFragment);
                        transaction.show(liveFragment);
                        break;
                }
                transaction.commit();
            }
        });
        addFragments();
        scrollToTop();
    }

    private void scrollToTop() {
        if (mSSv != null) {
            // commit() only schedules the fragment transaction, so the scroll to the top waits 300
            // ms to run after the fragments are attached.
            mSSv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSSv.scrollTo(0, 0);
                }
            }, 300);
        }
    }

    private void addFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString("DOMAIN_ID", domainId);
        args.putString("TITLE", title);

        CourseClassTitleFragment fragment = new CourseClassTitleFragment();
        fragment.setArguments(args);
        transaction.add(R.id.frag_course_classinfo_title, fragment);
        // Both fragments receive the same Bundle, holding DOMAIN_ID and TITLE.
        contentFragment.setArguments(args);
        transaction.add(R.id.frag_course_classinfo_content, contentFragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from login or the dialer. The course is fetched
        // again each time, so showClasses must clear the popup before it rebuilds it.
        presenter.loadCourseInfo(domainId);
        presenter.loadCourseClasses(domainId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the page comes back with no payment marked as in progress, an open pay popup is
        // closed and its button enabled again.
        if(!UIApp.isPaying && payPopup != null && payPopup.isShowing()){
            UIApp.isPaying=false;
            payPopup.dismiss();
            payButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.stop();
        myCoursePresenter.detach();
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    private TextView priceView;
    private PopupWindow payPopup;
    private RadioGroup classRadioGroup;
    private View payPopupView;
    private Button payButton;
    private CourseClass selectedClass;
    private RadioButton selectedClassButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A login that returns a MyUserInfo extra posts mode 3, which onFreeCall turns into
        // presenter.requestFreeCall(). A login that returns no data or no user does nothing.
        switch (requestCode){
            case REQUEST_LOGIN:
                if(data != null){
                    MyUserInfo userInfo=data.getParcelableExtra("userinfo");
                    if(userInfo != null){
                        EventBus.getDefault().post(new CourseMessage(3));
                    }
                }
                break;
            default:break;
        }
    }

    private void initPayPopup() {
        payPopupView = View.inflate(this, R.layout.popwindow_paycourse, null);
        priceView = (TextView) payPopupView.findViewById(R.id.tv_frag_course_class_price);
        TextView tvTitle = (TextView) payPopupView.findViewById(R.id.tv_popwindow_paycourse_title);
        tvTitle.setText(title);
        classRadioGroup = (RadioGroup) payPopupView.findViewById(R.id.rg_courseinfo_select);
        classRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                //取消上一选择样式
                Drawable drawable = ContextCompat.getDrawable(CourseClassInfoAct.this, R.color.transparent);
                // setCompoundDrawables uses the bounds exactly as given, so each drawable is sized
                // to its intrinsic width and height first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                selectedClassButton.setCompoundDrawables(null, null, drawable, null);

                //改变被选中时候的样式
                selectedClassButton = (RadioButton) classRadioGroup.findViewById(checkedId);
                Drawable curSelectDrawable = ContextCompat.getDrawable(CourseClassInfoAct.this, R.drawable.xuanzeqishu);
                curSelectDrawable.setBounds(0, 0, curSelectDrawable.getIntrinsicWidth(), curSelectDrawable.getIntrinsicHeight());
                selectedClassButton.setCompoundDrawables(null, null, curSelectDrawable, null);

                payButton.setEnabled(true);
                // The checked button's tag is its index in courseInfo.courseClasses, set in
                // showClasses. The (int) cast unboxes that Integer, so tag 2 selects the third
                // class.
                selectedClass = courseInfo.courseClasses.get((int) classRadioGroup.findViewById(checkedId).getTag());
            }
        });

        payButton = (Button) payPopupView.findViewById(R.id.btn_classpay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the classes load, or for a course with none, there is no class to pay for.
                if (selectedClass == null) {
                    return;
                }
                // The flag is set before the request, so the back key is blocked and onResume
                // leaves the popup open while paying. The button stays disabled until the popup is
                // dismissed or another class is checked.
                UIApp.isPaying = true;
                payButton.setEnabled(false);
                presenter.payCourse(selectedClass.getId(), "1", 1);
            }
        });

        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The popup is focusable and has a transparent background drawable, so touches outside it
        // close it without any visible fill.
        payPopup = new PopupWindow(payPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        payPopup.setBackgroundDrawable(dw);
        payPopup.setAnimationStyle(R.style.AnimBottom);
        payPopup.setOutsideTouchable(true);
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup hides bgView and re-enables the pay button.
                bgView.setVisibility(View.GONE);
                payButton.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.tv_frag_cccontent_phone)
    public void onCCContentPhone() {
        // A stored user with a phone number is required; without one, login opens for a result.
        // With one, a mode 3 message starts the free-call request. If CALL_PHONE is already
        // granted, the hotline is also dialled at once; otherwise only a toast is shown.
        MyUserInfo info = UserInfoRepository.getMyUserInfo(getApplicationContext(), AppPrefs.getInstance().getUid());
        if (info == null || TextUtils.isEmpty(info.getPhone())) {
            startActivityForResult(new Intent(CourseClassInfoAct.this, LoginAct.class), REQUEST_LOGIN);
        } else {
            EventBus.getDefault().post(new CourseMessage(3));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //判断是否有电话权限
                Toast.makeText(this, "请在\"应用权限管理\"中授权应用打电话权限", Toast.LENGTH_LONG).show();
            } else {
                //拨打电话
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppPrefs.getInstance().getHotline())));
            }
        }
    }

    @OnClick(R.id.tv_frag_cccontent_words)
    public void onCCContentWords() {
        ContentUtil.goToTalk99(this);
    }

    @OnClick(R.id.btn_ccinfo_singup)
    public void ccinfoSingupClick() {
        // Shown at the bottom of the window; mTvMonery only supplies the window token. bgView is
        // shown behind the popup.
        payPopup.showAtLocation(mTvMonery, Gravity.BOTTOM, 0, 0);
        bgView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUI(CourseMessage message) {
        if (4 == message.mode) {
            if (message.courseInfo == null) {
                // Mode 4 messages with no course info are ignored, so the prices and the class
                // list stay as they were.
                return;
            }
            mTvMonery.setText(CommonUtil.relativeSizeSpan(0.6f, "￥" + message.courseInfo.price, 0, 1));
            priceView.setText(CommonUtil.relativeSizeSpan(0.6f, "￥" + message.courseInfo.price, 0, 1));
            // Kept because the class group's listener looks up the chosen class in it by index.
            this.courseInfo = message.courseInfo;
            showClasses(message.courseInfo.courseClasses);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCourse(HeightMessage message) {
        // Only height 1 acts, reloading the user's courses with argument 2; other heights are
        // ignored.
        switch (message.height) {
            case 1:
                myCoursePresenter.loadCourses(2);
                break;
        }
    }

    private void showClasses(List<CourseClass> classes) {
        // Cleared first because every onStart reloads the course. A null or empty list leaves the
        // group empty and returns.
        classRadioGroup.removeAllViews();
        if (classes == null || classes.isEmpty()) {
            return;
        }
        // Each button is tagged with its index. After the loop the first button is checked, which
        // fires the group listener: class 0 becomes selectedClass, gets the check icon and the pay
        // button is enabled.
        for (int i = 0; i < classes.size(); i++) {
            RadioButton button = (RadioButton) View.inflate(this, R.layout.item_classpay_select, null);
            button.setTag(i);
            button.setText(classes.get(i).getN() + "\t\t\t\t\t\t" + CommonUtil.formatDotted(classes.get(i).getD()) + "\t\t\t\t\t\t");
            classRadioGroup.addView(button);
        }
        ((RadioButton) classRadioGroup.getChildAt(0)).setChecked(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeCall(CourseMessage message) {
        // onUpdateUI also subscribes to CourseMessage. EventBus delivers each message to both
        // methods, so each one filters on its own mode.
        if (3 == message.mode) {
            presenter.requestFreeCall();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a payment is in progress super is skipped, so the back key does not close the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && UIApp.isPaying) {
            //支付中屏蔽返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
