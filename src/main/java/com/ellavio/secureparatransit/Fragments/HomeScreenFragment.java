/*
 * Runs a driver's home screen, showing the driver's name, assigned vehicle, clock-in state with an
 * elapsed-time counter, and a chat with the admin. onCreateView reads the stored username and
 * password, binds views, wires the two buttons and starts two self-repeating Handler loops: a
 * 5-second message poll and a 1-second timer refresh. Both loops do work only while pollingActive
 * is true, which onResume sets and onPause clears. Clock state lives in shared preferences as
 * "UserClockIn" and "UserClockInTime". The clock-in and clock-out replies and the poll's
 * "clockstatus" write it, and initView, the button and the timer read it.
 */
package com.ellavio.secureparatransit.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ellavio.secureparatransit.R;
import com.ellavio.secureparatransit.SingletonClasses.Save_VName;
import com.ellavio.secureparatransit.SingletonClasses.UserDataSingleton;
import com.ellavio.secureparatransit.Utils.UserSessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class HomeScreenFragment extends Fragment {
    /**
     * Created in onCreateView and used for the stored credentials and for the "gcmmsg" buffer that
     * doGetReciveMsg drains.
     */
    UserSessionManager us;
    private TextView userFullNameTV, checkInTimeTV, currentCheckInTimeTV, userAssignvehicle;
    private EditText userEnterdMessageTV;
    private Button messageSendButton;
    private ImageButton checkInCheckOutButton;
    private LinearLayout chatMessagesLinearLayout;
    /**
     * Set in onStart, so updateSendSms can read fname here only after the fragment has started.
     */
    UserDataSingleton userDataSingleton;
    /**
     * Shared by the send, clock-in and clock-out requests. Each request's onStart replaces it, and
     * each onFinish dismisses whatever dialog it holds at that moment.
     */
    private ProgressDialog progress;
    /**
     * An admin-message row that initView adds once as the first child of the chat list. Its text
     * is whatever the layout defines.
     */
    private View adminChatView;
    String assignvehicle;
    Save_VName VehicleName;
    String Username;
    String Password;

    boolean clockin_status = false;
    boolean colrswitcher = false;

    /**
     * Formats a millisecond count as a duration. For example, 3,725,000 ms gives "01:02:05". The
     * hour field counts within a day, so 25 hours (90,000,000 ms) shows as "01:00:00".
     */
    private final SimpleDateFormat _sdfWatchTime = new SimpleDateFormat("HH:mm:ss");

    public HomeScreenFragment() {
        // Required empty public constructor
        Password = "";
        // UTC keeps a duration stored as a Date from being shifted by the device's zone offset.
        _sdfWatchTime.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. Both
     * loops run their runnables there.
     */
    Handler handlerForAdminMessages = new Handler();
    /**
     * Gates the work only. The loops keep rescheduling while this is false.
     */
    private boolean pollingActive = false;
    Handler handlerForCheckInTimer = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_screen, container, false);
        // Inflated without attaching to the container, so initView can add it to the chat list
        // itself.
        adminChatView = inflater.inflate(R.layout.infalte_send_message_admin_layout, container, false);
        us = new UserSessionManager();
        // Both values are sent as form parameters on every request below.
        Username = us.getmsg(getActivity(), "username");
        Password = us.getmsg(getActivity(), "password");

        // initView must run before initActions, because the listeners are set on views that
        // initView looks up.
        initView(view);
        initActions();
        // The first poll and the first timer tick come 5 seconds and 1 second after the view is
        // created.
        loopForUpdateMessages();
        return view;
    }

    private void initView(View view) {
        VehicleName = new Save_VName();
        VehicleName.getVehicalInfo(getActivity(), "VehicleName");
        userFullNameTV = view.findViewById(R.id.userFullNameTV);
        checkInTimeTV = view.findViewById(R.id.checkInTimeTV);
        currentCheckInTimeTV = view.findViewById(R.id.currentCheckInTimeTV);
        userAssignvehicle = view.findViewById(R.id.assigned_vehical);
        userEnterdMessageTV = view.findViewById(R.id.userEnterdMessageTV);
        messageSendButton = view.findViewById(R.id.messageSendButton);
        checkInCheckOutButton = view.findViewById(R.id.checkInCheckOutButton);
        chatMessagesLinearLayout = view.findViewById(R.id.chatMessagesLinearLayout);
        chatMessagesLinearLayout.addView(adminChatView);
        // The stored flag defaults to false when absent. The label names the action the button
        // will perform, so a driver who is not clocked in sees "Clock In".
        boolean UserClockIn = getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).getBoolean("UserClockIn", false);
        if (!UserClockIn) {
            checkInCheckOutButton.setImageResource(R.drawable.clock_out);
            checkInTimeTV.setText("Clock In");
        } else {
            checkInCheckOutButton.setImageResource(R.drawable.clock_in);
            checkInTimeTV.setText("Clock Out");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        userDataSingleton = UserDataSingleton.getInstance(getActivity());

        // Concatenates first and last name from the singleton each time the fragment starts.
        userFullNameTV.setText(userDataSingleton.fname + " " + userDataSingleton.lname);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches once immediately on resume, then enables the 5-second loop. Otherwise the first
        // refresh would wait for the next tick.
        doGetReciveMsg();
        pollingActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loops stay scheduled but skip network calls and timer updates while the fragment is
        // paused.
        pollingActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending runnables so no tick touches views of a destroyed view hierarchy. The
        // loops restart on the next onCreateView.
        handlerForAdminMessages.removeCallbacksAndMessages(null);
        handlerForCheckInTimer.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the handlers null, the null checks in the runnables stop any further rescheduling.
        handlerForAdminMessages = null;
        handlerForCheckInTimer = null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Each call starts two independent loops. A second call without removing callbacks would poll
     * twice per interval.
     */
    public void loopForUpdateMessages() {
        try {
            Runnable chkForNewMessages = new Runnable() {
                @Override
                public void run() {
                    if (pollingActive)
                        doGetReciveMsg();
                    if (handlerForAdminMessages != null) {
                        // Reposts the same runnable, so the loop continues until its callbacks are
                        // removed or the handler is null.
                        handlerForAdminMessages.postDelayed(this, 5000);
                    }
                }
            };
            handlerForAdminMessages.postDelayed(chkForNewMessages, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Runnable chkForUserCheckInTimer = new Runnable() {
                @Override
                public void run() {
                    if (pollingActive) {
                        updateCheckInTime();
                    }

                    if (handlerForCheckInTimer != null) {
                        handlerForCheckInTimer.postDelayed(this, 1000);
                    }
                }
            };

            handlerForCheckInTimer.postDelayed(chkForUserCheckInTimer, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the time since clock-in only when the stored flag is true; otherwise the label keeps
     * its last text. For example, a clock-in stored at T and a current time of T+65,000 ms show
     * "00:01:05".
     */
    private void updateCheckInTime() {
        try {
            boolean isUserClockedIn = getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).getBoolean("UserClockIn", false);
            // Defaults to 0 when nothing is stored, in which case the difference is the time since
            // the epoch.
            long clockedinTime = getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).getLong("UserClockInTime", 0);

            // elapsed time since clock-in; the formatter works in UTC so that it shows a duration
            Date now = new Date();
            long currentMills = now.getTime() - clockedinTime;
            if (isUserClockedIn) {
                currentCheckInTimeTV.setText(_sdfWatchTime.format(new Date(currentMills)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initActions() {
        messageSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        checkInCheckOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The branch is chosen from the stored flag at click time, not from the button's
                // current image.
                boolean isUserClockedIn = getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).getBoolean("UserClockIn", false);

                if (!isUserClockedIn) {
                    doGetClockIn();
                } else {
                    doGetClockOut();
                }

            }
        });
    }

    /*
    * when user request to send message, sending message to admin
    * */
    private void sendMessage() {
        // Only an empty box is skipped. Whitespace-only text is still sent.
        String message = userEnterdMessageTV.getText().toString();
        if (!message.isEmpty()) {
            //sending message to server
            doGetSendSms(message);

        }
    }

    /*
    * updating that message on user side
    * */
    public void updateSendSms() {
        // Reads the box again when the reply arrives, so any edit made during the request is what
        // appears in the chat.
        String message = userEnterdMessageTV.getText().toString();

        //adding that message locally after sending
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's layout_* attributes are not applied when the row is
        // added.
        View sendMessageView = inflater.inflate(R.layout.infalte_send_message_user_layout, null);
        TextView sendMessageTV = sendMessageView.findViewById(R.id.userMessageTV);
        TextView userNameTV = sendMessageView.findViewById(R.id.userRound);
        sendMessageTV.setText(message);
        chatMessagesLinearLayout.addView(sendMessageView);
        // Labels the bubble with the driver's first name only.
        userNameTV.setText(userDataSingleton.fname);
        userEnterdMessageTV.setText("");
        userEnterdMessageTV.setHint("Enter Message Here");
    }


    /*
    * update recived message from admin on user side
    * */
    public void updateRecivedMsg(String message) {

        //adding recived messages locally
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each received message gets its own newly inflated admin row appended to the end of the
        // list.
        View recivedMessageView = inflater.inflate(R.layout.infalte_send_message_admin_layout, null);
        TextView recivedMessageTV = recivedMessageView.findViewById(R.id.adminMessageTV);
        recivedMessageTV.setText(message);
        // Lets a long message scroll inside its own TextView.
        recivedMessageTV.setMovementMethod(new ScrollingMovementMethod());
        chatMessagesLinearLayout.addView(recivedMessageView);
    }

    /**
     * One client serves all requests. The setURLEncodingEnabled(false) call in each method changes
     * it for every later request.
     */
    private AsyncHttpClient asHclient = new AsyncHttpClient();

    public void doGetSendSms(String msg) {
        UserDataSingleton user = UserDataSingleton.getInstance(getActivity());

        // Library URL encoding is turned off because the URL is escaped by hand two lines below.
        asHclient.setURLEncodingEnabled(false);
        RequestParams params = new RequestParams();
        params.put("driverMessage", msg);
        params.put("driverID", user.drv_code);
        params.put("username", Username);
        params.put("password", Password);


        // The message is escaped first, so "hi there" becomes "hi%20there". The second pass leaves
        // '%' in its allowed set, so those escapes survive while other unsafe characters in the
        // domain or driver code are escaped.
        String url_send_message = "https://" + user.domain + "/android/driver_message.php?driverID=" + user.drv_code + "&driverMessage=" + Uri.encode(msg) + "";
        url_send_message = Uri.encode(url_send_message, "@#&=*+-_.,:!?()/~'%");

        // The message goes both in the query string and as the "driverMessage" form parameter.
        asHclient.post(url_send_message, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                progress = new ProgressDialog(getActivity());
                if (progress != null && !progress.isShowing()) {
                    progress = ProgressDialog.show(getActivity(), "Updating List", "Please wait...", true, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = null;
                try {
                    content = new String(response, "UTF-8");
                    Log.d("Webservices", content);
                    JSONObject json = new JSONObject(content);
                    String Result = json.getString("status");

                    // Only a "status" of "true", in any case, adds the bubble and clears the box.
                    // Any other value keeps the typed text for a retry.
                    if (Result.equalsIgnoreCase("true")) {
                        updateSendSms();
                    } else {
                        Toast.makeText(getActivity(), "Message not sent.Try again!", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A non-JSON body or a missing "status" key ends up here and shows the same
                    // retry message.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Message not sent.Try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // Covers network errors and non-2xx responses. The typed message stays in the box.
                Toast.makeText(getActivity().getApplicationContext(), "Internet/Domain Issue.Try Again! ", Toast.LENGTH_LONG).show();
                // called when the request fails
                e.printStackTrace(System.out);

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFinish() {
                // called when request is finished
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    //Webservice request - fetching messages and clock status from server
    public void doGetReciveMsg() {
        // Runs silently, with no dialog or toast, since it fires every 5 seconds.
        UserDataSingleton user = UserDataSingleton.getInstance(getActivity());
        asHclient.setURLEncodingEnabled(false);
        RequestParams params = new RequestParams();
        params.put("action", "GetMessages");
        params.put("driverID", user.drv_code);
        params.put("username", Username);
        params.put("password", Password);
        String url = "https://" + user.domain + "/android/driver_schedule.php?action=GetMessages&driverID=" + user.drv_code;

        asHclient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = null;
                try {
                    content = new String(response, "UTF-8");
                    Log.d("Webservices", content);
                    // Reads the local flag before parsing, so the "in" branch can tell whether the
                    // server's state is new.
                    boolean isUserClockedIn = getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).getBoolean("UserClockIn", false);
                    JSONObject json = new JSONObject(content);
                    String Result = json.getString("status");
                    // getString throws if "clockstatus" is missing. The catch then skips
                    // everything below, including the push-message drain.
                    String clockstatus = json.getString("clockstatus");

                    // messages received by push are stored joined with '^'
                    String recivedMsgs = us.getmsg(getActivity(), "gcmmsg");

                    if(!recivedMsgs.isEmpty()){
                        List<String> items = Arrays.asList(recivedMsgs.split("\\^"));
                        for(int i=0;i<items.size();i++) {
                            String msg = items.get(i);
                            updateRecivedMsg(msg);
                       }
                        us.setmsg(getActivity(), "gcmmsg", "");
                    }
                    // Both outcomes take the same path: the assigned vehicle is shown whether or
                    // not there are messages.
                    if (!Result.equalsIgnoreCase("NoMessage")) {
                        assignvehicle = json.getString("assignvehicle");
                        userAssignvehicle.setText(assignvehicle);
                    } else {
                        assignvehicle = json.getString("assignvehicle");
                        userAssignvehicle.setText(assignvehicle);
                    }

                    // On "in", the flag and start time are written only when the local state is
                    // out, so repeated polls do not reset the running timer.
                    if (clockstatus.equalsIgnoreCase("in")) {
                        if (!isUserClockedIn) {
                            getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).edit()
                                    .putBoolean("UserClockIn", true).putLong("UserClockInTime", new Date().getTime()).commit();
                            checkInCheckOutButton.setImageResource(R.drawable.clock_in);
                            checkInTimeTV.setText("Clock Out");
                        }
                    } else if (clockstatus.equalsIgnoreCase("out")) {
                        getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).edit()
                                .putBoolean("UserClockIn", false).commit();
                        checkInCheckOutButton.setImageResource(R.drawable.clock_out);
                        checkInTimeTV.setText("Clock In");
                    }
                } catch (Exception e) {
                    // Parse and missing-key errors are only logged, leaving the screen as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                e.printStackTrace(System.out);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFinish() {
                // called when request is finished
            }
        });
    }


    public void doGetClockIn() {
        UserDataSingleton user = UserDataSingleton.getInstance(getActivity());
        asHclient.setURLEncodingEnabled(false);
        RequestParams params = new RequestParams();
        params.put("action", "clockin");
        params.put("driverID", user.drv_code);
        params.put("username", Username);
        params.put("password", Password);


        // Action and driver ID travel both in the query string and as form parameters.
        asHclient.post("https://" + user.domain + "/android/driver_login.php?action=clockin&driverID=" + user.drv_code, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                progress = ProgressDialog.show(getActivity(), "Clock In", "Please wait...", true, true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = null;
                try {
                    content = new String(response, "UTF-8");
                    Log.d("Webservices", content);
                    JSONObject json = new JSONObject(content);
                    String Result = json.getString("status");

                    // The start time is the device time when the reply arrives, not a time from
                    // the server.
                    if (Result.equalsIgnoreCase("true")) {
                        getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).edit()
                                .putBoolean("UserClockIn", true).putLong("UserClockInTime", new Date().getTime()).commit();
                        checkInCheckOutButton.setImageResource(R.drawable.clock_in);
                        checkInTimeTV.setText("Clock Out");
                    }

                } catch (Exception e) {
                    // A malformed reply leaves the state unchanged, so the button still offers
                    // clock-in.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                Toast.makeText(getActivity().getApplicationContext(), "Internet/Domain Issue.Try Again! Cant recive Message ", Toast.LENGTH_LONG).show();
                e.printStackTrace(System.out);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFinish() {
                // called when request is finished
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });


    }

    //clock in Clock Out
    public void doGetClockOut() {
        UserDataSingleton user = UserDataSingleton.getInstance(getActivity());
        asHclient.setURLEncodingEnabled(false);
        RequestParams params = new RequestParams();
        params.put("action", "clockout");
        params.put("driverID", user.drv_code);
        params.put("username", Username);
        params.put("password", Password);

        asHclient.post("https://" + user.domain + "/android/driver_login.php?action=clockout&driverID=" + user.drv_code, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                progress = ProgressDialog.show(getActivity(), "Clock Out", "Please wait...", true, true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String content = null;
                try {
                    content = new String(response, "UTF-8");
                    Log.d("Webservices", content);
                    JSONObject json = new JSONObject(content);
                    String Result = json.getString("status");

                    // Only the flag is cleared. "UserClockInTime" stays stored, but the timer
                    // stops updating because it checks the flag first.
                    if (Result.equalsIgnoreCase("true")) {
                        getActivity().getSharedPreferences("com.ellavio.nemt_disptach_hospic", Context.MODE_PRIVATE).edit()
                                .putBoolean("UserClockIn", false).commit();
                        checkInCheckOutButton.setImageResource(R.drawable.clock_out);
                        checkInTimeTV.setText("Clock In");
                    }
                } catch (Exception e) {
                    // On a parse error the driver stays clocked in locally until a poll reports
                    // "out".
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                Toast.makeText(getActivity().getApplicationContext(), "Internet/Domain Issue.", Toast.LENGTH_LONG).show();
                e.printStackTrace(System.out);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFinish() {
                // called when request is finished
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });


    }
}
