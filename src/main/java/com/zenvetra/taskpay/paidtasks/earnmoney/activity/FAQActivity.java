/*
 * Shows the FAQ as a plain list, each row a question with its answer on the next line.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetra.taskpay.paidtasks.earnmoney.R;

public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        String[] items = new String[questions.length];
        // Questions and answers are paired by index: answers must hold at least as many entries as
        // questions, or the loop throws; extra answers are never shown.
        for (int i = 0; i < questions.length; i++) {
            items[i] = questions[i] + "\n" + answers[i];
        }
        ((ListView) findViewById(R.id.rvFAQs)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
