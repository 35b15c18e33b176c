/*
 * Lets the user pick tags for an episode from a server-fetched list and returns the picks to the
 * calling screen. The full tag list is loaded once into items. Search text from the adapter
 * re-filters that list into the adapter, and selection changes update the completion label.
 * Completing serializes the adapter's selected tags to JSON as the activity result, then leaves
 * through the same back path as the back button.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.search_tag

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import com.belmerex.base.module.onList
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Tag
import com.google.gson.Gson
import app.config.api.ApiClient
import app.BaseActivity
import kotlinx.android.synthetic.main.activity_search_tag.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.UI
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

class SearchTagActivity : BaseActivity() {

    companion object Launcher {
        fun start(activity: Activity) {
            // The caller must check for request code 4637 in its result handling to receive the
            // chosen tags.
            activity.startActivityForResult(
                Intent(activity, SearchTagActivity::class.java),
                4637
            )
            // Placed right after the launch so the custom slide animation applies to this
            // transition.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out_short)
        }
    }

    private val adapter = TagSearchAdapter()
    private val items = arrayListOf<TagSearchAdapter.TagItemData>()

    override fun onBackPressed() {
        // Disposables held by the adapter are cleared before the activity finishes, so both back
        // and completion exits release them.
        adapter.compositeDisposable.clear()
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_tag)

        iv_back.onClick {
            onBackPressed()
        }

        tv_complete.onClick {
            val intent = Intent()
            // The result carries the selected tags as a JSON string under EXTRA_TAGS, which the
            // caller must parse back.
            intent.putExtra("EXTRA_TAGS", Gson().toJson(adapter.selectedTags))
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }

        // Title view placed above the tag list
        adapter.addHeaderView(UI {
            frameLayout {
                textView {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    bottomPadding = dip(21)
                    textColorResource = R.color.black
                    text = "태그 등록 (최대3개)"
                }.lparams(matchParent, wrapContent)
            }
        }.view)

        // The label shows the selection count, e.g. two selected tags give the base text followed
        // by "(2)".
        adapter.onTagsChanged = {
            if (adapter.selectedTags.isEmpty()) {
                tv_complete.text = "선택완료"
            } else {
                tv_complete.text = "선택완료 (${adapter.selectedTags.size})"
            }
        }

        rv_content.adapter = adapter
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Any vertical scroll hides the soft keyboard so it does not cover the list.
                if (dy != 0) {
                    hideKeyboard()
                }
            }
        })
        // The first lambda builds the row list from the fetched tags. The second passes its
        // argument to the adapter.
        ApiClient.api.getTags().onList({ tags: ArrayList<Tag> ->
            items.add(TagSearchAdapter.TagItemData(TagSearchAdapter.ViewType.HEADER))
            tags.forEach { tag ->
                items.add(TagSearchAdapter.TagItemData(TagSearchAdapter.ViewType.TAG, tag))
            }
            // The header row has no tag, so its null title sorts before every non-null title and
            // keeps it first.
            items.sortBy { data ->
                data.tag?.title
            }
            items
        }, {
            adapter.setItems(it)
        })

        adapter.onQueryChanged = { text ->
            if (text.isNotEmpty()) {
                // Matching uses case-sensitive contains, so the query "ja" keeps a tag titled
                // "java" but not "Java".
                CoroutineScope(Dispatchers.Main).launch {
                    // The header row stays visible while filtering by title
                    adapter.setItems(items.filter { data ->
                        data.tag?.title?.contains(text) ?: false || data.type == TagSearchAdapter.ViewType.HEADER
                    }.toMutableList())
                }
            } else {
                // An empty query restores the full, unfiltered list.
                CoroutineScope(Dispatchers.Main).launch {
                    adapter.setItems(items)
                }
            }
        }
    }
}
