/*
 * Shows a static donation description screen that opens and closes with a short fade, launched
 * through the Launcher companion.
 */
package com.belmerex.podfreeca.app._common.donation_description

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.belmerex.podfreeca.R
import app.BaseActivity
import app.resource.ViewIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class DonationDescriptionActivity : BaseActivity() {

    private fun bindView() {
        // The close icon goes through onBackPressed, so it gets the same fade-out as the back key.
        findViewById<ImageView>(ViewIds.imageView_x).onClick {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donation_description)
        bindView()
    }

    companion object Launcher {
        fun start(context: Context, callback: () -> Unit) {
            // When context is not an Activity, no fade override is applied.
            context.startActivity(Intent(context, DonationDescriptionActivity::class.java))
            (context as? Activity)?.overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
            // The callback runs right after the launch request, not when the screen closes.
            callback()
        }
    }
}
