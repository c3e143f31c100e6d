/*
 * Shows the stored points balance above a fixed list of withdrawal types read from resources.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetra.taskpay.paidtasks.earnmoney.R;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

public class WithdrawTypesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The balance is the stored EarningPoint string, "0" when none is stored, so it reflects
        // the last login or profile fetch rather than a fresh server value.
        setContentView(R.layout.activity_withdraw_types);
        ((TextView) findViewById(R.id.tvWalletPoints)).setText(SharePrefs.getInstance().getEarningPointString());
        ((ListView) findViewById(R.id.rvList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.withdraw_types)));
    }
}
