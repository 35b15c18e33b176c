package com.belmerex.podfreeca.episode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.resource.ViewIds;
import retrofit2.Call;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Reaches the episode screens from the home tab as a user does, and reads what they show. */
final class EpisodeScreens {
    private EpisodeScreens() {
    }

    /** Scrolls the home list until the section with this title is laid out and returns its row. */
    static View homeSection(MainActivity main, String title) {
        RecyclerView list = main.findViewById(ViewIds.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView t = list.getChildAt(c).findViewById(ViewIds.textView_sectionTitle);
                if (t != null && t.getText().toString().equals(title)) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no home section " + title);
    }

    /** The row of a section's list whose title starts with this text, once it has arrived. */
    static View row(View section, String title) {
        RecyclerView rows = section.findViewById(ViewIds.recyclerView_section);
        AtomicReference<View> found = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                layout(rows);
                for (int c = 0; c < rows.getChildCount(); c++) {
                    TextView t = rows.getChildAt(c).findViewById(ViewIds.textView_title);
                    if (t.getText().toString().startsWith(title)) found.set(rows.getChildAt(c));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Home tab → recommended episode row → the episode screen, with its first loads arrived. */
    static EpisodeDetailActivity openEpisode(MainActivity main, String title) {
        row(homeSection(main, "추천 에피소드"), title).performClick();
        EpisodeDetailActivity screen = started(main, EpisodeDetailActivity.class);
        TestSupport.waitFor(() -> !screen.getViewModel().isLoading());
        return screen;
    }

    /** Home tab → new episode row's action sheet → "go to episode" → the episode screen. */
    static EpisodeDetailActivity openFromSheet(MainActivity main, String title) {
        TestSupport.tap(row(homeSection(main, "신규 에피소드"), title).findViewById(ViewIds.imageView_episodeMore));
        EpisodeMoreDialogActivity sheet = started(main, EpisodeMoreDialogActivity.class);
        sheet.findViewById(ViewIds.textView_goEpisode).performClick();
        EpisodeDetailActivity screen = started(sheet, EpisodeDetailActivity.class);
        TestSupport.waitFor(() -> !screen.getViewModel().isLoading());
        return screen;
    }

    /** Builds the activity that this one started last, as Android would. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The dialog fragment of this type that the screen shows, once it is there. */
    static <T extends Fragment> T dialog(FragmentActivity screen, Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found.set(type.cast(f));
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Lays out the list and returns its row (not header) whose texts include this text. */
    static View listRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            for (int c = 0; c < list.getChildCount(); c++) {
                List<String> shown = new ArrayList<>();
                texts(list.getChildAt(c), shown);
                if (shown.contains(text) && list.getChildAdapterPosition(list.getChildAt(c)) > 0) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no list row " + text);
    }

    /** Taps the view inside the dialog whose text is this, once the dialog has laid it out. */
    static void tapText(View root, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            found.set(withText(root, text));
            return found.get() != null;
        });
        found.get().performClick();
        TestSupport.waitFor(() -> true);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text that the list shows, scrolling it from top to bottom. */
    static List<String> listTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            for (int c = 0; c < list.getChildCount(); c++) texts(list.getChildAt(c), out);
        }
        return out;
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && !out.contains(((TextView) view).getText().toString())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void layout(RecyclerView list) {
        TestSupport.waitFor(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** What the server answers now, asked through the app's own API client. */
    static <T> T ask(Call<T> call) {
        AtomicReference<T> body = new AtomicReference<>();
        TestSupport.inBackground(() -> {
            try {
                body.set(call.execute().body());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return body.get();
    }
}
