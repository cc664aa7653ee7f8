package com.tormedor.friends.model;

/**
 * 还没有搜索到用户，不是好友的情况下的model
 */
public class NotSearchedFriendBuddyModel extends FriendBuddyModel {
}
