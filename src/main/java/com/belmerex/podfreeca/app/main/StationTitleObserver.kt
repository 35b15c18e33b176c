/*
 * Delegated EpisodeStation property that shows the episode title and its station's title in the
 * activity's title and subtitle views.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.component.server.response.EpisodeStation
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StationTitleObserver(
    private val activity: MainActivity,
    value: EpisodeStation
) : ObservableProperty<EpisodeStation>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: EpisodeStation, newValue: EpisodeStation) {
        // A null title compares as empty, so it is not written over an already empty view;
        // otherwise text is set only when it differs.
        if (!(newValue.title ?: "").contentEquals(activity.textView_title.text)) {
            activity.textView_title.text = newValue.title
        }
        // A null anywhere in the chain fails the check, so a null station title always writes and
        // clears the subtitle.
        if (newValue.station?.title?.contentEquals(activity.textView_sub_title.text) != true) {
            activity.textView_sub_title.text = newValue.station?.title
        }
    }
}
