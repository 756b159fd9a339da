/*
 * Pairs the music screen's view, which is told the music list, the course list and empty or failed
 * course results, with a presenter that takes the courses passed to the screen.
 */
package com.teldebex.bigu.music;

import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.Music;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class MusicContract {

    interface MusicView extends BaseView<Presenter> {
        void showMusicList(List<Music> musicList);
        void showCourses(List<Course> courseList);
        void showEmptyView();
        void showCourseIdError();
        void showEmptyCourse();
    }

    interface Presenter extends BasePresenter {
        void loadCourses(List<Course> courses);
    }
}
