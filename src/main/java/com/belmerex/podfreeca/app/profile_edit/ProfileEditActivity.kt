/*
 * Hosts the profile edit screen. onCreate inflates the layout, builds the lazy presenter, then
 * wires the view listeners. The inner ViewModel writes each property change straight into a view
 * through observable delegates, so its setters need the layout already set. Tapping or focusing
 * the nickname field schedules a delayed scroll down the scroll view.
 */
package com.belmerex.podfreeca.app.profile_edit

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.BaseActivity
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import kotlin.properties.Delegates
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class ProfileEditActivity : BaseActivity() {
    private val viewModel by lazy { ViewModel() }
    private val presenter by lazy { ProfileEditPresenter(this) }

    inner class ViewModel {
        var infoText: String by Delegates.observable("") { _, _, value ->
            findViewById<TextView>(ViewIds.textView_info).text = value
        }

        /**
         * Only the register label's text color reacts. Each literal exceeds Int.MAX_VALUE, so it
         * is written as a Long and narrowed with toInt, which keeps the same 32 ARGB bits.
         */
        var isValid: Boolean by Delegates.observable(false) { _, _, value ->
            if (value) {
                findViewById<TextView>(ViewIds.textView_register).textColor = 0xff0545b1.toInt()
            } else if (false == value) {
                findViewById<TextView>(ViewIds.textView_register).textColor = 0xffc0c3c8.toInt()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the fade pair replaces the default exit animation of the finishing
        // activity.
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)
        prepare()
        bindView()
    }

    private fun bindView() {
        findViewById<ImageView>(ViewIds.imageView_x_button).onClick {
            // id로 클릭이벤트 붙이기
            onBackPressed()
        }

        // Tapping a field that already has focus fires no focus change, so this click handler
        // covers that case.
        findViewById<EditText>(ViewIds.editText_nickname).onClick {
            scheduleScrollToBottom()
        }

        findViewById<EditText>(ViewIds.editText_nickname).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                scheduleScrollToBottom()
            }
        }

        findViewById<TextView>(ViewIds.textView_register).throttleClicks {
        }
    }

    private fun scheduleScrollToBottom() {
        // Passes 200 and a lambda returning !isFinishing to postMainDelay. The target y is the
        // scroll view's own height, which ScrollView clamps to its scroll range.
        postMainDelay({
            findViewById<ScrollView>(ViewIds.scrollView).smoothScrollTo(
                0,
                findViewById<ScrollView>(ViewIds.scrollView).height
            )
        }, 200, {!isFinishing })

    }

    companion object

    private fun prepare() {
        // Reading the property forces the lazy presenter to be built during onCreate.
        presenter

    }

}
