/*
 * An activity that runs in register mode (state 1) or edit mode (state 2), depending on which
 * start overload launched it. In edit mode, onCreate fills Form from the serialized station. Form
 * reads and writes the screen's views directly. Its category and imagePath are observable, so
 * assigning them updates the selector text or the thumbnail. The register button checks the form
 * and hands off to RegisterEditController. Image choice goes through ImagePermissionHelper, which
 * calls back into selectImage, showRationale, openAppSettings or showPermissionDenied.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.BaseActivity
import app.resource.ViewIds
import com.belmerex.base.module.loadCircle
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.Category2
import com.belmerex.podfreeca.util.justOneClick
import java.io.File
import kotlin.properties.Delegates
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.dispatcher.PermissionRequest

/**
 * Creates a station (category, title, intro and image) or edits the station handed to start.
 */
class RegisterEditBroadcastingActivity : BaseActivity() {
    companion object {
        /**
         * KEY_STATE carries the mode as 1 or 2, and KEY_STATION carries the station to edit.
         */
        private const val KEY_STATE = "RegisterEditBroadcastingActivity.KEY_STATE"
        private const val KEY_STATION = "RegisterEditBroadcastingActivity.KEY_STATION"

        /**
         * Held in the companion, so the latest start replaces it; run after a save.
         */
        var onStationChanged: (() -> Unit)? = null

        /**
         * Register mode sends state 1 and no station.
         */
        fun start(context: Context, callback: () -> Unit) {
            onStationChanged = callback
            open(context, Intent(context, RegisterEditBroadcastingActivity::class.java).putExtra(KEY_STATE, 1))
        }

        /**
         * Edit mode sends state 2 and the station, which onCreate reads back with
         * getSerializableExtra and casts.
         */
        fun start(context: Context, station: Station_Category_User, callback: () -> Unit) {
            onStationChanged = callback
            open(context, Intent(context, RegisterEditBroadcastingActivity::class.java)
                .putExtra(KEY_STATE, 2)
                .putExtra(KEY_STATION, station))
        }

        /**
         * The fade transition is applied only when the caller is an Activity.
         */
        private fun open(context: Context, intent: Intent) {
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
        }
    }

    /**
     * Both are lazy, and Form's accessors call findViewById, so use them only after setContentView
     * in onCreate.
     */
    val controller by lazy { RegisterEditController(this) }
    val form by lazy { Form() }
    /**
     * Assigned in onCreate before bindView; reading it earlier throws.
     */
    lateinit var mode: RegisterMode

    inner class Form {
        /**
         * Stays an empty station in register mode and is replaced by the passed station in edit
         * mode.
         */
        var station: Station_Category_User = Station_Category_User()
        /**
         * ALL means no choice yet, and submission rejects it. The observer runs only on
         * assignment, so the initial ALL does not write the selector text.
         */
        var category: Category2 by Delegates.observable(Category2.ALL) { _, _, newValue ->
            findViewById<TextView>(ViewIds.textView_categorySelector).text = newValue.label
        }
        /**
         * There is no stored copy: the EditText is the only source, so get returns what the user
         * has typed.
         */
        var title: String
            get() = findViewById<EditText>(ViewIds.editText_broadcastingName).text.toString()
            set(value) {
                findViewById<EditText>(ViewIds.editText_broadcastingName).setText(value)
            }
        var description: String
            get() = findViewById<EditText>(ViewIds.editText_broadcastingSaying).text.toString()
            set(value) {
                findViewById<EditText>(ViewIds.editText_broadcastingSaying).setText(value)
            }
        /**
         * "" while no new image is chosen.
         */
        var imagePath: String by Delegates.observable("") { _, _, newValue ->
            findViewById<ImageView>(ViewIds.imageView_thumb).loadCircle(this@RegisterEditBroadcastingActivity, File(newValue))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_edit_broadcasting)
        // A missing extra falls back to 1, the same value the register start passes.
        mode = RegisterMode.finder.fromValue(intent.getIntExtra(KEY_STATE, 1))
        if (mode == RegisterMode.EDIT) {
            findViewById<TextView>(ViewIds.textView_title).text = "방송 수정"
            findViewById<TextView>(ViewIds.textView_register).text = "수정하기"
            val station = intent.getSerializableExtra(KEY_STATION) as Station_Category_User
            form.station = station
            // The category is changed only when the station has one: its id is converted to Int
            // and looked up; otherwise it stays ALL and must be picked.
            station.category?.let { form.category = Category2.finder.findByCode(it.id.toInt()) }
            form.title = station.title ?: ""
            form.description = station.intro ?: ""
            // The current image is shown straight from the station, while imagePath stays "", so
            // edit mode does not require a new image.
            findViewById<ImageView>(ViewIds.imageView_thumb).loadCircle(this, station.img)
        }
        bindView()
    }

    private fun bindView() {
        findViewById<ImageView>(ViewIds.imageView_x_button).onClick {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.textView_categorySelector).justOneClick {
            controller.showCategoryPicker()
        }
        findViewById<ImageView>(ViewIds.imageView_thumb).justOneClick {
            ImagePermissionHelper.selectImageWithPermissionCheck(this)
        }
        findViewById<TextView>(ViewIds.textView_register).justOneClick {
            // Checks run in order and only the first failure shows a toast. With an empty title
            // and category ALL, only the name message appears.
            when {
                form.title.isEmpty() -> Toast.makeText(this, "방송 이름을 입력해주세요", Toast.LENGTH_SHORT).show()
                form.category == Category2.ALL -> Toast.makeText(this, "카테고리를 선택해주세요", Toast.LENGTH_SHORT).show()
                mode == RegisterMode.REGISTER && form.imagePath.isEmpty() -> Toast.makeText(this, "방송 이미지를 선택해주세요", Toast.LENGTH_SHORT).show()
                // Edit mode submits without an image check; a complete register form goes to
                // uploadImage.
                mode == RegisterMode.EDIT -> controller.submit()
                else -> controller.uploadImage()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    override fun onDestroy() {
        // isFinishing is false on a configuration change, so the callback survives recreation and
        // is cleared only when the screen really closes.
        if (isFinishing) onStationChanged = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper uses the request code and results to choose between selectImage and its
        // denial handlers.
        ImagePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    fun showLoading() = showLoadingDialog()

    fun hideLoading() = dismissLoadingDialog()

    fun selectImage() {
        controller.openImagePicker()
    }

    /**
     * The request is resumed immediately, with no rationale shown to the user.
     */
    fun showRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Opens this app's settings page; if no activity handles it, the general application list
     * opens instead.
     */
    fun openAppSettings() {
        try {
            startActivityForResult(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:$packageName")), 1004)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, e.toString())
            startActivityForResult(Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"), 1004)
        }
    }

    fun showPermissionDenied() {
        Toast.makeText(this, "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }
}
