/*
 * Shows the signed-in user's stored profile (avatar, nickname, gender, province and birthday) and
 * lets each row be edited through a child activity or a date picker. Replies from child activities
 * come back as EventBus events posted by the host activity and are turned into text in the views.
 * Those text views serve as the working copy. onBack reads them, maps display names back to codes,
 * and hands only the differences to the presenter. The year, month and day fields carry the
 * birthday between initData, the date listener and onAge. The fragment registers on the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.teldebex.bigu.userinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultEvent;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.avatar.AvatarAct;
import com.teldebex.bigu.common.ArrayResourceUtil;
import com.teldebex.bigu.nickname.NicknameAct;
import com.teldebex.bigu.picker.PickerAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment implements UserInfoContract.UserInfoView{

    private static final String TAG="UserInfoFragment";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which child activity replied.
     */
    public static final int REQUEST_AVATAR = 1;
    public static final int REQUEST_NICKNAME = 2;
    public static final int REQUEST_GENDER = 4;
    public static final int REQUEST_BIRTHDAY = 5;
    public static final int REQUEST_CITY = 6;
    /**
     * The profile as loaded in initData, or an empty one when none is stored. It is the baseline
     * that onBack clones and diffs against, and the edits never write to it.
     */
    private MyUserInfo userInfo;

    private UserInfoContract.UserInfoPresenter presenter;
    /**
     * Set from the avatar reply in onActivityResult and attached to the result only in
     * onSubmitSuccess.
     */
    private String avatarPath;
    @BindView(R.id.userinfofrag_iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.userinfo_frag_tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.userinfo_frag_tv_gender)
    TextView mTvGender;
    @BindView(R.id.userinfo_frag_tv_province)
    TextView mTvProvince;
    @BindView(R.id.userinfo_frag_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.userinfo_frag_rl_birthday)
    RelativeLayout userinfoFragRlBirthday;
    @BindView(R.id.userinfo_frag_rl_province)
    RelativeLayout userinfoFragRlProvince;
    @BindView(R.id.tv_title)
    TextView mTvtitle;
    @BindView(R.id.userinfofrag_rl_avatar)
    RelativeLayout userinfofragRlAvatar;
    @BindView(R.id.userinfo_frag_rl_nickname)
    RelativeLayout userinfoFragRlNickname;
    @BindView(R.id.userinfo_frag_rl_gender)
    RelativeLayout userinfoFragRlGender;

    /**
     * Birthday parts with a 1-based month. initData fills them, the date listener updates them,
     * and onAge reads them to seed the picker.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets events posted by UserInfoAct reach this fragment. The matching
        // unregister in onDestroy stops the bus from holding on to it.
        EventBus.getDefault().register(this);
        presenter=new UserInfoPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.frag_userinfo, container, false);
        // Fills the @BindView fields and click handlers through UserInfoFragment_ViewBinding.
        // Those fields are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvtitle.setText("个人信息");
        String uid = AppPrefs.getInstance().getUid();
        userInfo = UserInfoRepository.getMyUserInfo(getHostContext().getApplicationContext(),uid);
        // A missing record becomes an empty MyUserInfo, so the getters below and the clone in
        // onBack always have an object.
        if(userInfo==null)
            userInfo = new MyUserInfo();
        String av_u=userInfo.getAv_u();
        if(!TextUtils.isEmpty(av_u)){
            ImageLoader.getInstance().display(activity,av_u,mIvAvatar);
        }
        String nick = TextUtils.isEmpty(userInfo.getNick())?"":userInfo.getNick();
        mTvNickname.setText(nick);
        String sex=userInfo.getSex();
        // Turns the stored gender code into its display name by matching gender_code entries
        // against gender_name.
        sex=ArrayResourceUtil.findArrayEntry(activity,sex,R.array.gender_code,R.array.gender_name,0);
        mTvGender.setText(sex);
        String code=userInfo.getLoc();
        // An empty location is looked up as code "44".
        code=TextUtils.isEmpty(code)?"44":code;
        String province=ArrayResourceUtil.findArrayEntry(activity,code,R.array.province_code,R.array.province_name,18);
        mTvProvince.setText(province);
        String birthday=userInfo.getBirth();
        // A birthday that is empty, or that splits on "-" into fewer than three parts, falls back
        // to 1976-01-01 for both the text and the parts. For example, "1990-5" gives two parts and
        // is replaced.
        String birthdayArr[]= TextUtils.isEmpty(birthday)?null: birthday.split("-");
        if(birthdayArr==null||birthdayArr.length<3){
            birthday="1976-01-01";
            birthdayArr=new String[]{"1976","01","01"};
        }
        mTvBirthday.setText(birthday);
        // A parse failure is only logged. With "1990-ab-01", year becomes 1990, month keeps its
        // old value (0 on first run), and the checks below reset month and day to 1. The text view
        // still shows the raw string.
        try{
            this.year=Integer.valueOf(birthdayArr[0]);
            this.month=Integer.valueOf(birthdayArr[1]);
            this.day=Integer.valueOf(birthdayArr[2]);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Years outside 1916-1998 reset to 1976. Month and day are checked only against 1-12 and
        // 1-31, so 1990-02-31 passes here and is clamped later in onAge.
        if(year<1916||year>1998){
            year=1976;
        }
        if(month<1||month>12){
            month=1;
        }
        if(day<1||day>31){
            day=1;
        }
    }


    @Override
    protected void initListeners() {

    }
    @OnClick(R.id.userinfofrag_rl_avatar)
    public void onAvatar(){
        startActivityForResult(new Intent(activity, AvatarAct.class),REQUEST_AVATAR);
    }

    @OnClick(R.id.userinfo_frag_rl_nickname)
    public void onNickname(){
        Intent i = new Intent(activity, NicknameAct.class);
        // Sends the stored nickname, not the one currently shown.
        i.putExtra("nick",userInfo.getNick());
        startActivityForResult(i,REQUEST_NICKNAME);
    }


    @OnClick(R.id.back)
    @Override
    public void onBack() {
        // Builds an edited copy by cloning the baseline and overwriting nickname, gender, birthday
        // and province from the views. Display names go back to codes through the reverse lookups.
        MyUserInfo userInfo=(MyUserInfo)this.userInfo.clone();
        userInfo.setNick(mTvNickname.getText().toString());
        String s=mTvGender.getText().toString().trim();
        s=ArrayResourceUtil.findReverseEntry(activity,s,R.array.gender_code,R.array.gender_name,0);
        userInfo.setSex(s);
        s=mTvBirthday.getText().toString();
        userInfo.setBirth(s);
        s=mTvProvince.getText().toString().trim();
        s=ArrayResourceUtil.findReverseEntry(activity,s,R.array.province_code,R.array.province_name,18);
        userInfo.setLoc(s);
        // A save starts only when the copy differs by MyUserInfo.equals, and then only the diff is
        // sent.
        if(!this.userInfo.equals(userInfo)){
            presenter.saveUserInfo(this.userInfo.getDiffUserInfo(userInfo));
        }else{
            LogUtil.logDebug(TAG,"no userinfo changed, do nothing");
        }
        // Whether or not a save started, the activity finishes at once with the baseline merged
        // with the edits under "userinfo". It does not wait for the save service.
        MyUserInfo result=(MyUserInfo)this.userInfo.clone();
        result.combineData(userInfo);
        Intent i = new Intent();
        i.putExtra("userinfo", result);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

    @OnClick(R.id.userinfo_frag_rl_gender)
    public void onGender(){
        Intent intent = new Intent(activity, PickerAct.class);
        // Sends the resource id of the names array, a start index of 0 and a title. The picker's
        // reply is read under "d1" in onActivityResult.
        intent.putExtra("data", R.array.gender_name);
        intent.putExtra("index", 0);
        intent.putExtra("title","性别");
        startActivityForResult(intent, REQUEST_GENDER);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int y, int m, int d) {
            // DatePicker months are 0-based, so one is added before storing. For example, 1990, 4,
            // 9 is shown as "1990-05-09", and onBack saves that text as the birthday.
            year=y;
            month=m+1;
            day=d;
            mTvBirthday.setText(String.format("%04d-%02d-%02d",year,month,day));
        }
    };

    private DatePickerDialog datePickerDialog;
    @OnClick(R.id.userinfo_frag_rl_birthday)
    public void onAge(){
        // A year that is still non-positive falls back to 1993-01-01.
        if(year<=0){
            year=1993;
            month=1;
            day=1;
        }
        // Turns the 1-based month into the 0-based value the dialog expects and keeps it within
        // 0-11.
        int m=month-1;
        int d=day;
        m=Math.max(0, Math.min(m, 11));
        // Clamp the day to the length of the month
        switch (month){
            case 2:
                // Leap years are tested by year%4. For example, 1992 allows 29 February, while
                // 1990-02-31 opens the dialog at 1990-02-28; the fields keep 31 until a date is
                // set.
                if(year%4==0){
                    d=Math.max(1, Math.min(d,29));
                }else{
                    d=Math.max(1, Math.min(d,28));
                }
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                d=Math.max(1, Math.min(d,31));
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                d=Math.max(1, Math.min(d,30));
                break;
        }
        LogUtil.logInfo(TAG,"y="+year+" mMonth="+month+" mDay="+day);
        LogUtil.logInfo(TAG,"y="+year+" m="+m+" d="+d);
        // A new dialog is built on each click, seeded with the clamped 0-based month and day.
        datePickerDialog=new DatePickerDialog(activity,dateSetListener,year,m,d);
        datePickerDialog.show();
    }

    @OnClick(R.id.userinfo_frag_rl_province)
    public void onCity(){
        Intent intent = new Intent(activity, PickerAct.class);
        intent.putExtra("data", R.array.province_name);
        intent.putExtra("index", 0);
        // The reply's "d1" becomes the province text, and onBack turns it back into a code.
        intent.putExtra("title","省份");
        startActivityForResult(intent, REQUEST_CITY);
    }

    // Receives activity results forwarded by the host activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResult(ActivityResultEvent event) {
        // Runs on the main thread so the handler can update views. The event's resultCode,
        // extraValue and data are passed as requestCode, resultCode and data.
        onActivityResult(event.resultCode,event.extraValue,event.data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case ignores a null Intent or a cancelled result and leaves the view unchanged. Any
        // other request code has no effect.
        switch (requestCode){
            case REQUEST_AVATAR:
                if(data==null||resultCode==Activity.RESULT_CANCELED)break;
                Uri uri = data.getParcelableExtra("avatar");
                // Only the image and avatarPath change. The copy that onBack builds takes no
                // avatar field.
                if(uri!=null){
                    mIvAvatar.setImageURI(uri);
                    avatarPath=uri.getPath();
                }
                break;
            case REQUEST_NICKNAME:
                if(data==null||resultCode==Activity.RESULT_CANCELED)break;
                String nick = data.getStringExtra("nickname");
                // An empty nickname reply keeps the current text.
                if(!TextUtils.isEmpty(nick)){
                    mTvNickname.setText(nick);
                }
                break;
            case REQUEST_GENDER:
                if(data==null||resultCode==Activity.RESULT_CANCELED)break;
                String v = data.getStringExtra("d2");
                // Shows the chosen display name, which onBack maps back to a gender code.
                mTvGender.setText(data.getStringExtra("d1"));
                break;
            case REQUEST_CITY:
                if(data==null||resultCode==Activity.RESULT_CANCELED)break;
                String city = data.getStringExtra("d2");
                mTvProvince.setText(data.getStringExtra("d1"));
                break;
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSubmitSuccess(MyUserInfo myUserInfo) {
        Toast.makeText(activity,"信息已提交",Toast.LENGTH_SHORT).show();
        Intent i=new Intent();
        myUserInfo.setAv(avatarPath);
        i.putExtra("userinfo",myUserInfo);
        activity.setResult(Activity.RESULT_OK,i);
        activity.finish();
    }
}
