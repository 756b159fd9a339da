/*
 * Declares the view and presenter pair for the course list: the presenter loads by one of three
 * condition codes and answers through one of the view's three outcome callbacks.
 */
package com.teldebex.bigu.mycourse;

import com.xs.lib.db.entity.Course;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class MyCourseContract {

    public interface MyCourseView extends BaseView<MyCoursePresenter> {
        void showCourses(List<Course> courses);

        void showError();

        void showEmpty();
    }

    public interface MyCoursePresenter extends BasePresenter {
        /**
         * Same values as the TYPE_COURSE extra forwarded by MyCourseAct.
         */
        int LOAD_ALL = 1, LOAD_MY = 2, LOAD_FREE = 3;

        void loadCourses(int condition);
    }
}
