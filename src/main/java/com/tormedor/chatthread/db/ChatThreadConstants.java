/*
 * Declares an empty public class with no fields or methods.
 */
package com.tormedor.chatthread.db;

public class ChatThreadConstants {
}
