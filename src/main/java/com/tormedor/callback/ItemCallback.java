package com.tormedor.callback;

/**
 * Listener for the match requests: the start, success and failure of finishing the current match
 * and matching the next, of exiting the match, and of connecting to a match.
 */
public interface ItemCallback {
    public void onStartMatchConnect();
    public void onMatchConnectSuccess();
    public void onMatchConnectFailed(int errorCode, String  errorMessage);
    public void onExitMatchFailed(int errorCode, String errorMessage, String  roomId);
    public void onFinishCurrentAndMatchNextFailed(int errorCode, String errorMessage, String  roomId);
    public void onStartExitMatch( String  roomId);
    public void onExitMatchSuccess( String  roomId);
    public void onStartFinishCurrentAndMatchNext( String  roomId);
    public void onFinishCurrentAndMatchNextSuccess( String  roomId);
}
