/*
 * Declares an empty class with no fields or methods.
 */
package com.tormedor.chatthread.utils;

public class RecentContactAndChatThreadAdapter {
}
