/*
 * Checks the profile header in three cases: the signed-in AJ, another user pushed by id, and a
 * signed-out user. The own profile shows the nickname, a numeric count, the tab layout and the
 * image-update icon. Another user's profile hides the latter two. When signed out, the content is
 * hidden and the sign-in prompt's action opens a ConfirmDialog.
 */
package com.belmerex.podfreeca.broadcast;

import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import app.migration.dialog.ConfirmDialog;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void ownProfileShowsHeaderAndTabs_otherProfileShowsHeaderOnly() {
        MenuBroadcastFragment tab = Tab.open("code-aj");
        View own = tab.getView();
        // The wait is needed because the nickname fills in only after the profile loads, which
        // happens after the tab opens.
        TestSupport.waitFor(() -> nickname(own).equals("김AJ"));
        assertEquals(View.GONE, own.findViewById(ViewIds.imageView_noProfile).getVisibility());
        // Only digits and commas are accepted, for example "1,234"; an empty text fails.
        assertTrue(((TextView) own.findViewById(ViewIds.textView_book)).getText().toString().matches("[0-9,]+"));
        assertEquals(View.VISIBLE, own.findViewById(ViewIds.tabLayout).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(ViewIds.imageView_updateImage).getVisibility());

        // other screens push a profile by user id
        MenuBroadcastFragment other = MenuBroadcastFragment.Companion.newInstance(3);
        tab.getViewModel().pushFragment(other, false);
        // The pushed profile loads separately, so both its view and its nickname are awaited.
        TestSupport.waitFor(() -> other.getView() != null && nickname(other.getView()).equals("박AJ"));
        assertEquals(View.GONE, other.getView().findViewById(ViewIds.tabLayout).getVisibility());
        assertEquals(View.GONE, other.getView().findViewById(ViewIds.imageView_updateImage).getVisibility());
    }

    @Test
    public void signedOutShowsSignInPrompt() {
        MenuBroadcastFragment tab = Tab.open(null);
        View view = tab.getView();
        assertEquals(View.GONE, view.findViewById(ViewIds.linearLayout_content).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.needLoginContainer).getVisibility());
        // The action button sits inside the needLogin view; tapping it adds a ConfirmDialog to the
        // activity's fragments.
        Tab.tap(view.findViewById(ViewIds.needLogin).findViewById(ViewIds.textView_go_action));
        assertTrue(tab.getActivity().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialog));
    }

    private static String nickname(View view) {
        return ((TextView) view.findViewById(ViewIds.textView_nickname)).getText().toString();
    }
}
