/*
 * Shows the downloaded episodes in a RecyclerView fed by a PodListAdapter in episode mode, with a
 * header row holding a title and a delete-all button. onCreateView inflates a shared layout.
 * onViewCreated then builds the list and header, wires the click handlers and asks the presenter
 * to load data, in that order, because bindEvents uses textView_deleteAll, which only exists once
 * setupRecyclerView has built the header. The nested ViewModel's errorCode shows or hides the
 * error group. Delete-all goes through DownloadPermissionsKt, which also receives the fragment's
 * permission results.
 */
package com.belmerex.podfreeca.app.download

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.BaseFragment
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.sd_listen_to.down.DownListPresenter_sd
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.requireView
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.Delegates

class DownloadListFragment : BaseFragment() {
    /**
     * Lazy, so the presenter is first built when onViewCreated calls loadData; it is given this
     * fragment.
     */
    val presenter by lazy { DownListPresenter_sd(this) }
    val viewModel by lazy { ViewModel() }

    lateinit var textView_deleteAll: TextView

    /**
     * Built on first access with baseActivity; episodeMode is set before the adapter is attached
     * to the list.
     */
    val adapter by lazy {
        PodListAdapter(baseActivity, SectionType.EPISODE).apply {
            episodeMode = true

        }
    }

    /**
     * Inner, so the observer can read isAdded and the fragment's view.
     */
    inner class ViewModel() {
        /**
         * Delegates.observable runs the callback on every assignment, even when the value is
         * unchanged. The initial SUCCESS does not run it, so the error group keeps its layout
         * default until the first assignment. The isAdded guard keeps requireView from running on
         * a detached fragment.
         */
        var errorCode: ResponseStatus by Delegates.observable(
            ResponseStatus.SUCCESS
        ) { _, _, newValue ->
            if (!isAdded) return@observable
            when (newValue) {
                ResponseStatus.ERROR -> {
                    requireView().findViewById<Group>(ViewIds.group_error)
                        .visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.textView_error_1)
                        .text = "에러가 발생했습니다"
                }
                // Three spans are joined by SpanUtils.concat: a headline, a lone newline span with
                // factor .1 between them, and a longer second line in the sub-text color.
                ResponseStatus.EMPTY -> {
                    requireView().findViewById<Group>(ViewIds.group_error)
                        .visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.textView_error_1)
                        .text = SpanUtils.concat(
                            SpanUtils.span("다운로드한 에피소드가 없습니다.", 1.52f, R.color.black_03),
                            SpanUtils.span("\n", .1f),
                            SpanUtils.span("\n간직하고 싶은 에피소드를 다운로드해 데이터 부담없이 즐겨보세요.",
                                1.07f,
                                R.color.black_06__sub_text
                            )
                        )
                }
                else -> {
                    // Any other status, SUCCESS included, hides the error group.
                    requireView().findViewById<Group>(ViewIds.group_error)
                        .visibility = View.GONE
                }
            }
        }

    }

    private fun bindEvents() {
        // The !! on episodeStation throws if an item without one is clicked; the same holds for
        // the broadcast click below.
        adapter.onEpisodeClick = {
            PlayerActivity.start(baseActivity, it.episodeStation!!)
        }

        adapter.onBroadcastClick = {
                    EpisodeDetailActivity.start(
                        baseActivity,
                        it.episodeStation!!
                    )
        }

        textView_deleteAll.onClick {
            DownloadPermissionsKt.deleteAllDownloadListWithPermissionCheck(this@DownloadListFragment)
        }

    }

    /**
     * A vertical, non-reversed layout; the view is looked up twice by the same id.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .adapter = adapter

        // The header is built with the Anko UI DSL and added to the adapter as a header view, so
        // it scrolls with the episodes.
        adapter.addHeaderView(UI {

            constraintLayout {
                bottomPadding = dip(20)
                textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    bottomPadding = dip(12)
                    textColorResource = R.color.black
                    text =
                        "다운로드 에피소드"
                }.lparams(matchParent, wrapContent).also {
                    // The title's generated id is kept so the delete button can be constrained
                    // left-aligned with the title and directly below it.
                    val textviewId = it.id


                    // This assigns the lateinit field; any access before setupRecyclerView runs
                    // throws.
                    textView_deleteAll = textView {
                        id = nextViewId()
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        text = "전체삭제"
                        leftPadding = dip(12)
                        rightPadding = dip(12)
                        topPadding = dip(6)
                        bottomPadding = dip(6)

                        textColorResource = R.color.black_06__sub_text

                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(12)
                        leftToLeft = textviewId
                        topToBottom = textviewId

                    }
                }
            }
        }.view)


    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results on to DownloadPermissionsKt, the same helper
        // the delete-all click goes through.
        DownloadPermissionsKt.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        setupRecyclerView()
        bindEvents()
        presenter.loadData()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards to the presenter and makes no permission check of its own.
     */
    fun deleteAllDownloadList() {
        presenter.deleteAllDownloadList()
    }

}
