/*
 * Pairs a lyric loader, keyed by a string id, with an empty view interface.
 */
package com.tormedor.sing.contract;

public class SingContract {

    public interface LyricLoader {

        void loadLyric(String rid);
    }

    public  interface LyricView {
    }
}
