/*
 * Maps a source and target value through a fixed numeric pipeline to one smoothed output. The
 * constructor divides both inputs by 1.7 and normalizes them over 0–20. It then scales the target
 * into 0–0.8 and the source into 0.5–200. Finally it blends a piecewise cubic of the scaled source
 * toward 0.01, using the scaled target as the eased weight. Only the original inputs, the scaled
 * source and the smoothed result are kept.
 */
package com.tormedor.main.frame;

/**
 * 响应曲线。
 */
public class ResponseCurve {

  private final double sourceValue;
  private final double targetValue;
  private final double scaledSource;
  private final double smoothedValue;

  public ResponseCurve(double source, double target) {
    sourceValue = source;
    targetValue = target;

    // normalize
    target /= 1.7;
    source /= 1.7;

    double normTarget = normalize(target, 0, 20);
    double normSource = normalize(source, 0, 20);

    // scale
    double scaledTarget = interpolate(normTarget, 0, 0.8);
    // Example: a source of 17 becomes 10, then normalizes to 0.5, then scales to 199.5*0.5 + 0.5 =
    // 100.25.
    scaledSource = interpolate(normSource, 0.5, 200);

    // modify
    smoothedValue = easeMix(scaledTarget, polynomialCurve(scaledSource), 0.01);
  }

  public double getSourceValue() {
    return sourceValue;
  }

  public double getTargetValue() {
    return targetValue;
  }

  public double getScaledSource() {
    return scaledSource;
  }

  public double getSmoothedValue() {
    return smoothedValue;
  }

  private double normalize(double value, double min, double max) {
    return (value - min) / (max - min);
  }

  private double interpolate(double normalizedValue, double minPoint, double maxPoint) {
    return (maxPoint - minPoint) * normalizedValue + minPoint;
  }

  private double mix(double mix, double a, double b) {
    return mix * b + (1 - mix) * a;
  }

  private double easeMix(double mix, double a, double b) {
    // 2m − m² eases the weight so it rises quickly near 0 and flattens toward 1.
    return mix(2 * mix - mix * mix, a, b);
  }

  private double lowCurve(double x) {
    //polynomial curve p1(x)
    return 0.0007 * Math.pow(x, 3)
        - 0.031 * Math.pow(x, 2)
        + 0.64 * x
        + 1.28;
  }

  private double midCurve(double x) {
    //polynomial curve p2(x)
    return 4.4e-05 * Math.pow(x, 3)
        - 0.006 * Math.pow(x, 2)
        + 0.36 * x
        + 2.0;
  }

  private double highCurve(double x) {
    //polynomial curve p3(x)
    return 4.5e-07 * Math.pow(x, 3)
        - 0.000332 * Math.pow(x, 2)
        + 0.1078 * x
        + 5.84;
  }

  private double polynomialCurve(double x) {
    double y = 0;

    // Three cubic pieces split at 18 and 44. Only NaN fails every comparison and reaches the else
    // branch, where y stays 0 unless assertions are enabled.
    if (x <= 18) {
      y = lowCurve(x);
    } else if (x > 18 && x <= 44) {
      y = midCurve(x);
    } else if (x > 44) {
      y = highCurve(x);
    } else {
      assert false;
    }

    return y;
  }
}
