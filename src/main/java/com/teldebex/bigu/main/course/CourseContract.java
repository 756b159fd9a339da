/*
 * Pairs the presenter and view interfaces of the course screen. The presenter takes refresh and
 * user-info requests. The view receives course and live results, free-call outcomes, free course
 * lists, and loading or error state.
 */
package com.teldebex.bigu.main.course;

import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.bean.LiveResult;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.MyUserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class CourseContract {
    
    public interface Presenter extends BasePresenter {
        
        void onUserInfo(MyUserInfo userInfo);

        void refresh();
    }
    
    public interface View extends BaseView<Presenter> {
        
        void showCourseResult(CourseResult result);
        
        void showLiveResult(LiveResult result);
        
        void showFreeCallSucceeded();
        
        void showFreeCallFailed();
        
        void showCourses(List<Course> courses);
        
        void showLoadError();

        void showLoading();

        void hideLoading();
    }
}
