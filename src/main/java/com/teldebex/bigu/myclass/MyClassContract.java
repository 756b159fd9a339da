/*
 * Pairs the presenter and view interfaces for the class screen: the view asks the presenter for
 * the class list or a video address, and the presenter answers through the view's display
 * callbacks.
 */
package com.teldebex.bigu.myclass;

import com.xs.lib.core.bean.MyClass;
import com.xs.lib.core.bean.VideoResult;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class MyClassContract {
	interface MyClassPresenter extends BasePresenter {
		void requestVideoUrl(String vid);
		void requestClassList();
	}

	interface MyClassView extends BaseView<MyClassPresenter> {
		void playVideo(VideoResult videoResult);
		void showClasses(List<MyClass> classes);
		void showLoadError();
		void showNoClass();
		void showVideoUrlError();
		void showNoVideo();
	}
}
