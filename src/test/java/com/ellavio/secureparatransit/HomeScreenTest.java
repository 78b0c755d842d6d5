package com.ellavio.secureparatransit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ellavio.secureparatransit.Activities.MainActivity;
import com.ellavio.secureparatransit.Fragments.HomeScreenFragment;
import com.ellavio.secureparatransit.Utils.UserSessionManager;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends DispatchStubRunner {
    private MainActivity activity;

    private MainActivity launch() throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> text(R.id.assigned_vehical).length() > 0);
        return activity;
    }

    private CharSequence text(int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private int clockImage() {
        ImageButton button = activity.findViewById(R.id.checkInCheckOutButton);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private boolean clockedIn() {
        return app.getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).getBoolean("UserClockIn", false);
    }

    private LinearLayout chat() {
        return activity.findViewById(R.id.chatMessagesLinearLayout);
    }

    @Test
    public void launcherShowsHomeScreenInPagerWithNameAndVehicle() throws Exception {
        launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(((com.ellavio.secureparatransit.Adapters.InitPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeScreenFragment);
        assertEquals("John Doe", text(R.id.userFullNameTV).toString());
        assertEquals("Van 12 (wheelchair lift)", text(R.id.assigned_vehical).toString());
        assertEquals("Clock In", text(R.id.checkInTimeTV).toString());
        assertEquals(R.drawable.clock_out, clockImage());
    }

    @Test
    public void clockInThenOutGoesThroughServer() throws Exception {
        driver.password = "pass 101&x";
        new UserSessionManager().setmsg(app, "password", driver.password);
        launch();
        activity.findViewById(R.id.checkInCheckOutButton).performClick();
        await(() -> driver.clockedIn && clockedIn());
        assertEquals("Clock Out", text(R.id.checkInTimeTV).toString());
        assertEquals(R.drawable.clock_in, clockImage());

        activity.findViewById(R.id.checkInCheckOutButton).performClick();
        await(() -> !driver.clockedIn && !clockedIn());
        assertEquals("Clock In", text(R.id.checkInTimeTV).toString());
        assertEquals(R.drawable.clock_out, clockImage());
    }

    @Test
    public void clockInWithServerUnreachableShowsToastAndChangesNothing() throws Exception {
        launch();
        stub.stop();
        activity.findViewById(R.id.checkInCheckOutButton).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet/Domain Issue"));
        assertFalse(clockedIn());
        assertEquals("Clock In", text(R.id.checkInTimeTV).toString());
    }

    @Test
    public void timerCountsTimeSinceClockIn() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London")); // an hour ahead of its raw offset in 1970
        try {
            driver.clockedIn = true;
            launch();
            app.getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).edit()
                    .putLong("UserClockInTime", System.currentTimeMillis() - 3723000).commit();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(text(R.id.currentCheckInTimeTV).toString(), text(R.id.currentCheckInTimeTV).toString().matches("01:02:0[3-5]"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void sendMessageAddsBubbleAndClearsField() throws Exception {
        launch();
        int bubbles = chat().getChildCount();
        EditText field = activity.findViewById(R.id.userEnterdMessageTV);
        field.setText("Running 10% late & stuck");
        activity.findViewById(R.id.messageSendButton).performClick();
        await(() -> chat().getChildCount() == bubbles + 1);
        assertEquals("[Running 10% late & stuck]", driver.messages.toString());
        TextView bubble = chat().getChildAt(bubbles).findViewById(R.id.userMessageTV);
        assertEquals("Running 10% late & stuck", bubble.getText().toString());
        assertEquals("John", ((TextView) chat().getChildAt(bubbles).findViewById(R.id.userRound)).getText().toString());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void emptyMessageSendsNothingAndRefusalShowsToast() throws Exception {
        launch();
        int bubbles = chat().getChildCount();
        activity.findViewById(R.id.messageSendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(driver.messages.isEmpty());

        driver.password = "changed";
        ((EditText) activity.findViewById(R.id.userEnterdMessageTV)).setText("hello");
        activity.findViewById(R.id.messageSendButton).performClick();
        await(() -> "Message not sent.Try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bubbles, chat().getChildCount());
    }

    @Test
    public void syncEveryFiveSecondsTakesClockStateAndPushedMessages() throws Exception {
        launch();
        int bubbles = chat().getChildCount();
        driver.clockedIn = true;
        driver.vehicle = "Bus 9";
        new UserSessionManager().setmsg(app, "gcmmsg", "Pick up at gate B^Call the office");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> text(R.id.assigned_vehical).toString().equals("Bus 9"));
        assertEquals(bubbles + 2, chat().getChildCount());
        assertEquals("Call the office", ((TextView) chat().getChildAt(bubbles + 1).findViewById(R.id.adminMessageTV)).getText().toString());
        assertEquals("", new UserSessionManager().getmsg(app, "gcmmsg"));
        assertTrue(clockedIn());
        assertEquals("Clock Out", text(R.id.checkInTimeTV).toString());

        // the pager detaches and attaches the fragment, which makes its view again: still one sync each 5 s
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        int syncs = driver.syncs + 1;
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        await(() -> driver.syncs == syncs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> driver.syncs > syncs);
        Thread.sleep(500);
        assertEquals(syncs + 1, driver.syncs);
    }
}
