/*
 * Saves episode audio into a podfreeca folder under the public Downloads directory through the
 * system DownloadManager, together with a PNG of the station image and a database row.
 * downloadIfAllowed is the entry point. It honors the wifi-only preference and downloads at once
 * when that is off or a wifi network is listed. Otherwise it asks the user whether to switch to
 * mobile data. downloadAll starts the first episode right away and the rest two seconds apart.
 * Each audio file is named title_id, and an existing file with that name stops its download.
 * deleteDownloads wipes the whole folder, including the images.
 */
package com.belmerex.podfreeca.util

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import app.config.api.ApiClient
import app.events.RxBus
import app.prefs.AppPrefs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmerex.base.module.on
import com.belmerex.podfreeca.app._Application
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.model.DatabaseHolder
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadUtil {
    companion object C {
        fun deleteDownloads() {
            // This is the same directory that download writes audio and the image subfolder into,
            // so deleting it removes both.
            val downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/podfreeca/"
            val directory = File(downloadsPath)
            deleteRecursively(directory)
        }

        /**
         * Deletion is depth-first: children go before their directory, because File.delete only
         * removes empty directories.
         */
        private fun deleteRecursively(file: File) {
            if (file.isDirectory) {
                for (it in file.listFiles()) {
                    deleteRecursively(it)
                }
            }
            file.delete()
        }

        // 와이파이에서만 다운로드 옵션을 고려하여 다운로드를 수행한다.
        fun downloadIfAllowed(
                activity: Activity,
                episode_Station: Array<EpisodeStation>,
                callback: (() -> Unit)? = null) {
            // With wifi-only off, no connectivity check or dialog is needed, and the callback runs
            // right after the downloads are started.
            if (!AppPrefs.instance.isWifiOnly()) {
                downloadAll(*episode_Station)
                callback?.invoke()
                return
            }
            val connManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This is true if any listed network reports the wifi type, and the fold keeps true
            // once it is seen. API 21 and later use allNetworks; older versions use
            // allNetworkInfo, where a null array counts as no wifi.
            val isWifiOn =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        connManager.allNetworks.fold(false) { acc, next ->
                            if (connManager.getNetworkInfo(next).type == ConnectivityManager.TYPE_WIFI)
                                true
                            else
                                acc
                        }
                    } else {
                        val networkInfo: Array<NetworkInfo>? = connManager.allNetworkInfo
                        networkInfo?.fold(false) { acc, next ->
                            if (next.type == ConnectivityManager.TYPE_WIFI)
                                true
                            else
                                acc
                        } ?: false
                    }
            if (isWifiOn) {
                downloadAll(*episode_Station)
                callback?.invoke()
            } else {
                // Without wifi the user is asked to allow mobile data, and the callback is invoked
                // on every handler path the dialog can lead to.
                AlertDialog.Builder(activity)
                        .setTitle("데이터 사용이 제한되어있습니다.")
                        .setMessage("Wi-Fi에서만 다운로드하도록 설정 되어있습니다.\n데이터 사용으로 변경하시겠습니까?\n(데이터 이용료가 발생할 수 있습니다.)")
                        .setPositiveButton("예") { _, _ ->
                            ApiClient.api.updateDownloadOn(false).on(
                                    {},
                                    {
                                        // This is the second handler passed to on. It starts the
                                        // downloads, clears the local wifi-only flag and posts
                                        // event 10 on RxBus before the callback.
                                        downloadAll(*episode_Station)
                                        AppPrefs.instance.setWifiOnly(false)
                                        RxBus.post(10)
                                        callback?.invoke()
                                    },
                                    { _, _ ->
                                        callback?.invoke()
                                    })
                        }
                        .setNegativeButton("아니오") { _, _ ->
                            callback?.invoke()
                        }
                        .show()
            }
        }

        fun download(episodeStation: EpisodeStation) {
            val title = episodeStation.title
            val eid = episodeStation.id
            // Title and id are joined, and both kinds of slash are replaced so the name cannot
            // create subfolders. For example, title "A/B" with id 7 gives "A_B_7". The same name
            // is used for the duplicate check and for the download destination.
            val fileTitle = (title + "_" + eid).replace('/', '_').replace('\\', '_')
            val audioUrl = episodeStation.audio
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val dir = downloadsDir.path + "/podfreeca/"
            // An existing file with this name counts as already downloaded. The toast is posted to
            // the main thread because download can run on an Rx timer thread when called from
            // downloadAll.
            if (File(dir + fileTitle).exists()) {
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(
                            _Application.contextHolder.appContext,
                            "${title}(을)를 이미 다운로드 하셨습니다",
                            Toast.LENGTH_SHORT).show()
                }
                return
            }
            val uri = Uri.parse(audioUrl)
            CoroutineScope(Dispatchers.Main).launch {
                // A null size is shown as zero in the toast.
                Toast.makeText(
                        _Application.contextHolder.appContext,
                        "${title}(을)를 다운로드 합니다 (${ScreenUtils.formatSize(episodeStation.size ?: 0L)})",
                        Toast.LENGTH_SHORT).show()
            }
            val downloadManager = _Application.contextHolder.appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(uri)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The image reuses the audio file name with a .png suffix and is stored in the image
            // subfolder.
            val fileName = fileTitle + ".png"
            // mkdirs returns false when the directory already exists, so a logged false does not
            // by itself mean a failure.
            AppLog.log("directory ${File(dir).mkdirs()}")
            val imgDir = File(downloadsDir.path + "/podfreeca/image/")
            AppLog.log("imgDirectory ${imgDir.mkdirs()}")
            val imgPath = imgDir.path + "/" + fileName
            // Glide preloads the station image as a bitmap off the caller's thread, and the
            // listener writes it to imgPath. The database row is inserted right after the preload
            // is requested, without waiting for the image.
            workInBack {
                val img = episodeStation.station?.img
                Glide.with(_Application.contextHolder.appContext)
                        .asBitmap()
                        .load(img)
                        .addListener(object: RequestListener<Bitmap> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                AppLog.log("onLoadFailed")
                                // Returning true tells Glide the failure is handled, so no target
                                // is notified.
                                return true
                            }

                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                AppLog.log("onResourceReady")
                                var fos: FileOutputStream? = null
                                try {
                                    // A null bitmap returns false and leaves Glide's normal
                                    // handling in place.
                                    if (resource == null) return false
                                    File(imgPath).let {
                                        it.createNewFile()
                                        fos = FileOutputStream(it)
                                    }
                                    // The quality value of 100 has no effect for lossless PNG
                                    // output.
                                    resource.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // The stream is closed whether or not writing succeeded, and
                                    // close errors are only logged.
                                    fos?.let {
                                        try {
                                            it.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                return true
                            }
                        })
                        .preload()
                DatabaseHolder.getDatabase().downloadEpisodeDao().insert(episodeStation.toDownloadEpisodeStatoin(imgPath))
            }
            request.setTitle(title)
            request.setDescription("Podfreeca")
            // This path is relative to the public Downloads directory, so it matches the path
            // checked for duplicates above.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/podfreeca/$fileTitle")
            downloadManager.enqueue(request)
            ApiClient.fetchEpisodeStation(eid)
        }

        /**
         * For example, with three episodes the first starts now, the second about 2 s later and
         * the third about 4 s later, because concatMap waits for each delayed item before taking
         * the next.
         */
        private fun downloadAll(vararg es: EpisodeStation) {
            // An empty array starts nothing.
            if (es.isEmpty()) return
            download(es[0])
            // 나머지는 2초씩 지연시켜 차례로 다운로드한다.
            Observable.fromArray(*es.drop(1).toTypedArray())
                    .concatMap { Observable.just(it).delay(2000, TimeUnit.MILLISECONDS) }
                    .subscribe { download(it) }
        }
    }
}
