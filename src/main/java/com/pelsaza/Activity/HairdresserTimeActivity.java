/*
 * Shows the hairdresser time layout and does nothing else; it reads no extras and makes no
 * requests.
 */
package com.pelsaza.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelsaza.R;

public class HairdresserTimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairdresser_time);
    }
}
