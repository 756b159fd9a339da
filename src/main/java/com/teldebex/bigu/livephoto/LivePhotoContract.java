/*
 * Declares the two roles of the photo list: the presenter loads photos, and the view shows a list,
 * a failure or an empty state.
 */
package com.teldebex.bigu.livephoto;

import com.xs.lib.core.bean.Photo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class LivePhotoContract {
	interface Presenter extends BasePresenter {
		/**
		 * 加载照片
		 */
		void loadPhotos();
	}

	interface View extends BaseView<LivePhotoContract.Presenter> {

		void showPhotoList(List<Photo> photos);

		void showLoadFailed();

		void showEmpty();
	}
}
