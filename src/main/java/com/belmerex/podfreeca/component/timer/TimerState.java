/*
 * The four lifecycle states shared by the timer classes; READY is the idle default.
 */
package com.belmerex.podfreeca.component.timer;

public enum TimerState {
  READY,
  RUNNING,
  PAUSED,
  STOPPED
}
