/*
 * Feeds the music screen: loadCourses reads the stored course result, links domains on it and
 * passes its music list to the view, then either forwards the given courses or asks
 * MyCoursePresenterImpl for the user's own. As that presenter's view, it forwards its courses,
 * errors and empty result to the music view, so showMusicList always reaches the view before
 * showCourses.
 */
package com.teldebex.bigu.music;

import android.content.Context;

import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.helper.CourseRepository;
import com.teldebex.bigu.common.CourseResultUtil;
import com.teldebex.bigu.mycourse.MyCourseContract;
import com.teldebex.bigu.mycourse.MyCoursePresenterImpl;

import java.util.List;

public class MusicPresenter implements MusicContract.Presenter, MyCourseContract.MyCourseView {
    private final static String TAG = "MusicPresenter";

    private MusicContract.MusicView view;
    private MyCourseContract.MyCoursePresenter myCoursePresenter;
    /**
     * Latest course list, from loadCourses or from the course presenter's answer.
     */
    private List<Course> courseList;

    public MusicPresenter(MusicContract.MusicView view){
        this.view=view;
        // The course presenter reports back through this object's MyCourseView methods.
        myCoursePresenter=new MyCoursePresenterImpl(this);
    }

    /**
     * Only the inner course presenter is detached; the music view stays referenced.
     */
    @Override
    public void detach() {
        myCoursePresenter.detach();
    }

    @Override
    public void loadCourses(List<Course> courseList) {
        this.courseList=courseList;
        // Reads the stored course result with the application context.
        CourseResult courseResult = CourseRepository.getCourseResult(view.getHostContext().getApplicationContext());
        CourseResultUtil.linkDomains(courseResult);
        // The music list is shown before any course list so the view can mark privileges on it.
        view.showMusicList(courseResult.ml);
        if(this.courseList == null || this.courseList.size()==0){
            // With no courses passed in, the user's own courses are requested and arrive later
            // through showCourses.
            myCoursePresenter.loadCourses(MyCourseContract.MyCoursePresenter.LOAD_MY);
        }else{
            // Given courses are passed straight on without a request.
            view.showCourses(this.courseList);
        }
        for (int i=0;i<courseResult.ml.size();i++){
            LogUtil.logDebug(TAG,courseResult.ml.get(i).n+"   "+courseResult.ml.get(i).weight);
        }
    }

    @Override
    public void showCourses(List<Course> courses) {
        this.courseList=courses;
        view.showCourses(this.courseList);
    }

    @Override
    public void showError() {
        LogUtil.logDebug(TAG,"mycourse id str failed");
        view.showCourseIdError();
    }

    @Override
    public void showEmpty() {
        LogUtil.logDebug(TAG,"mycourse id str is empty");
        view.showEmptyCourse();
    }

    @Override
    public Context getHostContext() {
        return view.getHostContext();
    }
}
