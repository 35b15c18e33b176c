/*
 * Drives ApiClient and the onList and on helpers against the test server that TestSupport starts
 * before each test. Answers arrive asynchronously, so each test stores them from its callback in
 * an atomic holder and spins TestSupport.waitFor until it is filled before asserting.
 */
package com.belmerex.podfreeca;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.StationUser;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.config.api.ApiClient;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's HTTP layer against the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Before
    public void server() {
        TestSupport.start();
    }

    @Test
    public void loginStoresTheTokenAndLaterCallsCarryIt() {
        AtomicReference<String> token = new AtomicReference<>();
        ApiClient.loginWithCode("code-user", t -> {
            token.set(t);
            return Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> token.get() != null);
        // An empty token would pass the wait above but fail here.
        assertFalse(token.get().isEmpty());
        // The token must be stored before fetchUser, so that the request carries it.
        AuthPreferences.INSTANCE.login(token.get());
        AtomicReference<User> me = new AtomicReference<>();
        ApiClient.fetchUser(user -> {
            me.set(user);
            return Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> me.get() != null);
        // GET /users/me answers only with the token in X-PODFREECA-TOKEN
        assertEquals((long) me.get().getId(), AuthPreferences.INSTANCE.getCurrentUid());
        assertTrue(AuthPreferences.INSTANCE.isLoggedIn());
    }

    @Test
    public void listPageArrivesMappedOnTheMainThread() {
        AtomicReference<List<String>> titles = new AtomicReference<>();
        AtomicBoolean onMain = new AtomicBoolean();
        // onList runs the mapper on the response list and passes its result to the next callback,
        // which also records whether it ran on the main looper.
        RetrofitModuleKt.onList(ApiClient.getApi().getBestStations(1, 2), (ArrayList<StationUser> stations) -> {
            List<String> out = new ArrayList<>();
            for (StationUser station : stations) {
                out.add(station.getTitle());
            }
            return out;
        }, list -> {
            onMain.set(TestSupport.onMainThread());
            titles.set(list);
            return Unit.INSTANCE;
        }, null, null, 0, null);
        TestSupport.waitFor(() -> titles.get() != null);
        // Two mapped titles, one per StationUser in the answered page.
        assertEquals(2, titles.get().size());
        assertTrue(onMain.get());
    }

    @Test
    public void refusedCallTakesTheErrorPathWithTheParsedError() {
        AtomicReference<ErrorRes> error = new AtomicReference<>();
        AtomicBoolean succeeded = new AtomicBoolean();
        // No login is held, since TestSupport.start logs out before each test, so the server
        // refuses getCash with 401 and the error callback receives the parsed ErrorRes.
        RetrofitModuleKt.on(ApiClient.getApi().getCash(), cash -> cash, cash -> {
            succeeded.set(true);
            return Unit.INSTANCE;
        }, (res, thrown) -> {
            error.set(res);
            return Unit.INSTANCE;
        }, null, 0, null);
        TestSupport.waitFor(() -> error.get() != null);
        // Read only after the error arrived, so a success callback that also fired still fails
        // here.
        assertFalse(succeeded.get());
        assertEquals(Integer.valueOf(401), error.get().getCode());
        assertNotNull(error.get().getMessage());
    }
}
