// Stand-in for NetEase NIM UIKit: taps on the contact list.
package com.netease.nim.uikit.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
