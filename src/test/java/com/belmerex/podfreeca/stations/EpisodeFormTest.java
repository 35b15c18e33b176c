/*
 * Has an AJ register a new episode and edit an existing one through RegisterEditEpisodeActivity,
 * then reads what the server stored. Registering fills the name and intro, picks tags, picks an
 * audio file and sets a future date. Each other screen (tag search, file picker, date dialog) is
 * driven by hand, and its result is passed back to the form. Editing opens the form from a row's
 * sheet, checks it is prefilled, changes the intro and saves.
 */
package com.belmerex.podfreeca.stations;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment;
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.RegisterEditEpisodeActivity;
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.search_tag.SearchTagActivity;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpisodeFormTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void ajRegistersScheduledEpisodeWithTagsAndAudio() {
        // a station of its own, so no subscriber is told of the new episode
        String park = Screens.token("code-park");
        // The station's id is read from the creation response by its title.
        String station = Screens.idOf(Screens.call("POST", "/stations?title=%ED%99%98%EC%9C%A8%20%EC%97%B0%EA%B5%AC%EC%86%8C&category_id=2", park), "환율 연구소");
        MyBroadcastingFragment page = Screens.ownStation("code-park", "환율 연구소");
        Screens.tap(page.getHeaderView().findViewById(ViewIds.textView_registerEpisode));
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        RegisterEditEpisodeActivity form = Robolectric.buildActivity(RegisterEditEpisodeActivity.class, started).setup().get();

        ((EditText) form.findViewById(ViewIds.editText_episodeName)).setText("환율 전망");
        ((EditText) form.findViewById(ViewIds.editText_episodeSaying)).setText("다음 달 환율");

        // Tags are picked in a screen started for result; Robolectric does not run it, so it is
        // built from the request.
        Screens.tap(form.findViewById(ViewIds.textView_tag));
        ShadowActivity.IntentForResult tagRequest = shadowOf(form).getNextStartedActivityForResult();
        SearchTagActivity tags = Robolectric.buildActivity(SearchTagActivity.class, tagRequest.intent).setup().get();
        RecyclerView tagList = tags.findViewById(ViewIds.rv_content);
        Screens.tap(Screens.rowWith(tagList, "경제"));
        Screens.tap(Screens.rowWith(tagList, "인터뷰"));
        Screens.tap(tags.findViewById(ViewIds.tv_complete));
        // The tag screen's result is handed back to the form by hand.
        shadowOf(form).receiveResult(tagRequest.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // The picked tags show with a leading # each, separated by spaces.
        assertEquals("#경제 #인터뷰", ((TextView) form.findViewById(ViewIds.textView_tag)).getText().toString());

        // Storage permission is granted first, so tapping the audio card goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(form.findViewById(ViewIds.cardView));
        ShadowActivity.IntentForResult audioRequest = shadowOf(form).getNextStartedActivityForResult();
        // A 2 048-byte file in the cache stands in for the picked audio.
        File picked = new File(form.getCacheDir(), "rate.mp3");
        try {
            Files.write(picked.toPath(), new byte[2048]);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Uri audio = Uri.fromFile(picked);
        shadowOf(form).receiveResult(audioRequest.intent, Activity.RESULT_OK, new Intent().setData(audio));
        // The form takes the file's path once it has read the returned URI.
        TestSupport.waitFor(() -> !form.getViewModel().getAudioFilePath().isEmpty());

        Screens.tap(form.findViewById(ViewIds.textView_scheduleDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May: the date is stored as 2099-05-01.
        date.updateDate(2099, 4, 1);
        Screens.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));

        Screens.tap(form.findViewById(ViewIds.textView_register));
        TestSupport.waitFor(form::isFinishing);
        // A future episode is not active yet, so it is listed with active=0.
        String scheduled = Screens.get("/stations/" + station + "/episodes?active=0&page=1&per=50", "token-user");
        assertTrue(scheduled, scheduled.contains("\"title\":\"환율 전망\"") && scheduled.contains("\"active_at\":\"2099-05-01"));
        // The two tags picked are stored as ids 3 and 4.
        assertTrue(scheduled, scheduled.contains("\"tag_ids\":[3,4]"));
    }

    @Test
    public void ajEditsEpisodeFromRowSheet() {
        MyBroadcastingFragment page = Screens.ownStation("code-park", "경제 브리핑");
        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
        // The row's down arrow opens a bottom sheet of actions for the episode.
        Screens.tap(Screens.rowWith(list, "부동산 전망").findViewById(ViewIds.imageView_episodeDown));
        Screens.pickInSheet(page.getFragmentManager(), "수정하기");
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        RegisterEditEpisodeActivity form = Robolectric.buildActivity(RegisterEditEpisodeActivity.class, started).setup().get();
        // In edit mode the form shows an edit title and is filled with the episode's name and
        // tags.
        assertEquals("에피소드 수정", ((TextView) form.findViewById(ViewIds.textView_title)).getText().toString());
        assertEquals("부동산 전망", ((EditText) form.findViewById(ViewIds.editText_episodeName)).getText().toString());
        assertEquals("#경제 #인터뷰", ((TextView) form.findViewById(ViewIds.textView_tag)).getText().toString());

        ((EditText) form.findViewById(ViewIds.editText_episodeSaying)).setText("하반기 전망 (수정)");
        Screens.tap(form.findViewById(ViewIds.textView_register));
        TestSupport.waitFor(form::isFinishing);
        String episode = Screens.get("/episodes/5", "token-user");
        // Episode 5 keeps its tags after the intro is changed.
        assertTrue(episode, episode.contains("\"intro\":\"하반기 전망 (수정)\"") && episode.contains("\"tag_ids\":[3,4]"));
    }
}
