/*
 * Declares an empty class with no fields or methods.
 */
package com.tormedor.base;

public class LoginBean {
}
