package com.teldebex.bigu.main.me;

import android.content.Context;

import com.xs.lib.core.bean.ResOrm;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

/**
 * Groups the view and presenter interfaces of the "me" screen; both are package-private, so only
 * classes in this package can implement them.
 */
public class MeContract {
    interface View extends BaseView<Presenter> {

        /**
         * 加载用户信息展示方法
         */
        void showUserInfo(MyUserInfo userInfo);

        void showMusic(List<Music> musicList);

        /**
         * 加载各个我的栏目信息
         */
        void showModules(List<ResOrm> moduleList);

        void showCourses(List<Course> courseList);

        void showNoCourses();

        void showCourseError();

        void showEmptyCourseId();
    }

    /**
     * Implemented by MePresenter, which also acts as the view of the course presenter and forwards
     * its results to View.
     */
    interface Presenter extends BasePresenter {
        /**
         * 设置个人用户信息
         */
        void loadLocalUserInfo();

        void loadModules(Context context);

        void loadCourses();
    }
}
