/*
 * Signs a user in by e-mail: the form's names and e-mail are posted to the server's login path,
 * the answer is stored as the user's details, and MainActivity is started in a fresh task. Only
 * the e-mail is required; a failure leaves the user logged out on this screen.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.R;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.ApiClient;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.UserDetails;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.CommonUtils;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    /**
     * Reads a field's current text, trimmed, each time it is called, so the check and the request
     * see the same values.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void login() {
        if (CommonUtils.isStringNullOrEmpty(text(R.id.etEmail))) {
            Toast.makeText(this, "Please enter your e-mail", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("firstName", text(R.id.etFirstName));
        body.addProperty("lastName", text(R.id.etLastName));
        body.addProperty("emailId", text(R.id.etEmail));
        ApiClient.call(this, "login", body, response -> {
            if (response == null) {
                Toast.makeText(this, "Could not log in, please try again", Toast.LENGTH_LONG).show();
                return;
            }
            // The login answer is parsed straight into UserDetails, which setUserDetails also uses
            // to store the points balance; isLogin is set only once the details are stored.
            SharePrefs.getInstance().setUserDetails(new Gson().fromJson(response, UserDetails.class));
            SharePrefs.getInstance().putBoolean("isLogin", true);
            // Clearing the task drops any earlier MainActivity, so Back cannot return to an old
            // screen or to this form.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
    }
}
