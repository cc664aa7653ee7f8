/*
 * Declares a public class in the presenter package with no members.
 */
package com.tormedor.guesssong.presenter;

public class PresenterRegistry {
}
