/*
 * Concrete subclass that inherits FriendBuddyModel's fields and storage mapping unchanged.
 */
package com.tormedor.friends.model;

public class DefaultFriendBuddyModel extends FriendBuddyModel {
}
