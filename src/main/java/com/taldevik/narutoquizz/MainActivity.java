package com.taldevik.narutoquizz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: schedules the weekly reminder and opens the star rating screen from its button.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first reminder comes one week from now; AlarmReceiver schedules each one after it.
        new AlarmReceiver().remind(604800, getString(R.string.notification_title), getString(R.string.notification_content), this);

        // findViewById finds btn_review only because setContentView has already run; called before
        // it, it returns null and setting the listener throws.
        findViewById(R.id.btn_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ReviewActivity.class));
            }
        });
    }
}
