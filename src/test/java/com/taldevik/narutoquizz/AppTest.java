/*
 * Drives MainActivity and ReviewActivity under Robolectric to check the weekly reminder alarm, the
 * notification it posts, the star display and the submit and cancel flows. Every test starts from
 * the MainActivity built in start() with the launcher intent. A review screen is opened by
 * clicking the main button and then building ReviewActivity from the intent that click started.
 * Shared helpers check that a single weekly alarm carries the notification strings to
 * AlarmReceiver, and that only the first given number of stars shows the lit drawable.
 */
package com.taldevik.narutoquizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Kept in left-to-right order, because assertLit treats each index as the star's position.
     */
    private static final int[] STARS = {R.id.videoplayer_btnStar_1, R.id.videoplayer_btnStar_2,
            R.id.videoplayer_btnStar_3, R.id.videoplayer_btnStar_4, R.id.videoplayer_btnStar_5};

    private Intent launch;
    private MainActivity main;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        // Android starts the app through its launcher intent.
        launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.taldevik.narutoquizz");
        // setup() runs create, start and resume, so onCreate has already scheduled the first
        // reminder when each test begins.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The shadow records scheduled alarms instead of waiting for them, so tests can inspect
        // them and fire them on demand.
        alarms = shadowOf(main.getSystemService(AlarmManager.class));
    }

    @Test
    public void startSchedulesReminderAndButtonOpensReview() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());
        main.findViewById(R.id.btn_review).performClick();
        assertEquals(ReviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderPostsNotificationAndSchedulesTheNext() {
        // Firing the alarm runs the receiver, and idling the main looper lets its posted work
        // finish before the notification is read.
        alarms.fireAlarm(assertOneWeeklyAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        // The reminder is expected under notification id 1.
        Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(main.getString(R.string.notification_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(main.getString(R.string.notification_content), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The next reminder replaces the fired one instead of adding a second alarm.
        assertOneWeeklyAlarm();
    }

    @Test
    public void starsShowThePickAndSubmitClosesOnOk() {
        ReviewActivity review = openReview();
        assertLit(review, 0);
        // Picking 4 and then 2 checks that a lower pick turns off the stars above it rather than
        // only lighting more.
        review.findViewById(R.id.videoplayer_btnStar_4).performClick();
        review.findViewById(R.id.videoplayer_btnStar_2).performClick();
        assertLit(review, 2);

        review.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(review.getString(R.string.rated_title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(review.getString(R.string.rated_content), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog alone leaves the screen open, and only its neutral button closes it.
        assertFalse(review.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(review.isFinishing());
    }

    @Test
    public void voteOutsideOneToFiveLightsOneOrAllStars() {
        ReviewActivity review = openReview();
        // Out-of-range votes are clamped to the nearest end: 0 lights one star and 9 lights all
        // five.
        review.vote(0);
        assertLit(review, 1);
        review.vote(9);
        assertLit(review, 5);
    }

    @Test
    public void cancelClosesWithoutDialog() {
        ReviewActivity review = openReview();
        review.findViewById(R.id.btn_cancel).performClick();
        assertTrue(review.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private ScheduledAlarm assertOneWeeklyAlarm() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // 604800000 ms is the 604800 seconds MainActivity passes, times 1000, which is one week.
        // The 1000 ms tolerance absorbs clock time that passes between scheduling and this check.
        assertEquals(604800000L, alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(R.string.notification_title), intent.getStringExtra("title"));
        assertEquals(main.getString(R.string.notification_content), intent.getStringExtra("message"));
        return alarm;
    }

    private ReviewActivity openReview() {
        main.findViewById(R.id.btn_review).performClick();
        // The click only records the intent, so the activity has to be built from it here.
        return Robolectric.buildActivity(ReviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void assertLit(ReviewActivity review, int lit) {
        for (int i = 0; i < STARS.length; i++) {
            ImageButton star = review.findViewById(STARS[i]);
            // For example, with lit = 2 the stars at indexes 0 and 1 must come from the lit
            // drawable and indexes 2 to 4 from the off drawable.
            assertEquals(i < lit ? R.drawable.ic_action_star_rate : R.drawable.ic_action_star_rate_off,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }
}
