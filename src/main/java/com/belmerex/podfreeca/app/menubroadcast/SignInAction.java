/*
 * Click action that StationListPresenter.showContentOrLogin attaches to NeedLoginView for a
 * logged-out user; it opens the login dialog over the fragment's base activity.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.belmerex.podfreeca.model.auth.AuthPreferences;

final class SignInAction extends Lambda implements Function0 {
    final MenuBroadcastFragment2 fragment;

    @Override
    public Object invoke() {
        this.showLogin();
        return Unit.INSTANCE;
    }

    public final void showLogin() {
        AuthPreferences.instance.showLoginDialog(this.fragment.getBaseActivity());
    }

    SignInAction(MenuBroadcastFragment2 fragment) {
        super(0);
        this.fragment = fragment;
    }
}
