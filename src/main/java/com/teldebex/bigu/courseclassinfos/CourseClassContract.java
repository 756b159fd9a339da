/*
 * Declares the two interfaces for a course class page. The view only shows and hides loading. The
 * presenter loads course info and classes for a domain id, pays for a class and requests a free
 * call.
 */
package com.teldebex.bigu.courseclassinfos;

import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

public class CourseClassContract {

    public interface CourseClassView extends BaseView<CourseClassPresenter> {

        void showLoading();

        void hideLoading();

    }

    public interface CourseClassPresenter extends BasePresenter {

        void loadCourseInfo(String domainId);

        void loadCourseClasses(String domainId);

        void payCourse(String id, String type, int coachId);

        void requestFreeCall();//叫免费电话
    }

}
