// Stand-in for RongCloud IMKit 2.x: the kit's context, set up by RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    /** null before RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }
}
