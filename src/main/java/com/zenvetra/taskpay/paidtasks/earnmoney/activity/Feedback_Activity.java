/*
 * Collects a feedback text and sends it to the server's feedback path, with the user's id when
 * someone is logged in. Empty input is refused with a message before any request is made. The
 * screen closes only after the server answers with success, and otherwise stays open with a retry
 * message.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.R;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.ApiClient;
import com.zenvetra.taskpay.paidtasks.earnmoney.async.models.UserDetails;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.CommonUtils;
import com.zenvetra.taskpay.paidtasks.earnmoney.utils.SharePrefs;

public class Feedback_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_new);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        EditText feedbackText = findViewById(R.id.etFeedback);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // Trimmed first, so input of only spaces counts as empty.
            String feedback = feedbackText.getText().toString().trim();
            if (CommonUtils.isStringNullOrEmpty(feedback)) {
                Toast.makeText(this, R.string.enter_your_feedback, Toast.LENGTH_SHORT).show();
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("feedback", feedback);
            UserDetails userDetails = SharePrefs.getInstance().getUserDetails();
            // Stored details are null when nobody is logged in; the feedback then goes without a
            // userId.
            if (userDetails != null) {
                body.addProperty("userId", userDetails.getUserId());
            }
            ApiClient.call(this, "feedback", body, response -> {
                // ApiClient gives null for any failure, network error or non-200 status alike, so
                // the text stays in the field for another try.
                if (response == null) {
                    Toast.makeText(this, "Could not send your feedback, please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                finish();
            });
        });
    }
}
