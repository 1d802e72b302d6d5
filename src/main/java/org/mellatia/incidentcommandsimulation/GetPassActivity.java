/*
 * Lets a user ask for a forgotten password to be sent by email. onCreate inflates the layout and
 * calls findViews, which binds the email field and button and makes this activity their click
 * listener. onClick checks the input and connectivity, shows a progress dialog, then calls
 * getPassRequest. The Retrofit callback closes the dialog kept in pDialog before reporting the
 * outcome, so the dialog must exist before the request is sent.
 */
package org.mellatia.incidentcommandsimulation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.gartelix.sampleapplication.AnetBaseActivity;

import org.mellatia.model.User;
import org.mellatia.retrofit.RetrofitApi;
import org.mellatia.retrofit.ServiceGenerator;
import org.mellatia.util.DeviceUtils;
import org.mellatia.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetPassActivity extends AnetBaseActivity implements View.OnClickListener{

    private EditText emailgetpass;
    private Button getpass;
    /**
     * Created in onClick just before each request and dismissed in both callback branches; every
     * tap that passes the checks makes a new dialog.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pass);
        setTitle("Forgot Password");
        // Dereferenced without a null check, so a theme without an action bar would make onCreate
        // throw here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Must run after setContentView, because findViewById searches the layout that was just
        // inflated.
        findViews();
    }

    /**
     * Initialize all the controls
     */
    private void findViews(){
        emailgetpass = findViewById(R.id.emailgetpass);
        getpass = findViewById(R.id.getpass);

        getpass.setOnClickListener(this);
    }

    /**
     * Handler to handle item click and call api on email
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only getpass is registered, but the identity check keeps any other view from starting a
        // request.
        if (v == getpass) {
            // Checks run in order: filled in, then email format, then network. The first one that
            // fails shows its toast and stops, so an empty field shows "Enter your Email." and
            // nothing else is checked.
            if (StringUtils.isNotNull(emailgetpass.getText().toString())) {
                if (StringUtils.isEmail(emailgetpass.getText().toString())) {
                    if (DeviceUtils.checkNetworkState(getApplicationContext())) {
                        pDialog = new ProgressDialog(this);
                        // Showing progress dialog before making http request
                        pDialog.setMessage("Loading...");
                        pDialog.setIndeterminate(false);
                        // Back can close the dialog, but the request keeps running and the
                        // callback still calls dismiss.
                        pDialog.setCancelable(true);
                        pDialog.show();
                        getPassRequest(emailgetpass.getText().toString());
                    }else{
                        DeviceUtils.showToast(this, "Internet not connected");
                    }
                }else{
                    DeviceUtils.showToast(this, "Enter a Valid Email.");
                }
            }else{
                DeviceUtils.showToast(this, "Enter your Email.");
            }
        }
    }

    /**
     * Call API to get password on via email
     * @param email
     */
    private void getPassRequest(String email) {
        RetrofitApi api = ServiceGenerator.createService(RetrofitApi.class, "https://training-portal.example");

        api.getPassword(email,new Callback<User>() {
            @Override
            public void success(User apiresponse, Response response) {
                // Dismissed first, whatever the message, so the dialog closes as soon as any
                // response arrives.
                pDialog.dismiss();

                // If isNotNull rejects the message, nothing is shown: the dialog closes and the
                // user stays on this screen.
                if (StringUtils.isNotNull(apiresponse.getMessage())) {
                    // Case is ignored, so "Success" also counts. Any other message is shown to the
                    // user exactly as the server sent it.
                    if(apiresponse.getMessage().equalsIgnoreCase("success")){
                        DeviceUtils.showToast(GetPassActivity.this, "Check your email for password.");
                        // Closes this screen and returns to the one below it, which is
                        // LoginActivity when the user came from its forgot-password link.
                        onBackPressed();
                    }else{
                        DeviceUtils.showToast(GetPassActivity.this, apiresponse.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network or parse failures close the dialog, tell the user and log.
                pDialog.dismiss();
                DeviceUtils.showToast(GetPassActivity.this, "Request failed. Try again.");
                Log.d("GetPassActivity", "failure");
                retrofitError.printStackTrace();
            }
        });
    }
}
