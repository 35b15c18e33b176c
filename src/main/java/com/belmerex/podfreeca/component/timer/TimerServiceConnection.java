/*
 * Manages binding to TimerService. bindTimerService binds with auto-create, onServiceConnected
 * takes the service from its binder and tells the binding listener, and unbindTimerService
 * detaches listeners and drops the reference. While the reference is held, control calls go
 * straight to the service; when it is null they do nothing or return defaults: a new READY
 * TimerInfo, -1 for time, or READY for state. Start, refresh and stop commands go through
 * startService instead, so they work whether or not the service is bound.
 */
package com.belmerex.podfreeca.component.timer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belmerex.podfreeca.app._Application;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;

/**
 * Provides some common accessing functions of tasks-related Timer-Service.
 */
public final class TimerServiceConnection implements ServiceConnection {
  /**
   * Non-null only while a connection is live; isBound and every guarded call depend on it.
   */
  private TimerService service;
  private BindingStateListener bindingListener;
  private TimerService.TimerStateListener stopwatchListener;
  private TimerService.TimerProgressListener timeUpdatedListener;

  /**
   * Whether the timer service is currently bound.
   */
  public boolean isBound() {
    return this.service != null;
  }

  public void seekTo(long position) {
    if (isBound()) {
      this.service.setEndTimeMillis(position);
    }
  }

  public TimerInfo getTimerInfo() {
    if (isBound()) {
      return this.service.getTimerInfo();
    }

    // An unbound caller gets a new READY object on each call, stamped with the current clock and
    // holding defaults such as speed 1.0.
    return TimerInfo.factory.create(TimerState.READY);
  }

  public void startTimer() {
    if (isBound()) {
      this.service.clearEndTime();
    }
  }

  public void restartTimer() {
    if (isBound()) {
      this.service.pause();
    }
  }

  public void refreshTimer() {
    Context context = _Application.contextHolder.getAppContext();

    Intent forwardIntent = new Intent(context, TimerService.class);

    forwardIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_REFRESH");

    // Sent through startService rather than the binding, so it reaches the service even when
    // unbound and starts the service if it is not running.
    context.startService(forwardIntent);
  }

  public void pauseTimer() {
    if (isBound()) {
      this.service.restart();
    }
  }

  public void resumeTimer() {
    if (isBound()) {
      this.service.seekForward();
    }
  }

  public void stopTimer() {
    if (isBound()) {
      this.service.seekBackward();
    }
  }

  public void resetTimer() {
    if (isBound()) {
      this.service.stop();
    }
  }

  public void unbindTimerService() {
    if (isBound()) {
      this.service.removeStateListener(this.stopwatchListener);
      this.service.removeProgressListener(this.timeUpdatedListener);
      _Application.contextHolder.getAppContext().unbindService(this);
      // Clearing the reference here is what makes isBound false, because the platform does not
      // call onServiceDisconnected for an explicit unbind, so the binding listener is not told.
      this.service = null;
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The cast expects the binder to be a TimerBinder; any other binder throws ClassCastException.
    TimerService connected = ((TimerService.TimerBinder) service).getService();
    // Binding again while bound reports no new connection, as the platform does for one
    // connection object.
    if (connected == this.service) {
      return;
    }
    this.service = connected;

    if (null != bindingListener) {
      bindingListener.onConnected();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Listeners stay registered on the lost service and are not added again when a new connection
    // arrives.
    this.service = null;

    if (null != bindingListener) {
      bindingListener.onDisconnected();
    }
  }

  public long getTime() {
    if (isBound()) {
      return this.service.getEndTimeMillis();
    }

    return -1L;
  }

  public void startPlayback() {
    startPlayback(null);
  }

  public void startPlayback(Integer episodeDbOrderId) {
    Context context = _Application.contextHolder.getAppContext();

    Intent startIntent = new Intent(context, TimerService.class);

    startIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_START");
    // An Integer argument resolves to the Serializable overload of putExtra, so a null id is
    // stored as null rather than unboxed.
    startIntent.putExtra("TimerService.KEY_EPISODE_DB_ORDER_ID", episodeDbOrderId);

    context.startService(startIntent);
  }

  public void setSpeed(Float speed) {
    if (isBound()) {
      this.service.changeSpeed(speed);
    }
  }

  public Float getSpeed() {
    // When unbound, this reads the fresh READY object from getTimerInfo and so returns the default
    // 1.0.
    return getTimerInfo().getPlaybackSpeed();
  }

  /**
   * Moves the playing track to the given position in ms.
   */
  public void seekToPosition(int position) {
    if (isBound()) {
      this.service.seekTo2(position);
    }
  }

  public void playTimer(EpisodeStation episode, int position) {
    startPlayback(episode.getDbOrder());
  }

  public void sendActionStopToTimerService() {
    Context context = _Application.contextHolder.getAppContext();

    Intent stopIntent = new Intent(context, TimerService.class);

    stopIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_STOP");

    context.startService(stopIntent);
  }

  private TimerState getCurrentState() {
    // Unbound counts as READY, so isInState(READY) is true whenever no service is held.
    return isBound() ? this.service.getState() : TimerState.READY;
  }

  public interface BindingStateListener {
    void onDisconnected();

    void onConnected();
  }

  public void bindTimerService(BindingStateListener onBindingStateChangedListener) {
    Context context = _Application.contextHolder.getAppContext();

    // Stored before binding so that onServiceConnected can report to it.
    this.bindingListener = onBindingStateChangedListener;

    Intent intent = new Intent(context, TimerService.class);

    context.bindService(intent, this, Context.BIND_AUTO_CREATE);
  }

  /**
   * Judge method of is stopwatch state on given object.
   *
   * @param timerState timerState
   * @return boolean
   */
  public boolean isInState(TimerState timerState) {
    return getCurrentState() == timerState;
  }

  public void setStopwatchListener(TimerService.TimerStateListener onStopwatchStateListener) {
    this.stopwatchListener = onStopwatchStateListener;

    if (isBound()) {
      // Added only if bound now, because onServiceConnected does not add stored listeners, so
      // calling this after onConnected is what registers it. The stored reference is the one
      // unbindTimerService removes.
      this.service.addStateListener(onStopwatchStateListener);
    }
  }

  public void setTimeUpdatedListener(TimerService.TimerProgressListener onTimeUpdatedListener) {
    this.timeUpdatedListener = onTimeUpdatedListener;

    if (isBound()) {
      this.service.addProgressListener(onTimeUpdatedListener);
    }
  }
}
