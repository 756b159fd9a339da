/*
 * Saves user info by starting SetUserInfoService with the profile under "userinfo", using the
 * view's host context. release does nothing.
 */
package com.teldebex.bigu.userinfo;

import android.content.Intent;

import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.service.SetUserInfoService;

public class UserInfoPresenterImpl implements UserInfoContract.UserInfoPresenter{
    private UserInfoContract.UserInfoView view;

    public UserInfoPresenterImpl(UserInfoContract.UserInfoView view) {
        this.view = view;
    }

    @Override
    public void release() {

    }

    @Override
    public void saveUserInfo(MyUserInfo myUserInfo) {
        Intent i=new Intent(view.getHostContext(), SetUserInfoService.class);
        i.putExtra("userinfo",myUserInfo);
        // Returns as soon as the service starts. Nothing here calls onSubmitSuccess or hideLoading
        // on the view.
        view.getHostContext().startService(i);
    }
}
