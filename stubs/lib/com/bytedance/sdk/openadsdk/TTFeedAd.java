// Stand-in for the Pangle (CSJ) ads SDK: a native feed ad (none is ever served here).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
