/*
 * Kept at runtime so reflection can find it; only methods may carry it, and each use must give an
 * int value.
 */
package com.tormedor.utils.permissutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能：Permission 权限被拒绝的返回
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionDenied {
    int value();
}
