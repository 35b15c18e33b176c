/*
 * Persists a TimerState and a TimerInfo snapshot to TimerPreference, and rebuilds a TimerInfo from
 * them. saveState copies each TimerInfo field into a preference slot, and restoreState reads each
 * slot back into the same field, so the two lists must change together. episodeId, broadcastName,
 * thumbnailUrl and channelName are not persisted and come back with their defaults.
 */
package com.belmerex.podfreeca.component.timer;

public final class TimerStateSyncer {
  public static final TimerStateSyncerFactory factory = new TimerStateSyncerFactory();

  public static final class TimerStateSyncerFactory {
    private TimerStateSyncerFactory() {}

    public TimerStateSyncer create() {
      return new TimerStateSyncer();
    }
  }

  public void saveState(TimerState timerState, TimerInfo timerInfo) {
    TimerPreference preference = TimerPreference.provider.getInstance();

    // The state is always written; with a null timerInfo, the other slots keep whatever an earlier
    // save left there.
    preference.setTimerState(timerState);
    if (null != timerInfo) {
      preference.setStartedTimeInMillis(timerInfo.getStartTime());
      preference.setEndedTimeInMillis(timerInfo.getStopTime());
      preference.setLastPausedTimeInMillis(timerInfo.getResumeTime());
      preference.setCumulativeTimeInMillis(timerInfo.getAccumulatedTime());
      preference.setPreviousTimeInMillis(timerInfo.getLastTickTime());
      preference.setTotalTimeInMillis(timerInfo.getElapsedTime());
      // The preference slot names differ from the fields they hold; for example, duration is
      // stored in the episode-db-order slot, and restoreState reads it back into duration.
      preference.setEpisodeDbOrderId(timerInfo.getDuration());
      preference.setThumbUrl(timerInfo.getBroadcastId());
      preference.setEpisodeName(timerInfo.getTitle());
      preference.setBroadcastName(timerInfo.getSubtitle());
      preference.setAudioUrl(timerInfo.getImageUrl());
      preference.setAdAudioUrl(timerInfo.getAuthor());
      preference.setSpeed(timerInfo.getPlaybackSpeed());
      preference.setDuration(timerInfo.getCount());
      preference.setCurrentPosition(timerInfo.getIndex());
    }
  }

  /**
   * Listener of fetching related info about current running timer.
   */
  public interface OnTimerInfoListener {
    /**
     * Will be called, when time context is fetched.
     *
     * @param timerInfo time context data.
     */
    void onTimerInfoLoaded(TimerInfo timerInfo);
  }

  /**
   * Restores the saved timer state and hands it to the listener.
   */
  public void restoreState(OnTimerInfoListener onTimerInfoListener) {
    TimerPreference timerState = TimerPreference.provider.getInstance();
    TimerState restoredTimerState = timerState.getTimerState();

    // READY skips the saved slots entirely, and the listener gets a new READY object stamped with
    // the current clock.
    if (TimerState.READY == restoredTimerState) {
      if (onTimerInfoListener != null) {
        onTimerInfoListener.onTimerInfoLoaded(TimerInfo.factory.create(TimerState.READY));
      }
    } else {
      // The factory stamps current-clock timings first, and the setters below overwrite them with
      // the saved values.
      TimerInfo timerInfo = TimerInfo.factory.create(restoredTimerState);
      timerInfo.setStartTime(timerState.getStartedTimeInMillis());
      timerInfo.setStopTime(timerState.getEndedTimeInMillis());
      timerInfo.setResumeTime(timerState.getLastPausedTimeInMillis());
      timerInfo.setAccumulatedTime(timerState.getCumulativeTimeInMillis());
      timerInfo.setLastTickTime(timerState.getPreviousTimeInMillis());
      timerInfo.setElapsedTime(timerState.getTotalTimeInMillis());
      timerInfo.setDuration(timerState.getEpisodeDbOrderId());
      timerInfo.setBroadcastId(timerState.getThumbUrl());
      timerInfo.setTitle(timerState.getEpisodeName());
      timerInfo.setSubtitle(timerState.getBroadcastName());
      timerInfo.setImageUrl(timerState.getAudioUrl());
      timerInfo.setAuthor(timerState.getAdAudioUrl());
      timerInfo.setPlaybackSpeed(timerState.getSpeed());
      timerInfo.setCount(timerState.getDuration());
      timerInfo.setIndex(timerState.getCurrentPosition());

      // The listener is called synchronously on the calling thread; with a null listener the
      // rebuilt info is discarded.
      if (onTimerInfoListener != null) {
        onTimerInfoListener.onTimerInfoLoaded(timerInfo);
      }
    }
  }
}
