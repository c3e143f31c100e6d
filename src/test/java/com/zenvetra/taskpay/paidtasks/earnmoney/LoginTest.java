/*
 * Checks the login flow end to end against the stub server: what gets stored, which panels
 * MeFragment shows, how the app restarts, and that a missing e-mail or a dead server leaves the
 * user logged out. The last test swaps the stub data to turn the two home flags off.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvetra.taskpay.paidtasks.earnmoney.activity.LoginActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.fragments.MeFragment;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** Jobs 3 and 5: logging in, and the flags that show the task icon and the delete entry. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresUserAndShowsProfilePanel() {
        MeFragment me = login("Ravi", "Kumar", "ravi@example.com").meFragment;
        assertTrue(SharePrefs.getInstance().getBoolean("isLogin"));
        assertEquals("ravi@example.com", SharePrefs.getInstance().getUserDetails().getEmailId());
        // The balance "50" comes from the stub's answer and is stored by setUserDetails.
        assertEquals("50", SharePrefs.getInstance().getEarningPointString());
        assertEquals(View.VISIBLE, me.profileLayout.getVisibility());
        assertEquals(View.VISIBLE, me.logoutLayout.getVisibility());
        assertEquals(View.GONE, me.loginLayout.getVisibility());

        // A known e-mail signs in the same user; a new one creates another.
        String raviId = SharePrefs.getInstance().getUserDetails().getUserId();
        // The same e-mail in another letter case must give back the same user id.
        login("Ravi", "Kumar", "Ravi@example.com");
        assertEquals(raviId, SharePrefs.getInstance().getUserDetails().getUserId());
        login("Asha", "Rao", "asha@example.com");
        // The stub server gives this new user the id "1".
        assertEquals("1", SharePrefs.getInstance().getUserDetails().getUserId());
    }

    @Test
    public void loginOpensMainActivityAnew() {
        // Built on its own rather than through login(), so the intent it starts can be inspected.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("new@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        Intent intent = nextStarted(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The clear-task flag is what keeps Back from returning to the login form.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void emptyEmailOrNoServerStaysLoggedOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etFirstName)).setText("No");
        // The input is refused before any request, so the toast is there at once with no waitFor.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter your e-mail", ShadowToast.getTextOfLatestToast());

        // With the server gone the call fails, and the second toast, the failure message, ends the
        // wait.
        stopServer();
        ((EditText) login.findViewById(R.id.etEmail)).setText("no@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(login.isFinishing());
        // Nothing was stored and no MainActivity was started.
        assertFalse(SharePrefs.getInstance().getBoolean("isLogin"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void flagsShowTaskIconAndDeleteEntryOnlyForOne() throws Exception {
        MeFragment me = login("Ravi", "Kumar", "ravi@example.com").meFragment;
        assertEquals(View.VISIBLE, me.taskIcon.getVisibility());
        assertEquals(View.VISIBLE, me.deleteAccountLayout.getVisibility());

        Path data = Files.createTempFile("data", ".json");
        // The replacements match the exact spacing in stubs/data.json; if the file is formatted
        // otherwise, nothing changes and the GONE checks fail.
        Files.writeString(data, Files.readString(Path.of("stubs/data.json"))
                .replace("\"isShowTaskIconInProfile\": \"1\"", "\"isShowTaskIconInProfile\": \"0\"")
                .replace("\"isShowAccountDeleteOption\": \"1\"", "\"isShowAccountDeleteOption\": \"\""));
        startServer(data.toString());
        // isLogin is still stored from the login above, so this start only fetches the new home
        // settings.
        me = startMain().meFragment;
        assertEquals(View.GONE, me.taskIcon.getVisibility());
        assertEquals(View.GONE, me.deleteAccountLayout.getVisibility());
    }
}
