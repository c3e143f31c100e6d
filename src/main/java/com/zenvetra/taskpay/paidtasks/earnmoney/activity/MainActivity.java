/*
 * Hosts the four bottom tabs in one container and decides when the Me tab may open. On start it
 * fetches the home settings, stores them as HomeData, and then tries to show the Me tab. That tab
 * opens only while some HomeData is stored, and each opening also asks MeFragment to reload the
 * profile.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvetra.taskpay.paidtasks.earnmoney.R;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.ApiClient;
import com.zenvetra.taskpay.paidtasks.earnmoney.fragments.MeFragment;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

public class MainActivity extends AppCompatActivity {

    /**
     * Public because GetUserProfileAsync hands profile data to it and the tests inspect its views.
     */
    public MeFragment meFragment = new MeFragment();
    // The other tabs' pages are parts of the product that are not in this project.
    private final Fragment makeMoneyFragment = new Fragment(R.layout.fragment_home);
    private final Fragment taskFragment = new Fragment(R.layout.fragment_task);
    private final Fragment inviteFragment = new Fragment(R.layout.fragment_invite);
    /**
     * The fragment now on screen, null until the first showTab; it is hidden when another tab
     * opens.
     */
    private Fragment activeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.layoutHome).setOnClickListener(v -> openMakeMoneyTab());
        findViewById(R.id.layoutTask).setOnClickListener(v -> openTaskTab());
        findViewById(R.id.layoutInvite).setOnClickListener(v -> openInviteTab());
        findViewById(R.id.layoutMe).setOnClickListener(v -> openMeTab());
        ApiClient.call(this, "home", null, response -> {
            // The answer can arrive after the activity is gone, when its fragment manager no
            // longer takes transactions.
            if (isDestroyed()) {
                return;
            }
            // On failure an earlier stored HomeData is kept, so the Me tab still opens from the
            // last good settings; with none stored, openMeTab shows the server message.
            if (response != null) {
                SharePrefs.getInstance().putString("HomeData", response);
            }
            openMeTab();
        });
    }

    public void openMakeMoneyTab() {
        showTab(makeMoneyFragment);
    }

    public void openTaskTab() {
        showTab(taskFragment);
    }

    public void openInviteTab() {
        showTab(inviteFragment);
    }

    public void openMeTab() {
        // MeFragment cannot draw without the home settings.
        if (SharePrefs.getInstance().getString("HomeData") == null) {
            Toast.makeText(this, "Could not reach the server, please try again", Toast.LENGTH_LONG).show();
            return;
        }
        showTab(meFragment);
        meFragment.callGetProfileDataApi(this);
    }

    /** Tabs are switched with show/hide, so each keeps its view. */
    private void showTab(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (activeFragment != null && activeFragment != fragment) {
            transaction.hide(activeFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        // commitNow runs the transaction before returning, so isAdded and activeFragment are
        // current for the next tap and callGetProfileDataApi runs on an added fragment.
        transaction.commitNow();
        activeFragment = fragment;
    }
}
