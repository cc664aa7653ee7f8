/*
 * A no-argument callback that MatrixView and RoundMenuView fire for taps on empty area.
 */
package com.tormedor.main.circlelist;

public interface EmptyAreaListener {

  void onClick();
}
