/*
 * Delegated property that renders each new ProfileRes into MenuBroadcastFragment's profile header.
 * On every assignment while the fragment is added, it stops the pull-to-refresh indicator. It then
 * shows either the circular profile image or the no-profile placeholder, and writes the nickname
 * and three counts as digit-grouped numbers.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belmerex.base.module.loadCircle
import app.resource.ViewIds
import com.belmerex.podfreeca.component.server.response.ProfileRes
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.belmerex.podfreeca.util.requireView

class ProfileObserver(initialValue: ProfileRes, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel) :
    ObservableProperty<ProfileRes>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: ProfileRes, newValue: ProfileRes) {

        val res = newValue
        if (fragment.isAdded) {
            val view = fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            view.isRefreshing = false
            // isNullOrEmpty treats a missing and an empty image string alike. In both cases the
            // placeholder is shown, loadCircle is not called, and imageView_profileImage keeps
            // whatever image it had before.
            if (!res.img.isNullOrEmpty()) {
                val view = fragment.requireView().findViewById<ImageView>(ViewIds.imageView_noProfile)
                view.visibility = View.GONE

                fragment.requireView().findViewById<ImageView>(ViewIds.imageView_profileImage).loadCircle(fragment.baseActivity, res.img!!)
            } else {
                val view = fragment.requireView().findViewById<ImageView>(ViewIds.imageView_noProfile)
                view.visibility = View.VISIBLE
            }
            val view4 = fragment.requireView().findViewById<TextView>(ViewIds.textView_nickname)
            view4.text = res.nickname
            val view5 = fragment.requireView().findViewById<TextView>(ViewIds.textView_book)
            // A null count shows as 0, and %,d groups digits for the default locale. For example,
            // 1234567 becomes 1,234,567 in an English locale.
            with(res.subscriptions_count ?: 0) {
                view5.text = String.format("%,d", this)
            }
            val view6 = fragment.requireView().findViewById<TextView>(ViewIds.textView_play)
            with(res.plays_count ?: 0) {
                view6.text = String.format("%,d", this)
            }
            val view7 = fragment.requireView().findViewById<TextView>(ViewIds.textView_like)
            with(res.likes_count ?: 0) {
                view7.text = String.format("%,d", this)
            }
        }
    }

}
