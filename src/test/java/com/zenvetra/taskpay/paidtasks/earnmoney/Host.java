/*
 * Launches MainActivity against the stub server and prints the status bar color and every visible
 * text on screen, as a quick look at the app from the command line.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetra.taskpay.paidtasks.earnmoney.activity.MainActivity;

import org.junit.Test;

/**
 * The app's host here (not a test): starts the stub server, launches MainActivity under
 * Robolectric and prints what the screen shows. Run: mvn -q test -Dtest=Host
 */
public class Host extends AppTestBase {

    @Test
    public void show() {
        MainActivity main = startMain();
        System.out.println("== " + main.getClass().getSimpleName() + ", status bar #"
                + Integer.toHexString(main.getWindow().getStatusBarColor()));
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Buttons print in square brackets and other text as it is; views with no text but a
            // content description print as icons.
            System.out.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        } else if (view.getContentDescription() != null) {
            System.out.println("(icon: " + view.getContentDescription() + ")");
        }
    }
}
