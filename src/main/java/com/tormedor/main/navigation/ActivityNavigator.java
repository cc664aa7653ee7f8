package com.tormedor.main.navigation;

/**
 * Opens a screen chosen by a type number; each implementer maps the numbers to its screens.
 */
public interface ActivityNavigator {
    void startActivityByType(int activityType);
}
