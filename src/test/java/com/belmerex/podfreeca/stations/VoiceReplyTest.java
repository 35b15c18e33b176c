/*
 * Robolectric test of a station owner recording a voice reply to a donation on station 3. A
 * donation with a message is posted through the API before the page opens. The owner opens the
 * talk list and taps the row's reply area, and the test builds AudioRecordActivity from the
 * started intent. It records through three seconds of main looper time, writes the audio file
 * itself and registers. It then waits for the screen to close and checks the server history and
 * the row for the reply.
 */
package com.belmerex.podfreeca.stations;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceReplyTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void ajRecordsVoiceReplyToStationDonation() {
        // Posted before the page opens, so the donation is already in the talk list's first load.
        Screens.call("POST", "/stations/3/sponsors?cash=5&content=%EB%85%B9%EC%9D%8C%20%EB%B6%80%ED%83%81%ED%95%B4%EC%9A%94", "token-aj");
        BroadcastingFragment page = Screens.listenerStation("code-park", 3);
        Screens.tap(page.getHeaderView().findViewById(ViewIds.textView_sponComment));
        TestSupport.waitFor(() -> !page.getViewModel().isLoadingVisible());
        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
        View row = Screens.rowWith(list, "녹음 부탁해요");
        // Before the tap the row must offer recording; at the end the same row must show the left
        // reply instead.
        assertTrue(TestSupport.texts(row).contains("AJ리플 녹음 하기"));
        Screens.tap(row.findViewById(ViewIds.view_replyAjArea));
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, started).setup().get();
        assertEquals("김AJ", ((TextView) recorder.findViewById(ViewIds.textView_userName)).getText().toString());

        // RECORD_AUDIO is granted before the record tap so that the tap starts recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.tap(recorder.findViewById(ViewIds.imageView_record_play_pause));
        // Idling three seconds of looper time moves the record timer on; the pattern below allows
        // 00:03 to 00:06 because the tap's settle has already idled a second.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String elapsed = ((TextView) recorder.findViewById(ViewIds.textView_recordTime)).getText().toString();
        assertTrue(elapsed, elapsed.matches("00:0[3-6]"));
        // The second tap on the same control stops recording.
        Screens.tap(recorder.findViewById(ViewIds.imageView_record_play_pause));
        try {
            // what the microphone wrote: Robolectric's recorder writes no file
            Files.write(new File(recorder.getExternalCacheDir(), "audio.m4a").toPath(), new byte[512]);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The file written above must exist before this tap, as registering uploads it.
        Screens.tap(recorder.findViewById(ViewIds.textView_register));
        // the screen closes a second after the upload
        TestSupport.waitFor(() -> {
            // Each check idles 100 ms of looper time, which moves on the clock the delayed close
            // needs.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return recorder.isFinishing();
        });

        String talk = Screens.get("/stations/3/histories?count=50", "token-aj");
        // Two patterns, because the audio and content fields may come in either order; [^{}]*
        // keeps both inside the same entry.
        assertTrue(talk, talk.matches("(?s).*\"audio\":\"[^\"]*/files/[^\"]*audio.m4a\",[^{}]*\"content\":\"녹음 부탁해요\".*")
                || talk.matches("(?s).*\"content\":\"녹음 부탁해요\"[^{}]*\"audio\":\"[^\"]*audio.m4a\".*"));
        // The list is laid out again so the updated row is bound before it is read.
        Screens.layout(list);
        assertTrue(TestSupport.texts(Screens.rowWith(list, "녹음 부탁해요")).contains("박AJ님이 AJ리플을 남기셨습니다"));
    }
}
