/*
 * Follows a voice reply from both sides. One account posts a donation comment on episode 5
 * straight through the API. The station's AJ account then records a reply on that comment's row in
 * AudioRecordActivity. Finally the donor account opens the same episode and plays the reply. Each
 * stage logs in again, starts a fresh main screen and opens a fresh episode screen, and the unique
 * comment text and its server id tie the stages together.
 */
package com.belmerex.podfreeca.episode;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.component.server.request.ReqComment;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.config.api.ApiClient;
import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceReplyTest {
    @Before
    public void setUp() {
        TestSupport.start();
        // The recording screen needs RECORD_AUDIO, so it is granted on the shadow application
        // before any test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void ajRecordsAVoiceReplyThatTheDonorPlays() throws IOException {
        // the AJ of one station donates to the other's episode, so no listener's notices change
        TestSupport.login("code-aj");
        // nanoTime keeps the text unique per run, so listRow finds this donation's row and no
        // older one.
        String text = "목소리 부탁해요 " + System.nanoTime();
        ReqComment donation = new ReqComment();
        donation.setContent(text);
        donation.setCash(10);
        // The id the server gives the new comment is what the later waits and asserts match
        // against.
        long id = EpisodeScreens.ask(ApiClient.INSTANCE.getApi().postEpisodeComment(5, donation)).getId();

        // the station's AJ records on the donation row
        TestSupport.login("code-park");
        EpisodeDetailActivity aj = EpisodeScreens.openFromSheet(TestSupport.startMain(), "부동산");
        RecyclerView list = aj.findViewById(ViewIds.recyclerView);
        // Checks that the station's AJ account gets the record prompt on this episode.
        assertTrue(EpisodeScreens.listTexts(list).contains("AJ리플 녹음 하기"));
        // listRow skips position 0, so the row found is a list row and not the header.
        EpisodeScreens.listRow(list, text).findViewById(ViewIds.view_replyAjArea).performClick();
        AudioRecordActivity record = EpisodeScreens.started(aj, AudioRecordActivity.class);
        assertEquals("김AJ", ((TextView) record.findViewById(ViewIds.textView_userName)).getText().toString());
        record.findViewById(ViewIds.imageView_record_play_pause).performClick();
        TestSupport.waitFor(() -> true);
        // what the microphone wrote
        Files.write(new File(record.getExternalCacheDir(), "audio.m4a").toPath(), new byte[]{0, 0, 0, 24});
        record.findViewById(ViewIds.imageView_record_play_pause).performClick();
        TestSupport.waitFor(() -> true);
        record.findViewById(ViewIds.textView_register).performClick();
        // Registering is done once the AJ screen's adapter holds the comment with this id and a
        // non-null audio.
        TestSupport.waitFor(() -> aj.getAdapter().getItems().stream().anyMatch(d -> d.getComment().getId() == id && d.getComment().getAudio() != null));

        // the donor sees it and plays it
        TestSupport.login("code-aj");
        EpisodeDetailActivity donor = EpisodeScreens.openFromSheet(TestSupport.startMain(), "부동산");
        RecyclerView donorList = donor.findViewById(ViewIds.recyclerView);
        EpisodeScreens.listRow(donorList, text).findViewById(ViewIds.view_replyAjArea).performClick();
        // Tapping the reply area selects that comment in the donor's adapter; the asserts then
        // match its id and look for the playing label.
        TestSupport.waitFor(() -> donor.getAdapter().getSelectedItem() != null);
        assertEquals(id, donor.getAdapter().getSelectedItem().getComment().getId());
        assertTrue(EpisodeScreens.listTexts(donorList).contains("AJ리플 재생 중 ..."));
    }
}
