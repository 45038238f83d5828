/*
 * Shows a screen for joining or ending a Tealium trace: the close and end buttons get
 * TraceClickListeners with codes 0 and 1, and the join button gets a ModelActionListener with code
 * 3 and the trace-ID input field.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ModelActionListener;

import app.listeners.TraceClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.bosch.ptmt.na.thermal.R;

// Screen for joining and ending a Tealium trace
public class TealiumTraceActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by all instances; it starts empty.
     */
    public static String traceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tealium_trace);

        View exit = (ImageView) findViewById(R.id.ic_close);
        // This local EditText hides the static traceId field inside this method; the field itself
        // is never read or set here.
        EditText traceId = findViewById(R.id.editText_trace_id);
        View joinTraceButton = (AppCompatButton) findViewById(R.id.button_join_trace);
        View endTraceButton = (AppCompatButton) findViewById(R.id.button_end_trace);

        exit.setOnClickListener(new TraceClickListener(this, 0));

        joinTraceButton.setOnClickListener(new ModelActionListener(3, this, traceId));

        endTraceButton.setOnClickListener(new TraceClickListener(this, 1));
    }
}
