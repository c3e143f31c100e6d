/*
 * Checks that logging out and a confirmed account delete both clear the stored login and restart
 * MainActivity, while cancelling the dialog or a failed delete keeps the user logged in. The
 * server is queried directly through callServer to see whether a delete really happened.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: logging out and deleting the account. */
public class LogoutTest extends AppTestBase {

    /**
     * Builds the body the profile path expects.
     */
    private static JsonObject user(String userId) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        return body;
    }

    /** Taps the delete entry and answers the dialog. */
    private static void deleteAccount(MainActivity main, int button) {
        main.findViewById(R.id.layoutDeleteAccount).performClick();
        // The click shows the dialog at once, so the latest dialog is the delete confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
    }

    @Test
    public void logoutReturnsToLoginPanel() {
        MainActivity main = login("Asha", "Rao", "asha@example.com");
        // Logout needs no server call, so its effects are checked right away without waitFor.
        main.findViewById(R.id.layoutLogout).performClick();
        assertFalse(SharePrefs.getInstance().getBoolean("isLogin"));
        assertNull(SharePrefs.getInstance().getString("UserDetails"));
        Intent intent = nextStarted(main);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(View.VISIBLE, startMain().meFragment.loginLayout.getVisibility());
    }

    @Test
    public void deleteAccountOnlyOnYes() {
        MainActivity main = login("Ravi", "Kumar", "ravi@example.com");
        String userId = SharePrefs.getInstance().getUserDetails().getUserId();

        // Cancel must leave the login in place and start nothing.
        deleteAccount(main, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(SharePrefs.getInstance().getBoolean("isLogin"));
        assertNull(shadowOf(main).getNextStartedActivity());

        deleteAccount(main, DialogInterface.BUTTON_POSITIVE);
        waitFor(main::isFinishing);
        assertFalse(SharePrefs.getInstance().getBoolean("isLogin"));
        // The old id now gets no profile, and logging in again with the same e-mail creates a new
        // user.
        assertNull(callServer("profile", user(userId)));
        login("Ravi", "Kumar", "ravi@example.com");
        assertNotEquals(userId, SharePrefs.getInstance().getUserDetails().getUserId());
    }

    @Test
    public void deleteRefusedKeepsLogin() throws Exception {
        MainActivity main = login("Asha", "Rao", "asha@example.com");
        // With the server down the delete call fails, and its toast ends the wait.
        stopServer();
        deleteAccount(main, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(SharePrefs.getInstance().getBoolean("isLogin"));
        assertFalse(main.isFinishing());
        // The restarted server still answers a profile for user "1".
        startServer();
        assertNotNull(callServer("profile", user("1")));
    }
}
