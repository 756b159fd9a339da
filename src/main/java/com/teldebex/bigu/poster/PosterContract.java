/*
 * Defines the two interfaces that link the poster detail screen's presenter and view. The view
 * asks for a poster, its floors, a like or a reply, and the presenter sends back data, errors and
 * state codes.
 */
package com.teldebex.bigu.poster;

import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.BasePresenter;
import com.teldebex.bigu.BaseView;

import java.util.List;

public class PosterContract {
    interface Presenter extends BasePresenter {

        static final int MODE_REFRESH = 0x001;
        /**
         * loadFloors accepts these two modes; the presenter also passes -1 internally for the
         * first request after loadPoster.
         */
        static final int MODE_LOAD_MORE = 0x002;

        void loadFloors(int mode);

        void loadPoster(long pid);

        void likePoster();

        void submitPost(String content, String replyTo);
    }

    interface View extends BaseView<Presenter> {
        static final int STATE_REFRESH = 0x001;
        static final int STATE_LOAD_MORE = 0x002;
        static final int STATE_UPLOAD_SUCCESS = 0x003;
        static final int STATE_UPLOAD_FAILURE = 0x004;

        void showError(int errorCode);

        void showPoster(Poster poster);

        void showFloors(List<Floor> floors);

        void setState(int state);

        void showUserInfos(List<UserInfo> usrs);
    }
}
