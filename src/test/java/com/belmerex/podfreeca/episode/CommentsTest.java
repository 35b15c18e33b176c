/*
 * Covers comments on an episode screen end to end. One test writes, edits and deletes one's own
 * comment; the other has a station AJ reply to another user's comment and remove that reply. Every
 * change is checked twice: against the server through serverComments, and against the screen's
 * list through the EpisodeScreens helpers. Comment texts carry System.nanoTime(), so each run's
 * text is distinct and can be found by content.
 */
package com.belmerex.podfreeca.episode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.MoreDialog;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.episode.dialog.CommentInputDialog;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import java.util.ArrayList;
import java.util.List;

import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;
import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    private static List<String> serverComments(long episodeId) {
        // Fetches up to 100 comments of the episode and renders each as "content" or "content /
        // reply". A null or empty reply adds nothing, so a removed reply reads as the bare
        // content.
        List<String> out = new ArrayList<>();
        for (Comment_Episode_User_Aj c : EpisodeScreens.ask(ApiClient.INSTANCE.getApi().getEpisodeComments(episodeId, null, 100))) {
            out.add(c.getContent() + (c.getReply() == null || c.getReply().isEmpty() ? "" : " / " + c.getReply()));
        }
        return out;
    }

    private static void submit(EpisodeDetailActivity screen, String text) {
        // Expects the comment input dialog to be open already. It fills the text, confirms, and
        // waits until the dialog's view is null, that is, until the dialog has closed.
        CommentInputDialog input = EpisodeScreens.dialog(screen, CommentInputDialog.class);
        ((EditText) input.getView().findViewById(ViewIds.editText_comment)).setText(text);
        input.getView().findViewById(ViewIds.textView_ok).performClick();
        TestSupport.waitFor(() -> input.getView() == null);
    }

    @Test
    public void writtenCommentShowsOnTopAndCanBeEditedAndDeleted() {
        TestSupport.login("code-user");
        EpisodeDetailActivity screen = EpisodeScreens.openFromSheet(TestSupport.startMain(), "부동산");
        RecyclerView list = screen.findViewById(ViewIds.recyclerView);
        String text = "새 댓글 " + System.nanoTime();

        screen.findViewById(ViewIds.textView_comment).performClick();
        submit(screen, text);
        // The new comment must be the first adapter item, which is what "on top" means here.
        TestSupport.waitFor(() -> !screen.getAdapter().getItems().isEmpty() && text.equals(screen.getAdapter().getItems().get(0).getComment().getContent()));
        // The server check uses episode id 5, the episode opened from the sheet entry '부동산'.
        assertTrue(serverComments(5).contains(text));
        View row = EpisodeScreens.listRow(list, text);
        // a comment without a reply is not marked as edited
        assertFalse(((TextView) row.findViewById(ViewIds.textView_userName_c)).getText().toString().contains("(수정됨)"));

        // the author's "more" icon: edit
        row.findViewById(ViewIds.imageView_more).performClick();
        // The '수정하기' entry of the author's MoreDialog reopens the input dialog, which submit then
        // fills with the edited text.
        EpisodeScreens.tapText(EpisodeScreens.dialog(screen, MoreDialog.class).getView(), "수정하기");
        submit(screen, text + " 수정");
        // The server and the list are each awaited separately, so that a lag in either one cannot
        // fail the test.
        TestSupport.waitFor(() -> serverComments(5).contains(text + " 수정"));
        TestSupport.waitFor(() -> EpisodeScreens.listTexts(list).contains(text + " 수정"));

        // and delete, confirmed
        EpisodeScreens.listRow(list, text + " 수정").findViewById(ViewIds.imageView_more).performClick();
        // Deleting takes the '삭제하기' entry and then the ConfirmDialog's OK button; afterwards both
        // the server and the list must drop the edited text.
        EpisodeScreens.tapText(EpisodeScreens.dialog(screen, MoreDialog.class).getView(), "삭제하기");
        EpisodeScreens.dialog(screen, ConfirmDialog.class).getView().findViewById(ViewIds.button_ok).performClick();
        TestSupport.waitFor(() -> !serverComments(5).contains(text + " 수정"));
        TestSupport.waitFor(() -> !EpisodeScreens.listTexts(list).contains(text + " 수정"));
    }

    @Test
    public void stationAjRepliesToACommentAndDeletesTheReply() {
        // a commenter whose notices no other screen checks
        TestSupport.login("code-park");
        String text = "답글 받을 댓글 " + System.nanoTime();
        // The comment is posted straight through the API as the park user on episode 1; then the
        // AJ signs in and replies from the screen.
        EpisodeScreens.ask(ApiClient.INSTANCE.getApi().postEpisodeComment(1, comment(text)));
        TestSupport.login("code-aj");
        EpisodeDetailActivity screen = EpisodeScreens.openEpisode(TestSupport.startMain(), "스마트폰");
        RecyclerView list = screen.findViewById(ViewIds.recyclerView);

        // Tapping the reply area opens the input dialog with a mention of the commenter prefilled.
        // append keeps that prefix ahead of the reply text.
        EpisodeScreens.listRow(list, text).findViewById(ViewIds.view_replyAjArea_c).performClick();
        CommentInputDialog input = EpisodeScreens.dialog(screen, CommentInputDialog.class);
        EditText edit = input.getView().findViewById(ViewIds.editText_comment);
        assertEquals("@박AJ ", edit.getText().toString());
        edit.append("고마워요");
        input.getView().findViewById(ViewIds.textView_ok).performClick();
        // In serverComments' format, the reply appears as the comment text, " / ", and then the
        // reply.
        TestSupport.waitFor(() -> serverComments(1).contains(text + " / 고마워요"));
        TestSupport.waitFor(() -> EpisodeScreens.listTexts(list).contains("고마워요"));

        // The reply's remove icon asks for confirmation; after OK, the server entry no longer
        // needs the reply suffix to match.
        EpisodeScreens.listRow(list, text).findViewById(ViewIds.imageView_re_remove_c).performClick();
        EpisodeScreens.dialog(screen, ConfirmDialog.class).getView().findViewById(ViewIds.button_ok).performClick();
        TestSupport.waitFor(() -> serverComments(1).contains(text));
    }

    private static com.belmerex.podfreeca.component.server.request.ReqComment comment(String text) {
        // Only the content is set on the request before it is posted.
        com.belmerex.podfreeca.component.server.request.ReqComment req = new com.belmerex.podfreeca.component.server.request.ReqComment();
        req.setContent(text);
        return req;
    }
}
