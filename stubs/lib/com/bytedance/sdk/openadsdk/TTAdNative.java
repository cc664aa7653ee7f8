// Stand-in for the Pangle (CSJ) ads SDK: loads ads for a slot.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    void loadFeedAd(AdSlot slot, FeedAdListener listener);
}
