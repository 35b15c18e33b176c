/*
 * Builds the header for the user's own broadcast station screen. It inflates a layout, stretches
 * it to the screen width and wires its buttons to callback properties that the host assigns.
 * Station data comes in through viewModel.stationInfo. That property's observer fills the title,
 * thumbnail, description and counters, then hides the loading group; the counter and description
 * properties can also be set on their own. The edit sheet can switch the station's active state
 * through ApiClient, then calls onRefresh and posts to RxBus. Views are looked up by id on every
 * use, so the layout must be inflated before any viewModel property is set.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.events.RxBus
import app.config.api.ApiClient
import com.belmerex.base.module.load
import com.belmerex.base.module.on
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.BottomSelectDialog
import com.belmerex.podfreeca.app._common.view.NoDataView
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.SortDirection as Order
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.goneFadeOut as hideWithFadeOut
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import com.belmerex.podfreeca.util.visibleFadeIn as showWithFadeIn
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlin.properties.Delegates

/**
 * Takes an AppCompatActivity rather than a plain Context because the bottom sheet needs its
 * supportFragmentManager, and the activity is also passed to AlertDialog, Toast and image loading.
 */
class MyBroadcastingHeaderView @JvmOverloads constructor(
    val activity: AppCompatActivity,
    attrs: AttributeSet? = null
) : FrameLayout(activity, attrs) {
    /**
     * Created lazily on first access, which happens in the init block through selectEpisodeTab,
     * before any click can arrive.
     */
    val viewModel by lazy { ViewModel() }
    /**
     * Click hooks the host assigns; each is invoked with ?. so an unset hook makes the tap do
     * nothing.
     */
    var onCLickAJ: (() -> Unit)? = null
    var onClickToEditBroadcasting: (() -> Unit)? = null
    var onClickToRegisterEpisode: (() -> Unit)? = null
    var onClickOrder: (() -> Unit)? = null

    init {
        // Inflating with this as root attaches the layout to this FrameLayout; every later
        // findViewById depends on it, so it must run before selectEpisodeTab and bindEvent.
        val view = View.inflate(activity, R.layout.layout_my_broadcasting_header, this)
        val constraintLayout = view.findViewById<ConstraintLayout>(R.id.constraintLayout_container)
        // Pins the inner container to the full screen width instead of leaving it to the parent's
        // measurement.
        constraintLayout.layoutParams.width = ScreenUtils.getScreenWidth()
        selectEpisodeTab()
        bindEvent()
    }

    private fun selectEpisodeTab() {
        // Marks the episode tab as selected; the selectedMenu observer only restyles the tabs when
        // the new value differs from the current one.
        viewModel.selectedMenu = MyBroadcastingHeaderView.Menu.EPISODE
    }

    /**
     * Sends a plain-text ACTION_SEND whose text carries the current station id, wrapped in a
     * chooser so the user picks the target app on each share.
     */
    private fun shareStation() {
        val subject = "샘플캐스트"
        val text = "http://www.samplecast.example/station?id=${viewModel.stationInfo.id}"

        //공유 인텐트 생성
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)

        context.startActivity(Intent.createChooser(sendIntent, "공유하기"))
    }

    private fun bindEvent() {
        findViewById<TextView>(R.id.textView_ajName).throttleClicks(onClick = {
            onCLickAJ?.invoke()
        })

        // The middle entry depends on stationInfo.active, so an active station is offered
        // deactivation and an inactive one activation; the listener below matches on the same
        // label strings, so a label changed in one place must be changed in both.
        findViewById<TextView>(R.id.textView_editBroadcasting).throttleClicks(onClick = {
            val sheet = BottomSelectDialog.newInstance(
                arrayListOf(
                    "방송 수정하기",
                    if (viewModel.stationInfo.active) "방송 비활성화하기" else "방송 활성화하기",
                    "취소"
                )
            )
            sheet.itemClickListener = {
                when (it) {
                    "방송 수정하기" -> {
                        // Editing itself is left to the host through the callback; this view only
                        // closes the sheet afterwards.
                        onClickToEditBroadcasting?.invoke()

                        sheet.dismissAllowingStateLoss()
                    }
                    "방송 활성화하기" -> {
                        // Only stations with active_enable may switch state; otherwise the tap
                        // just closes the sheet and no dialog appears.
                        if (viewModel.stationInfo.active_enable) {
                            // The update runs only on the positive button and resends the
                            // station's current id, category id, title and intro unchanged, with
                            // the active flag set to true.
                            AlertDialog.Builder(activity)
                                .setTitle("방송을 활성화하시겠습니까?")
                                .setMessage("방송을 활성화하시면 공개 방송 프로그램으로 전환되며, AJ로서 유저와 소통하실 수 있습니다.")
                                .setPositiveButton("네") { _, _ ->
                                    ApiClient
                                        .api
                                        .updateStation(
                                            viewModel.stationInfo.id,
                                            viewModel.stationInfo.category?.id.toString(),
                                            viewModel.stationInfo.title,
                                            viewModel.stationInfo.intro,
                                            true
                                        )
                                        .on(
                                            { },
                                            {
                                                // Only the second callback passed to on refreshes
                                                // the station screens and posts to RxBus. The first
                                                // does nothing and the third shows a toast.
                                                onRefresh?.invoke()
                                                RxBus.post(5)
                                            },
                                            { _, _ -> Toast.makeText(activity, "방송 활성화에 실패했습니다.", Toast.LENGTH_SHORT).show() }
                                        )
                                }.setNegativeButton("아니오", DialogInterface.OnClickListener { _, _ -> }).show()
                        }

                        // Runs whether or not the dialog was shown, so the sheet always closes
                        // after a choice; dismissAllowingStateLoss also lets it close after the
                        // activity's state has been saved.
                        sheet.dismissAllowingStateLoss()
                    }
                    "방송 비활성화하기" -> {
                        if (viewModel.stationInfo.active_enable) {
                            // Same flow as activation, except that false is sent as the active
                            // flag.
                            AlertDialog.Builder(activity)
                                .setTitle("방송을 비활성화하시겠습니까?")
                                .setMessage("방송을 비활성화하시면 비공개 방송 프로그램으로 전환되며, 더 이상 에피소드를 등록하실 수 없습니다.")
                                .setPositiveButton("네") { _, _ ->
                                    ApiClient
                                        .api
                                        .updateStation(
                                            viewModel.stationInfo.id,
                                            viewModel.stationInfo.category?.id.toString(),
                                            viewModel.stationInfo.title,
                                            viewModel.stationInfo.intro,
                                            false
                                        )
                                        .on(
                                            { },
                                            {
                                                onRefresh?.invoke()
                                                RxBus.post(3)
                                            },
                                            { _, _ -> Toast.makeText(activity, "방송 비활성화에 실패했습니다.", Toast.LENGTH_SHORT).show() }
                                        )
                                }.setNegativeButton("아니오", DialogInterface.OnClickListener { _, _ -> }).show()
                        }

                        sheet.dismissAllowingStateLoss()
                    }
                    "취소" -> {
                        // Cancel only closes the sheet.
                        sheet.dismissAllowingStateLoss()
                    }
                }
            }

            sheet.show(activity.supportFragmentManager, "")
        })

        findViewById<TextView>(R.id.textView_registerEpisode).throttleClicks(onClick = {
            if (!viewModel.stationInfo.active) {
                Toast.makeText(activity, "방송 비활성화 중에는 에피소드 등록이 불가능합니다.", Toast.LENGTH_SHORT).show()
            } else {
                onClickToRegisterEpisode?.invoke()
            }
        })

        findViewById<TextView>(R.id.textView_episodeOrder).throttleClicks(onClick = {
            onClickOrder?.invoke()
        })

        // Expands the description once by removing the 7-line cap and ellipsis that the
        // description observer set and hiding the more icon; it stays expanded until description
        // is assigned again.
        findViewById<ImageView>(R.id.imageView_descriptionMore).onClick {
            findViewById<TextView>(R.id.textView_description).maxLines = Integer.MAX_VALUE
            findViewById<TextView>(R.id.textView_description).ellipsize = null
            findViewById<ImageView>(R.id.imageView_descriptionMore).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imageView_share).onClick {
            shareStation()
        }

        // selectedMenu is updated before the callback runs, so the host can read
        // viewModel.selectedMenu as the tab just tapped.
        findViewById<TextView>(R.id.textView_sectionEpisode).throttleClicks {
            viewModel.selectedMenu = MyBroadcastingHeaderView.Menu.EPISODE
            onClickEpisodeMenu?.invoke()
        }

        findViewById<TextView>(R.id.textView_schedule).throttleClicks {
            viewModel.selectedMenu = MyBroadcastingHeaderView.Menu.SCHEDULE
            onClickScheduleMenu?.invoke()
        }
    }

    /**
     * Each property is an observable delegate whose callback writes to the views on every
     * assignment, even when the value is unchanged. Initial values reach the views only once a
     * property is first assigned.
     */
    inner class ViewModel {
        /**
         * Assigning a station refreshes every header field and switches the inactive overlay and
         * the register button's background according to active.
         */
        var stationInfo: Station_Category_User by Delegates.observable(Station_Category_User()) { _, _, newValue ->
            findViewById<TextView>(R.id.textView_ajName).text = newValue.user?.nickname ?: ""
            findViewById<ImageView>(R.id.imageView_thumb).load(activity, newValue.img)
            findViewById<FrameLayout>(R.id.frameLayout_inactive).visibility = if (newValue.active) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.textView_title).text = newValue.title
            findViewById<TextView>(R.id.textView_category_date).text = "${newValue.category?.title ?: ""} . "
            findViewById<TextView>(R.id.textView_registerEpisode).setBackgroundResource(if (newValue.active) R.drawable.rc_bu_bu_r26 else R.drawable.rc_bu_bu_r26_disable)

            // Passes the station's fields on to the other observable properties so their own
            // observers format and display them.
            description = newValue.intro ?: ""
            // Each count observer writes its value back into stationInfo, which already holds
            // newValue at this point, so the object keeps matching what is shown.
            subscriptionCount = newValue.subscriptions_count
            playingCount = newValue.plays_count
            likeCount = newValue.likes_count
            sponCount = newValue.sponsors_count
            commentCount = newValue.comments_count

            // The loading overlay is hidden only once station data has been assigned.
            findViewById<Group>(R.id.group_loading).visibility = View.GONE
        }

        var description by Delegates.observable("") { _, _, newValue ->
            findViewById<TextView>(R.id.textView_description).text = newValue
            // An empty intro hides the description view entirely.
            findViewById<TextView>(R.id.textView_description).setVisibleOrGone(newValue.isNotEmpty())
            // Lifts the cap first so the posted check measures the full text rather than a layout
            // truncated by an earlier description.
            findViewById<TextView>(R.id.textView_description).maxLines = Integer.MAX_VALUE
            findViewById<TextView>(R.id.textView_description).ellipsize = null

            // post defers the check until after the next layout pass, when lineCount reflects the
            // new text. For example, 10 lines are cut to 7 with an ellipsis and the more icon is
            // shown, while 5 lines leave the icon hidden.
            findViewById<TextView>(R.id.textView_description).post {
            if (findViewById<TextView>(R.id.textView_description).lineCount > 7) {
                findViewById<TextView>(R.id.textView_description).maxLines = 7
                findViewById<TextView>(R.id.textView_description).ellipsize = TextUtils.TruncateAt.END
                findViewById<ImageView>(R.id.imageView_descriptionMore).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imageView_descriptionMore).visibility = View.GONE
            }
            }
        }

        var subscriptionCount by Delegates.observable(0) { _, _, newValue ->
            findViewById<TextView>(R.id.textView_subscriptionCount).text = String.format("%,d", newValue)
            stationInfo.subscriptions_count = newValue
        }

        var playingCount by Delegates.observable(0) { _, _, newValue ->
            findViewById<TextView>(R.id.textView_playingCount).text = String.format("%,d", newValue)
            stationInfo.plays_count = newValue
        }

        var likeCount by Delegates.observable(0) { _, _, newValue ->
            findViewById<TextView>(R.id.textView_likeCount).text = String.format("%,d", newValue)
            stationInfo.likes_count = newValue
        }

        var sponCount by Delegates.observable(0) { _, _, newValue ->
            findViewById<TextView>(R.id.textView_sponCount).text = String.format("%,d", newValue)
            stationInfo.sponsors_count = newValue
        }

        var commentCount by Delegates.observable(0) { _, _, newValue ->
            findViewById<TextView>(R.id.textView_commentCount).text = String.format("%,d", newValue)
            stationInfo.comments_count = newValue
        }

        /**
         * Maps each direction to a fixed label; the initial ASC leaves the layout's own text in
         * place until order is first assigned.
         */
        var order by Delegates.observable(Order.ASC) { _, _, newValue ->
            when (newValue) {
                Order.ASC -> findViewById<TextView>(R.id.textView_episodeOrder).text = "최신 에피소드 순"
                Order.DESC -> findViewById<TextView>(R.id.textView_episodeOrder).text = "처음 에피소드 먼저"
            }
        }

        /**
         * Forwards the text to the episode NoDataView; nothing here decides when it is shown.
         */
        var noDataComment by Delegates.observable("") { _, _, newValue ->
            findViewById<NoDataView>(R.id.noDataView_episode).setComment(newValue)
        }

        /**
         * Shows or hides the episode empty-state view; the initial true is not applied until the
         * property is first assigned.
         */
        var isNoData by Delegates.observable(true) { _, _, newValue ->
            val view = findViewById<NoDataView>(R.id.noDataView_episode)

            if (newValue) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * The chosen tab gets bold type at full opacity, the other plain type at 0.4, and the two
         * dividers cross-fade with 333 passed to both fade helpers. Reassigning the current tab
         * changes nothing.
         */
        var selectedMenu by Delegates.observable(MyBroadcastingHeaderView.Menu.EPISODE) { _, old, new ->
            if (old != new) {
                when (new) {
                    MyBroadcastingHeaderView.Menu.EPISODE -> {
                        findViewById<TextView>(R.id.textView_sectionEpisode).typeface = Typeface.DEFAULT_BOLD
                        findViewById<TextView>(R.id.textView_sectionEpisode).alpha = 1f
                        findViewById<TextView>(R.id.textView_schedule).typeface = Typeface.DEFAULT
                        findViewById<TextView>(R.id.textView_schedule).alpha = 0.4f

                        findViewById<View>(R.id.divider_episode).showWithFadeIn(333)
                        findViewById<View>(R.id.divider_schedule).hideWithFadeOut(333)
                    }

                    MyBroadcastingHeaderView.Menu.SCHEDULE -> {
                        findViewById<TextView>(R.id.textView_sectionEpisode).typeface = Typeface.DEFAULT
                        findViewById<TextView>(R.id.textView_sectionEpisode).alpha = 0.4f
                        findViewById<TextView>(R.id.textView_schedule).typeface = Typeface.DEFAULT_BOLD
                        findViewById<TextView>(R.id.textView_schedule).alpha = 1f

                        findViewById<View>(R.id.divider_episode).hideWithFadeOut(333)
                        findViewById<View>(R.id.divider_schedule).showWithFadeIn(333)
                    }
                }
            }
        }
    }

    /**
     * These are declared after the init block, so their null initializers run after the listeners
     * are bound. Hosts must assign them after construction; anything set during init would be
     * reset to null.
     */
    var onRefresh: (() -> Unit)? = null

    var onClickEpisodeMenu: (() -> Unit)? = null

    var onClickScheduleMenu: (() -> Unit)? = null

    /**
     * The two header tabs that selectedMenu switches between.
     */
    enum class Menu {
        EPISODE, SCHEDULE
    }
}
