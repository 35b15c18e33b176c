/*
 * Runs a combined search over four sections (live broadcasts, episodes, papers, stations) and
 * shows the merged results in one list. A keyword from the header view empties the list, increases
 * searchId and starts four requests at once. Each success handler adds one category row and that
 * section's result rows to the shared items list under its lock, each tagged with an order value.
 * Each completion or failure then calls arrangeResults, which waits until all four sections are
 * accounted for, adds a header row, sorts by order and hands the rows to the adapter. Adapter
 * callbacks send taps to detail screens, the player, a web view or a per-section detail fragment.
 */
package com.belmerex.podfreeca.app.search

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.belmerex.base.module.onList
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.paperdetail.PaperDetailFragment
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.component.server.response.SearchEpisodeStationRes
import com.belmerex.podfreeca.component.server.response.SearchLiveRes
import com.belmerex.podfreeca.component.server.response.SearchPaperRes
import com.belmerex.podfreeca.component.server.response.SearchStationUserRes
import com.belmerex.podfreeca.util.postMainDelay
import app.config.api.ApiClient
import app.config.api.PodfreecaApi
import app.BaseFragment
import kotlinx.android.synthetic.main.fragment_search.*

// The first page of each section, with its total count.
private fun PodfreecaApi.searchLives(q: String, page: Int, per: Int) = searchLiveBroadcasts(q, page, per, 1)
private fun PodfreecaApi.searchEpisodes(q: String, page: Int, per: Int) = searchEpisodes(q, page, per, 1)
private fun PodfreecaApi.searchPapers(q: String, page: Int, per: Int) = searchPapers(q, page, per, 1)
private fun PodfreecaApi.searchStations(q: String, page: Int, per: Int) = searchStations(q, page, per, 1)

/**
 * Turns the header view's onSearchClick property into a lambda setter; the listener receives the
 * typed keyword.
 */
private fun SearchHeaderView.setOnSearchClick(listener: (String) -> Unit) { onSearchClick = listener }

/**
 * Stores the listener on BroadcastingFragment's companion object, so one listener serves every
 * instance and is replaced each time a station row is tapped.
 */
private fun BroadcastingFragment.Companion.setStationIdListener(listener: (Long) -> Unit) { userIdListener = listener }

class SearchFragment : BaseFragment() {

    var keyword: String = ""
    /**
     * Created on first use; context!! throws if that first use happens while the fragment has no
     * context.
     */
    val adapter: SearchAdapter by lazy { SearchAdapter(context!!) }

    // The four replies are processed on worker threads at the same time, so every use of items
    // holds its lock.
    val items = ArrayList<SearchAdapter.SearchItem>()
    // Sections whose request failed; they count as arrived, with no rows.
    private var failedSections = 0
    // Increased on every search; replies belonging to an earlier search are ignored.
    @Volatile private var searchId = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bumping searchId inside the same lock as the clear means a reply holding the lock either
        // finishes before the clear or sees the new id and adds nothing.
        searchHeaderView.setOnSearchClick {
            adapter.reset()
            synchronized(items) {
            searchId++
            items.clear()
            }
            // Reset before the fetches start, so only failures of this search reach the
            // four-section check.
            failedSections = 0

            progress_loading.visibility = View.VISIBLE
            // keyword must be set before the fetches, which read it to build each request and
            // again in the header row.
            keyword = it
            hideKeyboard()
            // The four requests run at once and may finish in any order; the order values let
            // arrangeResults rebuild one fixed layout regardless.
            fetchLives()
            fetchEpisodes()
            fetchPapers()
            fetchStations()
        }

        rv_content.adapter = adapter
        adapter.setOnBroadcastClick {
            (baseActivity as? SearchActivity)?.let { act ->
                act.showFragment(BroadcastingFragment().apply {
                    val b = Bundle()
                    // Only BROADCAST rows carry a stationUser, so the !! expects the tapped row to
                    // be one of them.
                    b.putLong("BroadcastingFragment.KEY_STATION_ID", it.stationUser!!.id)
                    arguments = b
                }, false)
            }

            // When BroadcastingFragment reports a station id, the menu for that station opens in
            // the same activity.
            BroadcastingFragment.setStationIdListener { stationId ->
                (baseActivity as? SearchActivity)?.run {
                    showFragment(MenuBroadcastFragment.newInstance(stationId), false)
                }
            }
        }


