/*
 * Shows a donation screen for either a single episode or a broadcast station chosen before launch.
 * The launcher functions write that choice into the shared PlaybackState singleton and keep a
 * callback in the companion object, then start the activity. onCreate reads the choice back into
 * the inner ViewModel, whose observable properties push every assigned value straight into views.
 * Comment edits, amount selection and button clicks either update the ViewModel or go to
 * DonationPresenter, and isValid decides whether the donate button is enabled and which label it
 * shows. The stored callback runs when the user backs out.
 */
package com.belmerex.podfreeca.app.donation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import kotlin.properties.Delegates
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import app.BaseActivity
import app.migration.dialog.ConfirmDialog
import app.resource.ViewIds

class DonationActivity : BaseActivity() {

    companion object DonationLauncher {

        /**
         * The selection travels through the singleton rather than intent extras, so it must be
         * written before startActivity. Clearing category keeps loadSelectedStation from switching
         * to broadcast mode.
         */
        fun startWithEpisode(context: Context, episode_Station: EpisodeStation, callback: (() -> Unit)?) {
            PlaybackState.instance.selectedEpisode = episode_Station
            PlaybackState.instance.category = null
            setCallback(callback)
            context.startActivity(Intent(context, DonationActivity::class.java))
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
            }
        }

        /**
         * Mirrors startWithEpisode but clears selectedEpisode, so only the broadcast branch of
         * loadSelectedStation runs.
         */
        fun startWithBroadcast(context: Context, station_Category_User: Station_Category_User, callback: (() -> Unit)?) {
            PlaybackState.instance.selectedEpisode = null
            PlaybackState.instance.category = station_Category_User
            setCallback(callback)
            context.startActivity(Intent(context, DonationActivity::class.java))
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
            }
        }

        /**
         * There is one slot shared by every instance, so each launch overwrites the previous
         * callback, and passing null removes it.
         */
        private var pendingCallback: (() -> Unit)? = null
        fun setCallback(callback: (() -> Unit)?) {
            pendingCallback = callback
        }
    }

    /**
     * Declared inner so its observers can call the activity's findViewById, which makes any
     * assignment valid only after setContentView. Observers run on every assignment, even when the
     * value is unchanged, but never for the initial value, so views keep their layout defaults
     * until the first assignment.
     */
    inner class ViewModel {
        var type: StationType by Delegates.observable(StationType.BROADCAST) { _, _, type: StationType ->
            when (type) {
                StationType.EPISODE -> {
                    findViewById<View>(ViewIds.view_episodeBackground).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.VISIBLE
                }
                StationType.BROADCAST -> {
                    findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.GONE
                }
            }
        }

        /**
         * The observer dereferences station.station with !!, so an assigned episode must carry its
         * station. The subtitle joins the station title and the owner's nickname with " . ", using
         * an empty string when the user or nickname is null.
         */
        var episodeStation: EpisodeStation by Delegates.observable(EpisodeStation()) { _, _, station: EpisodeStation ->
            findViewById<ImageView>(ViewIds.imageView_thumb).load(
                              this@DonationActivity,
                              station.station!!.img
                          )
            findViewById<TextView>(ViewIds.textView_podTitle).text = station.title
            findViewById<TextView>(ViewIds.textView_sub_title).text = "${station.station!!.title} . ${station.station!!.user?.nickname ?: ""}"
        }

        var stationCategoryUser: Station_Category_User by Delegates.observable(Station_Category_User()) { _, _, station: Station_Category_User ->
            findViewById<ImageView>(ViewIds.imageView_thumb).load(
                              this@DonationActivity,
                              station.img
                          )
            findViewById<TextView>(ViewIds.textView_podTitle).text = station.title
            findViewById<TextView>(ViewIds.textView_sub_title).text = station.user?.nickname ?: ""
        }

        /**
         * %,d inserts grouping separators, e.g. 12345 is shown as 12,345 followed by the unit
         * suffix.
         */
        var cash: Int by Delegates.observable(0) { _, _, new: Int ->
            findViewById<TextView>(ViewIds.textView_myCash).text = String.format("%,d 개", new)
        }

        /**
         * Zero means no amount has been picked. Every assignment also sets isValid, so picking 500
         * shows the amount and enables the donate button, while 0 restores the prompt text and
         * disables the button.
         */
        var selectedCash: Int by Delegates.observable(0) { _, _, new: Int ->
            if (new != 0) {
                findViewById<TextView>(ViewIds.textView_selectCash).text = String.format("별풍선 %,d개", new)
                isValid = true
            } else {
                findViewById<TextView>(ViewIds.textView_selectCash).text = "후원할 별풍선 선택"
                isValid = false
            }
        }

        /**
         * Both branches rewrite the enabled state, the text colour and the label together, so the
         * button never shows a mix of the enabled and disabled looks.
         */
        var isValid: Boolean by Delegates.observable(false) { _, _, new: Boolean ->
            if (new) {
                findViewById<TextView>(ViewIds.textView_donate).isEnabled = true
                findViewById<TextView>(ViewIds.textView_donate).textColor =
                    0xFF0545B1.toInt()
                // The enabled label depends only on whether the comment box is empty. It is
                // recomputed each time isValid is assigned, not only when its value flips.
                if (selectedCash != 0 && commentText.isEmpty()) {
                    findViewById<TextView>(ViewIds.textView_donate).text = "댓글 없이 후원하기"
                } else if (selectedCash != 0 && commentText.isNotEmpty()) {
                    findViewById<TextView>(ViewIds.textView_donate).text = "댓글과 함께 후원하기"
                }
            } else if (!new) {
                findViewById<TextView>(ViewIds.textView_donate).isEnabled = false
                findViewById<TextView>(ViewIds.textView_donate).textColor =
                    0xFFC0C3C8.toInt()
                findViewById<TextView>(ViewIds.textView_donate).text = "후원하기"
            }
        }

        /**
         * Read from the EditText on every access, so it always reflects the current comment with
         * no cached copy to keep in sync.
         */
        val commentText: String
            get() {
                return findViewById<EditText>(ViewIds.editText_comment).text.toString()
            }
    }

    /**
     * Lazy creation defers the ViewModel until first use in loadSelectedStation, which runs after
     * setContentView.
     */
    val viewModel by lazy { ViewModel() }

    val presenter by lazy { DonationPresenter(this@DonationActivity) }

    private fun bindViews() {
        // 닫기
        val imageView_x_button = findViewById<ImageView>(ViewIds.imageView_x_button)

        imageView_x_button.onClick { onBackPressed() }

        with(findViewById<EditText>(ViewIds.editText_comment)) {
            // Reassigning isValid on every keystroke refires its observer even when the value
            // stays true, which swaps the donate label between the with-comment and
            // without-comment variants as the comment box empties or fills.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.isValid = viewModel.selectedCash != 0
                }

                override fun afterTextChanged(editable: Editable?) {
                }
            })
        }

        // Both a click and gaining focus schedule the scroll, so the comment box is brought into
        // view however it is entered.
        with(findViewById<EditText>(ViewIds.editText_comment)) {
            onClick {
                postScrollToBottom()
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    postScrollToBottom()
                }
            }
        }

        findViewById<TextView>(ViewIds.textView_selectCash).throttleClicks {
            presenter.showAmountPicker()
        }

        findViewById<TextView>(ViewIds.textView_donate).throttleClicks {
            presenter.startDonation()
        }

        // The browser page opens only when the user confirms. Cancelling just closes the dialog.
        findViewById<TextView>(ViewIds.textView_balloonUp).throttleClicks {
            val message = SpanUtils.concat(
                SpanUtils.span("별풍선 충전을 위해 브라우저로 이동합니다.", color = R.color.black_04),
                SpanUtils.span("\n이동하시겠습니까?", size = 0.8f, color = R.color.black_05__sub_text)
            )

            ConfirmDialog().apply {
                setMessage(message)
                setButtonType(3)
                show(supportFragmentManager) { confirm ->
                    if (confirm) {
                        WebViewActivity.openLoginTransfer(this@DonationActivity) {}
                    }
                }
            }
        }
    }

    /**
     * If both fields were set, the broadcast branch would win because it runs second; the
     * launchers clear one field, so only one branch runs. Resetting selectedCash to 0 fires its
     * observer, which sets the amount prompt and disables the donate button.
     */
    private fun loadSelectedStation() {
        if (PlaybackState.instance.selectedEpisode != null) {
            viewModel.type = StationType.EPISODE
            viewModel.episodeStation = PlaybackState.instance.selectedEpisode!!
        }

        if (PlaybackState.instance.category != null) {
            viewModel.type = StationType.BROADCAST
            viewModel.stationCategoryUser = PlaybackState.instance.category!!
        }
        viewModel.selectedCash = 0
    }


    /**
     * Runs after a 400 ms delay and scrolls to a y offset equal to the scroll view's own height.
     * The condition lambda is false once the activity is finishing.
     */
    private fun postScrollToBottom() {
        postMainDelay({
                          findViewById<ScrollView>(ViewIds.scrollView).smoothScrollTo(
                              0, findViewById<ScrollView>(ViewIds.scrollView).height
                          )
                      }, 400, condition = { !isFinishing })
    }

    /**
     * The callback is invoked before super finishes the activity and is not cleared afterwards, so
     * it stays stored until the next launch replaces it.
     */
    override fun onBackPressed() {
        pendingCallback?.invoke()
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    /**
     * The order matters: views must exist before loadSelectedStation assigns ViewModel properties,
     * and listeners are bound before the balance loads. The amount picker then opens on its own
     * after 600 ms.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donation)
        loadSelectedStation()
        bindViews()
        presenter.loadBalance()
        postMainDelay({ presenter.showAmountPicker() }, 600, condition = { true })
    }
}
