package com.ellavio.secureparatransit.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ellavio.secureparatransit.R;

/** signature screen, opened after a pick-up or a drop with the trip's extras **/
public class SignatureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        Bundle extras = getIntent().getExtras();
        StringBuilder info = new StringBuilder();
        for (String key : new String[]{"Status", "TripId", "trip_user", "picklocation", "pck_time", "DriverId", "DomainUrl"})
            info.append(key).append(": ").append(extras == null ? "" : extras.getString(key, "")).append('\n');
        ((TextView) findViewById(R.id.signatureInfoTV)).setText(info);
    }
}
