// Stand-in for RongCloud IMKit 2.x: taps on the emoji picker.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
