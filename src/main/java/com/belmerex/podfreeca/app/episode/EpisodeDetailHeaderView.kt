/*
 * Shows the header of one episode's detail screen and relays its taps to the host screen. The host
 * sets `viewModel.station`. The setter then fills each observable property, and each property's
 * observer updates its view. The count and like observers also write their value back into the
 * station object. Taps either open other screens directly or call the nullable callback lambdas,
 * which do nothing until the host assigns them. Assign the station before any count, like or card
 * tap, because those paths unwrap it with `!!`.
 */
package com.belmerex.podfreeca.app.episode

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat.startActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.donation_description.DonationDescriptionActivity
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.RegisterEditEpisodeActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Like
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlinx.android.synthetic.main.layout_episode_detail_header.view.*
import kotlin.properties.Delegates

class EpisodeDetailHeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {
    /**
     * The model is an inner class so its observers can reach this view's synthetic child views; it
     * is created on first access.
     */
    val viewModel: ViewModel by lazy {
        ViewModel()
    }

    var onClickDonate: (() -> Unit)? = null
    var onClickDownload: (() -> Unit)? = null
    var onClickLike: ((liked: Boolean) -> Unit)? = null
    var onClickToGoStation: (() -> Unit)? = null
    var onRefresh: (() -> Unit)? = null

    /**
     * The layout must be inflated before `bindEvent` runs, because the synthetic view references
     * only resolve once the children exist.
     */
    init {
        inflate(context, R.layout.layout_episode_detail_header, this)
        init()
        bindEvent()
    }

    private fun init() {

    }

    // 공유하기
    private fun share() {
        // Builds the shared text by appending the current station's id to a fixed address.
        val shareContent = "http://www.audio-shows.example/episode?id=" + viewModel.station?.id
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "오디오쇼")
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        // Wraps the send intent in a chooser, so the user picks the target app on each share.
        var mIntent = Intent.createChooser(sendIntent, "공유하기")
        startActivity(context, mIntent, null)
    }

    private fun bindEvent() {
        textView_donationShowDetail.throttleClicks {
            DonationDescriptionActivity.start(context) {}
        }
        textView_donate.throttleClicks {
            onClickDonate?.invoke()
        }
        cardView.onClick {
            // Requires `station` to be set; `!!` throws if the card is tapped before the model is
            // filled.
            PlayerActivity.start(context, viewModel.station!!)
        }
        imageView_download.throttleClicks {
            onClickDownload?.invoke()
        }
        imageView_like.throttleClicks {
            // Passes the like state as it is before the tap; the host decides what to do and can
            // then assign `isLike`.
            onClickLike?.invoke(viewModel.isLike)
        }
        textView_broadcastName.throttleClicks {
            // Navigates only when the nested station is present and active; a null station or null
            // flag is ignored.
            if (viewModel.station?.station?.active == true) {
                onClickToGoStation?.invoke()
            }
        }
        imageView_share.onClick {
            share()
        }

        // 설명 더보기
        imageView_descriptionMore.onClick {
            // Removes the seven-line cap and ellipsis that the `description` observer may have
            // applied, then hides the expand button.
            textView_description.maxLines = Integer.MAX_VALUE
            textView_description.ellipsize = null
            imageView_descriptionMore.visibility = View.GONE
        }

        // 에피소드 수정
        textView_editEpisode.onClick {
            // Stores the episode as pending before the editor opens; the host is asked to refresh
            // when the editor's callback fires.
            PlaybackState.instance.setPendingEpisode(viewModel.station)
            RegisterEditEpisodeActivity.startEdit(context) {
                onRefresh?.invoke()
            }
        }
    }


    inner class ViewModel {
        var station: EpisodeStation? = null
            set(value) {
                // The field is stored before the null checks, so clearing it reads back as null
                // while the views keep their old content.
                field = value
                value ?: return
                // Inside `with`, bare names such as `img`, `title` and `subscriptions_count`
                // belong to the nested station, while `value.` names belong to the episode. If the
                // nested station is null, no view is updated.
                with(value.station ?: return) {
                    imageView_thumb.load(context, img)
                    textView_title.text = value.title
                    // For example, tags titled a and b render as "#a #b"; a null tag list renders
                    // as an empty string.
                    textView_tag.text = value.tags?.map { "#${it.title}" }?.joinToString(" ") ?: ""
                    broadcastName = title ?: ""
                    description = value.intro ?: ""
                    subscriptionCount = subscriptions_count
                    epNumber = value.order
                    playingCount = value.plays_count
                    likeCount = value.likes_count
                    sponCount = value.sponsors_count
                    commentCount = value.comments_count
                    isLike = value.like != null
                }
            }
        var epNumber: Int by Delegates.observable(0) { _, _, value ->
            textView_epNumber.text = "${value}화"
        }
        var broadcastName: String by Delegates.observable("") { _, _, value ->
            textView_broadcastName.text = "- $value"
        }
        var description: String by Delegates.observable("") { _, _, value ->
            textView_description.text = value
            textView_description.setVisibleOrGone(value.isNotEmpty())

            // The cap is reset first so `lineCount` measures the full text. The check is posted so
            // it runs after layout, when `lineCount` is valid. For example, a nine-line text is
            // cut to seven lines and the expand button is shown.
            textView_description.maxLines = Integer.MAX_VALUE
            textView_description.ellipsize = null
            textView_description.post {
            if (textView_description.lineCount > 7) {
                textView_description.maxLines = 7
                textView_description.ellipsize = TextUtils.TruncateAt.END
                imageView_descriptionMore.visibility = View.VISIBLE
            } else {
                imageView_descriptionMore.visibility = View.GONE
            }
            }
        }
        var subscriptionCount: Int by Delegates.observable(0) { _, _, value ->
            textView_subscriptionCount.text = String.format("%,d", value)
            // Keeps the model in sync with the view; this needs both the episode and its nested
            // station to be non-null.
            station!!.station!!.subscriptions_count = value
        }
        var playingCount: Int by Delegates.observable(0) { _, _, value ->
            textView_playingCount.text = String.format("%,d", value)
            station!!.plays_count = value
        }
        var likeCount: Int by Delegates.observable(0) { _, _, value ->
            textView_likeCount.text = String.format("%,d", value)
            station!!.likes_count = value
        }
        var sponCount: Int by Delegates.observable(0) { _, _, value ->
            textView_sponCount.text = String.format("%,d", value)
            station!!.sponsors_count = value
        }
        var commentCount: Int by Delegates.observable(0) { _, _, value ->
            textView_commentCount.text = String.format("%,d", value)
            station!!.comments_count = value
        }

        /**
         * Besides swapping the icon, this writes back into the station: a fresh `Like` when true
         * and null when false, so a later `station` read reflects the toggle.
         */
        var isLike: Boolean by Delegates.observable(false) { _, _, value ->
            if (value) {
                imageView_like.setImageResource(R.drawable.vc_like_button_active)
                station!!.like = Like()
            } else {
                imageView_like.setImageResource(R.drawable.vc_like_button)
                station!!.like = null
            }
        }

        // 코멘트가 없으면 view_visibleIfExistComment 를 GONE 으로 바꾼다
        var isEmptyComment: Boolean by Delegates.observable(false) { _, _, value ->
            view_visibleIfExistComment.setVisibleOrGone(!value)
        }

        fun setEditEpisodeVisible(visible: Boolean) {
            textView_editEpisode.setVisibleOrGone(visible)
        }

    }
}
