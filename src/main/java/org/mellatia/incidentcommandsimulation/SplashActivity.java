package org.mellatia.incidentcommandsimulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.mellatia.sessionmanager.SessionManager;

/**
 * Shows the splash layout for SPLASH_TIME ms, then opens the videos or the login screen depending
 * on the stored session.
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds; 3000 keeps the splash on screen for three seconds.
     */
    private final static int SPLASH_TIME = 3000;
    SplashHandler mHandler;
    /**
     * Static so the static handler can read it; it is replaced on every onCreate.
     */
    static SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setTitle("Incident Command Simulation");

        session = new SessionManager(getApplicationContext());

        mHandler = new SplashHandler(this);
        handleGoToApp();
    }

    @Override
    protected void onDestroy() {
        // A rotated or closed splash drops its pending move; a new onCreate schedules its own.
        mHandler.removeMessages(0);
        super.onDestroy();
    }
    /**
     * Schedules the move to the next screen
     */
    private void handleGoToApp() {
        // Send a delayed message so the splash screen stays visible for SPLASH_TIME ms
        mHandler.sendEmptyMessageDelayed(0, SPLASH_TIME);
    }


    /**
     * This Handler holds a WeakReference to the SplashActivity and only
     * moves on to the next screen while that activity is still alive
     */
    private static class SplashHandler extends Handler {

        /**
         * A weak reference lets a closed splash activity be collected while the delayed message is
         * still queued.
         */
        WeakReference<SplashActivity> mHost;

        public SplashHandler(SplashActivity activity) {
            mHost = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SplashActivity activity = mHost.get();

            // Once the activity has been collected, nothing is started.
            if (activity == null) {
                super.handleMessage(msg);
            } else {
                // Start the next Activity only if this one is still valid
                Intent intent;
                if(session.isLoggedIn())
                    intent = new Intent(activity, TrainingVideoActivity.class);
                else
                    intent = new Intent(activity, LoginActivity.class);

                activity.startActivity(intent);
                // Finishing keeps the splash out of the back stack.
                activity.finish();
                super.handleMessage(msg);

            }
        }

    }

}
