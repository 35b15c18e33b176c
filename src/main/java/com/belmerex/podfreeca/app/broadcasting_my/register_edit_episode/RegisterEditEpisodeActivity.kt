/*
 * Drives one screen that either registers a new episode for a station or edits a pending one, with
 * the mode chosen from the launching Intent. The companion's launchers store a callback and start
 * the screen, and onCreate then runs initView, which sets the mode, before bindView, which wires
 * the listeners. The inner ViewModel keeps the form state in observable properties whose setters
 * write straight into the views. Its isValid flag is recomputed from text, audio and tag changes.
 * Audio selection, the tag search result and the register or edit action are handed to the
 * presenter, the AudioPicker and onActivityResult.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterMode
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.search_tag.SearchTagActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Tag
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.DateUtils
import com.belmerex.podfreeca.util.countValid
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import com.belmerex.podfreeca.util.postMainDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kbeanie.multipicker.api.AudioPicker
import app.BaseActivity
import app.resource.ViewIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import permissions.dispatcher.PermissionRequest

class RegisterEditEpisodeActivity : BaseActivity() {
    companion object {
        private const val KEY_STATE = "RegisterEditEpisodeActivity.KEY_STATE"
        private const val KEY_STATION_ID = "RegisterEditEpisodeActivity.KEY_STATION_ID"
        /**
         * Puts mode value 1 and the station id into the Intent, so initView reads a register
         * screen bound to that station. The callback is held in the companion, not in the Intent.
         */
        fun start(context: Context, stationId: Long, callback: (() -> Unit)) {
            this.callback = callback
            val intent = Intent(context, RegisterEditEpisodeActivity::class.java).apply {
                putExtra(KEY_STATION_ID, stationId)
                putExtra(KEY_STATE, 1)
            }
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(
                R.anim.fade_in_short,
                R.anim.fade_out_short
            )
        }

        /**
         * Shared by every instance through the companion; onDestroy clears it only when the
         * activity is really finishing.
         */
        var callback: (() -> Unit)? = null
        /**
         * Puts only mode value 2 in the Intent, so initView falls back to station id 0 on this
         * path.
         */
        fun startEdit(context: Context, callback: (() -> Unit)) {
            this.callback = callback
            val intent = Intent(context, RegisterEditEpisodeActivity::class.java).apply {
                putExtra(KEY_STATE, 2)
            }
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(
                R.anim.fade_in_short,
                R.anim.fade_out_short
            )
        }
    }
    val audioPicker by lazy { AudioPicker(this) }

    /**
     * Lazy because ViewModel's setters call findViewById, which only works after setContentView in
     * onCreate.
     */
    val viewModel by lazy { ViewModel() }
    val presenter by lazy { RegisterEditEpisodePresenter(this) }

    private fun bindView() {
        findViewById<ImageView>(ViewIds.imageView_x_button).onClick {
            onBackPressed()
        }

        findViewById<EditText>(ViewIds.editText_episodeName).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Revalidates on every keystroke, so the register button color follows the name field
            // as the user types.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.updateValid()
            }
        })

        findViewById<EditText>(ViewIds.editText_episodeName).onClick {
            scrollToBottom()
        }
        findViewById<EditText>(ViewIds.editText_episodeSaying).onClick {
            scrollToBottom()
        }
        // The name field also revalidates when it gains or loses focus; the saying field does not
        // take part in validation.
        findViewById<EditText>(ViewIds.editText_episodeName).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                scrollToBottom()
            }
            viewModel.updateValid()
        }
        findViewById<EditText>(ViewIds.editText_episodeSaying).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                scrollToBottom()
            }
        }


        //audio picker
        findViewById<CardView>(ViewIds.cardView).throttleClicks {
            // Goes through the permission-check wrapper rather than calling chooseAudioFile
            // directly; showRationale and showPermissionDenied are the permission flow's other
            // outcomes.
            chooseAudioFileWithPermissionCheck()
        }

        //register
        findViewById<TextView>(ViewIds.textView_register).onClick {
            // The same button serves both modes, so this branch on state decides which presenter
            // call runs.
            if (viewModel.state == RegisterMode.REGISTER) {
                presenter.registerEpisode()
            } else {
                presenter.editEpisode()
            }
        }

        //schedule
        findViewById<TextView>(ViewIds.textView_scheduleDate).throttleClicks {
            // The arithmetic treats the value as a YYYYMMDD integer: dividing by 10000 gives the
            // year, the middle two digits minus one give the picker's zero-based month, and the
            // last two digits give the day.
            val a1 = DateUtils.INSTANCE.toDateInt(DateUtils.INSTANCE.now)
            // The chosen date replaces activeAt entirely, dropping any time picked earlier. For
            // example, picker month 0 and day 7 are formatted as "-01-07".
            DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    viewModel.activeAt = "%04d-%02d-%02d".format(year, month + 1, day)
                }, a1 / 10000, a1 % 10000 / 100 - 1, a1 % 100
            ).show()
        }
        findViewById<TextView>(ViewIds.textView_scheduleTime).throttleClicks() {
            // A time is only meaningful once activeAt holds a date, so with an empty activeAt a
            // toast is shown and no picker opens.
            if (viewModel.activeAt == "") {
                val toast = Toast.makeText(this, "날짜 먼저 선택해주세요", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // Keeps the date part of activeAt and replaces any existing time. For example,
                // hour 9 and minute 5 give "<date> 09:05", which the activeAt observer splits back
                // into the two labels.
                TimePickerDialog(
                    this,
                    TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        viewModel.activeAt = viewModel.activeAt.split(" ")[0] + " " + "%02d:%02d".format(hour, minute)
                    }, DateUtils.INSTANCE.hourOfDay, DateUtils.INSTANCE.minuteOfHour, true
                ).show()
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(ViewIds.textView_audioFileName).isSelected = true
        // countValid is given a length of 20 for the name and 30 for the saying.
        findViewById<EditText>(ViewIds.editText_episodeName).countValid(20) { /* ignore over typing */ }
        findViewById<EditText>(ViewIds.editText_episodeSaying).countValid(30)  { /* ignore over typing */ }

        // The state observer runs even when the value is REGISTER again, so the title and button
        // labels are always set here. A missing extra falls back to 1, the value start uses.
        viewModel.state = RegisterMode.finder.fromValue(
            intent.getIntExtra(
                KEY_STATE,
                1
            )
        )
        // Defaults to 0 when started through startEdit.
        viewModel.stationId = intent.getLongExtra(KEY_STATION_ID, 0)
        findViewById<TextView>(ViewIds.textView_tag).onClick {
            SearchTagActivity.start(this@RegisterEditEpisodeActivity)
        }
    }

    /**
     * The scroll is posted 200 ms later, and the isFinishing check is passed along with it. The
     * target y is the scroll view's own height, which pushes the content toward its end.
     */
    private fun scrollToBottom() {
        postMainDelay({
            findViewById<ScrollView>(ViewIds.scrollView).smoothScrollTo(
                0,
                findViewById<ScrollView>(ViewIds.scrollView).height
            )
        }, 200, { !isFinishing })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    override fun onDestroy() {
        // A finishing activity drops the shared callback. A destroy during recreation keeps it for
        // the next instance.
        if (isFinishing) callback = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_edit_episode)
        initView()
        bindView()
        // Edit mode requires PlaybackState to hold a pending episode; the !! throws if it is null.
        // Assigning it triggers the episodeStation observer, which fills the whole form.
        if (viewModel.state == RegisterMode.EDIT) {
            viewModel.episodeStation = PlaybackState.instance.pendingEpisode!!
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grant results to the two-argument permission handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    fun chooseAudioFile() {
        // The presenter call runs in a coroutine on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            presenter.chooseAudio()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result with code 9777 goes to the audio picker. Code 4637 carries the tag
        // search result. Any other code, including 1004 from openAppSettings, is ignored.
        if (requestCode == 9777 && resultCode == RESULT_OK) {
            audioPicker.submit(data)
        } else if (requestCode == 4637 && resultCode == RESULT_OK) {
            data?.getStringExtra("EXTRA_TAGS")?.let {
                // Tags are replaced rather than merged. The label shows them as "#a #b" in list
                // order, and validation is rerun because having tags is part of isValid.
                viewModel.tags.clear()
                val tags: ArrayList<Tag> = Gson().fromJson(it, object : TypeToken<ArrayList<Tag>>() {}.type)
                findViewById<TextView>(ViewIds.textView_tag).text =
                    tags.joinToString(" ") { "#${it.title}" }
                viewModel.tags.addAll(tags)
                viewModel.updateValid()
            }
        }
    }

    /**
     * Tries this app's details screen first. If no activity handles that Intent, it returns early
     * without it and falls through to the general applications settings list.
     */
    fun openAppSettings() {
        try {
            startActivityForResult(
                Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                    Uri.parse("package:$packageName")
                ), 1004
            )
            return
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("DashBoardFragment", e.toString())
        }

        startActivityForResult(
            Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
            1004
        )
    }

    fun showPermissionDenied() {
        val toast = Toast.makeText(this, "권한이 거부되었습니다", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Proceeds straight away without showing any rationale to the user.
     */
    fun showRationale(request: PermissionRequest) {
        request.proceed()
    }
    /**
     * Inner class, so its property observers can reach the activity's views; its properties must
     * only be set after setContentView.
     */
    inner class ViewModel {
        var state: RegisterMode by Delegates.observable(RegisterMode.REGISTER) { property, oldValue, newValue ->
            when(newValue) {
                RegisterMode.REGISTER -> {
                    findViewById<TextView>(ViewIds.textView_title).text = "에피소드 등록"
                    findViewById<TextView>(ViewIds.textView_register).text = "등록하기"
                }
                RegisterMode.EDIT -> {
                    findViewById<TextView>(ViewIds.textView_title).text = "에피소드 수정"
                    findViewById<TextView>(ViewIds.textView_register).text = "수정하기"
                }
            }
        }


        /**
         * Its observer has no body, so setting audioUrl alone does not revalidate; the
         * episodeStation observer calls updateValid itself afterwards.
         */
        var audioUrl: String by Delegates.observable("") {
                property, oldValue, newValue ->
        }
        var audioFilePath: String by Delegates.observable("") {
                property, oldValue, newValue ->
            updateValid()
        }
        var audioFileSize: String by Delegates.observable("") {
                property, oldValue, newValue ->
            findViewById<TextView>(ViewIds.textView_audioFileSize).text = newValue
        }
        var audioFileName: String by Delegates.observable("") {
                property, oldValue, newValue ->
            findViewById<TextView>(ViewIds.textView_audioFileName).text = newValue
        }

        /**
         * Switches the register button between two text colors.
         */
        var isValid: Boolean by Delegates.observable(false) {property, oldValue, newValue ->
            if(newValue == true) {
                findViewById<TextView>(ViewIds.textView_register).textColor = 0xff0545b1.toInt()
            } else if(newValue == false){
                findViewById<TextView>(ViewIds.textView_register).textColor = 0xffffc0c3c8.toInt()
            }
        }

        /**
         * Fills the form from an existing episode. Tags are appended without clearing, and
         * updateValid runs after the name, URL and tags are set.
         */
        var episodeStation: EpisodeStation by Delegates.observable(EpisodeStation()) { property, old,
                                                                                       new ->
            audioUrl = new.audio
            episodeName = new.title
            episodeSaying = new.intro ?: ""
            new.tags?.let { tags.addAll(it) }
            findViewById<TextView>(ViewIds.textView_tag).text = tags.joinToString(" ") { "#${it.title}" }
            viewModel.updateValid()
            if(new.active_at == null) {
                findViewById<LinearLayout>(ViewIds.linearLayout_schedule).visibility = View.GONE
                findViewById<TextView>(ViewIds.textView_scheduleTitle).visibility = View.GONE
            }
            else {
                // active_at must match "yyyy-MM-dd HH:mm", or parse throws. A time already past
                // clears activeAt and hides the schedule row and title, just like a null value
                // does.
                val activeDate: Date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(new.active_at)
                if( activeDate.time < Date().time) {
                    viewModel.activeAt = ""
                    findViewById<LinearLayout>(ViewIds.linearLayout_schedule).visibility = View.GONE
                    findViewById<TextView>(ViewIds.textView_scheduleTitle).visibility = View.GONE
                } else {
                    var now1 = SimpleDateFormat("yyyy. MM. dd", Locale.getDefault()).format(activeDate)
                    var now2 = SimpleDateFormat("HH:mm", Locale.getDefault()).format(activeDate)
                    // Setting activeAt first writes the raw date and time through its observer,
                    // then the next two lines overwrite the labels with the dotted date format.
                    viewModel.activeAt = new.active_at
                    findViewById<TextView>(ViewIds.textView_scheduleDate).text = now1
                    findViewById<TextView>(ViewIds.textView_scheduleTime).text = now2
                }
            }
        }
        /**
         * Holds the tags counted by updateValid; onActivityResult replaces its contents and the
         * episodeStation observer appends to it.
         */
        val tags: MutableList<Tag> = arrayListOf()

        /**
         * A value with a space fills both labels. Without one, only the date label is set, so ""
         * blanks the date and leaves the time label unchanged.
         */
        var activeAt: String  by Delegates.observable("") { property, old, new ->
            with(new.split(" ")) {
                if(size == 2) {
                    findViewById<TextView>(ViewIds.textView_scheduleDate).text  = get(0)
                    findViewById<TextView>(ViewIds.textView_scheduleTime).text = get(1)
                } else {
                    findViewById<TextView>(ViewIds.textView_scheduleDate).text = get(0)
                }
            }
        }
        var stationId = 0L
        /**
         * Not stored: these properties read and write the EditText directly, so the field's text
         * is always the value.
         */
        var episodeName: String
            get() = findViewById<EditText>(ViewIds.editText_episodeName).text.toString()
            set(value) {
                findViewById<EditText>(ViewIds.editText_episodeName).setText(value)
            }
        var episodeSaying: String
            get() = findViewById<EditText>(ViewIds.editText_episodeSaying).text.toString()
            set(value) {
                findViewById<EditText>(ViewIds.editText_episodeSaying).setText(value)
            }

        fun updateValid() {
            // Valid needs a non-empty name, either a picked file path or an existing audio URL,
            // and at least one tag. For example, a name plus tags but neither audio source gives
            // false.
            isValid = episodeName.isNotEmpty() && (audioFilePath.isNotEmpty() || audioUrl.isNotEmpty()) && tags.isNotEmpty()
        }
    }
}
