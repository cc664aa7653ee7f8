/*
 * Callbacks a view implements to follow two requests, changing the music list and fetching the
 * song list, each reported as start, success or failure with a description string.
 */
package com.tormedor.music.view;

import com.tormedor.bean.SingBean;

public interface IMusicListViewListener {
    void onStartChangeMusicListRequest(String printDesc);
    void onStartGetSongList(String printDesc);
    void onChangeMusicListRequestSuccess(String printDesc);
    void onChangeMusicListRequestFailed(int errorCode, String errorMessage, String printDesc);
    void onGetSongListSuccess(String printDesc,SingBean response);
    void onGetSongListFailed(int errorCode, String errorMessage, String printDesc);
}
