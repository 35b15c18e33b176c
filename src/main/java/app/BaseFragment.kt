/*
 * Base for the app's fragments. It reaches its host through a cached BaseActivity cast, forces the
 * host into portrait when its view is created, and keeps its own lazily built loading dialog on
 * the host's context. Subclasses may override fragmentTag and notifyResult, and can make the root
 * view swallow touches through initView.
 */
package app

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmerex.podfreeca.R

abstract class BaseFragment : Fragment() {

    private val TAG = javaClass.simpleName
    /**
     * Building the dialog reads baseActivity, so the first show or dismiss needs the fragment to
     * be attached.
     */
    private val loadingDialog: AlertDialog by lazy(FragmentLoadingDialogFactory())
    /**
     * The host as a BaseActivity. It throws if first read while the fragment is detached,
     * and it stays cached after that.
     */
    val baseActivity: BaseActivity by lazy(FragmentActivityProvider())

    /**
     * The cast throws ClassCastException unless the host extends BaseActivity.
     */
    private inner class FragmentActivityProvider : () -> BaseActivity {
        override fun invoke(): BaseActivity = requireActivity() as BaseActivity
    }

    private inner class FragmentLoadingDialogFactory : () -> AlertDialog {
        override fun invoke(): AlertDialog = AlertDialog.Builder(baseActivity)
            .setView(baseActivity.layoutInflater.inflate(R.layout.dialog_loading, null))
            .setCancelable(false)
            .create()
    }

    /**
     * Calls Fragment.onViewCreated directly. With noStatusBar set to true, ConsumeTouchListener
     * makes the root view report every touch as handled.
     */
    fun initView(view: View, savedInstanceState: Bundle?, noStatusBar: Boolean) {
        super.onViewCreated(view, savedInstanceState)
        if (noStatusBar) {
            view.setOnTouchListener(ConsumeTouchListener )
        }
    }

    fun dismissLoadingDialog() {
        if (!loadingDialog.isShowing) return
        loadingDialog.dismiss()
    }

    open val fragmentTag: String get() = TAG

    /**
     * The default reports success at once and synchronously. Overrides decide when to call back
     * and with what value.
     */
    open fun notifyResult(callback: (Boolean) -> Unit) {
        callback(true)
    }

    fun hideKeyboard() {
        baseActivity.hideKeyboard()
    }

    fun showLoadingDialog() {
        if (loadingDialog.isShowing) return
        loadingDialog.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Often the first read of baseActivity, which then caches the host from here on.
        baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subclasses that need touch blocking call initView with noStatusBar set to true.
        initView(view, savedInstanceState, false)
    }

}
