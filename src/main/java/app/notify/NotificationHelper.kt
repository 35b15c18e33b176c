/*
 * Posts a single app notification, using the application context captured the first time the
 * object is accessed. createNotificationChannel registers a low-importance channel on Android O
 * and above. showNotification builds for that same channel id, so on those versions the channel
 * must exist before the first post. showNotification can load a large icon through Glide on the
 * calling thread. It posts under a fixed ID, so each call replaces the previous notification.
 */
package app.notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._Application
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget

@SuppressLint("StaticFieldLeak")
object NotificationHelper {
    /**
     * Holds the application context for the life of the process; the init block needs
     * _Application's context holder to be ready at first access.
     */
    private val context: Context

    init {
        context = _Application.contextHolder.appContext
    }

    @SuppressLint("InlinedApi")
    fun createNotificationChannel() {
        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Below O there are no channels, and the method does nothing beyond looking up the
        // manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one used in showNotification, or notifications on O
            // and above have no channel to post to.
            val channel = NotificationChannel("p_channel_01", "\ud31f\ud504\ub9ac\uce74", NotificationManager.IMPORTANCE_LOW)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(false)
            notifyManager.createNotificationChannel(channel)
            val notificationChannel = notifyManager.getNotificationChannel("p_channel_01")
            notificationChannel.enableVibration(false)
            notificationChannel.importance = NotificationManager.IMPORTANCE_LOW
            notificationChannel.vibrationPattern = longArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
        }
    }

    fun showNotification(title: String?, subTitle: CharSequence?, imageUrl: String?, contentIntent: PendingIntent) {
        val builder: NotificationCompat.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, "p_channel_01")
        } else {
            NotificationCompat.Builder(context)
        }
        // Declared outside the try so the Glide request can be cleared after the notification is
        // posted.
        var futureTarget: FutureTarget<Bitmap>? = null
        val image: Bitmap? = if(imageUrl == null){
            null}else{
                try {
                    // get() blocks the calling thread until Glide finishes. Any exception,
                    // including a failed load, yields null, and the notification is posted without
                    // a large icon. A null URL skips Glide entirely.
                    futureTarget = Glide.with(context).asBitmap().load(imageUrl).submit()
                    futureTarget?.get()
                } catch (e: Exception){
                    null
                }
        }
        builder.setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setSmallIcon(R.drawable.logo_white)
                .setStyle(NotificationCompat.BigTextStyle().bigText(subTitle))
                .setLights(-0xff0100, 1000, 2000)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
        if(image != null) {
            builder.setLargeIcon(image)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("p_channel_01")
        }
        // Reuses the tap intent as the full-screen intent, with highPriority false.
        builder.setFullScreenIntent(contentIntent, false)
        val notification: Notification = builder.build()

        val notificationManager = NotificationManagerCompat.from(context)
        // The ID is constant, so a new call updates the notification already shown instead of
        // adding another.
        notificationManager.notify(0xee0001, notification)
        // Releases Glide's request for the bitmap once notify has been handed the built
        // notification.
        futureTarget?.let { Glide.with(context).clear(it) }
    }

}
