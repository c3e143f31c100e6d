/*
 * Robolectric tests for the screens opened from the Me tab: FAQ, Feedback and Withdraw. Each test
 * clicks an entry on MainActivity and takes the intent it started with nextStarted. It then builds
 * the target activity from that intent by hand, because Robolectric records started activities
 * rather than launching them.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetra.taskpay.paidtasks.earnmoney.activity.FAQActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.Feedback_Activity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;
import com.zenvetra.taskpay.paidtasks.earnmoney.activity.WithdrawTypesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8 and 9: the FAQ, Feedback and Withdraw screens. */
public class ScreensTest extends AppTestBase {

    @Test
    public void faqListsQuestionsWithAnswers() {
        MainActivity main = startMain();
        main.findViewById(R.id.layoutFAQ).performClick();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, nextStarted(main)).setup().get();
        ListView list = faq.findViewById(R.id.rvFAQs);
        assertEquals(3, list.getAdapter().getCount());
        // Each FAQ item is its question and answer joined by a newline; index 2 is the third of
        // the three entries.
        assertEquals("How do I withdraw?\nTap Withdraw on the Me tab and choose a payout method.", list.getAdapter().getItem(2));
    }

    @Test
    public void feedbackIsSentForThisUser() {
        MainActivity main = login("Asha", "Rao", "asha@example.com");
        main.findViewById(R.id.layoutFeedback).performClick();
        Feedback_Activity feedback = Robolectric.buildActivity(Feedback_Activity.class, nextStarted(main)).setup().get();
        assertEquals("Give Feedback", ((TextView) feedback.findViewById(R.id.tvTitle)).getText().toString());

        // Submitting with an empty field must show the enter_your_feedback toast and keep the
        // screen open.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals(feedback.getString(R.string.enter_your_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("More tasks, please");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Sending is asynchronous and the screen finishes once it succeeds, so the test waits on
        // isFinishing before asking the server.
        waitFor(feedback::isFinishing);
        // The server must hold exactly this one entry, so the posted body is checked character for
        // character, including the userId "1".
        assertEquals("[{\"userId\": \"1\", \"feedback\": \"More tasks, please\"}]", callServer("feedback", null));
    }

    @Test
    public void withdrawListsPayoutMethods() {
        MainActivity main = login("Asha", "Rao", "asha@example.com");
        main.findViewById(R.id.btnWithdraw).performClick();
        Intent intent = nextStarted(main);
        WithdrawTypesActivity withdraw = Robolectric.buildActivity(WithdrawTypesActivity.class, intent).setup().get();
        // "1200" is the same total that the profile shows after login, passed on to the Withdraw
        // screen.
        assertEquals("1200", ((TextView) withdraw.findViewById(R.id.tvWalletPoints)).getText().toString());
        ListView list = withdraw.findViewById(R.id.rvList);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("UPI"));
    }
}