        adapter.setOnEpisodeClick {
            // A plain episode tap opens the detail screen, while the card tap below opens the
            // player for the same episodeStation.
            EpisodeDetailActivity.start(context!!, it.episodeStation!!)
        }

        adapter.setOnEpisodeCardClick {
            PlayerActivity.start(context!!, it.episodeStation!!)
        }

        adapter.setOnPaperClick {
            (baseActivity as? SearchActivity)?.let { act ->
                act.showFragment(PaperDetailFragment.FACTORY.newInstance(it.paper!!.id), false)
            }
        }

        adapter.setOnLiveClick {
            // The page address carries the broadcast number, the station user's id and the
            // URI-encoded station name as query parameters.
            WebViewActivity.openLiveBroadcast(
                baseActivity,
                "http://www.live-radio.example/live_broadcast?broad_no=${it.liveBroadcast!!.broad_no}&bj_id=${it.liveBroadcast!!.live_station?.user_id}&station_title=${Uri.encode(it.liveBroadcast!!.station_name)}"
            )
        }

        adapter.setOnSectionClick {
            (baseActivity as? SearchActivity)?.run {
                // The detail screen gets the keyword and the category row's full title, count
                // included, for example "LIVE (12)".
                showFragment(SearchDetailFragment.newInstance(keyword, it.sectionTitle), false)
            }
        }

