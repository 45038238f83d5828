/*
 * Builds the document-type screen through a view binding and wires its click listeners. The PDF
 * and JPG option listeners, with indices 0 and 1, and the continue listener share one
 * AtomicBoolean that starts false. This lets continue see what the option listeners record. The
 * continue button starts in the divider colour, and the isThermal extra goes only to the continue
 * listener.
 */
package com.bosch.ptmt.thermal.ui.activity;

import binding.DocumentTypeBinding;

import app.ui2.ThermalUtils;

import listeners.ContinueClickListener;
import listeners.DocumentOptionClickListener;
import app.listeners.DocumentTypeClickListener;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Screen where the user chooses the document type (PDF or JPG) before continuing.
 */
public class DocumentTypeActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lock Orientation
        ThermalUtils.lockOrientation(this);

        // Inflate the ViewBinding
        DocumentTypeBinding binding = DocumentTypeBinding.inflate(getLayoutInflater());

        // Get the Root View from ViewBinding
        ConstraintLayout rootView = binding.getRoot();

        // Set the Content View
        setContentView(rootView);

        // Initialize member variables
        Bundle i = getIntent().getExtras();
        // getExtras() is used without a null check, so the launching intent must carry extras; an
        // absent isThermal key reads as false.
        boolean isThermal = i.getBoolean("isThermal");
        // The AtomicBoolean is a mutable holder shared by reference, since the listeners cannot
        // reassign a local boolean.
        AtomicBoolean selectionFlag = new AtomicBoolean(false);

        // Set Button to Dimmed
        binding.optionContinue.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_color));

        // Handlers
        binding.pdfLayout.setOnClickListener(new DocumentOptionClickListener(this, selectionFlag, binding, 0));
        binding.jpgLayout.setOnClickListener(new DocumentOptionClickListener(this, selectionFlag, binding, 1));
        binding.optionContinue.setOnClickListener(new ContinueClickListener(this, isThermal, selectionFlag));
        // The settings navigator and the back icon use the same listener class, told apart by 1
        // and 0.
        binding.settingsNavigator.setOnClickListener(new DocumentTypeClickListener(this,1));
        binding.iconBack.setOnClickListener(new DocumentTypeClickListener(this,0));

    }
}
