/*
 * Deletes every downloaded episode after the user confirms, and fills the fragment's adapter with
 * stored download rows. DatabaseHolder's downloadEpisodeDao is read and written inside workInBack
 * blocks, and each result is handed to Dispatchers.Main before the fragment's adapter or viewModel
 * is touched. deleteAllDownloadList ends in onDeleteAllFinished, which reruns loadData and posts
 * to RxBus.
 */
package com.belmerex.podfreeca.app.sd_listen_to.down

import app.events.RxBus
import app.migration.dialog.ConfirmDialog
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.download.DownloadListFragment
import com.belmerex.podfreeca.model.DatabaseHolder
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.DownloadUtil
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.workInBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownListPresenter_sd(private val view: DownloadListFragment) {
    fun deleteAllDownloadList() {
        val message =
            SpanUtils.concat(
                SpanUtils.span("전체 삭제 하시겠어요 ??", color = R.color.black_04),
                SpanUtils.span(
                    "\n삭제하면 되돌릴 수 없어요",
                    size = 0.8f,
                    color = R.color.black_05__sub_text
                )
            )
        ConfirmDialog().apply {
            setMessage(message)
            show(this@DownListPresenter_sd.view.baseActivity.supportFragmentManager) {
                // Only a true answer from the dialog continues; otherwise nothing is deleted.
                if (!it) return@show

                workInBack {
                    // 데이터베이스에서 모든 레코드 삭제
                    DatabaseHolder.database.downloadEpisodeDao().deleteAll()

                    // 메인 스레드에서 UI 업데이트 수행
                    CoroutineScope(Dispatchers.Main).launch {
                        // deleteAll has already returned inside workInBack before this main-thread
                        // block runs, so the reload below reads the emptied table.
                        DownloadUtil.deleteDownloads()
                        onDeleteAllFinished()
                    }
                }
            }
        }


    }

    fun onDeleteAllFinished() {
        view.adapter.clearItems()
        // With no rows left, loadData only sets EMPTY and never calls setItems, so clearItems is
        // what empties the list.
        loadData()
        RxBus.post(1)
    }

    fun loadData() {
        // Resets the code first so an earlier EMPTY does not stick once rows exist again.
        view.viewModel.errorCode = ResponseStatus.SUCCESS
        workInBack {
            val itemList = DatabaseHolder.database.downloadEpisodeDao().getAll()
            CoroutineScope(Dispatchers.Main).launch {
                if (itemList.isEmpty()) {

                    view.viewModel.errorCode = ResponseStatus.EMPTY
                } else {
                    AppLog.d("donwload data size ${itemList.size}")
                    view.adapter.setItems(itemList.asSequence().map {
                        // Points the station image at the local copy before the row is wrapped for
                        // the adapter.
                        it.station?.img = it.localImagePath
                        PodListAdapter.ItemData(episodeStation = it)
                    }.toMutableList() as ArrayList<PodListAdapter.ItemData>)
                }
            }
        }
    }

}
