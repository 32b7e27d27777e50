/*
 * Displays the activity_indent_details layout on create and has no other behaviour, listeners or
 * data loading.
 */
package com.pelsaza.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelsaza.R;

public class IndentDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_details);
    }
}
