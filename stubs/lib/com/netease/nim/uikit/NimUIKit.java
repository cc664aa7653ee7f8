// Stand-in for NetEase NIM UIKit: the kit's chat screens are not part of this build and there is
// no NIM login, so there is no one-to-one session to open.
package com.netease.nim.uikit;

import android.content.Context;

public class NimUIKit {
    public static void startP2PSession(Context context, String account, String extra) {
    }
}
