/*
 * Two linear maps and their inverses, each passing 0 through unchanged. For example,
 * convertForward(30) = 194 and convertBackward(194) = 30.
 */
package com.tormedor.main.frame;

public class ValueConverter {
  public static double convertForward(double val) {
    return val != 0 ? (val - 30) * 3.62 + 194 : 0;
  }

  public static double convertBackward(double val) {
    return val != 0 ? (val - 194) / 3.62 + 30 : 0;
  }

  public static double convertAltForward(double val) {
    return val != 0 ? (val - 8) * 3 + 25 : 0;
  }

  public static double convertAltBackward(double val) {
    return val != 0 ? (val - 25) / 3 + 8 : 0;
  }
}
