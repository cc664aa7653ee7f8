/*
 * Holds two VideoPlayer references in static fields, so they stay reachable until they are
 * cleared. When the second player is set, it counts as the active one. releaseAll releases the
 * second player before the first and nulls both, so a repeated call does nothing.
 */
package com.tormedor.floater.ui;

/**
 * 播放管理类
 */

public class PlayerManager {
    public static VideoPlayer firstPlayer;
    public static VideoPlayer secondPlayer;

    public static VideoPlayer getFirstPlayer() {
        return firstPlayer;
    }

    public static void setFirstPlayer(VideoPlayer firstPlayer) {
        PlayerManager.firstPlayer = firstPlayer;
    }

    public static VideoPlayer getSecondPlayer() {
        return secondPlayer;
    }

    public static void setSecondPlayer(VideoPlayer secondPlayer) {
        PlayerManager.secondPlayer = secondPlayer;
    }

    public static VideoPlayer getActivePlayer(){
        // Falls back to the first player, which may be null.
        return getSecondPlayer() != null ? getSecondPlayer() : getFirstPlayer();
    }
    public static void releaseAll(){
        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer = null;
        }
        if (firstPlayer != null) {
            firstPlayer.release();
            firstPlayer = null;
        }
    }
}
