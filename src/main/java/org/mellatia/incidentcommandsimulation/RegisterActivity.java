/*
 * Collects a name, username, email and a password typed twice, checks them, and registers the user
 * through the remote API, signing them in on success. findViews binds the five fields and the
 * submit button; onClick runs the checks in a fixed order and only then shows the progress dialog
 * and calls registerRequest. registerRequest sends the values through a Retrofit service. Its
 * callback closes the dialog held in pDialog; on the server's success message it writes a login
 * session and moves on to TrainingVideoActivity. Any other message is reported as a duplicate
 * username or email.
 */
package org.mellatia.incidentcommandsimulation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class RegisterActivity extends AnetBaseActivity implements View.OnClickListener{

    /**
     * name and email are fields here; inside registerRequest they are hidden by its parameters of
     * the same names.
     */
    private EditText name,usernameregister, passregister, confirmpass,email;
    private Button registermain;
    /**
     * Created in onClick before each request and dismissed in both callback branches.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("Registration");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        findViews();
    }

    /**
     * Intialize all the views on screen
     */
    private void findViews(){
        name = findViewById(R.id.name);
        usernameregister = findViewById(R.id.usernameregister);
        passregister = findViewById(R.id.passregister);
        confirmpass = findViewById(R.id.confirmpass);
        email = findViewById(R.id.email);
        registermain = findViewById(R.id.registermain);

        registermain.setOnClickListener(this);
    }

    /**
     * Handler to handle item click and call registration api on given inputs
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v == registermain){
            // All five fields must pass isNotNull before any other check runs; one blank field is
            // enough to show "Enter your Credentials."
            if(StringUtils.isNotNull(name.getText().toString()) && StringUtils.isNotNull(usernameregister.getText().toString()) && StringUtils.isNotNull(email.getText().toString()) && StringUtils.isNotNull(passregister.getText().toString()) && StringUtils.isNotNull(confirmpass.getText().toString())){
                if(StringUtils.isEmail(email.getText().toString())){
                    // An exact, case-sensitive comparison, so "abc" and "ABC" do not match. It
                    // runs after the email check, so when the email is invalid and the passwords
                    // differ, only the email message appears.
                    if(passregister.getText().toString().equals(confirmpass.getText().toString())){
                        if(DeviceUtils.checkNetworkState(getApplicationContext())){
                            pDialog = new ProgressDialog(this);
                            // Showing progress dialog before making http request
                            pDialog.setMessage("Loading...");
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(true);
                            pDialog.show();
                            // The arguments go in the order username, password, email, name to
                            // match registerRequest's parameters.
                            registerRequest(usernameregister.getText().toString(), passregister.getText().toString(), email.getText().toString(), name.getText().toString());
                        }else{
                            DeviceUtils.showToast(this,"Internet not connected") ;
                        }
                    }else{
                        DeviceUtils.showToast(this,"Password do not match.") ;
                    }
                }else{
                    DeviceUtils.showToast(this,"Enter a Valid Email.") ;
                }
            }else{
                DeviceUtils.showToast(this,"Enter your Credentials.") ;
            }
        }
    }

    /**
     * Call api with user given inputs
     * @param username
     * @param password
     * @param email
     * @param name
     */
    private void registerRequest(String username, String password,String email,String name) {
        RetrofitApi api = ServiceGenerator.createService(RetrofitApi.class, "https://training-portal.example");

        // userRegistration takes email first, then username, password and name, an order different
        // from registerRequest's own parameters. Passing them in a different order would put each
        // value in the wrong slot.
        api.userRegistration(email, username, password, name, new Callback<User>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                // A failure leaves every field filled in, so the user can tap register again.
                pDialog.dismiss();
                DeviceUtils.showToast(RegisterActivity.this, "Request failed. Try again.");
                Log.d("RegisterActivity", "failure");
                retrofitError.printStackTrace();
            }

            @Override
            public void success(User apiresponse, Response response) {
                // Closed before the message is checked, so it also closes when the message is
                // rejected.
                pDialog.dismiss();


                if (StringUtils.isNotNull(apiresponse.getMessage())) {
                    // Only the text "User added successfully." (case ignored) counts as success.
                    if(apiresponse.getMessage().equalsIgnoreCase("User added successfully.")){
                        DeviceUtils.showToast(RegisterActivity.this, "User added successfully.\nYou can logged in now.");

                        SessionManager session = new SessionManager(getApplicationContext());
                        // Stores a null active-to value, whereas login passes the server's
                        // getActiveTo.
                        session.createLoginSession(apiresponse.getUserId(), null);

                        Intent i = new Intent(getApplicationContext(), TrainingVideoActivity.class);
                        startActivity(i);
                        // finish takes registration off the back stack, so pressing back on the
                        // training screen skips this form.
                        finish();
                    }else{
                        // Every other accepted message gets this toast, whatever text the server
                        // actually sent.
                        DeviceUtils.showToast(RegisterActivity.this, "Username or Email already exits.");
                    }
                }

            }
        });
    }
}
