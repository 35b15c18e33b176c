/*
 * Shows a notification list screen: onCreate inflates the layout, attaches the list adapter with a
 * bold title header, wires back and item clicks, then asks the presenter to load notifications.
 * The inner ViewModel holds screen state in observable properties whose setters directly toggle
 * the loading spinner and the error/empty group, so assigning a field is what updates the views.
 * Item clicks are screened for deleted episodes and inactive stations before reaching the
 * presenter, and the companion Launcher starts the screen with a matching slide-in transition.
 */
package com.belmerex.podfreeca.app.noti_list

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import app.BaseActivity
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.model.ResponseStatus as ErrorCode
import com.belmerex.podfreeca.util.SpanUtils.span as Span
import com.belmerex.podfreeca.util.SpanUtils.concat as concatSpans
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.android.synthetic.main.activity_noti_list.*
import org.jetbrains.anko.UI
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class NotiListActivity : BaseActivity() {

    val presenter by lazy { NotiListPresenter(this) }

    val viewModel by lazy { ViewModel() }

    val adapter by lazy { NotiListModel(this) }

    /**
     * The exit animation is applied after super.onBackPressed() so it replaces the default
     * transition of the finishing activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
    }

    /**
     * setContentView must run before setupViews and bindView, because both touch the synthetic
     * view references, and loading starts last so the adapter and listeners are ready for results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noti_list)
        setupViews()
        bindView()
        presenter.loadNotifications()
    }

    private fun bindView() {
        imageView_back.onClick {
            onBackPressed()
        }

        // A deleted episode is checked before an inactive station, so an item with both flags only
        // shows the deleted-episode dialog; only items passing both checks reach
        // presenter.handleClick.
        adapter.clickListener = { it ->
            when {
                it.episodeDeleted -> {
                    AlertDialog.Builder(this)
                        .setMessage("삭제된 에피소드입니다.")
                        .setPositiveButton("확인", null)
                        .show()
                }
                !it.stationActive -> {
                    AlertDialog.Builder(this)
                        .setMessage("비활성화된 방송입니다.")
                        .setPositiveButton("확인", null)
                        .show()
                }
                else -> presenter.handleClick(it)
            }

        }
    }

    /**
     * Also triggers lazy creation of the adapter and ViewModel, and shows the spinner before the
     * first load.
     */
    private fun setupViews() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // List header showing the screen title
        adapter.addHeaderView(UI {
            constraintLayout {
                textView {
                    // nextViewId gives the header text a generated id, since it is built in code
                    // instead of inflated from a layout.
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    bottomPadding = dip(12)
                    textColorResource = R.color.black
                    text = "알림"
                }.lparams(matchParent, wrapContent)
            }
        }.view)

        // ObservableProperty calls afterChange on every assignment, even when the value stays
        // true, so this makes progress_loading visible.
        viewModel.loadingVisible = true
    }


    inner class ViewModel {


        // Intentionally does nothing
        fun ignoreLoading(ignore: Boolean) {
        }

        var page = 1

        var loadingVisible: Boolean by LoadingObserver(true)

        /**
         * Delegate whose only job is to mirror each assigned value onto the progress view's
         * visibility.
         */
        private inner class LoadingObserver(initial: Boolean) :
            ObservableProperty<Boolean>(initial) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
                progress_loading.setVisibleOrGone(newValue)
            }
        }

        var errorCode: ErrorCode by ErrorCodeObserver(ErrorCode.SUCCESS)

        private inner class ErrorCodeObserver(initial: ErrorCode) :
            ObservableProperty<ErrorCode>(initial) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: ErrorCode,
                newValue: ErrorCode
            ) {
                // This reads the property, which already holds newValue during afterChange. ERROR
                // and EMPTY show the same group with different text, and any other code, SUCCESS
                // included, hides it.
                when (errorCode) {
                    ErrorCode.ERROR -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "에러가 발생했습니다"
                    }
                    ErrorCode.EMPTY -> {
                        group_error.visibility = View.VISIBLE
                        // The tiny newline span between the two messages gives a small gap instead
                        // of a full blank line.
                        textView_error_1.text = concatSpans(
                            Span("새소식이 없습니다.", 1.52f, R.color.black_03),
                            Span("\n", 0.1f),
                            Span(
                                "\n즐겨듣는 방송국 소식과 내 활동에 대한 AJ의 반응을 확인해보세요.",
                                1.07f,
                                R.color.black_06__sub_text
                            )
                        )

                    }
                    else -> {
                        group_error.visibility = View.GONE
                    }
                }
            }
        }
    }


    companion object Launcher {
        fun launch(context: Context, callback: (() -> Unit)? = null) {
            context.startActivity(Intent(context, NotiListActivity::class.java))
            // overridePendingTransition exists only on Activity, so a non-activity context
            // launches with the default animation.
            if (context is Activity) {
                context.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.fade_out_short
                )
            }
        }
    }

}
