/*
 * Declares the presenter and view contracts for fetching song lyrics.
 */
package com.tormedor.sing.view;

public class IsLyric {

    public interface IsLyricView {


    }

    public interface IsLyricPresenter{

        void lyric(String rid, String songName);
    }
}
