/*
 * Base for the app's activities. It locks them to portrait and owns a lazily built loading dialog
 * and a CompositeDisposable. It also carries the five fields of the PlaybackState singleton across
 * activity recreation: onSaveInstanceState writes them under fixed keys, and onCreate reads them
 * back under the same keys before calling super, so the two key sets must stay identical.
 */
package app

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.audio_record.AudioRecordData
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.PlaybackState

abstract class BaseActivity : AppCompatActivity() {

    val TAG: String = javaClass.simpleName
    /**
     * Created on first read. Subscriptions added here, for example through clearLater, are
     * disposed in onDestroy.
     */
    val compositeDisposable by lazy(CompositeDisposableFactory)
    /**
     * Built on the first show or dismiss. Because setCancelable(false) stops the back key from
     * closing it, each show needs a matching dismissLoadingDialog.
     */
    private val loadingDialog: AlertDialog by lazy(ActivityLoadingDialogFactory())

    private inner class ActivityLoadingDialogFactory : () -> AlertDialog {
        override fun invoke(): AlertDialog = AlertDialog.Builder(this@BaseActivity)
            .setView(layoutInflater.inflate(R.layout.dialog_loading, null))
            .setCancelable(false)
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val outState=savedInstanceState
        // A missing key yields null, which overwrites the field. If one cast fails, the catch
        // skips the rest, so the fields after it keep their old values.
        if(null!=outState){
            try{
                PlaybackState.instance.currentEpisode= outState.getSerializable("Cache.STATE_detail_episodeStation") as EpisodeStation?
                PlaybackState.instance.lastEpisode= outState.getSerializable("Cache.STATE_playing_episodeStation") as EpisodeStation?
                PlaybackState.instance.selectedEpisode= outState.getSerializable("Cache.STATE_selected_episodeStation") as EpisodeStation?
                PlaybackState.instance.category= outState.getSerializable("Cache.STATE_category") as Station_Category_User?
                PlaybackState.instance.audioRecord= outState.getSerializable("Cache.STATE_history_of_recording") as AudioRecordData?
            }catch (ex:Exception){
                ex.printStackTrace()
            }
        }
        // The fields are restored before super.onCreate, so code run by super.onCreate already
        // sees them.
        super.onCreate(savedInstanceState)
    }
    fun dismissLoadingDialog() {
        if (!loadingDialog.isShowing) return
        loadingDialog.dismiss()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        // Reading loadingDialog here builds the dialog even if it was never shown.
        dismissLoadingDialog()
        super.onDestroy()
    }

    fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }

    fun showLoadingDialog() {
        if (loadingDialog.isShowing) return
        loadingDialog.show()
    }

    /**
     * Each value is stored even when null. All five keys must match the ones onCreate reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try{
            val outState= outState
            outState.putSerializable("Cache.STATE_detail_episodeStation", PlaybackState.instance.currentEpisode)
            outState.putSerializable("Cache.STATE_playing_episodeStation", PlaybackState.instance.lastEpisode)
            outState.putSerializable("Cache.STATE_selected_episodeStation", PlaybackState.instance.selectedEpisode)
            outState.putSerializable("Cache.STATE_category", PlaybackState.instance.category)
            outState.putSerializable("Cache.STATE_history_of_recording", PlaybackState.instance.audioRecord)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
       super.onSaveInstanceState(outState)
    }

}
