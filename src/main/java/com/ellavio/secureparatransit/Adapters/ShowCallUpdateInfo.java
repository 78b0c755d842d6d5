/*
 * Shows a dialog in which the driver picks a new status for the current trip, posts that status to
 * the server, and reacts to the reply. showDialog must run first, because it creates the session
 * manager, the progress dialog and the inflated view that initView, initActions and
 * doGetUpdateCallStatus all read. initView loads the stored credentials and presets the visible
 * radio button and callUpdateStatus from the trip's current status. The radio listener overwrites
 * callUpdateStatus whenever the choice changes, and the acknowledge button sends the latest value.
 * On a "true" reply the dialog and the hosting activity close; a pick-up (code 6) opens
 * SignatureActivity first.
 */
package com.ellavio.secureparatransit.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavio.secureparatransit.Activities.SignatureActivity;
import com.ellavio.secureparatransit.DataModels.SchedualListMangerDataModel.SchedualObjectDataModel;
import com.ellavio.secureparatransit.R;
import com.ellavio.secureparatransit.SingletonClasses.CallDetailSingleton;
import com.ellavio.secureparatransit.SingletonClasses.UserDataSingleton;
import com.ellavio.secureparatransit.Utils.UserSessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Class used to update Call status to server
 */
public class ShowCallUpdateInfo {

    /**
     * Dialog built in showDialog; the cancel button and a successful server reply both dismiss it.
     */
    public AlertDialog alert;
    String Username;
    /**
     * Root of the inflated layout, null until showDialog runs; every findViewById in initView
     * reads from it.
     */
    private View CallStatusView = null;
    private Context context;
    private AlertDialog.Builder alertBuilder;
    private TextView alertmsg;
    private Activity activity;
    private AsyncHttpClient asHclient = new AsyncHttpClient();
    private Button callAcknowledgeButton, callCancelButton;
    private RadioGroup callStatusRadioGroup;
    private LinearLayout pickedStatusOptionsLinearLayout;
    private CheckBox paperWorkCheckBox, personalBelongingsCheckBox, medicationCheckBox;
    private EditText commentsBoxET;
    private RadioButton radio_arrived, radio_arrivedatdropoff, radio_enroute, radio_picked, radio_notAtHome, radio_notGoing, radio_tripCancle;
    /**
     * Only these fixed "no" values are written into the query string of the request URL; the
     * checkbox answers travel in the request params instead.
     */
    private String paperWorkStr = "no", personalBelongingsStr = "no", medicationStr = "no";
    private ProgressDialog progress;
    private CallDetailSingleton callDetailSingleton = CallDetailSingleton.getInstance();
    /**
     * Captured once, when the object is created, so a trip placed on the singleton afterwards is
     * not seen by this instance.
     */
    private SchedualObjectDataModel schedualObjectDataModel = callDetailSingleton.getSchedualObjectDataModel();
    /**
     * Code sent as "tripstatus". The default of 13 stays when the trip status matches no branch in
     * initView and the driver changes no radio.
     */
    private int callUpdateStatus = 13;
    UserSessionManager um;
    String Password = "";
    /**
     * These three stay null until their checkbox is clicked, then hold "Yes" or "No"; they are
     * sent only when callUpdateStatus is 6.
     */
    String s_personalBelongingsCheckBox;
    String s_paperWorkCheckBox;
    String s_medicationCheckBox;

    /**
     * Only stores the two references; no view or dialog exists until showDialog is called.
     */
    public ShowCallUpdateInfo(Context con, Activity act) {
        activity = act;
        context = con;
    }

    /** showing dialog for update call status **/
    public void showDialog() {
        // The layout is inflated with no parent because the AlertDialog built below becomes its
        // host.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        CallStatusView = inflater.inflate(R.layout.call_status_update_alert,
                null);
        // Creating progress here lets onStart's null check pass and lets onFinish call isShowing
        // without a null reference.
        progress = new ProgressDialog(activity);
        um = new UserSessionManager();
        // initView has to run before initActions, because the listeners are attached to the views
        // it looks up.
        initView();
        initActions();
        alertBuilder = new AlertDialog.Builder(activity);

