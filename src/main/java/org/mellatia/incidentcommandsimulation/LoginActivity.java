/*
 * Shows the login form and routes from it. findViews binds the two input fields, the
 * forgot-password text and two buttons, all handled by onClick. Login checks that both fields are
 * filled and the network is up, shows a progress dialog and calls loginRequest; register and
 * forgot-password only open RegisterActivity or GetPassActivity. loginRequest posts the
 * credentials through Retrofit. On a "success" message its callback stores the user id and
 * active-to value in a SessionManager session and replaces this screen with TrainingVideoActivity.
 */
package org.mellatia.incidentcommandsimulation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.gartelix.sampleapplication.AnetBaseActivity;

import org.mellatia.model.User;
import org.mellatia.retrofit.RetrofitApi;
import org.mellatia.retrofit.ServiceGenerator;
import org.mellatia.sessionmanager.SessionManager;
import org.mellatia.util.DeviceUtils;
import org.mellatia.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AnetBaseActivity implements View.OnClickListener {

    /**
     * Inside loginRequest these field names are hidden by its parameters of the same names, so the
     * method works only on the values passed in.
     */
    private EditText username, pass;
    private TextView fpass;
    private Button login, register;
    /**
     * Set in onClick just before each login request and dismissed in both callback branches.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_simple);
        setTitle("Incident Command Simulation");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        findViews();
    }

    /**
     * Initializing method
     */
    private void findViews() {
        username = findViewById(R.id.username);
        pass = findViewById(R.id.pass);
        fpass = findViewById(R.id.fpass);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);

        //Handling button clicks
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        // fpass is a TextView but takes clicks like the buttons do, which opens the
        // forgot-password screen.
        fpass.setOnClickListener(this);
    }

    /**
     * Listener for basic clicks
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == login) {
            // Both fields only need to pass isNotNull; unlike the other screens, there is no
            // format check here.
            if (StringUtils.isNotNull(username.getText().toString()) && StringUtils.isNotNull(pass.getText().toString())) {
                if (DeviceUtils.checkNetworkState(getApplicationContext())) {
                    pDialog = new ProgressDialog(this);
                    // Showing progress dialog before making http request
                    pDialog.setMessage("Loading...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(true);
                    pDialog.show();
                    // Reads the current field text; these strings become the shadowing parameters
                    // inside loginRequest.
                    loginRequest(username.getText().toString(), pass.getText().toString());
                } else {
                    DeviceUtils.showToast(this, "Internet not connected");
                }
            } else {
                DeviceUtils.showToast(this, "Enter your Credentials.");
            }

        } else if (v == register) {
            // Register and forgot-password open on top of this screen without finishing it, so
            // pressing back on them returns here.
            Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
            startActivity(i);

        } else if (v == fpass) {
            Intent i = new Intent(getApplicationContext(), GetPassActivity.class);
            startActivity(i);
        }
    }

    /**
     * Calling login api on given user credentials
     *
     * @param username
     * @param password
     */
    private void loginRequest(String username, String password) {
        RetrofitApi api = ServiceGenerator.createService(RetrofitApi.class, "https://training-portal.example");

        api.userLogin(username, password, new Callback<User>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed call closes the dialog, tells the user and logs, leaving the form filled
                // in for a retry.
                pDialog.dismiss();
                DeviceUtils.showToast(LoginActivity.this, "Request failed. Try again.");
                Log.d("LoginActivity", "failure");
                retrofitError.printStackTrace();
            }

            @Override
            public void success(User apiresponse, Response response) {
                // Closed before the message is checked, so it also closes when the message is
                // rejected and nothing else happens.
                pDialog.dismiss();
                if (StringUtils.isNotNull(apiresponse.getMessage())) {
                    // On "success" (case ignored), the session is written before the next activity
                    // starts, using the user id and active-to date from the response.
                    if (apiresponse.getMessage().equalsIgnoreCase("success")) {
                        SessionManager session = new SessionManager(getApplicationContext());
                        session.createLoginSession(apiresponse.getUserId(), apiresponse.getActiveTo());
                        Intent i = new Intent(getApplicationContext(), TrainingVideoActivity.class);
                        startActivity(i);
                        // finish takes the login screen off the back stack, so pressing back on
                        // the training screen does not return to the form.
                        finish();
                    } else if (apiresponse.getMessage().equalsIgnoreCase("Invalid Credentials.")) {
                        DeviceUtils.showToast(LoginActivity.this, "Invalid Credentials.");
                    }
                }

            }
        });
    }


}
