package com.ellavio.secureparatransit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellavio.secureparatransit.Activities.SchedualDetailActivity;
import com.ellavio.secureparatransit.Activities.SignatureActivity;
import com.ellavio.secureparatransit.DataModels.SchedualListMangerDataModel.SchedualObjectDataModel;
import com.ellavio.secureparatransit.SingletonClasses.CallDetailSingleton;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripDetailTest extends DispatchStubRunner {
    private SchedualDetailActivity activity;

    /** fills the selected trip as the trip list leaves it: every field "<name> <id>", no oxygen **/
    private SchedualObjectDataModel select(String id, String status) throws Exception {
        SchedualObjectDataModel trip = CallDetailSingleton.getInstance().getSchedualObjectDataModel();
        for (Field f : trip.getClass().getFields())
            if (f.getType() == String.class)
                f.set(trip, f.getName() + " " + id);
        trip.tdid = id;
        trip.status = status;
        trip.oxygen = "";
        trip.nextDayTrip = false;
        return trip;
    }

    private SchedualDetailActivity open(boolean clockedIn) {
        app.getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).edit().putBoolean("UserClockIn", clockedIn).commit();
        activity = Robolectric.setupActivity(SchedualDetailActivity.class);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private AlertDialog updateDialog() {
        activity.findViewById(R.id.callUpdateButton).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTripWithRemarkAndButtonsForEachStatus() throws Exception {
        select("5001", "9");
        open(true);
        assertEquals("pck_add 5001", text(R.id.sd_clientAddressTV));
        assertEquals("destination_instruction 5001", text(R.id.sd_dropInstrTV));
        assertEquals("org_apptime 5001", text(R.id.sd_org_apptime));
        assertTrue(((CheckBox) activity.findViewById(R.id.sd_bariatricStretcherCB)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.sd_oxygenCB)).isChecked());
        assertEquals("Trip is assigned to you please acknowledge", text(R.id.sd_tripremarksTV));
        assertTrue(shown(R.id.callAcknowledgeButton) && shown(R.id.callCancelButton) && !shown(R.id.callUpdateButton));

        String[][] labels = {{"13", "Arrived"}, {"5", "Enroute"}, {"10", "Loaded"}, {"12", "dropped"}, {"6", "Arrived at dropoff"}};
        for (String[] status : labels) {
            select("5001", status[0]);
            open(true);
            assertEquals(status[1], text(R.id.callUpdateButton));
            assertTrue(shown(R.id.callUpdateButton) && !shown(R.id.callAcknowledgeButton) && !shown(R.id.callCancelButton));
        }
        select("5001", "4");
        open(true);
        assertTrue(text(R.id.sd_tripremarksTV).endsWith("trip is completed"));
    }

    @Test
    public void actionsHideWhenNotClockedInOrTripIsNextDay() throws Exception {
        select("5001", "9");
        open(false);
        assertFalse(shown(R.id.callAcknowledgeButton) || shown(R.id.callCancelButton) || shown(R.id.callUpdateButton));
        assertEquals("You have to ClockIn First, For update call status.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        select("5001", "9").nextDayTrip = true;
        open(true);
        assertFalse(shown(R.id.callAcknowledgeButton) || shown(R.id.callCancelButton) || shown(R.id.callUpdateButton));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acknowledgeUpdatesTripAndCloses() throws Exception {
        select("5001", "9");
        open(true).findViewById(R.id.callAcknowledgeButton).performClick();
        await(() -> activity.isFinishing());
        assertEquals("5", stub.trips.get("5001").status);
        assertEquals("Call status updated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denyGivesTripBackAndRefusalKeepsScreen() throws Exception {
        select("5001", "9");
        open(true).findViewById(R.id.callCancelButton).performClick();
        await(() -> activity.isFinishing());
        assertEquals("", stub.trips.get("5001").driverId);

        open(true).findViewById(R.id.callCancelButton).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Call status not updated"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateDialogShowsNextStepAndCancelClosesOnlyDialog() throws Exception {
        int[][] next = {{5, R.id.radio_enroute}, {13, R.id.radio_arrived}, {10, R.id.radio_picked}, {6, R.id.radio_arrivedatdropoff}};
        for (int[] step : next) {
            select("5002", String.valueOf(step[0]));
            open(true);
            AlertDialog dialog = updateDialog();
            assertEquals(step[1], ((RadioGroup) dialog.findViewById(R.id.callStatusRadioGroup)).getCheckedRadioButtonId());
            assertEquals(step[0] == 10, dialog.findViewById(R.id.pickedStatusOptionsLinearLayout).getVisibility() == View.VISIBLE);
            dialog.findViewById(R.id.callCancelButton).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void otherOptionChangesStatusSentWithComments() throws Exception {
        select("5002", "5");
        open(true);
        AlertDialog dialog = updateDialog();
        dialog.findViewById(R.id.radio_notAtHome).performClick();
        ((EditText) dialog.findViewById(R.id.commentsBoxET)).setText("Knocked 3 times & 100% no answer");
        dialog.findViewById(R.id.callAcknowledgeButton).performClick();
        await(() -> activity.isFinishing());
        assertEquals("7", stub.trips.get("5002").status);
        assertEquals("Knocked 3 times & 100% no answer", stub.trips.get("5002").notes.get("comments"));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedUpSendsBoxesAndOpensSignature() throws Exception {
        select("5002", "10");
        open(true);
        AlertDialog dialog = updateDialog();
        dialog.findViewById(R.id.paperWorkCheckBox).performClick();
        dialog.findViewById(R.id.medicationCheckBox).performClick();
        dialog.findViewById(R.id.callAcknowledgeButton).performClick();
        await(() -> activity.isFinishing());
        assertEquals("6", stub.trips.get("5002").status);
        assertEquals("{comments=, paperwork=Yes, personal_belonging=no, medication=Yes}", stub.trips.get("5002").notes.toString());
        Intent signature = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), signature.getComponent().getClassName());
        assertEquals("Pick", signature.getStringExtra("Status"));
        assertEquals("5002", signature.getStringExtra("TripId"));
    }

    @Test
    public void dropSendsFourAndOpensSignatureWithTrip() throws Exception {
        select("5003", "12");
        open(true);
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.isFinishing());
        assertEquals("4", stub.trips.get("5003").status);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Drop", intent.getStringExtra("Status"));

        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        String shown = ((TextView) signature.findViewById(R.id.signatureInfoTV)).getText().toString();
        for (String value : new String[]{"Drop", "5003", "101", "trip_user 5003", "picklocation 5003", "pck_time 5003", "localhost:"})
            assertTrue(shown, shown.contains(value));
    }

    @Test
    public void dropCancelClosesScreenWithoutUpdate() throws Exception {
        select("5003", "12");
        open(true);
        updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> activity.isFinishing());
        assertEquals("12", stub.trips.get("5003").status);
    }

    @Test
    public void addressesNavigateAndPhonesDial() throws Exception {
        select("5001", "9");
        open(true).findViewById(R.id.sd_clientAddressTV).performClick();
        assertEquals("google.navigation:q=pck_add_withoutroom 5001", shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.sd_dropAddressTV).performClick();
        assertEquals("google.navigation:q=drp_add_withoutroom 5001", shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.sd_destinationPhoneTV).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:d_phnum 5001", dial.getData().toString());
    }
}