        alertBuilder.setView(CallStatusView);
        alert = alertBuilder.create();
        alert.show();

    }

    private void initView() {
        // Stored credentials read here are later added to every status request as params.
        Username = um.getmsg(context, "username");
        Password = um.getmsg(context, "password");


        pickedStatusOptionsLinearLayout = CallStatusView.findViewById(R.id
                .pickedStatusOptionsLinearLayout);
        callStatusRadioGroup = CallStatusView.findViewById(R.id.callStatusRadioGroup);
        radio_arrivedatdropoff = CallStatusView.findViewById(R.id.radio_arrivedatdropoff);
        radio_enroute = CallStatusView.findViewById(R.id.radio_enroute);
        radio_arrived = CallStatusView.findViewById(R.id.radio_arrived);
        radio_picked = CallStatusView.findViewById(R.id.radio_picked);
        radio_notAtHome = CallStatusView.findViewById(R.id.radio_notAtHome);
        radio_notGoing = CallStatusView.findViewById(R.id.radio_notGoing);
        radio_tripCancle = CallStatusView.findViewById(R.id.radio_tripCancle);
        commentsBoxET = CallStatusView.findViewById(R.id.commentsBoxET);
        alertmsg = CallStatusView.findViewById(R.id.alertmsg);
        paperWorkCheckBox = CallStatusView.findViewById(R.id.paperWorkCheckBox);
        personalBelongingsCheckBox = CallStatusView.findViewById(R.id.personalBelongingsCheckBox);
        medicationCheckBox = CallStatusView.findViewById(R.id.medicationCheckBox);
        callAcknowledgeButton = CallStatusView.findViewById(R.id.callAcknowledgeButton);
        callCancelButton = CallStatusView.findViewById(R.id.callCancelButton);
        // Trip status is compared as a string, ignoring case. Status "10" leaves only the picked
        // radio visible and checked, sets code 6 and shows the checkbox panel. These setChecked
        // calls happen before the listener exists, so the code must be assigned directly.
        if (schedualObjectDataModel.status.equalsIgnoreCase("10")) {
            radio_picked.setVisibility(View.VISIBLE);
            radio_picked.setEnabled(true);
            radio_picked.setChecked(true);
            radio_arrivedatdropoff.setEnabled(false);
            radio_arrivedatdropoff.setVisibility(View.GONE);
            radio_arrived.setVisibility(View.GONE);
            radio_arrived.setChecked(false);
            radio_enroute.setChecked(false);
            radio_enroute.setVisibility(View.GONE);
            callUpdateStatus = 6;
            pickedStatusOptionsLinearLayout.setVisibility(View.VISIBLE);
            alertmsg.setText("Have you picked up the patient?");
        }

        // This if/else pair is separate from the "10" and "13" checks, but the values exclude each
        // other, so at most one branch runs. For example, status "5" leaves only en-route visible
        // and checked with code 13, while "6" leaves arrived-at-dropoff with 12.
        if(schedualObjectDataModel.status.equalsIgnoreCase("5")) {
            alertmsg.setText("Have you arrived at patient location?");
            radio_enroute.setVisibility(View.VISIBLE);
            radio_enroute.setChecked(true);
            radio_arrived.setChecked(false);
            radio_picked.setChecked(false);
            radio_arrived.setVisibility(View.GONE);
            radio_arrivedatdropoff.setChecked(false);
            radio_arrivedatdropoff.setVisibility(View.GONE);
            radio_picked.setVisibility(View.GONE);
            callUpdateStatus = 13;
        }

        else if(schedualObjectDataModel.status.equalsIgnoreCase("6"))
        {
            alertmsg.setText("Are you sure you want to Pick the Patient?");
            radio_enroute.setVisibility(View.GONE);
            radio_enroute.setChecked(false);
            radio_arrived.setChecked(false);
            radio_picked.setChecked(false);
            radio_arrived.setVisibility(View.GONE);
            radio_arrivedatdropoff.setChecked(true);
            radio_arrivedatdropoff.setVisibility(View.VISIBLE);
            radio_picked.setVisibility(View.GONE);
            callUpdateStatus = 12;
        }
        // Status "13" leaves only the arrived radio visible and checked, and sets code 10.
        if(schedualObjectDataModel.status.equalsIgnoreCase("13"))
        {
            radio_picked.setVisibility(View.GONE);
            radio_arrivedatdropoff.setChecked(false);
            radio_arrived.setChecked(true);
            radio_enroute.setChecked(false);
            radio_enroute.setVisibility(View.GONE);
            radio_arrivedatdropoff.setVisibility(View.GONE);
            radio_arrived.setVisibility(View.VISIBLE);
            radio_picked.setVisibility(View.GONE);
            callUpdateStatus = 10;
        }

    }

    private void initActions() {
        // Maps the newly checked radio id to the code that will be sent. For example, choosing
        // not-at-home sets 7 and hides the checkbox panel, and choosing picked sets 6 and shows it
        // again.
        callStatusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_notAtHome:
                        pickedStatusOptionsLinearLayout.setVisibility(View.GONE);
                        callUpdateStatus = 7;
                        break;
                    case R.id.radio_notGoing:
                        pickedStatusOptionsLinearLayout.setVisibility(View.GONE);
                        callUpdateStatus = 8;
                        break;
                    case R.id.radio_tripCancle:
                        pickedStatusOptionsLinearLayout.setVisibility(View.GONE);
                        callUpdateStatus = 3;
                        break;
                    case R.id.radio_picked:
                        pickedStatusOptionsLinearLayout.setVisibility(View.VISIBLE);
                        callUpdateStatus = 6;
                        // The arrived-at-dropoff and en-route cases leave the panel's visibility
                        // as it was.
                        break;  case R.id.radio_arrivedatdropoff:
                        callUpdateStatus = 12;
                        break;
                    case R.id.radio_enroute:
                        callUpdateStatus = 13;
                        break;
                    case R.id.radio_arrived:
                        pickedStatusOptionsLinearLayout.setVisibility(View.GONE);
                        callUpdateStatus = 10;
                        break;
                }
            }
        });
        callAcknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends whatever code was last set by initView or the radio listener.
                doGetUpdateCallStatus();

            }
        });
        callCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        /** recording "Yes"/"No" depending on whether each checkbox is checked **/
        personalBelongingsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is set only on click, so a checkbox the driver never touches leaves
                // its string null in the request.
                if (personalBelongingsCheckBox.isChecked())
                    s_personalBelongingsCheckBox ="Yes";
                else
                    s_personalBelongingsCheckBox ="No";
            }
        });
        paperWorkCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paperWorkCheckBox.isChecked())
                    s_paperWorkCheckBox ="Yes";
                else
                    s_paperWorkCheckBox ="No";
            }
        });
        medicationCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medicationCheckBox.isChecked())
                    s_medicationCheckBox ="Yes";
                else
                    s_medicationCheckBox ="No";
            }
        });
    }

    /**
     * Async HTTP request for updating call status on the server
     **/
    public void doGetUpdateCallStatus() {
        final UserDataSingleton userDataSingleton = UserDataSingleton.getInstance(activity);
        // Encoding by the client is turned off because the URL is percent-encoded by hand below.
        asHclient.setURLEncodingEnabled(false);
        RequestParams rp = new RequestParams();
        rp.put("action", "updateCurrentTrip_Status");
        rp.put("driverID", userDataSingleton.drv_code);
        rp.put("tripID", schedualObjectDataModel.tdid);
        rp.put("tripstatus", callUpdateStatus);
        rp.put("username", Username);
        rp.put("password", Password);
        rp.put("comments", commentsBoxET.getText().toString());

        // The three checkbox answers are added only for a pick-up (code 6).
        if (callUpdateStatus == 6) {
            rp.put("paperwork", s_paperWorkCheckBox);
            rp.put("personal_belonging", s_personalBelongingsCheckBox);
            rp.put("medication", s_medicationCheckBox);
        }
        // The query string repeats the action, driver, trip, status and comments that are also in
        // the POST params. Only the comment is encoded here with Uri.encode.
        String callStatusUrl = "https://" + userDataSingleton.domain + "/android/driver_schedule.php?action=" +
                "updateCurrentTrip_Status&driverID=" + userDataSingleton.drv_code + "&tripID=" + schedualObjectDataModel
                .tdid + "&tripstatus=" +
                callUpdateStatus + "&comments=" + Uri.encode(commentsBoxET.getText().toString()) + "&paperwork=" + paperWorkStr
                + "&personal_belonging=" + personalBelongingsStr + "&medication=" + medicationStr;

        // The allowed-character list keeps separators such as ":", "/", "?", "&", "=" and "%" as
        // they are, so the comment already encoded above is not encoded a second time, while other
        // characters are percent-encoded.
        String url = Uri.encode(callStatusUrl, "@#&=*+-_.,:!?()/~'%");


        asHclient.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Replaces progress with a new dialog that is indeterminate and cannot be
                // cancelled, unless one is already showing.
                if (progress != null) {
                    if (!progress.isShowing())
                        progress = ProgressDialog.show(activity, "Updating List", "Please wait...", true,
                                false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str;
                try {
                    // The body is decoded as UTF-8 and parsed as JSON. Invalid JSON or a missing
                    // "status" key throws into the catch block, which shows the same failure toast
                    // as a non-"true" status.
                    str = new String(responseBody, "UTF-8");
                    Log.d("Webservices", str);
                    JSONObject res = new JSONObject(str);
                    String status = res.getString("status");

                    if (status.equalsIgnoreCase("true")) {

                        Toast.makeText(activity, "Call status updated.", Toast
                                .LENGTH_LONG).show();
                        alert.dismiss();
                        // A pick-up opens SignatureActivity with the trip details and "Pick" as
                        // the status, then finishes the current activity; finish is called again
                        // just below.
                        if (callUpdateStatus == 6) {
                            Intent intent = new Intent(activity, SignatureActivity.class);
                            intent.putExtra("DriverId", userDataSingleton.drv_code);
                            intent.putExtra("DomainUrl", userDataSingleton.domain);
                            intent.putExtra("TripId", schedualObjectDataModel.tdid);
                            intent.putExtra("Status", "Pick");
                            intent.putExtra("trip_user", schedualObjectDataModel.trip_user);
                            intent.putExtra("picklocation", schedualObjectDataModel.picklocation);
                            intent.putExtra("pck_time", schedualObjectDataModel.pck_time);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        // Every successful update closes the hosting activity, so the driver
                        // returns to the screen that started it.
                        activity.finish();
                    } else {
                        // On a rejected update the dialog stays open and the activity stays alive.
                        Toast.makeText(activity, "Call status not updated.Kindly go back and refresh call schedule list", Toast
                                .LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Call status not updated.Kindly go back and refresh call schedule list", Toast
                            .LENGTH_LONG).show();
                }
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] error, Throwable throwable) {
                // A network or HTTP error shows a toast and leaves the dialog open, so the driver
                // can press acknowledge again.
                Toast.makeText(activity.getApplicationContext(),
                        "Internet/Domain Issue.Try Again! ", Toast.LENGTH_LONG)
                        .show();
                throwable.printStackTrace(System.out);

            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the progress dialog from
                // onStart is always closed here.
                if (progress.isShowing())
                    progress.dismiss();
            }
        });

    }
}
