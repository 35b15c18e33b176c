/*
 * Shows the shared playback queue held in PlaybackState and lets the user jump to an episode, or
 * select episodes to delete or download. start inserts new episodes after the selected position
 * and can open this screen. onResume binds to the timer service, and onConnected then registers
 * listeners and starts or resumes playback. Both list edits (insert in start, delete here)
 * renumber dbOrder so it matches list positions, then rewrite the whole episode table off the main
 * thread. The adapter keeps its own copy of the entries, which must be refilled after each edit.
 */
package com.belmerex.podfreeca.app.play_list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.BaseActivity
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.timer.TimerService
import com.belmerex.podfreeca.component.timer.TimerServiceConnection
import com.belmerex.podfreeca.component.timer.TimerState
import com.belmerex.podfreeca.model.DatabaseHolder
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.DownloadUtil
import com.belmerex.podfreeca.util.workInBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission

class PlayListActivity : BaseActivity(),
									TimerServiceConnection.BindingStateListener, TimerService.TimerStateListener,
									TimerService.TimerProgressListener
{
	// Called once binding from onResume completes. Listeners are registered before the state is
	// read so later changes also reach this screen. READY means nothing has played yet, so
	// playback starts and progress is reset to zero.
	override fun onConnected()
	{
		AppLog.log("PlayListActivity onTimerServiceConnected is called")
		AppLog.log("PlayListActivity timerServiceHelper : ${timerServiceHelper.timerInfo}")
		timerServiceHelper.setStopwatchListener(this)
		timerServiceHelper.setTimeUpdatedListener(this)
		
		if (timerServiceHelper.isInState(TimerState.READY))
		{
			timerServiceHelper.startPlayback()
			this.onProgress(0, 0, 0, false)
		}
		else
		{
			// NEW_LIST is set only by start with a non-empty list and newList true. Positions have
			// shifted by then, so playback restarts at the first added episode's renumbered dbOrder.
			if (intent.getBooleanExtra("NEW_LIST", false) && timerServiceHelper.isInState(TimerState.RUNNING))
			{
				val episode = PlaybackState.instance.currentEpisode
				timerServiceHelper.startPlayback(episode?.dbOrder)
			}
			
			val t = timerServiceHelper.timerInfo
			// The fourth argument is true whenever the timer info carries a non-empty author.
			this.onProgress(t.accumulatedTime, t.count, t.index, t.author.isNotEmpty())
			
			// Replays the current state through the same callbacks, so a running timer refreshes
			// the adapter; the paused handler is empty.
			if (timerServiceHelper.isInState(TimerState.RUNNING)) this.onRunning()
			if (timerServiceHelper.isInState(TimerState.PAUSED)) this.onPaused()
		}
	}
	
	// Only onRunning and onStopped react, by redrawing the rows; the other state callbacks do
	// nothing.
	override fun onRunning()
	{
		adapter.refresh()
	}
	
	override fun onPaused()
	{
	}
	
	override fun onStopped()
	{
		adapter.refresh()
	}
	
	override fun onReady()
	{
	}
	
	override fun onDisconnected()
	{
	}
	
	// Timer 의 시간이 변경될 때마다 호출된다.
	override fun onProgress(accumulatedTime: Long, count: Int, index: Int, isPlaying: Boolean)
	{
	}
	
	// 백 버튼을 눌렀을 때 처리
	override fun onBackPressed()
	{
		super.onBackPressed()
		// Runs after finishing, pairing with the slide_in_right used when start opens the screen.
		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
	}
	
	companion object
	{
		// An empty list only opens the screen. Otherwise the list goes right after selectedIndex:
		// with 5 queued, selectedIndex 2 and 2 new episodes, they land at 3 and 4, the old 3 and 4
		// move to 5 and 6, and currentEpisode becomes the entry at 3. newList false updates the
		// queue without opening the screen. episodeList must be non-null.
		fun start(context: Context, list: Array<EpisodeStation> = emptyArray(), newList: Boolean = true)
		{
			if (list.isEmpty())
			{
				// startActivity and the transition run on the main thread.
				CoroutineScope(Dispatchers.Main).launch {
					val intent = Intent(context, PlayListActivity::class.java)
					context.startActivity(intent)
					val act = context as? Activity
					act?.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out_short)
				}
				return
			}
			// 재생 목록에 추가
			PlaybackState.instance.episodeList!!.addAll(PlaybackState.instance.selectedIndex + 1, list.asList())
			// After this, dbOrder equals list position, which startPlayback and selectedIndex rely
			// on.
			PlaybackState.instance.episodeList!!.forEachIndexed { index, episodeStation ->
				episodeStation.dbOrder = index
			}
			
			// 새로 추가한 첫 번째 에피소드를 현재 에피로 변경
			PlaybackState.instance.currentEpisode = PlaybackState.instance.episodeList!![PlaybackState.instance.selectedIndex + 1]
			
			// The table is emptied and refilled from the already-updated list rather than patched.
			workInBack {
				// DB 도 동일하게 변경
				DatabaseHolder.database.episodeDao().deleteAll()
				DatabaseHolder.database.episodeDao().insert(*PlaybackState.instance.episodeList!!.toTypedArray())
			}
			
			// 재생 목록을 보여주고,
			// 즉시 재생
			if (newList)
			{
				CoroutineScope(Dispatchers.Main).launch {
					val intent = Intent(context, PlayListActivity::class.java)
					intent.putExtra("NEW_LIST", true)
					context.startActivity(intent)
					val act = context as? Activity
					act?.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out_short)
				}
			}
		}
	}
	
	private val timerServiceHelper: TimerServiceConnection by lazy {
		TimerServiceConnection()
	}
	// Both fields are built on first use.
	private val adapter: EpisodeListAdapter by lazy {
		EpisodeListAdapter()
	}
	
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_play_list)
		
		findViewById<RecyclerView>(R.id.rvContent).adapter = this.adapter
		findViewById<TextView>(R.id.tvTitle).text = "재생목록(${PlaybackState.instance.episodeList!!.size})"
		// The adapter holds its own entries, so they are refilled after every change to
		// episodeList.
		adapter.episodes.addAll(PlaybackState.instance.episodeList!!)
		findViewById<RecyclerView>(R.id.rvContent).scrollToPosition(PlaybackState.instance.selectedIndex)
		// A tapped row plays by dbOrder, which equals its list position.
		adapter.onItemClick = { episode ->
			timerServiceHelper.startPlayback(episode.dbOrder)
		}
		findViewById<ImageView>(R.id.ivExit).setOnClickListener {
			onBackPressed()
		}
		
		// 편집 텍스트를 클릭하면 삭제와 다운로드 버튼이 나온다.
		findViewById<TextView>(R.id.tvEditor).setOnClickListener {
			// The button text doubles as the mode flag.
			if (findViewById<TextView>(R.id.tvEditor).text == "편집")
			{
				findViewById<TextView>(R.id.tvEditor).text = "편집완료"
				findViewById<LinearLayout>(R.id.llDownloadDelete).visibility = View.VISIBLE
				findViewById<TextView>(R.id.tvAllChoice).visibility = View.VISIBLE
				adapter.isSelectionMode = true
				adapter.refresh()
			}
			else {
				findViewById<TextView>(R.id.tvEditor).text = "편집"
				findViewById<LinearLayout>(R.id.llDownloadDelete).visibility = View.GONE
				findViewById<TextView>(R.id.tvAllChoice).visibility = View.GONE
				adapter.isSelectionMode = false
				// Leaving selection mode drops any selection.
				adapter.selectedEpisodes.clear()
				adapter.refresh()
			}
		}
		
		findViewById<TextView>(R.id.tvAllChoice).setOnClickListener {
			// Select all replaces the selection with every queued episode.
			adapter.selectedEpisodes.clear()
			adapter.selectedEpisodes.addAll(PlaybackState.instance.episodeList!!)
			adapter.refresh()
		}
		
		findViewById<LinearLayout>(R.id.llDownload).setOnClickListener {
			
			// Above 10 selected, only a toast is shown; 10 or fewer go through the permission
			// check, which can end in downEpisode.
			if(adapter.selectedEpisodes.size > 10)
			{
				var toast = Toast.makeText(this,"에피소드 다운로드는 최대 10개까지 가능합니다.",Toast.LENGTH_SHORT)
				toast.show()
			}
			else PlayListPermissions.downEpisodeWithPermissionCheck(this, adapter.selectedEpisodes.toTypedArray())
		}
		
		// 삭제
		findViewById<LinearLayout>(R.id.llDelete).setOnClickListener {
			// 기록된 에피를 삭제한다.
			for (station in adapter.selectedEpisodes)
			{
				PlaybackState.instance.episodeList!!.remove(station)
			}
			PlaybackState.instance.episodeList!!.forEachIndexed { index, episodeStation ->
				episodeStation.dbOrder = index
			}
			
			// 재생 중이던 에피가 목록에 남아 있으면 현재 에피와 선택 위치를 갱신한다.
			val newEpi = PlaybackState.instance.episodeList!!.firstOrNull { it.id == PlaybackState.instance.lastEpisode?.id }
			// If the last-played episode was deleted, currentEpisode keeps its old value and
			// selectedIndex is kept within the shortened list (-1 once it is empty).
			if (newEpi != null)
			{
				PlaybackState.instance.currentEpisode = newEpi
				PlaybackState.instance.selectedIndex = newEpi.dbOrder
			}
			else
			{
				// With 5 entries, selectedIndex 4 and two other entries deleted, 3 remain and the
				// index becomes 2.
				PlaybackState.instance.selectedIndex = minOf(PlaybackState.instance.selectedIndex, PlaybackState.instance.episodeList!!.size - 1)
			}
			
			workInBack {
				// DB 도 동일하게 변경
				DatabaseHolder.database.episodeDao().deleteAll()
				DatabaseHolder.database.episodeDao().insert(*PlaybackState.instance.episodeList!!.toTypedArray())
			}
			
			adapter.selectedEpisodes.clear()
			findViewById<TextView>(R.id.tvTitle).text = "재생목록(${PlaybackState.instance.episodeList!!.size})"
			adapter.episodes.clear()
			adapter.episodes.addAll(PlaybackState.instance.episodeList!!)
			adapter.refresh()
			// Clicking while in edit mode takes the else branch, leaving selection mode and
			// clearing its controls.
			findViewById<TextView>(R.id.tvEditor).performClick()
			// Lets the timer pick up the changed queue.
			timerServiceHelper.refreshTimer()
		}
	}
	
	override fun onDestroy()
	{
		// Unbinding before super pairs with the bind made in onResume.
		timerServiceHelper.unbindTimerService()
		super.onDestroy()
	}
	
	@NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
	fun downEpisode(episode : Array<EpisodeStation>)
	{
		// The download check runs on the main dispatcher.
		CoroutineScope(Dispatchers.Main).launch {
			DownloadUtil.downloadIfAllowed(this@PlayListActivity, episode)
		}
	}
	
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Forwards the result to PlayListPermissions, which can then run downEpisode.
		PlayListPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
	}
	
	override fun onResume()
	{
		super.onResume()
		timerServiceHelper.bindTimerService(this)
		
		adapter.refresh()
		
	}
	
	
}
