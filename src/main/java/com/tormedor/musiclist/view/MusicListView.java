/*
 * Callbacks a screen implements to follow loading and changing a music list, each reporting start,
 * success or failure for the given rid.
 */
package com.tormedor.musiclist.view;

import com.tormedor.bean.SingBean;

public interface MusicListView {

    void onLoadMusicListStart(String rid);

    void onLoadMusicListSuccess(String rid, SingBean bean);

    void onLoadMusicListFailed(int code, String message, String rid);

    void onChangeMusicListStart(String rid);

    void onChangeMusicListSuccess(String rid);

    void onChangeMusicListFailed(int code, String message, String rid);
}
