/*
 * Application subclass that runs once per process start. It publishes itself as the static
 * appContext, turns WebView debugging on or off, creates the notification channel, starts crash
 * reporting and, in debug mode, the Stetho inspector. It then loads every episode from the
 * database, numbers each by its position and hands the list to PlaybackState on the main thread.
 */
package com.belmerex.podfreeca.app

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import app.App
import app.notify.NotificationHelper
import com.crashlytics.android.Crashlytics
import com.facebook.stetho.Stetho
import com.belmerex.podfreeca.model.DatabaseHolder
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.workInBack
import io.fabric.sdk.android.Fabric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class _Application : App() {
    /**
     * appContext sits in the companion so code without a Context reference can reach the
     * application; the StaticFieldLeak suppression covers this static field.
     */
    companion object contextHolder {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()

        // Set first, right after super.onCreate, because appContext is lateinit and reading it before
        // this line throws UninitializedPropertyAccessException.
        appContext = this

        // Remote debugging of WebView content is on only when AppLog.isDebug() is true.
        WebView.setWebContentsDebuggingEnabled(AppLog.isDebug())

        NotificationHelper.createNotificationChannel()

        // Fabric: crashlytics
        val fabric = Fabric.Builder(this)

        fabric
                .kits(Crashlytics())
                .debuggable(true)
                .build()
                .let { Fabric.with(it) }

        // Stetho: Database viewer
        if (AppLog.isDebug()) {
            Stetho.initializeWithDefaults(this)
        }

        // 짧은 작업들
        workInBack {
            // DB에서 가져온 것중 Station 레벨의 곡들을 백그라운드 스레드에서 뽑습니다.
            val newList = DatabaseHolder
                    .getDatabase()
                    .episodeDao()
                    .getAll()
                    .also {
                        // dbOrder records each episode's position in the order getAll returned it,
                        // so the third row gets 2.
                        it.forEachIndexed { index, episode ->
                            episode.dbOrder = index
                        }
                    }

            // The list is assigned from the main dispatcher, so episodeList is written on the main
            // thread and not on the thread that ran the query; PlaybackState gets a mutable copy.
            CoroutineScope(Dispatchers.Main).launch {
                PlaybackState.instance.episodeList = newList.toMutableList()
            }
        }
    }
}
