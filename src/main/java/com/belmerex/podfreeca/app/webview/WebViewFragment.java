/*
 * Shows one page in a ForcedVisibilityWebView under a toolbar with a title, back and refresh
 * buttons, a loading spinner and a page progress bar. onCreate reads the URL and the web-app and
 * live-broadcast flags from the fragment arguments. onViewCreated builds the WebView, loads the
 * URL and sets the title. onDestroyView detaches and destroys the WebView, then runs any callback
 * left pending on WebViewActivity. Clicked links pass through PageViewClient, which launches
 * intent: links or their store page, reloads the page after a cash-purchase redirect in
 * live-broadcast mode, and otherwise turns a login redirect's code into a stored token before
 * finishing the activity. The webView field is assigned only in setupWebView, so every method that
 * touches it needs the view to have been created first.
 */
package com.belmerex.podfreeca.app.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import app.resource.ViewIds;
import app.events.RxBus;
import app.config.api.ApiClient;
import app.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class WebViewFragment extends BaseFragment {
    /**
     * Maps layout ids to views found under getView(). It is filled lazily by _$_findCachedViewById
     * and emptied in onDestroyView, so the next view hierarchy is looked up afresh.
     */
    private HashMap viewCache;

    @NotNull
    private String title = "";

    /**
     * When true, the toolbar, its shadow and the page progress bar are hidden, and updateProgress
     * does nothing.
     */
    private boolean isWebApp;
    /**
     * When true, cookies are kept on setup, and link handling watches only for the cash-purchase
     * redirects instead of login codes.
     */
    private boolean isLiveBroadcast;
    private ForcedVisibilityWebView webView;
    private String url;

    /**
     * Forwards each loading progress value, 0 to 100, to updateProgress.
     */
    private final class ProgressChromeClient extends WebChromeClient {
        public ProgressChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(@NotNull WebView view, int newProgress) {
            updateProgress(newProgress);
        }
    }

    /**
     * Shows the spinner as each page starts and hides it when the page finishes. It also decides
     * which clicked links leave the WebView or trigger app actions.
     */
    private final class PageViewClient extends WebViewClient {
        public PageViewClient() {
            super();
        }

        @Override
        public void onPageFinished(@NotNull WebView webView, @NotNull String url) {
            // A page that ends on a store link is handed to the system to open. Any other page
            // only hides the spinner, and only while the fragment is attached, because the spinner
            // is found through getView().
            if (StringsKt.startsWith(url, "market://details?id=", false)) {
                Intent storeIntent = new Intent("android.intent.action.VIEW");
                storeIntent.setData(Uri.parse(url));

                try {
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    // no app can open the store link
                }
            } else if (isAdded()) {
                hideLoading();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(@NotNull WebView webView, String url) {
            try {
                Log.wtf("Tag.WebViewFragment", "url is ____ " + url);
                // intent: links open the named app, or its store page when it is not installed
                if (StringsKt.startsWith(url, "intent:", false)) {
                    // Flag 1 is Intent.URI_INTENT_SCHEME, which parses the intent: form. Clearing
                    // the component and selector and adding BROWSABLE means the link cannot target
                    // an exact component and only matches activities that declare that category.
                    Intent appIntent = Intent.parseUri(url, 1);
                    appIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    appIntent.setComponent(null);
                    appIntent.setSelector(null);
                    try {
                        if (getBaseActivity().getPackageManager().getLaunchIntentForPackage(appIntent.getPackage()) != null) {
                            startActivity(appIntent);
                        } else {
                            Intent storeIntent = new Intent("android.intent.action.VIEW");
                            storeIntent.setData(Uri.parse("market://details?id=" + appIntent.getPackage()));
                            startActivity(storeIntent);
                        }

                        // Returning true stops the WebView from trying to load the intent: URL
                        // itself.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any launch failure falls back to the store page, unless the link named
                        // no package. The link counts as handled in every case.
                        if (appIntent.getPackage() == null) return true;
                        Intent storeIntent = new Intent("android.intent.action.VIEW");
                        storeIntent.setData(Uri.parse("market://details?id=" + appIntent.getPackage()));
                        try {
                            startActivity(storeIntent);
                        } catch (ActivityNotFoundException storeMissing) {
                            // no app can open the store link
                        }
                        return true;
                    }
                }

                // In live-broadcast mode, both purchase results (success and fail) reload the
                // starting URL. Every other link gets the default handling, so the login branch
                // below is never reached.
                if (isLiveBroadcast) {
                    // a finished cash purchase reloads the original page
                    if (StringsKt.contains((CharSequence) url, "podfreeca://buy_cash?status=success", false)) {
                        String pageUrl = WebViewFragment.this.url;
                        WebViewFragment.this.loadUrl(pageUrl != null ? pageUrl : "");
                        return true;
                    }

                    if (StringsKt.contains((CharSequence) url, "podfreeca://buy_cash?status=fail", false)) {
                        String pageUrl = WebViewFragment.this.url;
                        WebViewFragment.this.loadUrl(pageUrl != null ? pageUrl : "");
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(webView, url);
                }

                // login redirect: exchange the code for a token, then load the user
                if (StringsKt.contains((CharSequence) url, "success?code=", false)) {
                    String code = (String) StringsKt.split((CharSequence) url, new String[]{"="}, false, 0).get(1);
                    Log.wtf("Tag.WebViewFragment", "code received");
                    // The dialog stays up through both network calls; only the fetchUser reply
                    // dismisses it.
                    showLoadingDialog();
                    ApiClient.INSTANCE.loginWithCode(code, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String token) {
                            AuthPreferences.INSTANCE.login(token);
                            // Runs only after the token is stored. Its reply closes the dialog,
                            // finishes the activity and posts an event on RxBus.
                            ApiClient.INSTANCE.fetchUser(new Function1<User, Unit>() {
                                @Override
                                public Unit invoke(User user) {
                                    WebViewFragment.this.dismissLoadingDialog();
                                    WebViewFragment.this.getBaseActivity().finish();
                                    RxBus.post$default(RxBus.INSTANCE, 0, null, 2, null);
                                    return Unit.INSTANCE;
                                }
                            });
                            return Unit.INSTANCE;
                        }
                    });

                    // True keeps the redirect page from loading while the login completes in the
                    // background.
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView, url);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows the checked exceptions of Intent.parseUri unchanged.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked, so the Throwable leaves as it is and this method never
            // returns normally.
            throw (T) thrown;
        }

        @Override
        public void onPageStarted(@Nullable WebView view, String url, @Nullable Bitmap favicon) {
            // Every page start, including redirects and reloads, swaps the refresh icon for the
            // spinner until onPageFinished reverses it.
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(@NotNull WebView view, @Nullable WebResourceRequest request) {
            // Newer platforms call this overload. It passes the request URL as a string to the
            // older overload, so both paths follow the same rules. A null request becomes the
            // string "null".
            return shouldOverrideUrlLoading(view, String.valueOf(request != null ? request.getUrl() : null));
        }
    }

    private final WebChromeClient createChromeClient() {
        return (WebChromeClient) (new ProgressChromeClient());
    }

    @NotNull
    private final WebViewClient createWebViewClient() {
        return (WebViewClient) (new PageViewClient());
    }

    // Returns true when there is no page history left to go back to.
    private final boolean tryGoBack() {
        boolean shouldClose;
        // Example: after one followed link, canGoBack is true, so the WebView steps back and the
        // caller keeps the screen open. On the first page the method returns true instead.
        if (webView.canGoBack()) {
            webView.goBack();
            shouldClose = false;
        } else {
            shouldClose = true;
        }
        return shouldClose;
    }

    /**
     * From API 21, removal is asynchronous, with callbacks that ignore the result, and flush
     * writes the emptied store to disk. Older platforms use the synchronous calls.
     */
    private final void clearCookies() {
        CookieManager manager = CookieManager.getInstance();
        // Cookies stay accepted, so the page can set new ones after the wipe.
        manager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            manager.removeSessionCookies(SessionCookieCallback.INSTANCE);
            manager.removeAllCookies(AllCookieCallback.INSTANCE);
            manager.flush();
        } else {
            manager.removeSessionCookie();
            manager.removeAllCookie();
        }

    }

    private final void setupWebView() {
        // A new WebView is built on every view creation and fills its parent (-1 is MATCH_PARENT).
        this.webView = new ForcedVisibilityWebView(this.getBaseActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createChromeClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        configureSettings(webView.getSettings());
        // Live-broadcast pages keep existing cookies, so their session survives. All other pages
        // start with no cookies.
        if (!this.isLiveBroadcast) {
            clearCookies();
        }

        // This lookup needs getView() to exist, which holds when setupWebView is called from
        // onViewCreated.
        FrameLayout container = (FrameLayout) _$_findCachedViewById(ViewIds.frameLayout_webViewContainer);
        container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        container = (FrameLayout) _$_findCachedViewById(ViewIds.frameLayout_webViewContainer);
        container.addView(webView);

        ((ImageView) _$_findCachedViewById(ViewIds.imageView_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                closeActivity();
            }
        });

        ((ImageView) _$_findCachedViewById(ViewIds.imageView_refresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                reloadPage();
            }
        });

        // Visibility 8 is View.GONE and 0 is View.VISIBLE. Web-app mode shows the page with no
        // toolbar, shadow or progress bar.
        if (this.isWebApp) {
            ProgressBar progressBar_progress = (ProgressBar)_$_findCachedViewById(ViewIds.progressBar_progress);
            progressBar_progress.setVisibility(8);
            RelativeLayout linearLayout_toolbar = (RelativeLayout)_$_findCachedViewById(ViewIds.linearLayout_toolbar);
            linearLayout_toolbar.setVisibility(8);
            View view_shadow = _$_findCachedViewById(ViewIds.view_shadow);
            view_shadow.setVisibility(8);
        } else {
            ProgressBar progressBar_progress = (ProgressBar)_$_findCachedViewById(ViewIds.progressBar_progress);
            progressBar_progress.setVisibility(0);
            RelativeLayout linearLayout_toolbar = (RelativeLayout)_$_findCachedViewById(ViewIds.linearLayout_toolbar);
            linearLayout_toolbar.setVisibility(0);
            View view_shadow = _$_findCachedViewById(ViewIds.view_shadow);
            view_shadow.setVisibility(0);
        }

        // One particular title value switches the page to close zoom with a 200% initial scale.
        if (Intrinsics.areEqual(this.title, "\ub85c\uadf8\uc778")) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webView.setInitialScale(200);
        }
    }

    /**
     * True means there is no history left and the caller may close the screen.
     */
    public final boolean goBack() {
        return this.tryGoBack();
    }

    public final void closeActivity() {
        this.getBaseActivity().finish();
    }

    public final void reloadPage() {
        webView.reload();
    }

    /**
     * One particular title value is aligned left and centred vertically. Every other value,
     * including null, is centred.
     */
    public final void showTitle(@NotNull String title) {
        TextView textView_webviewTitle = (TextView)_$_findCachedViewById(ViewIds.textView_webviewTitle);
        textView_webviewTitle.setText(title);
        if (Intrinsics.areEqual(title, "\ub3cc\uc544\uac00\uae30")) {
            TextView titleView = (TextView)_$_findCachedViewById(ViewIds.textView_webviewTitle);
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            TextView titleView = (TextView)_$_findCachedViewById(ViewIds.textView_webviewTitle);
            titleView.setGravity(Gravity.CENTER);
        }

    }

    public final void updateProgress(int progress) {
        if (!this.isWebApp) {
            // Example: after a finished page the bar is GONE (8). A new load reporting 10 makes it
            // visible at 10 and returns; 40 then only updates it; 100 hides it and still sets the
            // value.
            if (100 > progress) {
                ProgressBar progressBar_progress1 = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar_progress);
                if (8 == progressBar_progress1.getVisibility()) {
                    ProgressBar progressBar_progress0 =(ProgressBar) _$_findCachedViewById(ViewIds.progressBar_progress);
                    progressBar_progress0.setVisibility(0);
                    ProgressBar progressBar_progress01 = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar_progress);
                    progressBar_progress01.setProgress(progress);
                    return;
                }
            }

            if (100 == progress) {
                ProgressBar progressBar_progress
                        = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar_progress);
                progressBar_progress.setVisibility(8);
            }

            ProgressBar progressBar_progress = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar_progress);
            progressBar_progress.setProgress(progress);
        }

    }

    public final void showLoading() {
        ProgressBar progressBar_loading = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar_loading);
        progressBar_loading.setVisibility(0);
        ImageView imageView_refresh
                = (ImageView) _$_findCachedViewById(ViewIds.imageView_refresh);
        // Visibility 4 is INVISIBLE, so the refresh icon keeps its space while the spinner shows.
        // hideLoading swaps the two back.
        imageView_refresh.setVisibility(4);
    }

    public final void hideLoading() {
        ProgressBar progressBar_loading = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar_loading);
        progressBar_loading.setVisibility(4);
        ImageView imageView_refresh
                = (ImageView) _$_findCachedViewById(ViewIds.imageView_refresh);
        imageView_refresh.setVisibility(0);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getString with the default "" gives an empty string when the key is missing, so url is
        // null only when there are no arguments.
        this.url = arguments!=null?arguments.getString("WebViewActivity.KEY_URL", ""):null;
        arguments = this.getArguments();
        this.isWebApp = arguments!=null?arguments.getBoolean("WebViewActivity.KEY_IS_WEB_APP", false):false;
        arguments = this.getArguments();
        this.isLiveBroadcast = arguments!=null?arguments.getBoolean("WebViewActivity.KEY_IS_LIVE_BROADCAST", false):false;

        String currentUrl = this.url;
        if (currentUrl!=null && !StringsKt.startsWith(currentUrl, "http", false)) {
            StringBuilder builder = new StringBuilder();
            builder.append("http://");
            builder.append(this.url);
            this.url = builder.toString();
        }

        // FLAG_HARDWARE_ACCELERATED exists from API 11 and applies to the whole activity window.
        if (11 <= Build.VERSION.SDK_INT) {
            this.getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window shrinks for the keyboard and focused page
        // inputs stay in view.
        this.getBaseActivity().getWindow().setSoftInputMode(16);
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupWebView must come before loadUrl, because loadUrl uses the WebView it creates. A
        // null url loads an empty string.
        this.setupWebView();
        String url = this.url;
        String pageUrl = url;
        if (url == null) {
            pageUrl = "";
        }

        this.loadUrl(pageUrl);
        // The title comes from the activity's intent extras, not from the fragment arguments. A
        // missing extra gives null.
        String title = this.getBaseActivity().getIntent().getStringExtra("WebViewActivity.KEY_TITLE");
        this.title = title;
        this.showTitle(title);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // lets the page know it was restored
        StringBuilder script = new StringBuilder();
        // Builds window.nativeapp && window.nativeapp.onRecovery && window.nativeapp.onRecovery(),
        // which calls the page's hook only when both exist, so pages without the hook raise no
        // error. This runs after onViewCreated, so webView is already set.
        script.append("window.nativeapp && window.nativeapp.");
        script.append("onRecovery");
        script.append(" && window.nativeapp.");
        script.append("onRecovery");
        script.append("()");
        webView.evaluateJavascript(script.toString(), null);
    }

    /**
     * Turns on JavaScript, DOM storage and the app cache, a wide viewport shown zoomed out, pinch
     * zoom, and media playback without a tap.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private final void configureSettings(WebSettings settings) {
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            // This relies on webView being assigned before configureSettings is called, as
            // setupWebView does.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (11 <= Build.VERSION.SDK_INT) {
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            settings.setDisplayZoomControls(false);
        }
    }

    public final void loadUrl(@NotNull String url) {
        webView.loadUrl(url);
    }

    /**
     * Returns the view for id and caches found views. Before getView() exists it returns null
     * without caching, and a null find result is looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is taken off its container before being cleared and destroyed. It cannot be
        // used after this point; the next view creation builds a new one.
        if ((FrameLayout) this._$_findCachedViewById(ViewIds.frameLayout_webViewContainer) != null) {
            FrameLayout container = (FrameLayout) this._$_findCachedViewById(ViewIds.frameLayout_webViewContainer);
            container.removeView(webView);
        }

        webView.removeAllViews();
        webView.destroy();
        // The pending callback runs at most once, because it is cleared before it is invoked.
        Function0<Unit> callback = WebViewActivity.Companion.getPendingCallback();
        if (callback != null) {
            WebViewActivity.Companion.setPendingCallback(null);
            callback.invoke();
        }

        // Clearing the cache last keeps the container lookup above working and stops views from
        // the destroyed hierarchy being returned later.
        this._$_clearFindViewByIdCache();
    }
}
