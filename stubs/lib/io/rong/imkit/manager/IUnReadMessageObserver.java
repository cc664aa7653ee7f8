// Stand-in for RongCloud IMKit 2.x: told the unread message count when it changes.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
