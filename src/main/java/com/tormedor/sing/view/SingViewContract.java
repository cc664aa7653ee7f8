/*
 * Groups an empty marker interface with a callback that receives a song name and singer.
 */
package com.tormedor.sing.view;

public class SingViewContract {

    public interface SingViewBase {
    }

    public interface SongInfoCallback {

        void showSongInfo(String songName, String singer);
    }


}
