package com.tormedor.bean;

/**
 * Result of a phone number check; the app only needs to know that it succeeded.
 */
public class CheckPhoneBean {
}
