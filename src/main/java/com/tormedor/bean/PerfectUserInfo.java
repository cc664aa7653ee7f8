package com.tormedor.bean;

/**
 * The account after its profile was saved: the same answer as a sign-in by phone.
 */
public class PerfectUserInfo extends PhoneLoginBean {
}
