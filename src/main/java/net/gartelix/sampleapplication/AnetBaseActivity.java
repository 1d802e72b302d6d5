package net.gartelix.sampleapplication;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show the action bar.
 */
public class AnetBaseActivity extends AppCompatActivity {
}
