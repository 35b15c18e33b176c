/*
 * A four-tab bottom navigation bar that inflates its own layout, highlights one tab and reports
 * taps. The selection is a single observable field, and every assignment to it, whether from
 * select(), initView() or a tap handler, repaints all four icon and label pairs through
 * updateStateViews. Each tap handler first passes the tapped state and whether it was already
 * selected to clickListener, and only then changes the selection.
 */
package com.belmerex.podfreeca.app.main.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belmerex.podfreeca.R
import kotlin.properties.Delegates
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

class BottomNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The Boolean is true when the tapped tab was already selected, e.g. tapping Home while on
     * HOME passes (HOME, true); while this is null, a tap still moves the highlight.
     */
    var clickListener: ((BottomNaviState, oldIsActive: Boolean) -> Unit)? = null
    /**
     * onChange runs on every assignment, even when the new value equals the old one, but not for
     * the initial HOME, which is why initView assigns HOME explicitly.
     */
    private var currentState: BottomNaviState by Delegates.observable(BottomNaviState.HOME, onChange = { _, _, newValue ->
        updateStateViews(newValue)
    })

    init {
        // Attaching to this FrameLayout makes the layout's views children of this view, so the
        // findViewById calls here and in updateStateViews can find them; this must run before
        // initView.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_bar, this,true)
        initView()
    }

    /**
     * Only repaints the highlight; clickListener is not called for programmatic selection.
     */
    fun select(state: BottomNaviState) {
        currentState = state
    }

    // update stateViews
    fun updateStateViews(value: BottomNaviState) {
        // Every branch sets all four image and text pairs, not just the changed ones, so the
        // result depends only on value and never on the previous selection.
        when (value) {
            BottomNaviState.HOME -> {
                findViewById<ImageView>(R.id.imageView_home).imageResource = R.drawable.vc_menu_home_active
                findViewById<TextView>(R.id.textView_home).textColorResource = R.color.activeColor
                findViewById<ImageView>(R.id.imageView_headphone).imageResource = R.drawable.vc_menu_headphone
                findViewById<TextView>(R.id.textView_headphone).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_broadcast).imageResource = R.drawable.vc_menu_broadcast
                findViewById<TextView>(R.id.textView_broadcast).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_episodeMore).imageResource = R.drawable.vc_menu_more
                findViewById<TextView>(R.id.textView_more).textColorResource = R.color.noneColor
            }
            BottomNaviState.LISTEN_BROADCAST -> {
                findViewById<ImageView>(R.id.imageView_home).imageResource = R.drawable.vc_menu_home
                findViewById<TextView>(R.id.textView_home).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_headphone).imageResource = R.drawable.vc_menu_headphone_active
                findViewById<TextView>(R.id.textView_headphone).textColorResource = R.color.activeColor
                findViewById<ImageView>(R.id.imageView_broadcast).imageResource = R.drawable.vc_menu_broadcast
                findViewById<TextView>(R.id.textView_broadcast).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_episodeMore).imageResource = R.drawable.vc_menu_more
                findViewById<TextView>(R.id.textView_more).textColorResource = R.color.noneColor
            }
            BottomNaviState.BROADCAST -> {
                findViewById<ImageView>(R.id.imageView_home).imageResource = R.drawable.vc_menu_home
                findViewById<TextView>(R.id.textView_home).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_headphone).imageResource = R.drawable.vc_menu_headphone
                findViewById<TextView>(R.id.textView_headphone).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_broadcast).imageResource = R.drawable.vc_menu_broadcast_active
                findViewById<TextView>(R.id.textView_broadcast).textColorResource = R.color.activeColor
                findViewById<ImageView>(R.id.imageView_episodeMore).imageResource = R.drawable.vc_menu_more
                findViewById<TextView>(R.id.textView_more).textColorResource = R.color.noneColor
            }
            BottomNaviState.MORE -> {
                findViewById<ImageView>(R.id.imageView_home).imageResource = R.drawable.vc_menu_home
                findViewById<TextView>(R.id.textView_home).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_headphone).imageResource = R.drawable.vc_menu_headphone
                findViewById<TextView>(R.id.textView_headphone).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_broadcast).imageResource = R.drawable.vc_menu_broadcast
                findViewById<TextView>(R.id.textView_broadcast).textColorResource = R.color.noneColor
                findViewById<ImageView>(R.id.imageView_episodeMore).imageResource = R.drawable.vc_menu_more_active
                findViewById<TextView>(R.id.textView_more).textColorResource = R.color.activeColor
            }
        }
    }

    private fun initView() {
        // Triggers the observable callback, painting HOME as active, because the delegate's
        // initial value alone never calls updateStateViews.
        currentState = BottomNaviState.HOME

        val homeButton: View = findViewById(R.id.view_home)
        homeButton.onClick { _ ->
            clickListener?.invoke(BottomNaviState.HOME, currentState == BottomNaviState.HOME)
            currentState = BottomNaviState.HOME
        }

        val headphoneButton: View = findViewById(R.id.view_headphone)
        headphoneButton.onClick { _ ->
            clickListener?.invoke(BottomNaviState.LISTEN_BROADCAST, currentState == BottomNaviState.LISTEN_BROADCAST)
            currentState = BottomNaviState.LISTEN_BROADCAST
        }

        // Bound to view_broadcast and selects BROADCAST; the imageView_episodeMore icon is
        // highlighted by the MORE tab, not by this one.
        val episodeMoreButton: View = findViewById(R.id.view_broadcast)
        episodeMoreButton.onClick { _ ->
            clickListener?.invoke(BottomNaviState.BROADCAST, currentState == BottomNaviState.BROADCAST)
            currentState = BottomNaviState.BROADCAST
        }

        // Selects MORE, whose active branch highlights imageView_episodeMore and textView_more.
        val moreButton: View = findViewById(R.id.view_more)
        moreButton.onClick { _ ->
            clickListener?.invoke(BottomNaviState.MORE, currentState == BottomNaviState.MORE)
            currentState = BottomNaviState.MORE
        }
    }
}
