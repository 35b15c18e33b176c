/*
 * Builds the header of a broadcasting station screen on a FrameLayout, from an inflated layout and
 * a ViewModel whose delegated properties push each new value straight into the header views.
 * Setting stationInfo fans out into the description, counter, subscription and owner properties,
 * and most counter setters write their value back into the current stationInfo. Taps are passed to
 * the nullable callbacks the host assigns. Some taps also change local state: the tab, the
 * selection-mode label, and the expanded description. Sharing builds a link from the station id
 * and opens a system chooser.
 */
package com.belmerex.podfreeca.app.broadcasting

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.donation_description.DonationDescriptionActivity
import com.belmerex.podfreeca.app._common.view.NoDataView
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.SortDirection as Order
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BroadcastingHeaderView constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Lazy, so the ViewModel is built on first use, which comes after init has inflated the layout
     * its setters look up. Because ObservableProperty runs afterChange only on assignment, the
     * initial values shown below never reach the views until they are first set.
     */
    val viewModel: ViewModel by lazy { ViewModel() }

    /**
     * Callbacks set by the host; while one is null its tap does nothing beyond any local view
     * changes made in the same handler.
     */
    var onCLickAJ: (() -> Unit)? = null
    var onClickDonate: (() -> Unit)? = null
    var onClickEpisode: (() -> Unit)? = null
    var onClickComment: (() -> Unit)? = null
    var onClickOrder: (() -> Unit)? = null
    /**
     * Gets the subscription state as it stood before the tap; the header does not flip it, so the
     * host must assign isSubscription to change the icon.
     */
    var onClickSubscription: ((Boolean) -> Unit)? = null
    var onClickChoice: ((Boolean) -> Unit)? = null
    var onClickAllChoice: (() -> Unit)? = null

    init {

        // Inflates with this view as parent, which must come first because every findViewById
        // below, and every ViewModel setter, expects these children to exist.
        View.inflate(context, R.layout.layout_broadcasting_header, this)

        setupLayoutWidth()
        bindEvents()
    }

    /**
     * Changes the existing layout params in place before the first layout pass, so the container
     * spans the full screen width in pixels, whatever width the parent gives.
     */
    private fun setupLayoutWidth() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_container).apply {
            layoutParams.width = ScreenUtils.getScreenWidth()
        }
    }


    /**
     * Builds a plain-text share link from the current stationInfo id and lets the user pick the
     * target app through a system chooser.
     */
    private fun shareStation() {
        val shareText = "http://www.podcast-station.example/station?id=${viewModel.stationInfo.id}"
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "팟스테이션")
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        ContextCompat.startActivity(context, Intent.createChooser(sendIntent, "공유하기"), null)
    }

    private fun bindEvents() {

        findViewById<TextView>(R.id.textView_ajName).throttleClicks {
            onCLickAJ?.invoke()
        }

        findViewById<TextView>(R.id.textView_donationShowDetail).throttleClicks {
            // Opens the donation description screen with an empty lambda as its second argument.
            DonationDescriptionActivity.start(context) {}

        }

        findViewById<TextView>(R.id.textView_donate).throttleClicks {
            onClickDonate?.invoke()
        }

        findViewById<ImageView>(R.id.imageView_subscription).onClick {
            onClickSubscription?.invoke(viewModel.isSubscription)
        }

        findViewById<TextView>(R.id.textView_episodeOrder).onClick {
            onClickOrder?.invoke()
        }

        findViewById<TextView>(R.id.textView_sectionEpisode).onClick {
            onClickEpisode?.invoke()
            // The callback runs before the tab changes, so a listener that reads
            // viewModel.currentTab still sees the old tab. The assignment restyles the tabs even
            // when the tab is already 0, because afterChange runs on every set.
            viewModel.currentTab = 0
        }

        findViewById<TextView>(R.id.textView_sponComment).onClick {
            onClickComment?.invoke()
            viewModel.currentTab = 1
        }

        findViewById<TextView>(R.id.textView_episodeChoice).onClick {
            // The label text is the only record of selection mode: on the start label, entering
            // the mode hides the order group and the all-choice button, and any other text leaves
            // the mode and shows them again. The callback gets true on entering.
            val isChoice = findViewById<TextView>(R.id.textView_episodeChoice).text == "선택하기"
            if (isChoice) {
                findViewById<TextView>(R.id.textView_episodeChoice).text = "선택 취소"
                findViewById<Group>(R.id.group_episodeOrder).visibility = View.GONE
                findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.GONE

            } else {
                findViewById<TextView>(R.id.textView_episodeChoice).text = "선택하기"
                findViewById<Group>(R.id.group_episodeOrder).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.VISIBLE
            }

            onClickChoice?.invoke(isChoice)
        }

        findViewById<TextView>(R.id.textView_episodeAllChoice).throttleClicks {
            onClickAllChoice?.invoke()

        }

        findViewById<ImageView>(R.id.imageView_share).onClick {
            shareStation()
        }

        findViewById<ImageView>(R.id.imageView_descriptionMore).onClick {
            // Lifts the line cap and hides the more button for good; only a new description
            // assignment can collapse the text again.
            findViewById<TextView>(R.id.textView_description).maxLines = Integer.MAX_VALUE
            findViewById<TextView>(R.id.textView_description).ellipsize = null
            findViewById<ImageView>(R.id.imageView_descriptionMore).visibility = View.GONE
        }
    }

    // Header state; every change is reflected in the header views.
    inner class ViewModel {
        /**
         * Assigning a new object updates every header view. Changing its fields in place does not,
         * so callers must reassign it or set the matching counter property.
         */
        var stationInfo: Station_Category_User by StationInfoProperty(Station_Category_User())

        private inner class StationInfoProperty(initValue: Station_Category_User) :
            ObservableProperty<Station_Category_User>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Station_Category_User, newValue: Station_Category_User) {
                // A missing user or nickname shows an empty name instead of the text "null".
                findViewById<TextView>(R.id.textView_ajName).text = newValue.user?.nickname ?: ""
                findViewById<ImageView>(R.id.imageView_thumb).load(context, newValue.img)

                // The inactive overlay is shown only when the station is not active.
                findViewById<FrameLayout>(R.id.frameLayout_inactive).visibility = if (newValue.active) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.textView_title).text = newValue.title
                findViewById<TextView>(R.id.textView_sub_title).text = newValue.category?.title ?: ""
                description = newValue.intro ?: ""
                subscriptionCount = newValue.subscriptions_count
                playingCount = newValue.plays_count
                likeCount = newValue.likes_count
                sponCount = newValue.sponsors_count
                commentCount = newValue.comments_count
                // A null subscription counts as not subscribed.
                isSubscription = (newValue.subscription == true)
                isOwner = (newValue.owner != null)
            }
        }

        var description: String by DescriptionProperty("")

        private inner class DescriptionProperty(initValue: String) : ObservableProperty<String>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
                findViewById<TextView>(R.id.textView_description).text = newValue
                findViewById<TextView>(R.id.textView_description).setVisibleOrGone(newValue.isNotEmpty())
                // The cap and ellipsis from the previous description are cleared first, so the
                // posted check counts the lines of the full new text.
                findViewById<TextView>(R.id.textView_description).maxLines = Integer.MAX_VALUE
                findViewById<TextView>(R.id.textView_description).ellipsize = null

                // Text longer than 7 lines is cut to 7 with a trailing ellipsis and the more
                // button shows. Otherwise the button hides and the text shows in full.
                findViewById<TextView>(R.id.textView_description).post {
                // Reading lineCount inside post defers it until after layout; read directly here,
                // it would still reflect the old text or no layout at all.
                if (findViewById<TextView>(R.id.textView_description).lineCount > 7) {
                    findViewById<TextView>(R.id.textView_description).maxLines = 7
                    findViewById<TextView>(R.id.textView_description).ellipsize = TextUtils.TruncateAt.END
                    findViewById<ImageView>(R.id.imageView_descriptionMore).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imageView_descriptionMore).visibility = View.GONE
                }
                }
            }
        }


        /**
         * Each counter setter formats the number with the default locale's grouping, e.g. 12345
         * becomes "12,345" under an English locale. It then stores the value back into stationInfo
         * so the object and the view agree.
         */
        var subscriptionCount: Int by SubscriptionCountProperty(0)

        private inner class SubscriptionCountProperty(initValue: Int) : ObservableProperty<Int>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                findViewById<TextView>(R.id.textView_subscriptionCount).text = "%,d".format(newValue)
                // During the stationInfo fan-out, stationInfo already returns the new object,
                // because ObservableProperty stores the value before afterChange runs, so this
                // write repeats the value the object already holds.
                stationInfo.subscriptions_count = newValue
            }
        }


        /**
         * Same pattern as subscriptionCount, for plays_count.
         */
        var playingCount: Int by PlayingCountProperty(0)

        private inner class PlayingCountProperty(initValue: Int) : ObservableProperty<Int>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                findViewById<TextView>(R.id.textView_playingCount).text = "%,d".format(newValue)
                stationInfo.plays_count = newValue
            }
        }


        /**
         * Same pattern, for likes_count; a host that changes the like count locally should set
         * this, not the stationInfo field.
         */
        var likeCount: Int by LikeCountProperty(0)

        private inner class LikeCountProperty(initValue: Int) : ObservableProperty<Int>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                findViewById<TextView>(R.id.textView_likeCount).text = "%,d".format(newValue)
                stationInfo.likes_count = newValue
            }
        }

        /**
         * Same pattern, for sponsors_count.
         */
        var sponCount: Int by SponCountProperty(0)

        private inner class SponCountProperty(initValue: Int) : ObservableProperty<Int>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                findViewById<TextView>(R.id.textView_sponCount).text = "%,d".format(newValue)
                stationInfo.sponsors_count = newValue
            }
        }

        /**
         * Same pattern, for comments_count.
         */
        var commentCount: Int by CommentCountProperty(0)

        private inner class CommentCountProperty(initValue: Int) : ObservableProperty<Int>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                findViewById<TextView>(R.id.textView_commentCount).text = "%,d".format(newValue)
                stationInfo.comments_count = newValue
            }
        }

        var isSubscription: Boolean by SubscriptionProperty(false)

        private inner class SubscriptionProperty(initValue: Boolean) : ObservableProperty<Boolean>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
                // A subscribed station shows the cancel icon and an unsubscribed one shows the
                // subscribe button; the new value is then mirrored into stationInfo.
                if (newValue) {
                    findViewById<ImageView>(R.id.imageView_subscription).setImageResource(R.drawable.vc_subscribe_cancel_ico)
                } else {
                    findViewById<ImageView>(R.id.imageView_subscription).setImageResource(R.drawable.vc_subscribe_button)
                }
                stationInfo.subscription = newValue
            }
        }

        var isOwner: Boolean by OwnerProperty(false)

        private inner class OwnerProperty(initValue: Boolean) : ObservableProperty<Boolean>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            }
        }

        /**
         * The header never changes order itself: the host handles onClickOrder and assigns order,
         * and only then does the label text change. Until the first assignment the label keeps the
         * layout's text.
         */
        var order: Order by OrderProperty(Order.ASC)

        private inner class OrderProperty(initValue: Order) : ObservableProperty<Order>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Order, newValue: Order) {
                when (newValue) {
                    Order.ASC -> {
                        findViewById<TextView>(R.id.textView_episodeOrder).text = "최신 에피소드 순"
                    }
                    Order.DESC -> {
                        findViewById<TextView>(R.id.textView_episodeOrder).text = "처음 에피소드 먼저"

                    }
                }
            }

        }

        /**
         * Only 0, the episode tab, and 1, the comment tab, restyle anything; any other value is
         * stored but leaves the views as they are. Switching to 0 shows the episode controls again
         * even if selection mode had hidden some of them.
         */
        var currentTab: Int by CurrentTabProperty(0)

        private inner class CurrentTabProperty(initValue: Int) : ObservableProperty<Int>(initValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                when (newValue) {
                    0 -> {
                        // The two backgrounds and text colours swap between tabs so that only the
                        // selected side gets the selected look.
                        findViewById<TextView>(R.id.textView_sectionEpisode).setBackgroundResource(R.drawable.rc_gr_gr_left)
                        findViewById<TextView>(R.id.textView_sponComment).setBackgroundResource(R.drawable.rc_gr_tr_right)
                        findViewById<TextView>(R.id.textView_sectionEpisode).textColorResource = R.color.black_02
                        findViewById<TextView>(R.id.textView_sponComment).textColorResource = R.color.black_05__sub_text
                        findViewById<Group>(R.id.group_episodeOrder).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textView_episodeChoice).visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<TextView>(R.id.textView_sectionEpisode).setBackgroundResource(R.drawable.rc_gr_tr_left)
                        findViewById<TextView>(R.id.textView_sponComment).setBackgroundResource(R.drawable.rc_gr_gr_right)
                        findViewById<TextView>(R.id.textView_sectionEpisode).textColorResource = R.color.black_05__sub_text
                        findViewById<TextView>(R.id.textView_sponComment).textColorResource = R.color.black_02
                        findViewById<Group>(R.id.group_episodeOrder).visibility = View.GONE
                        findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.GONE
                        findViewById<TextView>(R.id.textView_episodeChoice).visibility = View.GONE
                    }
                }


            }

        }

        /**
         * Default is empty and isNoData defaults to true, but neither reaches the NoDataView until
         * first assigned.
         */
        var noDataComment : String by NoDataCommentProperty("")
        var isNoData : Boolean by NoDataProperty(true)

        private inner class NoDataCommentProperty(initValue : String) : ObservableProperty<String>(initValue){
            override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
                findViewById<NoDataView>(R.id.noDataView_episode).setComment(newValue)
            }
        }

        private inner class NoDataProperty(initValue: Boolean) : ObservableProperty<Boolean>(initValue){
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
                // With no data, the placeholder replaces every episode control, whichever tab is
                // selected.
                if (newValue) {
                    findViewById<NoDataView>(R.id.noDataView_episode).visibility = View.VISIBLE
                    findViewById<Group>(R.id.group_episodeOrder).visibility = View.GONE
                    findViewById<TextView>(R.id.textView_episodeChoice).visibility = View.GONE
                    findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.GONE
                }else {
                    findViewById<NoDataView>(R.id.noDataView_episode).visibility = View.GONE

                    // With data, the episode controls follow the current tab the same way the tab
                    // setter shows them, so a no-data change never brings back controls the
                    // comment tab hides.
                    when(currentTab){
                        0 ->{
                            findViewById<Group>(R.id.group_episodeOrder).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.textView_episodeChoice).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.VISIBLE
                        }

                        1 ->{
                            findViewById<Group>(R.id.group_episodeOrder).visibility = View.GONE
                            findViewById<TextView>(R.id.textView_episodeChoice).visibility = View.GONE
                            findViewById<TextView>(R.id.textView_episodeAllChoice).visibility = View.GONE
                        }
                    }

                }
            }

        }
    }
}