        // Shows the keyboard 300 ms after the view is created; isAdded skips it if the fragment
        // was removed in the meantime.
        postMainDelay({
            if (isAdded) {
                val im = baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.showSoftInput(
                    searchHeaderView.findViewById<EditText>(R.id.etKeyword),
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun fetchLives() {
        // Captures the search this request belongs to; every handler compares it with searchId and
        // does nothing for a superseded search.
        val id = searchId
        ApiClient.api.searchLives(keyword, 1, 4).onList({ resp: SearchLiveRes ->
            synchronized(items) {
            if (id != searchId) return@synchronized
            // Category rows are found by their title text, so a LIVE category row already in the
            // list keeps a second one from being added.
            val categoryItem = items.filter {
                it.type == SearchItemType.CATEGORY && it.sectionTitle?.contains("LIVE") == true
            }
            // The category row shows the server's total count, not the up to four rows fetched;
            // order 0 puts it just above the LIVE rows at 10.
            if (categoryItem.isEmpty()) items.add(
                SearchAdapter.SearchItem(
                    SearchItemType.CATEGORY,
                    0,
                    sectionTitle = "LIVE (${resp.count})"
                )
            )
            // A null result still leaves the category row, so the section counts as arrived with
            // no rows.
            resp.result?.forEach {
                items.add(
                    SearchAdapter.SearchItem(
                        SearchItemType.LIVE,
                        10,
                        liveBroadcast = it
                    )
                )
            }
            }
        }, {
            // Every completion tries arrangeResults; only the call that finds all four sections
            // accounted for fills the list.
            if (id == searchId) arrangeResults()
        }, { _, _ ->
            if (id == searchId) {
            progress_loading.visibility = View.GONE
            // A failed section adds to the four without a category row, so the list still appears
            // once the others arrive.
            failedSections++
            arrangeResults()
            }
        })
    }

    private fun fetchEpisodes() {
        val id = searchId
        ApiClient.api.searchEpisodes(keyword, 1, 4).onList({ resp: SearchEpisodeStationRes ->
            synchronized(items) {
            if (id != searchId) return@synchronized
            val categoryItem = items.filter {
                it.type == SearchItemType.CATEGORY && it.sectionTitle?.contains("에피소드") == true
            }
            // Orders 20 and 30 put this section after LIVE (0 and 10) and before papers.
            if (categoryItem.isEmpty()) items.add(
                SearchAdapter.SearchItem(
                    SearchItemType.CATEGORY,
                    20,
                    sectionTitle = "에피소드 (${resp.count})"
                )
            )
            resp.result?.forEach {
                items.add(
                    SearchAdapter.SearchItem(
                        SearchItemType.EPISODE,
                        30,
                        episodeStation = it
                    )
                )
            }
            }
        }, {
            if (id == searchId) arrangeResults()
        }, { _, _ ->
            if (id == searchId) {
            progress_loading.visibility = View.GONE
            failedSections++
            arrangeResults()
            }
        })
    }

    private fun fetchPapers() {
        val id = searchId
        ApiClient.api.searchPapers(keyword, 1, 4).onList({ resp: SearchPaperRes ->
            synchronized(items) {
            if (id != searchId) return@synchronized
            val categoryItem = items.filter {
                it.type == SearchItemType.CATEGORY && it.sectionTitle?.contains("페이퍼") == true
            }
            // Orders 40 and 50 put this section after episodes and before stations.
            if (categoryItem.isEmpty()) items.add(
                SearchAdapter.SearchItem(
                    SearchItemType.CATEGORY,
                    40,
                    sectionTitle = "페이퍼 (${resp.count})"
                )
            )
            resp.result?.forEach {
                items.add(
                    SearchAdapter.SearchItem(
                        SearchItemType.PAPER,
                        50,
                        paper = it
                    )
                )
            }
            }
        }, {
            if (id == searchId) arrangeResults()
        }, { _, _ ->
            if (id == searchId) {
            progress_loading.visibility = View.GONE
            failedSections++
            arrangeResults()
            }
        })
    }


    private fun fetchStations() {
        val id = searchId
        ApiClient.api.searchStations(keyword, 1, 4).onList({ resp: SearchStationUserRes ->
            synchronized(items) {
            if (id != searchId) return@synchronized
            val categoryItem = items.filter {
                it.type == SearchItemType.CATEGORY && it.sectionTitle?.contains("방송국") == true
            }
            // Orders 60 and 70 make stations the last section of the sorted list.
            if (categoryItem.isEmpty()) items.add(
                SearchAdapter.SearchItem(
                    SearchItemType.CATEGORY,
                    60,
                    sectionTitle = "방송국 (${resp.count})"
                )
            )
            resp.result?.forEach {
                items.add(
                    SearchAdapter.SearchItem(
                        SearchItemType.BROADCAST,
                        70,
                        stationUser = it
                    )
                )
            }
            }
        }, {
            if (id == searchId) arrangeResults()
        }, { _, _ ->
            if (id == searchId) {
            progress_loading.visibility = View.GONE
            failedSections++
            arrangeResults()
            }
        })
    }

    private fun arrangeResults() {
        synchronized(items) {
        // Each successful response adds exactly one category row, so this count shows how many of
        // the four sections have arrived; failedSections counts failures, so none keeps results from
        // being shown.
        val types = items.filter {
            it.type == SearchItemType.CATEGORY
        }

        // Proceed only once all four search categories have arrived
        if (4 <= types.count() + failedSections) {
            // Until this condition holds nothing is shown and the progress indicator stays
            // visible.
            progress_loading.visibility = View.GONE

            // Order -1 sorts the header to the top. Its count is taken before the header is added:
            // four category rows plus 3, 4, 0 and 2 result rows make 13 items, giving 13 - 4 = 9.
            items.add(
                SearchAdapter.SearchItem(
                    SearchItemType.HEADER,
                    -1,
                    "'$keyword'에 대한 통합검색 결과(${items.size - types.count()}건)"
                )
            )


            if (items.size > 1) {
                // Sorting by order groups each section's rows under its category row; sortWith is
                // stable, so rows with equal order keep the sequence in which they were added.
                items.sortWith(ItemOrderComparator())
            }
            adapter.setItems(items)
        }
        }
    }

    /**
     * Sorts rows by ascending order; each element is cast to SearchItem, so anything else throws
     * ClassCastException.
     */
    internal class ItemOrderComparator<T> : Comparator<T> {
        override fun compare(o: T, o1: T): Int {
            return compareValues((o as SearchAdapter.SearchItem).order, (o1 as SearchAdapter.SearchItem).order)
        }
    }


}
