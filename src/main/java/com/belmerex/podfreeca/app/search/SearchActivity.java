/*
 * Hosts the search screens in one container. onCreate shows the first search fragment,
 * showFragment slides in further fragments and records them on a stack, and onBackPressed removes
 * them newest first before closing the activity. The back arrow follows the same path. Launcher
 * opens the activity from any Context and can run a callback afterwards.
 */
package com.belmerex.podfreeca.app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import app.BaseActivity;
import app.BaseFragment;
import app.resource.ViewIds;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Stack;

public final class SearchActivity extends BaseActivity {
    /**
     * Holds only fragments passed to showFragment; the first fragment from onCreate is never
     * pushed, so back presses never remove it.
     */
    private Stack<BaseFragment> fragmentStack = new Stack();
    private HashMap viewCache;
    public static final Launcher launcher = new Launcher(null);

    public final void showFragment(BaseFragment fragment, boolean replace) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // Pushed before the transaction so that onBackPressed can later remove this exact
        // fragment.
        this.fragmentStack.push(fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_right);
        // replace swaps out whatever is in the container, while add puts the new fragment on top
        // and leaves the one below in place.
        if (replace) {
            transaction.replace(R.id.fl_container, fragment);
        } else {
            transaction.add(R.id.fl_container, fragment);
        }
        // commitAllowingStateLoss still commits after the activity's state has been saved, but
        // that change is then not restored.
        transaction.addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden on every back press, whether a fragment is removed or the
        // activity finishes.
        hideKeyboard();
        // Each press removes only the newest pushed fragment while any
        // are still open. The activity finishes only once the stack is empty.
        if (!this.fragmentStack.isEmpty()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_right,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right).remove((BaseFragment)this.fragmentStack.pop()).commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((ImageView)findCachedView(ViewIds.imageView_back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SearchActivity.this.onBackPressed();
            }
        }));
        // The first fragment goes in without animation and without a back stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new SearchFragment()).commitAllowingStateLoss();
    }

    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A view that is not found is cached as null, so this lookup misses again and findViewById
        // runs on every later call for that id.
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    public static final class Launcher {
        private Launcher() {}

        // Fills in the default (null) callback when bit 2 of the mask is set
        public static void start$default(Launcher target, Context context, Function0<Unit> finish, int mask, Object unused) {
            // Example: a mask of 2 calls start(context, null), and a mask of 0 passes finish
            // through.
            target.start(context, (mask & 2) != 0 ? null : finish);
        }

        public final void start(Context context, Function0<Unit> finish) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, SearchActivity.class));
            // Only an Activity context can override the transition; any other Context gets the
            // default animation.
            Activity activity = (Activity)(!(context instanceof Activity) ? null : context);
            if (activity != null) {
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out_short);
            }
            // The callback runs after startActivity and after the transition has been set.
            if (finish != null) {
                finish.invoke();
            }

        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
