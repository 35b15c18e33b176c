/*
 * Holds one playback session's timing and display data as a mutable bean that outside code can
 * only obtain through its static factory. The private constructor sets RUNNING and stamps
 * startTime, resumeTime and lastTickTime with the current clock, and the factory then overwrites
 * the state with the one requested. Clock bookkeeping is in milliseconds: resume restamps
 * resumeTime and lastTickTime, and each accumulateTime call adds the time since lastTickTime to
 * accumulatedTime, so a caller ticking periodically builds up running time. The remaining fields
 * are plain values that callers set and read.
 */
package com.belmerex.podfreeca.component.timer;

public final class TimerInfo {
  /**
   * Shared factory instance, and the only way outside code can create a TimerInfo, since the
   * constructor is private.
   */
  public static final TimerInfoFactory factory = new TimerInfoFactory();

  /**
   * The constructor and then the factory overwrite this initializer, so it never survives into a
   * created object.
   */
  private TimerState state = TimerState.READY;
  private String broadcastId = "";
  private String title = "";
  private String subtitle = "";
  private String imageUrl = "";
  /**
   * Starts at -1 until a caller sets it; nothing in this class changes it otherwise.
   */
  private long episodeId = -1L;
  private long startTime;
  private long stopTime;
  private long duration;
  private long elapsedTime;
  private long resumeTime;
  private long accumulatedTime;
  private long lastTickTime;
  private String broadcastName = "";
  private String thumbnailUrl = "";
  private String author = "";
  private String channelName = "";
  private float playbackSpeed = 1.0F;
  private int index;
  private int count;

  public static final class TimerInfoFactory {
    private TimerInfoFactory() {}

    public TimerInfo create(TimerState timerState) {
      TimerInfo timerInfo = new TimerInfo();
      // Runs after the constructor, so the requested state replaces the RUNNING value set there,
      // while the timestamps taken there stay.
      timerInfo.setState(timerState);
      return timerInfo;
    }
  }

  private TimerInfo() {
    state = TimerState.RUNNING;
    resumeTime = System.currentTimeMillis();
    startTime = resumeTime;
    accumulatedTime = 0L;
    lastTickTime = System.currentTimeMillis();
  }

  public void pause() {
    state = TimerState.PAUSED;
  }

  public void resume() {
    state = TimerState.RUNNING;
    resumeTime = System.currentTimeMillis();
    // Restamping lastTickTime makes the next accumulateTime count only from this resume, so time
    // spent before it is not added.
    lastTickTime = System.currentTimeMillis();
  }

  public void stop() {
    state = TimerState.STOPPED;
    stopTime = System.currentTimeMillis();
  }

  public void accumulateTime() {
    long currentTime = System.currentTimeMillis();
    // Example: with lastTickTime 1000 and now 1250, 250 ms is added and lastTickTime becomes 1250,
    // so the next call counts from there; the state is not checked.
    accumulatedTime += (currentTime - lastTickTime);
    lastTickTime = currentTime;
  }

  public TimerState getState() {
    return state;
  }

  public void setState(TimerState state) {
    this.state = state;
  }

  public String getBroadcastId() {
    return broadcastId;
  }

  public void setBroadcastId(String broadcastId) {
    this.broadcastId = broadcastId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public long getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(long episodeId) {
    this.episodeId = episodeId;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getStopTime() {
    return stopTime;
  }

  public void setStopTime(long stopTime) {
    this.stopTime = stopTime;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getElapsedTime() {
    return elapsedTime;
  }

  public void setElapsedTime(long elapsedTime) {
    this.elapsedTime = elapsedTime;
  }

  public long getResumeTime() {
    return resumeTime;
  }

  public void setResumeTime(long resumeTime) {
    this.resumeTime = resumeTime;
  }

  public long getAccumulatedTime() {
    return accumulatedTime;
  }

  public void setAccumulatedTime(long accumulatedTime) {
    this.accumulatedTime = accumulatedTime;
  }

  public long getLastTickTime() {
    return lastTickTime;
  }

  public void setLastTickTime(long lastTickTime) {
    this.lastTickTime = lastTickTime;
  }

  public String getBroadcastName() {
    return broadcastName;
  }

  public void setBroadcastName(String broadcastName) {
    this.broadcastName = broadcastName;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getChannelName() {
    return channelName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public float getPlaybackSpeed() {
    return playbackSpeed;
  }

  public void setPlaybackSpeed(float playbackSpeed) {
    this.playbackSpeed = playbackSpeed;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
