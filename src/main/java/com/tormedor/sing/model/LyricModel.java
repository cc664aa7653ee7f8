/*
 * Declares a lyric presenter call that takes a size string, plus an empty view interface.
 */
package com.tormedor.sing.model;

public class LyricModel {
    public interface lyricModelPresenter {
        void Lyric(String size);
    }
    public interface lyricModellView{

    }
}
