/*
 * Rating screen with five star buttons, a submit button and a cancel button. Each star click calls
 * vote with that star's position, and vote redraws all five stars so exactly the first rate stars
 * look filled. Submit shows a thank-you dialog whose OK button closes the screen. Cancel closes it
 * at once. The chosen rate only changes which images are shown.
 */
package com.taldevik.narutoquizz;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

public class ReviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // Each star listener passes its own 1-based position to vote, so the star tapped decides
        // how many stars light up.
        findViewById(R.id.videoplayer_btnStar_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(1);
            }
        });

        findViewById(R.id.videoplayer_btnStar_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(2);
            }
        });

        findViewById(R.id.videoplayer_btnStar_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(3);
            }
        });

        findViewById(R.id.videoplayer_btnStar_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(4);
            }
        });

        findViewById(R.id.videoplayer_btnStar_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(5);
            }
        });

        // Submit does not close the screen itself. The activity finishes only once the dialog's OK
        // button is pressed.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ReviewActivity.this)
                        .setIcon(android.R.drawable.ic_popup_reminder)
                        .setTitle(getString(R.string.rated_title))
                        .setMessage(getString(R.string.rated_content))
                        .setNeutralButton(getString(R.string.generic_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before finish() so it is not left
                                // attached to an activity that is being destroyed.
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without showing the dialog.
                finish();
            }
        });

    }

    /**
     * All five stars are first reset to the off image. Without the reset, picking a lower rating
     * after a higher one would leave the extra stars lit.
     */
    public void vote(int rate) {
        ((ImageButton)findViewById(R.id.videoplayer_btnStar_1)).setImageResource(R.drawable.ic_action_star_rate_off);
        ((ImageButton)findViewById(R.id.videoplayer_btnStar_2)).setImageResource(R.drawable.ic_action_star_rate_off);
        ((ImageButton)findViewById(R.id.videoplayer_btnStar_3)).setImageResource(R.drawable.ic_action_star_rate_off);
        ((ImageButton)findViewById(R.id.videoplayer_btnStar_4)).setImageResource(R.drawable.ic_action_star_rate_off);
        ((ImageButton)findViewById(R.id.videoplayer_btnStar_5)).setImageResource(R.drawable.ic_action_star_rate_off);

        ((ImageButton)findViewById(R.id.videoplayer_btnStar_1)).setImageResource(R.drawable.ic_action_star_rate);
        // The nested checks light stars 2 to 5 only while rate exceeds the previous position. For
        // example, rate 3 passes the > 1 and > 2 checks and fails > 3, so stars 1 to 3 are on and
        // 4 to 5 stay off. Star 1 is always lit, even for a rate below 1, and any rate above 4
        // lights all five.
        if (rate > 1) {
            ((ImageButton)findViewById(R.id.videoplayer_btnStar_2)).setImageResource(R.drawable.ic_action_star_rate);
            if (rate > 2) {
                ((ImageButton)findViewById(R.id.videoplayer_btnStar_3)).setImageResource(R.drawable.ic_action_star_rate);
                if (rate > 3) {
                    ((ImageButton)findViewById(R.id.videoplayer_btnStar_4)).setImageResource(R.drawable.ic_action_star_rate);
                    if (rate > 4) {
                        ((ImageButton)findViewById(R.id.videoplayer_btnStar_5)).setImageResource(R.drawable.ic_action_star_rate);
                    }
                }
            }
        }

    }
}
