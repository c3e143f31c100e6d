/*
 * Robolectric tests that start MainActivity through the AppTestBase helpers and check the Me tab
 * from the outside. They cover the home data being saved, the logged-out panel and its values, and
 * the status bar colour. They also cover what happens when the server can't be reached. In
 * serverDownUsesStoredHomeDataOrSaysSo the order matters: the server is stopped before the first
 * start, and HomeData is written before the second start.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.fragments.MeFragment;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 13: the start, the Me tab logged out, the status bar. */
public class MeTabTest extends AppTestBase {

    @Test
    public void startLoadsHomeDataAndShowsMeTab() {
        MainActivity main = startMain();
        // The stored "HomeData" string must equal the server's raw "home" reply, so the start must
        // save the response text unchanged rather than a re-serialised copy.
        assertEquals(callServer("home", null), SharePrefs.getInstance().getString("HomeData"));
        assertSame(main.meFragment, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBottomNavigation).getVisibility());
        // The bottom bar's layoutInvite is cast to TextView here, so that id must stay a TextView
        // whose text is "Invite".
        assertEquals("Invite", ((TextView) main.findViewById(R.id.layoutBottomNavigation).findViewById(R.id.layoutInvite)).getText());
    }

    @Test
    public void loggedOutShowsLoginPanelWithShine() {
        MeFragment me = startMain().meFragment;
        assertEquals(View.VISIBLE, me.loginLayout.getVisibility());
        assertSame(me.slideAnimation, me.shineLoginView.getAnimation());
        assertEquals("₹ 1", me.rupeesText.getText().toString());
        assertEquals("100", me.pointsText.getText().toString());
        // Every view that only a logged-in user sees must be GONE while logged out; a new
        // logged-in-only view belongs in this array.
        for (View hidden : new View[] {me.profileLayout, me.walletLayout, me.logoutLayout, me.deleteAccountLayout, me.taskIcon}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
    }

    @Test
    public void statusBarIsColorPrimary() {
        MainActivity main = startMain();
        assertEquals(main.getColor(R.color.colorPrimary), main.getWindow().getStatusBarColor());
    }

    @Test
    public void serverDownUsesStoredHomeDataOrSaysSo() throws Exception {
        stopServer();
        MainActivity main = startMain();
        // With no server and no stored HomeData, the Me fragment is never added and some toast is
        // shown instead.
        assertFalse(main.meFragment.isAdded());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The second start finds this stored HomeData, so its pointValue "250" must reach
        // pointsText even though the server is still down.
        SharePrefs.getInstance().putString("HomeData", "{\"pointValue\":\"250\"}");
        MeFragment me = startMain().meFragment;
        assertTrue(me.isVisible());
        assertEquals("250", me.pointsText.getText().toString());
    }
}
