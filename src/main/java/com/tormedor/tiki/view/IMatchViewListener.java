/*
 * Callbacks a view implements to follow the match flows: each flow has a start, a success and a
 * failure call, and failures carry an error code, a message and, for room flows, the room id.
 */
package com.tormedor.tiki.view;

public interface IMatchViewListener {

    void onStartFinishCurrentAndMatchNext(String roomId);

    void onFinishCurrentAndMatchNextSuccess(String mPreRoomId);

    void onFinishCurrentAndMatchNextFailed(int errorCode, String errorMessage, String roomId);

    void onStartExitMatch(String roomId);

    void onExithMatchSuccess(String roomId);

    void onExitMatchFailed(int errorCode, String errorMessage, String roomId);

    void onStartMatchConnect();

    void onMatchConnectSuccess();

    void onMatchConnectFailed(int inMatchConnectErrorCode, String inMatchConnectErrorMessage);
}
