/*
 * Robolectric test of tab switching. It checks that the Me tab's icons and the bottom bar show one
 * tab and hide the others, and that MeFragment is never recreated. shownTab asserts that exactly
 * one fragment is visible. The test then compares the Me fragment's view identity and its redrawn
 * points before and after switching.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

import org.junit.Test;

/** Job 6: the Me tab's icons and the bottom bar switch tabs with show/hide. */
public class TabsTest extends AppTestBase {

    /** The tab page that is shown, and that the other tabs are hidden. */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // A second visible fragment fails here, so show/hide must always hide the previous
                // tab.
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        // Null when every fragment is hidden.
        return shown;
    }

    @Test
    public void iconsShowTheirTabAndBarBringsMeBack() {
        MainActivity main = login("Asha", "Rao", "asha@example.com");
        View me = main.meFragment.getView();
        // pages[i] is the text of the TextView that forms the tab opened by icons[i].
        String[] pages = {"Task", "Invite", "Make money"};
        int[] icons = {R.id.layoutTask, R.id.layoutInvite, R.id.layoutMakeMoney};
        for (int i = 0; i < icons.length; i++) {
            // Me is reopened before each click because the previous click hid it.
            main.openMeTab();
            me.findViewById(icons[i]).performClick();
            assertTrue(main.meFragment.isHidden());
            assertEquals(pages[i], ((TextView) shownTab(main).getView()).getText().toString());
        }

        // Changing the stored points before returning means reshowing Me must reread storage;
        // "1234" can only come from here.
        SharePrefs.getInstance().putString("EarningPoint", "1234");
        main.findViewById(R.id.layoutMe).performClick();
        assertSame(main.meFragment, shownTab(main));
        // The same view object proves Me was shown again and not rebuilt.
        assertSame(me, main.meFragment.getView());
        assertEquals("1234", main.meFragment.totalPointsText.getText().toString());
    }
}
