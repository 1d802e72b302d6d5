package org.mellatia.incidentcommandsimulation;

import android.os.Bundle;

import net.gartelix.sampleapplication.AnetBaseActivity;

/**
 * Plays the training video while the subscription is active, else offers its purchase.
 */
public class TrainingVideoActivity extends AnetBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_video);
        setTitle("Training Video");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
    }
}
