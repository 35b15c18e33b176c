/*
 * Covers the AJ replies page of the listen tab. The first test, as code-user, plays a reply's
 * audio on AudioPlayer's secondary player while the main player's view model is paused and then
 * resumed, and opens a station from a station donation's card. The second test builds its own data
 * through the API by switching logins: code-aj donates on an episode, code-park answers with an
 * audio reply, and code-aj then checks that the card starts PlayerActivity and the more icon
 * starts EpisodeMoreDialogActivity.
 */
package com.belmerex.podfreeca.listen;

import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.library.sponreply.AjSponReplyFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.request.ReqComment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import app.resource.ViewIds;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AJ replies page ("AJ리플" → more): a reply plays on the second player while the main one pauses; the card and "more" open the episode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AjReplyPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void aReplyPlaysOnTheSecondPlayerPausingTheMainOneAndTheCardOpensTheStation() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        AjSponReplyFragment page = ListenScreens.openPage(tab, "AJ리플", AjSponReplyFragment.class, 2);
        // The test treats list child 1 as the row of adapter item 0, whose audio is registered
        // just below.
        View row = ListenScreens.list(page).getChildAt(1);
        assertTrue(texts(row).containsAll(java.util.List.of("별풍선 50개 후원", "방송 후원해요", "김AJ님이 AJ리플을 남기셨습니다", "테크 토크")));
        String audio = page.getAdapter().getItems().get(0).getSponData().getSponable().getAudio();
        // Registers a 60,000 ms duration with no preparation delay for this audio, so
        // Robolectric's shadow media player can prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // the main player is playing
        MainActivity.ViewModel player = MainActivity.Companion.getViewModel();
        // Setting the main player's state directly lets the test see the reply tap pause it and
        // the second tap resume it.
        player.setStop(false);
        player.setPlaying(true);

        row.findViewById(ViewIds.view_sponReplyArea).performClick();
        TestSupport.waitFor(() -> AudioPlayer.INSTANCE.getSecondaryPlayer().isPlaying());
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, ListenScreens.list(page).getChildAt(1).findViewById(ViewIds.textView_playing).getVisibility());

        // A second tap on the same reply stops the secondary player and hands playback back to the
        // main player.
        ListenScreens.list(page).getChildAt(1).findViewById(ViewIds.view_sponReplyArea).performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(AudioPlayer.INSTANCE.getSecondaryPlayer().isPlaying());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, ListenScreens.list(page).getChildAt(1).findViewById(ViewIds.textView_notPlaying).getVisibility());

        // a station donation's card opens the station
        ListenScreens.list(page).getChildAt(1).findViewById(ViewIds.cardView).performClick();
        TestSupport.waitFor(() -> tab.getViewModel().getFragmentStack().peek() instanceof BroadcastingFragment);
        // The station id reaches BroadcastingFragment as a long argument under this key, and this
        // donation belongs to station 1.
        assertEquals(1L, tab.getViewModel().getFragmentStack().peek().getArguments().getLong("BroadcastingFragment.KEY_STATION_ID"));
    }

    @Test
    public void anEpisodeReplysCardOpensThePlayerAndItsMoreIconTheActionSheet() throws Exception {
        // code-aj donates one balloon on 박AJ's episode 4 and 박AJ answers with a recorded reply
        TestSupport.login("code-aj");
        // Carries the sponsorship history id from the first background call to the reply call.
        AtomicLong history = new AtomicLong();
        ReqComment donation = new ReqComment();
        donation.setContent("잘 듣고 있어요");
        donation.setCash(1);
        // Posts a comment with 1 cash on episode 4 as code-aj and keeps the returned id.
        TestSupport.inBackground(() -> history.set(call(ApiClient.getApi().postEpisodeComment(4, donation)).getId()));
        TestSupport.login("code-park");
        // As code-park, answers that history entry with a four-byte audio/mp4 body; the login
        // switches back to code-aj before the app starts.
        TestSupport.inBackground(() -> call(ApiClient.getApi().replySponsorWithAudio(history.get(), RequestBody.create(MediaType.parse("audio/mp4"), new byte[]{0, 0, 0, 8}))));
        TestSupport.login("code-aj");

        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        AjSponReplyFragment page = ListenScreens.openPage(tab, "AJ리플", AjSponReplyFragment.class, 2);
        View row = ListenScreens.list(page).getChildAt(1);
        assertTrue(texts(row).containsAll(java.util.List.of("잘 듣고 있어요", "금리 이야기")));

        row.findViewById(ViewIds.cardView).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the check after the more-icon tap sees
        // only that tap's activity, read right after the click without a wait.
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(ViewIds.imageView_episodeMore).performClick();
        assertEquals(EpisodeMoreDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs a Retrofit call synchronously, fails the test on an unsuccessful response, and turns an
     * IOException into an AssertionError so the failure surfaces as a test error.
     */
    private static <T> T call(retrofit2.Call<T> call) {
        try {
            retrofit2.Response<T> response = call.execute();
            assertTrue(response.isSuccessful());
            return response.body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
