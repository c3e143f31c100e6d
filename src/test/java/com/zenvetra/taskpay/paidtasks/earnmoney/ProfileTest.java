/*
 * Robolectric tests for the logged-in Me tab. They check that the fetched profile fills the text
 * views, the image, the note and the top ad. They also check that the stored UserDetails drive
 * redraws when the server is gone, and that a failed fetch leaves those details untouched. The
 * profile arrives asynchronously, so each test waits on profileModel before reading any view.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.fragments.MeFragment;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

import org.junit.Test;

/** Jobs 4 and 12: the fetched profile on the Me tab, and the top ad. */
public class ProfileTest extends AppTestBase {

    /**
     * Logs in, then blocks until profileModel is set, because the profile fetch finishes after
     * login returns; reading views earlier would race it.
     */
    private static MeFragment loggedInMe() {
        MeFragment me = login("Asha", "Rao", "asha@example.com").meFragment;
        waitFor(() -> me.profileModel != null);
        return me;
    }

    @Test
    public void profileIsFetchedAndShown() {
        MeFragment me = loggedInMe();
        assertEquals("Asha Rao", me.nameText.getText().toString());
        assertEquals("asha@example.com", me.emailText.getText().toString());
        assertEquals("1200", me.totalPointsText.getText().toString());
        assertEquals("300", me.expendPointsText.getText().toString());
        // Glide's custom view target tag being set only shows that a load into profilePic was
        // started, not that an image arrived.
        assertNotNull(me.profilePic.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        WebView note = me.rootView.findViewById(R.id.webNote);
        assertEquals(View.VISIBLE, note.getVisibility());
        // The note must be loaded through loadDataWithBaseURL, and its HTML must carry the
        // withdraw threshold text.
        assertTrue(shadowOf(note).getLastLoadDataWithBaseURL().data.contains("withdraw from 1000 points"));
        assertEquals(View.VISIBLE, me.rootView.findViewById(R.id.layoutTopAds).getVisibility());
        // The shown total points must also be written to SharePrefs as the earning point string.
        assertEquals("1200", SharePrefs.getInstance().getEarningPointString());
    }

    @Test
    public void showingMeAgainRedrawsFromStoredDetails() throws Exception {
        MainActivity main = login("Asha", "Rao", "asha@example.com");
        waitFor(() -> main.meFragment.profileModel != null);
        // Stopping the server and overwriting UserDetails means the reopened Me tab can only draw
        // from storage; "Stored" + " " + "Name" gives "Stored Name".
        stopServer();
        SharePrefs.getInstance().putString("UserDetails", "{\"firstName\":\"Stored\",\"lastName\":\"Name\"}");
        main.openTaskTab();
        main.openMeTab();
        assertEquals("Stored Name", main.meFragment.nameText.getText().toString());
    }

    @Test
    public void serverDownKeepsStoredDetails() throws Exception {
        login("Asha", "Rao", "asha@example.com");
        String stored = SharePrefs.getInstance().getString("UserDetails");
        stopServer();
        MainActivity main = startMain();
        // The sleep lets the failed fetch finish off the main thread, and idling the main looper
        // then runs its callback before Me is opened.
        Thread.sleep(300); // the failed fetch comes back
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layoutMe).performClick();
        // A failed fetch must not clear or replace the stored UserDetails written at login.
        assertEquals(stored, SharePrefs.getInstance().getString("UserDetails"));
        assertEquals("Asha Rao", main.meFragment.nameText.getText().toString());
    }

    @Test
    public void topAdOpensItsLink() {
        MeFragment me = loggedInMe();
        me.rootView.findViewById(R.id.layoutTopAds).performClick();
        Intent intent = nextStarted(me.getActivity());
        // The ad click must open its link with a plain VIEW intent, not a screen inside the app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/offer", intent.getDataString());
    }
}
