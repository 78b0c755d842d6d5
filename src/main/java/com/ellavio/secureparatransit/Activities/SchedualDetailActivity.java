/*
 * Shows one scheduled trip, read from CallDetailSingleton, and lets the driver act on it by
 * posting to the domain's driver_schedule.php. onCreate runs initView, initActions, updateView and
 * checkCallStatus in order: views and stored credentials first, then click listeners, then field
 * values, then status-based button visibility, labels and remarks. Acknowledge and deny go through
 * doGetUpdateCallAckDeny; moving the trip along goes through the ShowCallUpdateInfo dialog or, at
 * status 12, a drop confirmation that calls doGetUpdateCallStatus("4"). Both request methods share
 * the HTTP client, the credentials and the progress dialog field, and a successful update closes
 * the screen.
 */
package com.ellavio.secureparatransit.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavio.secureparatransit.Adapters.ShowCallUpdateInfo;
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

public class SchedualDetailActivity extends Activity {
    /**
     * Field initializers run when the activity object is built, before onCreate, so the trip shown
     * is whatever the singleton holds at that moment; it must already be set, because updateView
     * reads its fields without null checks.
     */
    private CallDetailSingleton callDetailSingleton=CallDetailSingleton.getInstance();
    private SchedualObjectDataModel schedualObjectDataModel =callDetailSingleton.getSchedualObjectDataModel();
    /**
     * The trailing =null applies only to sd_clientPhoneTV; the other views here start as null by
     * default and are assigned in initView.
     */
    private TextView  sd_callIdTV,sd_clientNameTV,sd_clientAddressTV,sd_clientPhoneTV=null;
    private TextView sd_pickupTimeTV, sd_pickupPhoneTV, sd_loadedMilesTV,sd_tripTypeTV,sd_tripDateTV;
    private TextView sd_dropTimeTV, sd_dropAddressTV,sd_destinationPhoneTV;
    private TextView sd_weightTV, sd_vehiclePrefTV,sd_tripremarksTV;
    private CheckBox sd_stretcherCB,sd_doubleWheelChairCB,sd_wheelChairCB,sd_doubleStretcherCB,sd_bariatricStretcherCB,sd_escortCB,sd_oxygenCB;
    private TextView sd_clientLocationTV,pickupInstrTV,sd_dropLocationTV,sd_dropInstrTV,sd_org_apptime;
    private Button callAcknowledgeButton,callCancelButton,callUpdateButton;
    /**
     * One client instance serves both request methods.
     */
    private AsyncHttpClient asHclient;
    TextView sd_additionalPTV, sd_caseManagerTV, sd_clientregionTV, sd_caseNoTV, noOfPTitle;
    UserSessionManager um;
    /**
     * Both values are overwritten in initView from the session manager and are then sent with
     * every request.
     */
    String Username, Password = "";
    /**
     * Created at the end of onCreate; each request's onStart swaps it for the dialog actually
     * shown, and onFinish dismisses it.
     */
    private ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schedual_detail_screen);
        asHclient=new AsyncHttpClient();
        um = new UserSessionManager();
        // initView must come first, because initActions and updateView use the view fields it
        // assigns.
        initView();
        initActions();
        updateView();
        // Runs after updateView because it can overwrite the remarks text that updateView just
        // set.
        checkCallStatus();
        // Requests start only from button clicks, which come after onCreate returns, so the dialog
        // exists before any onStart reads it.
        progress = new ProgressDialog(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void initView(){
        // Read once per screen creation; a credential change made elsewhere while this screen is
        // open is not seen.
        Username = um.getmsg(getApplicationContext(), "username");
        Password = um.getmsg(getApplicationContext(), "password");
        sd_org_apptime= findViewById(R.id.sd_org_apptime);
        sd_callIdTV=findViewById(R.id.sd_callIdTV);
        sd_loadedMilesTV=findViewById(R.id.sd_loadedMilesTV);
        sd_tripTypeTV=findViewById(R.id.sd_tripTypeTV);
        sd_tripDateTV=findViewById(R.id.sd_tripDateTV);
        sd_clientNameTV=findViewById(R.id.sd_clientNameTV);
        sd_pickupTimeTV=findViewById(R.id.sd_pickupTimeTV);
        sd_clientLocationTV=findViewById(R.id.sd_clientLocationTV);
        sd_clientAddressTV=findViewById(R.id.sd_clientAddressTV);
        sd_clientPhoneTV=findViewById(R.id.sd_clientPhoneTV);
        sd_pickupPhoneTV=findViewById(R.id.sd_pickupPhoneTV);
        pickupInstrTV=findViewById(R.id.pickupInstrTV);
        sd_dropTimeTV=findViewById(R.id.sd_dropTimeTV);
        sd_dropLocationTV=findViewById(R.id.sd_dropLocationTV);
        sd_dropAddressTV=findViewById(R.id.sd_dropAddressTV);
        sd_destinationPhoneTV=findViewById(R.id.sd_destinationPhoneTV);
        sd_dropInstrTV=findViewById(R.id.sd_dropInstrTV);
        sd_weightTV=findViewById(R.id.sd_weightTV);
        sd_vehiclePrefTV=findViewById(R.id.sd_vehiclePrefTV);
        sd_tripremarksTV=findViewById(R.id.sd_tripremarksTV);
        sd_stretcherCB=findViewById(R.id.sd_stretcherCB);
        sd_doubleStretcherCB=findViewById(R.id.sd_doubleStretcherCB);
        sd_bariatricStretcherCB=findViewById(R.id.sd_bariatricStretcherCB);
        sd_escortCB=findViewById(R.id.sd_escortCB);
        sd_wheelChairCB=findViewById(R.id.sd_wheelChairCB);
        sd_doubleWheelChairCB=findViewById(R.id.sd_doubleWheelChairCB);
        sd_oxygenCB=findViewById(R.id.sd_oxygenCB);
        callAcknowledgeButton=findViewById(R.id.callAcknowledgeButton);
        callCancelButton=findViewById(R.id.callCancelButton);
        callUpdateButton=findViewById(R.id.callUpdateButton);
    }
    private void initActions(){
        callAcknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acknowledge and deny share one request method and differ only in the action
                // string sent.
                doGetUpdateCallAckDeny("updateAcknowledge_status");

            }
        });
        callCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetUpdateCallAckDeny("denytrip_status");
            }
        });
        callUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Statuses 5, 2, 10, 6 and 13 open the update dialog. Status 12 gets the drop
               // confirmation below, and any other status makes this button do nothing. A null
               // status would throw here.
               if(schedualObjectDataModel.status.equalsIgnoreCase("5")||
                       schedualObjectDataModel.status.equalsIgnoreCase("2")||
                       schedualObjectDataModel.status.equalsIgnoreCase("10")||
                       schedualObjectDataModel.status.equalsIgnoreCase("6")||
                       schedualObjectDataModel.status.equalsIgnoreCase("13")){
                   new ShowCallUpdateInfo(SchedualDetailActivity.this,SchedualDetailActivity.this).showDialog();
               }
               if(schedualObjectDataModel.status.equalsIgnoreCase("12")){
                   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SchedualDetailActivity.this);
                   alertDialogBuilder.setMessage("You are going to drop patient at assigned location");
                   alertDialogBuilder.setCancelable(false);
                   alertDialogBuilder.setPositiveButton("Drop Patient",new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int id) {
                           doGetUpdateCallStatus("4");
                           dialog.cancel();
                       }
                   });
                   alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
                           // Cancelling also closes this screen, so the driver returns to the
                           // previous one without any request being sent.
                           finish();
                       }
                   });
                   AlertDialog alertDialog = alertDialogBuilder.create();
                   // Not cancelable, so back or an outside tap cannot dismiss it; the driver must
                   // pick one of the two buttons.
                   alertDialog.setCancelable(false);
                   // show it
                   alertDialog.show();

               }


            }
        });
        sd_clientAddressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation uses the address without the room part, while the text view shows
                // pck_add. If no app handles the navigation URI, startActivity throws, and the
                // catch only prints the error.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:q="+schedualObjectDataModel.pck_add_withoutroom));
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        sd_dropAddressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:q="+schedualObjectDataModel.drp_add_withoutroom));
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    sd_clientPhoneTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; any failure is silently ignored.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + schedualObjectDataModel.trip_tel));
                startActivity(intent);
            }catch(Exception e){}
        }
    });
        sd_destinationPhoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + schedualObjectDataModel.d_phnum));
                    startActivity(intent);
                }catch(Exception e){}
            }
        });
        sd_pickupPhoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The pickup phone view dials pickup_tel, while the client phone view above
                    // dials trip_tel.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + schedualObjectDataModel.pickup_tel));
                    startActivity(intent);
                }catch(Exception e){}
            }
        });
    }
    private void updateView(){
        // setText shows an empty view for a null value, so missing text fields leave blanks rather
        // than failing.
        sd_org_apptime.setText(schedualObjectDataModel.org_apptime);
        sd_callIdTV.setText(schedualObjectDataModel.tdid);
        sd_loadedMilesTV.setText(schedualObjectDataModel.trip_miles);
        sd_tripTypeTV.setText(schedualObjectDataModel.type);
        sd_tripDateTV.setText(schedualObjectDataModel.date);
        sd_clientNameTV.setText(schedualObjectDataModel.trip_user);
        sd_pickupTimeTV.setText(schedualObjectDataModel.pck_time);
        sd_clientLocationTV.setText(schedualObjectDataModel.picklocation);
        sd_clientAddressTV.setText(schedualObjectDataModel.pck_add);
        sd_pickupPhoneTV.setText(schedualObjectDataModel.pickup_tel);
        sd_clientPhoneTV.setText(schedualObjectDataModel.trip_tel);
        pickupInstrTV.setText(schedualObjectDataModel.pickup_instruction);
        sd_dropTimeTV.setText(schedualObjectDataModel.drp_time);
        sd_dropLocationTV.setText(schedualObjectDataModel.droplocation);
        sd_dropAddressTV.setText(schedualObjectDataModel.drp_add);
        sd_destinationPhoneTV.setText(schedualObjectDataModel.d_phnum);
        sd_dropInstrTV.setText(schedualObjectDataModel.destination_instruction);
        sd_weightTV.setText(schedualObjectDataModel.patient_weight);
        sd_vehiclePrefTV.setText(schedualObjectDataModel.v_pref);
        sd_tripremarksTV.setText(schedualObjectDataModel.trip_remarks);
        // Any non-empty value checks its box, so "0" would check it too; an empty string leaves
        // the layout's default state. The value must not be null, or isEmpty throws.
        if(!schedualObjectDataModel.stretcher.isEmpty())
            sd_stretcherCB.setChecked(true);
        if(!schedualObjectDataModel.dstretcher.isEmpty())
            sd_doubleStretcherCB.setChecked(true);
        if(!schedualObjectDataModel.bar_stretcher.isEmpty())
            sd_bariatricStretcherCB.setChecked(true);
        if(!schedualObjectDataModel.escort.isEmpty())
            sd_escortCB.setChecked(true);
        if(!schedualObjectDataModel.wchair.isEmpty())
            sd_wheelChairCB.setChecked(true);
        if(!schedualObjectDataModel.dwchair.isEmpty())
            sd_doubleWheelChairCB.setChecked(true);
        if(!schedualObjectDataModel.oxygen.isEmpty())
            sd_oxygenCB.setChecked(true);

    }
    private void checkCallStatus(){
      // Status 9 hides only the update button, so acknowledge and cancel stay visible.
      if(schedualObjectDataModel.status.equalsIgnoreCase("9")) {
              callUpdateButton.setVisibility(View.GONE);
              sd_tripremarksTV.setText("Trip is assigned to you please acknowledge");
      }
        if(schedualObjectDataModel.status.equalsIgnoreCase("5")||
                schedualObjectDataModel.status.equalsIgnoreCase("10")||
                schedualObjectDataModel.status.equalsIgnoreCase("6")||
                schedualObjectDataModel.status.equalsIgnoreCase("2")||
                schedualObjectDataModel.status.equalsIgnoreCase("12")||
                schedualObjectDataModel.status.equalsIgnoreCase("13")){

            // In every status of this group the trip is past acknowledgement, so acknowledge and
            // cancel are hidden and the update button gets a label for the next step.
            callAcknowledgeButton.setVisibility(View.GONE);
            callCancelButton.setVisibility(View.GONE);
            // Status 13 has its own if and is not part of the chain below; it matches none of the
            // chain's values, so only this branch runs for it. Status 2 sets no label or remarks,
            // so it keeps the layout's button text and the remarks from updateView.
            if(schedualObjectDataModel.status.equalsIgnoreCase("13")){
                sd_tripremarksTV.setText("Trip is assigned and acknowledge please update when you arrived.");
                callUpdateButton.setText("Arrived");
            }
            if(schedualObjectDataModel.status.equalsIgnoreCase("5")){
                sd_tripremarksTV.setText("Trip is assigned and acknowledge please update when you en-route.");
                callUpdateButton.setText("Enroute");
            }else if(schedualObjectDataModel.status.equalsIgnoreCase("10")) {
                sd_tripremarksTV.setText("You Arrived at patient location now time to Pickup.");
                callUpdateButton.setText("Loaded");
            }else if(schedualObjectDataModel.status.equalsIgnoreCase("12")) {
                sd_tripremarksTV.setText("You have picked up patient, Update status when you drop.");
                callUpdateButton.setText("dropped");
            }else if(schedualObjectDataModel.status.equalsIgnoreCase("6")) {
                sd_tripremarksTV.setText("You have picked up patient, Update status when you when you arrived at drop off.");
                callUpdateButton.setText("Arrived at dropoff");
            }
        }
        // Status 4 changes only the remarks; no visibility is changed here, but the clock-in check
        // below still applies.
        if(schedualObjectDataModel.status.equalsIgnoreCase("4")){
            sd_tripremarksTV.setText("You have drop patient\n congratulation trip is completed");
        }
        SharedPreferences sharedPreferences = getSharedPreferences("com.ellavio.nemt_disptach_hospic",Context.MODE_PRIVATE);
        // Defaults to false when the flag was never stored, so a driver who never clocked in sees
        // none of the three buttons.
        boolean isUserClockedIn = sharedPreferences.getBoolean("UserClockIn",false);
        // Runs last, so it overrides every visibility choice made above for next-day trips or a
        // driver who is not clocked in.
        if(schedualObjectDataModel.nextDayTrip|| !isUserClockedIn){
            callUpdateButton.setVisibility(View.GONE);
            callAcknowledgeButton.setVisibility(View.GONE);
            callCancelButton.setVisibility(View.GONE);
        }
        // A next-day trip hides the buttons without a message; the toast appears only when the
        // trip is for today and the driver is not clocked in.
        if(!isUserClockedIn&&!schedualObjectDataModel.nextDayTrip) {
            Toast.makeText(this, "You have to ClockIn First, For update call status.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts action, driver code, trip id and the stored credentials as form fields. The action is
     * either updateAcknowledge_status or denytrip_status, set by the clicked button.
     */
    public void doGetUpdateCallAckDeny(String action)  {
       UserDataSingleton userDataSingleton= UserDataSingleton.getInstance(this);
        // With URL encoding off, the library uses the URL string as built from the domain instead
        // of encoding it first.
        asHclient.setURLEncodingEnabled(false);
        String url = "https://"+userDataSingleton.domain+"/android/driver_schedule.php";
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("driverID",userDataSingleton.drv_code );
        params.put("tripID", schedualObjectDataModel.tdid);
        params.put("username", Username);
        params.put("password", Password);

        asHclient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The isShowing check keeps a second request from stacking another dialog; the
                // shown dialog is indeterminate and cannot be cancelled by the user.
                if ((progress != null) && !progress.isShowing()) {
                    progress = ProgressDialog.show(SchedualDetailActivity.this, "Updating List", "Please wait...",
                            true, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response, "UTF-8");
                    Log.d("Webservices", result);
                    // A body that is not JSON, or has no "status" key, throws a JSONException,
                    // which the catch turns into the same not-updated toast.
                    JSONObject obj = new JSONObject(result);
                    // Android's getString turns non-string values into text, so both a JSON true
                    // and the string "true" pass the check below.
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(SchedualDetailActivity.this, "Call status updated.", Toast.LENGTH_LONG).show();
                        // Only a confirmed update closes the screen; on a false status it stays
                        // open so the driver can try again.
                        finish();

                    } else  {
                        Toast.makeText(SchedualDetailActivity.this, "Call status not updated.Kindly go back and refresh call schedule list", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SchedualDetailActivity.this, "Call status not updated.Kindly go back and refresh call schedule list", Toast.LENGTH_LONG).show();
                }
            }

            // When the response returned by REST has Http response code
            // other than '200' such as '404', '500' or '403' etc
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Called for non-2xx responses and network errors; the screen stays open and the
                // dialog is closed by onFinish.
                Toast.makeText(getApplicationContext(), "Internet/Domain Issue.Try Again! ", Toast.LENGTH_LONG).show();
                e.printStackTrace(System.out);
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog is dismissed whatever
                // the outcome.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }
    /**
     * Uses the same endpoint as the acknowledge request but sends the fixed action
     * updateCurrentTrip_Status with the new status in tripstatus. Within this file it is called
     * only with "4", from the drop confirmation.
     */
    public void doGetUpdateCallStatus(String tripStatus)  {
        UserDataSingleton userDataSingleton= UserDataSingleton.getInstance(this);
        asHclient.setURLEncodingEnabled(false);
        String url = "https://"+userDataSingleton.domain+"/android/driver_schedule.php";
        RequestParams params = new RequestParams();

        params.put("action", "updateCurrentTrip_Status");
        params.put("driverID",userDataSingleton.drv_code);
        params.put("tripID", schedualObjectDataModel.tdid);
        params.put("username", Username);
        params.put("password", Password);
        // tripStatus is read again inside the response handler, which Java allows because the
        // parameter is never reassigned.
        params.put("tripstatus", tripStatus);

        asHclient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                if ((progress != null) && !progress.isShowing()) {
                    progress = ProgressDialog.show(SchedualDetailActivity.this, "Updating List", "Please wait...",
                            true, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response, "UTF-8");
                    Log.d("Webservices", result);
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("true")) {
                        // A confirmed drop hands the trip id, the driver code, the domain, the
                        // passenger name, the pickup location and the pickup time to
                        // SignatureActivity with Status "Drop", then closes this screen so back
                        // does not return to the dropped trip.
                        if (tripStatus.equals("4")) {
                            Intent intent = new Intent(SchedualDetailActivity.this, SignatureActivity.class);
                            intent.putExtra("DriverId", userDataSingleton.drv_code);
                            intent.putExtra("DomainUrl", userDataSingleton.domain);
                            intent.putExtra("TripId", schedualObjectDataModel.tdid);
                            intent.putExtra("Status", "Drop");
                            intent.putExtra("trip_user",schedualObjectDataModel.trip_user);
                            intent.putExtra("picklocation",schedualObjectDataModel.picklocation);
                            intent.putExtra("pck_time", schedualObjectDataModel.pck_time);
                            startActivity(intent);
                            finish();
                        } else {
                            // Every other confirmed status shows a toast and closes the screen.
                            Toast.makeText(SchedualDetailActivity.this, "Call status updated.", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } else  {
                        // A false status leaves the screen open, and its buttons still reflect the
                        // old trip status.
                        Toast.makeText(SchedualDetailActivity.this, "Call status not updated.Kindly go back and refresh call schedule list", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SchedualDetailActivity.this, "Call status not updated.Kindly go back and refresh call schedule list", Toast.LENGTH_LONG).show();
                }
            }

            // When the response returned by REST has Http response code
            // other than '200' such as '404', '500' or '403' etc
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Uses the application context, so the toast can still show if the activity has
                // been closed meanwhile.
                Toast.makeText(getApplicationContext(), "Internet/Domain Issue.Try Again! ", Toast.LENGTH_LONG).show();
                e.printStackTrace(System.out);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }
}
