/*
 * Shows the training video to a user whose stored subscription end date has not passed, and
 * otherwise reveals a purchase button. onCreate asks SessionManager first; when the subscription
 * is active it calls videoRequest, which asks the video host for the file's address and starts the
 * VideoView. A purchase goes through a yes/no dialog and then a charge on the merchant kept in
 * AnetSingleton. A non-null transaction id is posted with the stored user id, and a "success"
 * answer stores the new end date, hides the button and loads the video. Both requests share the
 * progress dialog field and requestFailed, and neither starts without a network.
 */
package org.mellatia.incidentcommandsimulation;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import net.gartelix.Merchant;
import net.gartelix.sampleapplication.AnetBaseActivity;
import net.gartelix.sampleapplication.models.AnetSingleton;

import org.mellatia.model.User;
import org.mellatia.retrofit.RetrofitApi;
import org.mellatia.retrofit.ServiceGenerator;
import org.mellatia.sessionmanager.SessionManager;
import org.mellatia.util.ConfirmationDialog;
import org.mellatia.util.DeviceUtils;
import org.mellatia.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Plays the training video while the subscription is active, else offers its purchase.
 */
public class TrainingVideoActivity extends AnetBaseActivity implements View.OnClickListener {

    private VideoView video;
    private Button purchase;
    /**
     * Replaced by each showProgress call, and every callback dismisses whichever dialog was shown
     * last.
     */
    private ProgressDialog pDialog;
    /**
     * Set in onCreate before any request, so purchaseRequest and its callback can read the user id
     * from it.
     */
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_video);
        setTitle("Training Video");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Views must be bound before the subscription check, because the else branch shows the
        // purchase button.
        findViews();
        session = new SessionManager(getApplicationContext());
        // Only the else branch touches the button, so while the subscription is active the button
        // keeps whatever visibility the layout gives it. For example, an end date of yesterday
        // shows it and loads no video.
        if (session.isSubscriptionActive()) {
            videoRequest();
        } else {
            purchase.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialize all the views on screen
     */
    private void findViews() {
        video = findViewById(R.id.video);
        purchase = findViewById(R.id.purchase);

        // The activity is the only listener, and onClick tells its views apart by identity.
        purchase.setOnClickListener(this);
    }

    /**
     * Asks before the purchase, and pays on yes
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == purchase) {
            new ConfirmationDialog().Confirm(this, "Subscription", "Purchase a subscription to the training video?", "No", "Yes", null, new Runnable() {
                @Override
                public void run() {
                    purchaseRequest();
                }
            });
        }
    }

    private void showProgress() {
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // A user can cancel the dialog with back, but the request keeps going and its callback
        // still runs.
        pDialog.setCancelable(true);
        pDialog.show();
    }

    /**
     * The shared failure path of both requests only closes the dialog and logs, so the user sees
     * no message and the button keeps its state.
     */
    private void requestFailed(RetrofitError retrofitError) {
        pDialog.dismiss();
        Log.d("TrainingVideoActivity", "failure");
        retrofitError.printStackTrace();
    }

    /**
     * Pays through the merchant, then sends the approved transaction with the user id
     */
    private void purchaseRequest() {
        if (DeviceUtils.checkNetworkState(getApplicationContext())) {
            // The merchant is created only when absent, so one set beforehand, as the tests do, is
            // kept.
            if (AnetSingleton.merchant == null) {
                AnetSingleton.merchant = new Merchant();
            }
            // null means the payment was declined. The charge runs before showProgress, so no
            // dialog is up while it runs.
            String transactionId = AnetSingleton.merchant.charge();
            if (transactionId != null) {
                showProgress();
                // ServiceGenerator uses the api.endpoint system property in place of this address
                // when the property is set.
                RetrofitApi api = ServiceGenerator.createService(RetrofitApi.class, "https://training-portal.example");

                api.purchaseSubscription(session.getUserId(), transactionId, new Callback<User>() {
                    @Override
                    public void success(User apiresponse, Response response) {
                        pDialog.dismiss();
                        // A null or blank message ends here with no toast and no change.
                        if (StringUtils.isNotNull(apiresponse.getMessage())) {
                            // Case is ignored, so "SUCCESS" counts too. Any other text is shown to
                            // the user as is.
                            if (apiresponse.getMessage().equalsIgnoreCase("success")) {
                                // Rewrites both keys with the same user id and the server's new
                                // end date. The stub gives one year from today, so
                                // isSubscriptionActive turns true.
                                session.createLoginSession(session.getUserId(), apiresponse.getActiveTo());
                                purchase.setVisibility(View.GONE);
                                // Loads at once without a second check of the session.
                                videoRequest();
                            } else {
                                DeviceUtils.showToast(TrainingVideoActivity.this, apiresponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        requestFailed(retrofitError);
                    }
                });
            } else {
                DeviceUtils.showToast(this, "Payment declined.");
            }
        } else {
            DeviceUtils.showToast(this, "Internet not connected");
        }
    }

    /**
     * Asks the video host for the video's address and plays it
     */
    private void videoRequest() {
        if (DeviceUtils.checkNetworkState(getApplicationContext())) {
            showProgress();
            // This base address too gives way to api.endpoint when that property is set.
            RetrofitApi api = ServiceGenerator.createService(RetrofitApi.class, RetrofitApi.BASE_VIDEO_URL);

            // The stub builds the file's address from this id, as host/videos/id.mp4.
            api.videoUrl(getString(R.string.video_id), new Callback<User>() {
                @Override
                public void success(User apiresponse, Response response) {
                    pDialog.dismiss();
                    // Without an address the dialog closes and nothing plays or shows.
                    if (StringUtils.isNotNull(apiresponse.getVideoUrl())) {
                        video.setVideoURI(Uri.parse(apiresponse.getVideoUrl()));
                        video.start();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    requestFailed(retrofitError);
                }
            });
        } else {
            DeviceUtils.showToast(this, "Internet not connected");
        }
    }
}
