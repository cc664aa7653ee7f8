/*
 * Presenter and view pair for music styles. The presenter loads the style list and submits avatar
 * URL, nickname, sex, time and the chosen styles; the view gets the loaded list or a submit
 * success.
 */
package com.tormedor.login.contract;

import com.tormedor.bean.MusicStyleBean;

public class MusicStyleContract {

    public interface MusicStylePresenter {

        void requestMusicStyle();

        void ComitmineMessage(String ImageUrl, String nikeName, String sex,String time,StringBuilder musicSytle);
    }

    public interface MusicStyleView {

        void requestMusicStyleSuccess(MusicStyleBean musicStyleBean);

        void ComitSuccess();
    }

}
