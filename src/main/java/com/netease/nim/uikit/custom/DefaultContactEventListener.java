/*
 * Opens a one-to-one chat session with the contact's account when either the contact item or its
 * avatar is tapped; long presses do nothing.
 */
package com.netease.nim.uikit.custom;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contact.ContactEventListener;

public class DefaultContactEventListener implements ContactEventListener {

    @Override
    public void onItemClick(Context context, String account) {
        NimUIKit.startP2PSession(context, account, "");
    }

    @Override
    public void onItemLongClick(Context context, String account) {

    }

    @Override
    public void onAvatarClick(Context context, String account) {
        NimUIKit.startP2PSession(context, account, "");
    }
}
