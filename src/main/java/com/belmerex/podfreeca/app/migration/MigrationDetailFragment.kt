/*
 * Shows a migration detail screen. When the view is created, it switches the activity's toolbar
 * icons to a back-only state, subscribes to bus event 0 and requests the migration contents from
 * the API. A successful response fills two WebViews with HTML and enables the agree button.
 * Confirming the agreement dialog, or a failed request, leads to goHome, which restores the icons
 * and removes this fragment. The bus subscription is registered under this fragment and released
 * in onDestroyView.
 */
package com.belmerex.podfreeca.app.migration

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.BaseFragment
import app.config.api.ApiClient
import app.events.RxBus
import app.migration.dialog.AlertButtonDialog
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.component.server.response.migdetailRes
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.requireView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MigrationDetailFragment : BaseFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_migration_detail_layout, container, false)
    }

    /**
     * Drops every subscription registered with this fragment as owner, so event 0 can no longer
     * open a dialog once the view is gone.
     */
    override fun onDestroyView() {
        RxBus.dispose(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        // Runs the toolbar changes, subscription and network request before initExtras.
        loadMigrationDetail()
        initExtras()
    }

    /**
     * Undoes the icon visibility set by loadMigrationDetail. The isAdded guard matters because
     * this runs from the network failure callback and the dialog callback, which may fire after
     * the fragment is detached.
     */
    private fun  goHome () {
        if (!isAdded) return
        activity?.findViewById<ImageView>(ViewIds.imageView_search)?.visibility = View.VISIBLE
        activity?.findViewById<ImageView>(ViewIds.imageView_noti)?.visibility = View.VISIBLE
        activity?.findViewById<ImageView>(ViewIds.imageView_back)?.visibility = View.GONE

        // This detail screen removes itself, uncovering the home tab. commitAllowingStateLoss also
        // commits after state was saved, at the cost of losing the change on restore.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
    transaction.remove(this)
            .addToBackStack(null).commitAllowingStateLoss()
        MainActivity.showDailyDialog(requireActivity().supportFragmentManager)
    }

    /**
     * Hides search and notification and shows back while the detail is open; goHome reverses
     * exactly these three icons.
     */
    private fun loadMigrationDetail () {
        val linearLayoutManager =  LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        activity?.findViewById<ImageView>(ViewIds.imageView_back)?.visibility = View.VISIBLE
        activity?.findViewById<ImageView>(ViewIds.imageView_search)?.visibility = View.GONE
        activity?.findViewById<ImageView>(ViewIds.imageView_noti)?.visibility = View.GONE
      notifyResult{}
        // Event 0 opens the migration agreement dialog on the main thread
        RxBus.subscribe(0, this) {
            CoroutineScope(Dispatchers.Main).launch {
                showMigrationDialog()
            }
        }



        ApiClient.getApi().getMigrationContents().enqueue(object : Callback<migdetailRes>{
            override fun onResponse(
                call: Call<migdetailRes>,
                response: Response<migdetailRes>
            ) {
                // The response can arrive after the fragment is detached, and requireView would
                // throw in that case.
                if (!isAdded) return
                requireView().findViewById<WebView>(ViewIds.wb_mig_detail_top).webChromeClient = WebChromeClient()
                requireView().findViewById<WebView>(ViewIds.wb_mig_detail_bottom).webChromeClient = WebChromeClient()
                // Both branches put contents in the top WebView and footer_contents in the bottom
                // one; a null body passes null data to each.
                if (Build.VERSION.SDK_INT < 14) {
                    requireView().findViewById<WebView>(ViewIds.wb_mig_detail_top).loadData(
                        response.body()?.contents,
                        "text/html",
                        "UTF-8")
                    requireView().findViewById<WebView>(ViewIds.wb_mig_detail_bottom).loadData(
                        response.body()?.footer_contents,
                        "text/html",
                        "UTF-8")
                } else {
                    // With a null base URL, the charset is given inside the MIME type rather than
                    // in the encoding argument.
                    requireView().findViewById<WebView>(ViewIds.wb_mig_detail_top).loadDataWithBaseURL(null,
                        response.body()?.contents,
                        "text/html;charset=UTF-8",
                        null, null)
                    requireView().findViewById<WebView>(ViewIds.wb_mig_detail_bottom).loadDataWithBaseURL(null,
                        response.body()?.footer_contents,
                        "text/html;charset=UTF-8",
                        null, null)
                }

                // The listener is attached only after a successful response, so the agree button
                // does nothing until the contents load.
                requireView().findViewById<TextView>(ViewIds.tv_detail_agree).setOnClickListener{
                    // A logged-out user gets the login dialog instead of the agreement dialog.
                    if (!AuthPreferences.INSTANCE.isLoggedIn()) {
                        AuthPreferences.INSTANCE.showLoginDialog(baseActivity)
                    } else {
                        showMigrationDialog()
                    }


                }

            }

            // Any transport error leaves the screen rather than showing empty WebViews.
            override fun onFailure(call: Call<migdetailRes>, t: Throwable) {
                goHome()
            }

        })



    }


    private fun initExtras() {
    }


    /**
     * Also reached through bus event 0, so it can open without the agree button being tapped.
     */
    private fun showMigrationDialog () {
        val dialog = AlertButtonDialog().apply {
            setMessage("팟프리카 데이터를 팟티로\n이관하는 것에 동의하십니까?")
        }
                // The callback gets the user's answer: only true leaves the screen, and false
                // keeps the detail open.
                dialog.showWithCallback(requireActivity().supportFragmentManager) { if (it) goHome() }

    }

}
