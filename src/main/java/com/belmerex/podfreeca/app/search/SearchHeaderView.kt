/*
 * Builds a search header with a keyword field, a search icon and a list of recent keywords saved
 * in AppPrefs. A search starts from the keyboard's search action, the icon or a tap on a recent
 * entry. It moves the term to the front of recentKeywords, keeps at most five, saves the list,
 * calls onSearchClick and hides the list. Any text change in the field reloads the list from
 * prefs, shows it again and reports -1 through onSelectTap.
 */
package com.belmerex.podfreeca.app.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import app.prefs.AppPrefs
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding

class SearchHeaderView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Receives the raw field text after the keyword list has been updated and saved, just before
     * the list is hidden.
     */
    var onSearchClick: ((String) -> Unit)? = null
    /**
     * This view only ever passes -1, once for each text change in the keyword field.
     */
    var onSelectTap: ((Int) -> Unit)? = null
    /**
     * Most recent first. loadRecentKeywords replaces its contents from prefs, so changes that were
     * never saved are lost on the next reload.
     */
    val recentKeywords = mutableListOf<String>()

    init {
        View.inflate(context, R.layout.layout_search_header, this)
        findViewById<EditText>(ViewIds.etKeyword).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitKeyword()
            }
            // Returning true consumes every editor action, not only search, so none falls through
            // to the default handling.
            true
        }
        findViewById<EditText>(ViewIds.etKeyword).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // This also runs for setText from a recent-keyword tap, so the list is reloaded
                // and shown before that search runs.
                setShowResult(false)
                onSelectTap?.invoke(-1)
            }

        })

        findViewById<ImageView>(ViewIds.ivSearch).setOnClickListener {
            submitKeyword()
        }
        loadRecentKeywords()
    }

    private fun loadRecentKeywords() {
        recentKeywords.clear()
        recentKeywords.addAll(AppPrefs.instance.recentKeywords)
        renderRecentKeywords()
    }

    private fun renderRecentKeywords() {
        // Each call builds one view per keyword, so the old rows must be cleared first or they
        // would repeat on every reload.
        findViewById<LinearLayout>(ViewIds.ll_recent_keyword).removeAllViews()
        recentKeywords.forEach { keyword ->
            val keywordView = context.UI {
                frameLayout {
                    textView {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        horizontalPadding = dip(8)
                        verticalPadding = dip(8)
                        backgroundColorResource = R.color.activeColor
                        text = keyword
                    }.lparams(matchParent, matchParent)

                    imageView {
                        horizontalPadding = dip(10)
                        verticalPadding = dip(10)
                        // padding sets all four sides and overrides the two lines above, so the
                        // icon has 10 dip on each side inside its 32 dip box.
                        padding = dip(10)
                        setImageResource(R.drawable.ic_noti_x_black)
                        onClick {
                            recentKeywords.remove(keyword)
                            // Removing one entry leaves more than five only when prefs held more
                            // than five, and then the list is cut to its first five.
                            if (recentKeywords.size > 5) {
                                val slice = recentKeywords.slice(0 .. 4)
                                recentKeywords.clear()
                                recentKeywords.addAll(slice)
                            }
                            // Saved before re-rendering, so a later reload from prefs does not
                            // bring the removed keyword back.
                            AppPrefs.instance.recentKeywords = recentKeywords
                            renderRecentKeywords()
                        }
                    }.lparams(dip(32), dip(32)) {
                        gravity = Gravity.RIGHT
                    }
                }
            }.view
            keywordView.onClick {
                // setText first fires the TextWatcher, which reloads and shows the list.
                // submitKeyword then records the term and hides the list again.
                findViewById<EditText>(ViewIds.etKeyword).setText(keyword)
                submitKeyword()
            }
            findViewById<LinearLayout>(ViewIds.ll_recent_keyword).addView(keywordView)

        }
    }

    fun setShowResult(showResult: Boolean) {
        // true hides the recent list while results show. false reloads the list from prefs so it
        // matches the last saved state before it becomes visible.
        if (showResult) {
            findViewById<LinearLayout>(ViewIds.ll_search).visibility = View.GONE
        } else if (!showResult) {
            loadRecentKeywords()
            findViewById<LinearLayout>(ViewIds.ll_search).visibility = View.VISIBLE
        }
    }

    private fun submitKeyword() {
        // The check uses isEmpty, not isBlank, so a field holding only spaces is still searched
        // and stored.
        if (findViewById<EditText>(ViewIds.etKeyword).text.toString().isEmpty()) {
            Toast.makeText(context, "검색어를 입력해주세요", Toast.LENGTH_SHORT).show()
            return
        }
        // A term searched again moves to the front instead of taking a second slot.
        recentKeywords.remove(findViewById<EditText>(ViewIds.etKeyword).text.toString())
        // With [a,b,c,d,e], searching c gives [c,a,b,d,e] and no trim is needed. Searching f gives
        // [f,a,b,c,d,e], six entries, which the slice cuts to [f,a,b,c,d].
        recentKeywords.add(0, findViewById<EditText>(ViewIds.etKeyword).text.toString())
        if (recentKeywords.size > 5) {
            val slice = recentKeywords.slice(0 .. 4)
            recentKeywords.clear()
            recentKeywords.addAll(slice)
        }
        AppPrefs.instance.recentKeywords = recentKeywords
        // The callback runs after the save and before the list is hidden.
        onSearchClick?.invoke(findViewById<EditText>(ViewIds.etKeyword).text.toString())
        setShowResult(true)
    }
}
