/*
 * Builds the ongoing player notification for the timer service from the current state, episode id,
 * thumbnail and names. Each build creates a fresh compact and expanded RemoteViews pair, styles
 * both through applyTheme, and then wires text and buttons through bindControls. bindControls
 * turns each button into a PendingIntent that starts TimerService with a command extra. Tapping
 * the notification body opens PlayerActivity with the episode id on top of its parent stack. The
 * caller posts the returned Notification, and nothing here keeps state between builds.
 */
package com.belmerex.podfreeca.component.timer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app._Application;
import com.belmerex.podfreeca.app.player.PlayerActivity;

public final class TimerNotifier {
  /**
   * Single shared instance; the class has no fields, so separate builds share nothing but the
   * application context.
   */
  public static final TimerNotifier INSTANCE = new TimerNotifier();

  private TimerNotifier() {}

  public Notification buildNotification(TimerState timerState, long episodeId, Bitmap thumb, String episodeName,
      String broadcastName) {
    // Overload for normal playback: isAd is false, so the side buttons stay visible and the
    // episode name is shown.
    return buildNotification(timerState, episodeId, thumb, episodeName, broadcastName, false);
  }

  public Notification buildNotification(TimerState timerState, long episodeId, Bitmap thumb, String episodeName,
      String broadcastName, boolean isAd) {
    // Taken from the application holder rather than passed in, so every view and PendingIntent
    // here uses the application context.
    Context context = _Application.contextHolder.getAppContext();

    RemoteViews smallContentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_player);
    RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.layout_big_notification_player);

    // apply theme
    applyTheme(smallContentView, timerState == TimerState.RUNNING, isAd);
    applyTheme(bigContentView, timerState == TimerState.RUNNING, isAd);

    // contents
    bindControls(smallContentView, timerState, thumb, episodeName, broadcastName, 0, isAd);
    // The margin of 5 moves every button request code of the expanded view past those of the
    // compact view: compact uses 100663297 to 100663301 and expanded uses 100663302 to 100663306.
    // The command intents differ only in extras, which PendingIntent matching ignores, so shared
    // codes would let FLAG_CANCEL_CURRENT in one view cancel the other view's buttons.
    bindControls(bigContentView, timerState, thumb, episodeName, broadcastName, 5, isAd);

    // on-click
    Intent homeIntent = new Intent(context, PlayerActivity.class);
    // The episode id is stored as a long extra on the activity intent.
    homeIntent.putExtra("PlayerActivity.INTENT_EPISODE_ID", episodeId);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addNextIntentWithParentStack(homeIntent);
    // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this request code and replaces its
    // extras, so a tap always carries the latest episode id.
    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(100663296, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder notificationBuilder;
    // From Android O on, a notification needs a channel id, so the channel constructor is used
    // there and the older constructor below it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder = new NotificationCompat.Builder(context, "p_channel_01");
    } else {
      notificationBuilder = new NotificationCompat.Builder(context);
    }
    // An all-zero pattern and a null sound ask for no vibration or sound on each rebuild; on
    // Android O and later the channel's own settings govern these.
    notificationBuilder.setVibrate(new long[]{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L});
    notificationBuilder.setSound(null);
    notificationBuilder.setOngoing(true);
    notificationBuilder.setContent(smallContentView);
    notificationBuilder.setCustomBigContentView(bigContentView);
    notificationBuilder.setContentIntent(resultPendingIntent);
    notificationBuilder.setSmallIcon(R.drawable.logo_white);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder.setChannelId("p_channel_01");
      notificationBuilder.setPriority(3);
    } else {
      notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
      notificationBuilder.setWhen(System.currentTimeMillis() * 2);
    }

    Notification notification = notificationBuilder.build();
    // Plain assignment leaves only FLAG_ONGOING_EVENT set, replacing whatever flags build
    // produced.
    notification.flags = Notification.FLAG_ONGOING_EVENT;
    return notification;
  }

  /**
   * Bind control.
   *
   * @param contentViewNotification contentViewNotification
   * @param state state
   * @param thumb thumb
   * @param episodeName episodeName
   * @param broadcastName broadcastName
   * @param requestCodeMargin requestCodeMargin
   * @param isAd isAd
   */
  private void bindControls(RemoteViews contentViewNotification, TimerState state, Bitmap thumb, String episodeName,
      String broadcastName, int requestCodeMargin, boolean isAd) {
    Context context = _Application.contextHolder.getAppContext();

    // A null thumbnail leaves whatever image the layout already holds.
    if (thumb != null) {
      contentViewNotification.setImageViewBitmap(R.id.imageView_thumb, thumb);
    }

    if (isAd) {
      // In ad mode a fixed label replaces the episode name, while the broadcast name is still
      // shown.
      contentViewNotification.setTextViewText(R.id.textView_episodeName, "광고중");
    } else {
      contentViewNotification.setTextViewText(R.id.textView_episodeName, episodeName);
    }

    contentViewNotification.setTextViewText(R.id.textView_broadcastName, broadcastName);

    // The button sends the opposite of the current state: pause while RUNNING, and restart for
    // every other state, including READY and STOPPED.
    if (state == TimerState.RUNNING) {
      contentViewNotification.setOnClickPendingIntent(R.id.button_play_pause, PendingIntent.getService(context, 100663298 + requestCodeMargin, createPauseIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
    } else {
      contentViewNotification.setOnClickPendingIntent(R.id.button_play_pause, PendingIntent.getService(context, 100663297 + requestCodeMargin, createRestartIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
    }

    // Left and right send the BF and AF commands; applyTheme hides both during an ad, but their
    // intents are still attached.
    contentViewNotification.setOnClickPendingIntent(R.id.button_left, PendingIntent.getService(context, 100663300 + requestCodeMargin, createBackwardIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
    contentViewNotification.setOnClickPendingIntent(R.id.button_right, PendingIntent.getService(context, 100663301 + requestCodeMargin, createForwardIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
    contentViewNotification.setOnClickPendingIntent(R.id.button_x, PendingIntent.getService(context, 100663299 + requestCodeMargin, createStopIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
  }

  private Intent createRestartIntent() {
    Intent forwardIntent = new Intent(_Application.contextHolder.getAppContext(), TimerService.class);
    // Each create method builds the same explicit TimerService intent and differs only in the
    // command string stored under TimerService.KEY_COMMAND.
    forwardIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_RESTART");
    return forwardIntent;
  }

  private Intent createPauseIntent() {
    Intent forwardIntent = new Intent(_Application.contextHolder.getAppContext(), TimerService.class);
    forwardIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_PAUSE");
    return forwardIntent;
  }

  private Intent createForwardIntent() {
    Intent forwardIntent = new Intent(_Application.contextHolder.getAppContext(), TimerService.class);
    forwardIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_AF");
    return forwardIntent;
  }

  private Intent createBackwardIntent() {
    Intent forwardIntent = new Intent(_Application.contextHolder.getAppContext(), TimerService.class);
    forwardIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_BF");
    return forwardIntent;
  }

  private Intent createStopIntent() {
    Intent forwardIntent = new Intent(_Application.contextHolder.getAppContext(), TimerService.class);
    forwardIntent.putExtra("TimerService.KEY_COMMAND", "TimerService.COMMAND_STOP");
    return forwardIntent;
  }

  /**
   * Apply theme to customViews.
   *
   * @param contentViewNotification contentViewNotification
   * @param playing playing
   * @param isAd isAd
   */
  private void applyTheme(RemoteViews contentViewNotification, boolean playing, boolean isAd) {
    Context context = _Application.contextHolder.getAppContext();

    // Lollipop and later get black icons and black episode text, and earlier versions get white
    // icons and white episode text. The broadcast name uses the same sub-text color in both
    // branches.
    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
      if (isAd) {
        // Visibility is set in both cases because each build starts from a freshly inflated
        // RemoteViews, so the result does not depend on the layout default.
        contentViewNotification.setInt(R.id.button_left, "setVisibility", View.GONE);
        contentViewNotification.setInt(R.id.button_right, "setVisibility", View.GONE);
      } else {
        contentViewNotification.setInt(R.id.button_left, "setVisibility", View.VISIBLE);
        contentViewNotification.setInt(R.id.button_right, "setVisibility", View.VISIBLE);
      }

      contentViewNotification.setInt(R.id.button_left, "setImageResource", R.drawable.ic_noti_bf_black);
      contentViewNotification.setInt(R.id.button_right, "setImageResource", R.drawable.ic_noti_af_black);
      contentViewNotification.setInt(R.id.button_x, "setImageResource", R.drawable.ic_noti_x_black);

      // The icon follows the same RUNNING test that bindControls uses to choose the pause or
      // restart intent.
      if (playing) {
        contentViewNotification.setInt(R.id.button_play_pause, "setImageResource", R.drawable.ic_noti_pause_black);
      } else {
        contentViewNotification.setInt(R.id.button_play_pause, "setImageResource", R.drawable.ic_noti_play_black);
      }

      contentViewNotification.setInt(R.id.textView_episodeName, "setTextColor", ContextCompat.getColor(context, R.color.black));
      contentViewNotification.setInt(R.id.textView_broadcastName, "setTextColor", ContextCompat.getColor(context, R.color.black_05__sub_text));
    } else {
      if (isAd) {
        contentViewNotification.setInt(R.id.button_left, "setVisibility", View.GONE);
        contentViewNotification.setInt(R.id.button_right, "setVisibility", View.GONE);
      } else {
        contentViewNotification.setInt(R.id.button_left, "setVisibility", View.VISIBLE);
        contentViewNotification.setInt(R.id.button_right, "setVisibility", View.VISIBLE);
      }

      contentViewNotification.setInt(R.id.button_left, "setImageResource", R.drawable.ic_noti_bf_white);
      contentViewNotification.setInt(R.id.button_right, "setImageResource", R.drawable.ic_noti_af_white);
      contentViewNotification.setInt(R.id.button_x, "setImageResource", R.drawable.ic_noti_x_white);

      if (playing) {
        contentViewNotification.setInt(R.id.button_play_pause, "setImageResource", R.drawable.ic_noti_pause_white);
      } else {
        contentViewNotification.setInt(R.id.button_play_pause, "setImageResource", R.drawable.ic_noti_play_white);
      }

      contentViewNotification.setInt(R.id.textView_episodeName, "setTextColor", ContextCompat.getColor(context, R.color.white));
      contentViewNotification.setInt(R.id.textView_broadcastName, "setTextColor", ContextCompat.getColor(context, R.color.black_05__sub_text));
    }
  }
}
