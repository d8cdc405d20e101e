/*
 * Runs sign-in for a phone number: the user picks a country code and enters a number, a check-user
 * request decides between a PIN popup and a registration popup, and later requests fetch
 * credentials or send an OTP that OTPVerification checks before control returns through
 * onActivityResult. Four AsyncTask subclasses post requestParams through ApiClient. They share the
 * activity's response, requestParams and progressDialog fields, so requestParams has to be rebuilt
 * just before each task starts. OTP and credential calls go through OtpRequestTask to a URL built
 * from the stored switch IP and port, and their results come back through listener objects built
 * with this activity or with a task. A successful path saves the login in SessionPrefs and opens
 * DialerActivity, and runtime permission checks gate both the login path and the OTP path.
 */
package org.linphone.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.activities.DialerActivity;
import org.ringie.R;

/**
 * Every piece of flow state lives in package-visible instance fields, so the inner tasks, the
 * listener classes and the response handlers all read and write the same values. Nothing here is
 * saved across a configuration change.
 */
public class Screen1 extends Activity     {
    Button registerButton;
    /**
     * Sent as pin_number in the login request body built in requestPermission and in the
     * permission result for request code 3. It has to hold the entered PIN before either of those
     * runs.
     */
    String pinNumber;
    NetworkConnectivityChecker     networkChecker;
    SessionPrefs sessionPrefs;
    /**
     * Built once in onCreate by appending a fixed API path to the stored base URL. A later change
     * to the base URL in SessionPrefs is not picked up until the activity is created again.
     */
    String checkUserUrl, registerUrl, loginUrl, resetPinUrl;
    /**
     * requestParams is replaced with a fresh JSONObject before each task runs. response is written
     * by whichever task's doInBackground ran last and is read in that task's onPostExecute. A null
     * response means ApiClient.request returned null, and each task then shows the generic retry
     * warning.
     */
    JSONObject loginCredentials, requestParams,response;
    /**
     * Static, so it outlives this instance and is readable from other classes. It is set from the
     * OTP reply message only when the status code is 1000.
     */
    public static boolean isSignup;

    EditText mobileEditText;
    TextView forgotText,conditionText;

    /**
     * Each status field is compared with the literal string "true" rather than parsed as a
     * boolean. On the first run they start as null, which counts as not true.
     */
    String customerExists,checkUserMessage;
    String loginStatus,loginMessage;
    String registerStatus,registerMessage;
    String resetPinStatus,resetPinMessage;
    /**
     * Created in onCreate and then replaced with a new dialog in each task's onPreExecute.
     * showProgressMessage always reuses whichever instance is current at that moment.
     */
    ProgressDialog progressDialog;

    CountryCodePicker countryCodePicker;
    CheckUserTask checkUserTask;
    RegisterTask registerTask;
    LoginTask loginTask;
    ResetPinTask resetPinTask;
    /**
     * Holds the PIN entry dialog created by CheckUserTask, so the login path can dismiss it once
     * the login request has been started. The register and forgot popups use local variables of
     * the same name and never change this field.
     */
    AlertDialog popupDialog;
    /**
     * Records whether the latest requestOtp call was a resend. requestOtp passes the same flag
     * directly to the callback it creates.
     */
    Boolean resendOtp = false;

    /**
     * Request code 1 marks the OTP path started by requestPermissions. Request code 3 marks the
     * login path started by requestAllPermissions. onRequestPermissionsResult switches on these
     * two values to decide which request to resume once the permissions are granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ_All = 3;


    /**
     * Asks the server whether the entered number already has an account, then opens either the PIN
     * login popup or the registration popup. checkUser builds its request body before starting it.
     */
    class CheckUserTask extends AsyncTask<String, Void, Void> {

        final Screen1 screen = Screen1.this;

        private CheckUserTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            // The URL is only patched by replacing spaces and newlines with %20; no other URL
            // encoding is done. For example, "a b" becomes "a%20b".
            String api = params[0];

            api = api.replace(" ", "%20");
            api = api.replace("\n", "%20");

            // Runs on the background thread and writes the shared fields directly. onPostExecute
            // reads those fields after the work finishes, which is why this method returns no
            // value of its own.
            response = ApiClient.request(api, requestParams);
            if (response != null) {
                try {

                    // If either key is missing, the JSONException is logged and the fields keep
                    // their earlier values. A null customerExists then leads to the registration
                    // popup.
                    customerExists = response.getString("customer_exists");
                    checkUserMessage = response.getString("message");

                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is created for each run and replaces the field, so the
            // dismiss call in onPostExecute closes this run's dialog.
            progressDialog = new ProgressDialog(
                    Screen1.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (response != null) {
                // Only the exact string "true" opens the PIN popup. Any other value, including
                // null, counts as a new user and shows the registration popup.
                if ("true".equals(customerExists)) {
                    View promptView = LayoutInflater.from(Screen1.this).inflate(R.layout.enterpinnumberpopup, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Screen1.this);
                    alertDialogBuilder.setView(promptView);
                    alertDialogBuilder.setCancelable(false);

                    final TextInputLayout pintextInputLayout = (TextInputLayout) promptView.findViewById(R.id.pinhint);
                    final EditText pinEditText = (EditText) promptView.findViewById(R.id.edt_otp1);
                    Button loginButton = (Button) promptView.findViewById(R.id.login);
                    ImageView closeImageView = (ImageView) promptView.findViewById(R.id.close);

                    // Stored in the field rather than a local variable so that requestPermission
                    // and the permission result for request code 3 can dismiss this dialog after
                    // starting the login.
                    popupDialog=alertDialogBuilder.create();
                    closeImageView.setOnClickListener(new DismissDialogListener(this));
                    // The PIN field and its layout are handed to the listener, so reading and
                    // checking the entered PIN happens inside PinSubmitListener and not here.
                    loginButton.setOnClickListener(new PinSubmitListener(this, pinEditText, pintextInputLayout));
                    popupDialog.show();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
                    popupDialog.getWindow().setAttributes(layoutParams);


                } else {
                    showRegisterPopup();
                }
            } else {


                // Reached when ApiClient.request returned null. The user sees a generic retry
                // warning titled with the app name.
                showAlertDialog("Please try after sometime...",getString(R.string.app_name)+" Warning");
            }
        }
    }



    /**
     * Sends the country code, mobile number and PIN to the login endpoint. When the server reports
     * success, it then asks the switch server for this number's SIP credentials.
     */
    class LoginTask extends AsyncTask<String, Void, Void> {
        final Screen1 screen = Screen1.this;

        @Override
        protected Void doInBackground(String... params) {
            String api = params[0];

            api = api.replace(" ", "%20");
            api = api.replace("\n", "%20");

            response = ApiClient.request(api, requestParams);
            if (response != null) {
                try {

                    // The same rule as CheckUserTask applies: a missing key leaves loginStatus at
                    // its previous value, and null falls to the warning branch.
                    loginStatus = response.getString("status");
                    loginMessage = response.getString("message");

                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    Screen1.this);
            progressDialog.setMessage("Login...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (response != null) {
                // A reply of "true" does not open the dialer by itself. The credentials still have
                // to be fetched from the switch with a getCredentials call, whose reply goes to
                // LoginResponseListener.
                if ("true".equals(loginStatus)) {

                    SessionPrefs sessionPrefs = new SessionPrefs(Screen1.this);
                    String url;

                    if (sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            url = sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            url = sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }

                    } else {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            url = "https://" + sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            url = "https://" + sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }
                    }
                    showProgressMessage("Please wait...");
                    OtpRequestTask otpRequestTask = new OtpRequestTask(new LoginResponseListener(this));
                    // The new-server protocol sends operation code 21 instead of 2 and appends the
                    // domain as an extra argument. The full number is the country code followed
                    // directly by the mobile number, with no separator.
                    if (sessionPrefs.isNewServer()) {
                        otpRequestTask.execute(url + "ott/ott.jsp?", 21, "getCredentials", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(), sessionPrefs.getDomain());
                    } else {
                        otpRequestTask.execute(url + "ott/ott.jsp?", 2, "getCredentials", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString());
                    }

                } else {
                    // loginMessage comes straight from the server and is shown as is. If the
                    // message key was missing, it keeps its earlier value.
                    showAlertDialog(loginMessage,getString(R.string.app_name)+" Warning");
                }
            } else {


                showAlertDialog("Please try after sometime...",getString(R.string.app_name)+" Warning");
            }
        }
    }

    /**
     * Sends the prepared requestParams to whatever URL it is given and, on success, stores the
     * login and opens the dialer.
     */
    class ResetPinTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String api = params[0];

            api = api.replace(" ", "%20");
            api = api.replace("\n", "%20");

            response = ApiClient.request(api, requestParams);
            if (response != null) {
                try {

                    resetPinStatus = response.getString("status");
                    resetPinMessage = response.getString("message");

                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    Screen1.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (response != null) {
                // On a "true" status the stored credentials are taken from the loginCredentials
                // field, not from this reply. loginCredentials must already hold subscriberId and
                // password at this point.
                if ("true".equals(resetPinStatus)) {

                    try {

                        // The third and sixth arguments are always the fixed strings "0" and
                        // "false". The country code and number are read from the widgets at this
                        // moment, not from the values that were sent.
                        sessionPrefs.saveLogin(loginCredentials.getString("subscriberId"),
                                loginCredentials.getString("password"),
                                "0", countryCodePicker.getSelectedCountryCode(),
                                mobileEditText.getText().toString(),"false");
                    } catch (JSONException e) {
                        // A JSONException is only printed. The code below still starts
                        // DialerActivity and finishes this activity.
                        e.printStackTrace();
                    }

                    Intent registerIntent = new Intent(Screen1.this, DialerActivity.class);
                    startActivity(registerIntent);
                    // Finishing the activity removes this screen from the back stack, so pressing
                    // back in the dialer does not return here.
                    finish();

                } else {

                    showAlertDialog(resetPinMessage,getString(R.string.app_name)+" Warning");
                }
            } else {


                showAlertDialog("Please try after sometime...",getString(R.string.app_name)+" Warning");
            }
        }
    }

    /**
     * Has the same shape as ResetPinTask. It parses status and message, and on a "true" status it
     * saves the credentials from loginCredentials and opens the dialer.
     */
    class RegisterTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String api = params[0];

            api = api.replace(" ", "%20");
            api = api.replace("\n", "%20");

            response = ApiClient.request(api, requestParams);
            if (response != null) {
                try {

                    registerStatus = response.getString("status");
                    registerMessage = response.getString("message");

                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    Screen1.this);
            progressDialog.setMessage("registering...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            if (response != null) {
                if ("true".equals(registerStatus)) {

                    try {

                        sessionPrefs.saveLogin(loginCredentials.getString("subscriberId"),
                                loginCredentials.getString("password"),
                                "0", countryCodePicker.getSelectedCountryCode(),
                                mobileEditText.getText().toString(),"false");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent registerIntent = new Intent(Screen1.this, DialerActivity.class);
                    startActivity(registerIntent);
                    finish();

                } else {

                    showAlertDialog(registerMessage,getString(R.string.app_name)+" Warning");
                }
            } else {


                showAlertDialog("Please try after sometime...",getString(R.string.app_name)+" Warning");
            }
        }
    }






    /**
     * On API 23 and above, a missing permission diverts to requestAllPermissions (request code 3),
     * and onRequestPermissionsResult repeats this same login request once every permission is
     * granted. Otherwise it builds the login body and starts LoginTask.
     */
    private void requestPermission() {
        // Here, this is the current activity
        if (Build.VERSION.SDK_INT >= 23 && !hasAllPermissions()) {
            requestAllPermissions();
        } else {
                // The network check comes first, so no request body is built and no task is
                // created while offline.
                if (networkChecker.isNetworkConnected()) {



                    try {

                        requestParams = new JSONObject();

                        requestParams.put("category_id",
                                getString(R.string.category_id));
                        requestParams.put("country_code", countryCodePicker.getSelectedCountryCode());

                        requestParams.put("mobile_number", mobileEditText.getText().toString());
                        // pinNumber is read at this point. The PIN therefore has to be stored in
                        // the field before this method is called.
                        requestParams.put("pin_number", pinNumber);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // A new task is created for every attempt because an AsyncTask instance can
                    // only be executed once.
                    loginTask = new LoginTask();

                    if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loginTask.cancel(true);
                        loginTask.execute(loginUrl);

                    } else {
                        loginTask.execute(loginUrl);

                    }

                    // The PIN popup is closed only after the task has started. This call relies on
                    // CheckUserTask having assigned popupDialog earlier.
                    popupDialog.dismiss();
                } else {


                    showAlertDialog("No Internet Connection!","Oops!");
                }
        }
    }

    /**
     * Sets up the screen: it installs the crash handler, finds the widgets, builds the four
     * endpoint URLs and attaches the listeners that start the check-user and forgot flows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so an uncaught exception on any thread,
        // including the AsyncTask worker threads, reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Screen1.this));
        // Created up front so that showProgressMessage works even if it is called before any task
        // has replaced the dialog.
        progressDialog = new ProgressDialog(
                Screen1.this);
        setContentView(R.layout.activity_screen1);

         registerButton=(Button)findViewById(R.id.register);



        countryCodePicker=(CountryCodePicker)findViewById(R.id.countrycode);
        networkChecker = new NetworkConnectivityChecker(Screen1.this);
        mobileEditText = (EditText) findViewById(R.id.mobileeditText);

        conditionText = (TextView)findViewById(R.id.condition);
        forgotText=(TextView)findViewById(R.id.forgot);

        sessionPrefs = new SessionPrefs(Screen1.this);
        // Each endpoint is the stored base URL followed by a fixed path. For example, a base of
        // "host" gives "host/api/login", so the base URL must not end with a slash.
        checkUserUrl = sessionPrefs.getBaseUrl().get("baseurl") + "/api/check-user";
        loginUrl = sessionPrefs.getBaseUrl().get("baseurl") + "/api/login";
        registerUrl = sessionPrefs.getBaseUrl().get("baseurl") + "/api/register";
        resetPinUrl = sessionPrefs.getBaseUrl().get("baseurl") + "/api/reset-pin";
        countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(this));
        // The forgot link and the register button are given different listener classes, so each
        // one picks its own path through the methods below.
        forgotText.setOnClickListener(new MobileNumberSubmitAltListener(this));

        registerButton.setOnClickListener(new MobileNumberSubmitListener(this));


    }

    /**
     * Shows the registration dialog with a PIN field and a confirmation field. PinConfirmListener
     * receives both fields, their layouts and the dialog, and handles checking them and closing
     * the dialog.
     */
    private void showRegisterPopup() {
        View promptView = LayoutInflater.from(Screen1.this).inflate(R.layout.registerpopup, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Screen1.this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        final TextInputLayout pintextInputLayout = (TextInputLayout) promptView.findViewById(R.id.pinhint);
        final EditText pinEditText = (EditText) promptView.findViewById(R.id.edt_otp1);

        final TextInputLayout repintextInputLayout = (TextInputLayout) promptView.findViewById(R.id.repinhint);
        final EditText repinEditText = (EditText) promptView.findViewById(R.id.edt_otp11);

        ImageView closeImageView = (ImageView) promptView.findViewById(R.id.close);
        Button loginButton = (Button) promptView.findViewById(R.id.login);
        // The registration layout reuses the login button id, so only the label is changed here.
        loginButton.setText("Register");

        // This local variable shadows the popupDialog field, so the login path's dismiss call in
        // requestPermission cannot close this dialog.
        AlertDialog popupDialog = alertDialogBuilder.create();
        closeImageView.setOnClickListener(new DialogDismissClickListener(Screen1.this, popupDialog));
        loginButton.setOnClickListener(new PinConfirmListener(Screen1.this, pinEditText, repinEditText,
                 pintextInputLayout,
                repintextInputLayout,popupDialog));
        popupDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
        popupDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Checks only five of the nine permissions that requestPermissions asks for: write contacts,
     * read contacts, record audio, read phone state and Bluetooth admin. The three SMS permissions
     * and external storage are not checked here.
     */
    final boolean hasAllPermissions() {
        int hasWritePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_CONTACTS);
        int hasReadPermission1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_CONTACTS);

        int hasRecordAudioPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);

        int hasReadPhoneStatusPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE);

        int hasReadBluetoothPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.BLUETOOTH_ADMIN);



        // Every one of the five permissions has to be granted. One denial is enough to make the
        // callers request permissions again.
        return ((hasWritePermission == PackageManager.PERMISSION_GRANTED)
                && (hasReadPermission1 == PackageManager.PERMISSION_GRANTED)&&
                (hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED)&&
                (hasReadPhoneStatusPermission == PackageManager.PERMISSION_GRANTED)
                &&(hasReadBluetoothPermission==PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Shows the forgot-PIN dialog with a new PIN field and a confirmation field.
     * PinConfirmClickListener receives the fields, their layouts and this dialog.
     */
    public void showForgotPopup() {
        View promptView = LayoutInflater.from(Screen1.this).inflate(R.layout.forgot, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Screen1.this);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);
        ImageView closeImageView = (ImageView) promptView.findViewById(R.id.close);

        final TextInputLayout pintextInputLayout = (TextInputLayout) promptView.findViewById(R.id.pinhint);
        final EditText pinEditText = (EditText) promptView.findViewById(R.id.edt_otp1);

        final TextInputLayout repintextInputLayout = (TextInputLayout) promptView.findViewById(R.id.repinhint);
        final EditText repinEditText = (EditText) promptView.findViewById(R.id.edt_otp11);
        // In the forgot layout the submit button has the id "forgot", unlike the "login" id used
        // by the other popups.
        Button loginButton = (Button) promptView.findViewById(R.id.forgot);
        AlertDialog popupDialog=alertDialogBuilder.create();
        closeImageView.setOnClickListener(new DialogDismissClickListener(Screen1.this, popupDialog));
        loginButton.setOnClickListener(new PinConfirmClickListener(Screen1.this, pinEditText, repinEditText,
                                                                   pintextInputLayout,
                                                                   repintextInputLayout,popupDialog));
        popupDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
        popupDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the check-user body from the category id resource, the selected country code and the
     * number as typed, then starts CheckUserTask against checkUserUrl.
     */
    public void checkUser() {
        try {

            requestParams = new JSONObject();

            requestParams.put("category_id",
                    getString(R.string.category_id));
            requestParams.put("country_code", countryCodePicker.getSelectedCountryCode());


            // The number is sent exactly as entered. No trimming or validation happens here.
            requestParams.put("mobile_number", mobileEditText.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkUserTask = new CheckUserTask();

        if (checkUserTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkUserTask.cancel(true);
            checkUserTask.execute(checkUserUrl);

        } else {
            checkUserTask.execute(checkUserUrl);

        }
    }

    /**
     * Resumes whichever path asked for permissions. Request code 3 resumes the login request, and
     * request code 1 resumes the OTP request. If any of the five checked permissions is denied, a
     * rationale dialog may be shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_All: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    // The indices follow the order of the permission arrays: 3 is write contacts,
                    // 4 is read contacts, 5 is record audio, 7 is read phone state and 8 is
                    // Bluetooth admin. Indices 0 to 2 (SMS) and 6 (storage) are never checked.
                    boolean writeContactsPermission = (grantResults[3] == PackageManager.PERMISSION_GRANTED);
                    boolean readContacts = (grantResults[4] == PackageManager.PERMISSION_GRANTED);
                    boolean recordAudio =(grantResults[5] == PackageManager.PERMISSION_GRANTED);

                    boolean readPhoneState =(grantResults[7] == PackageManager.PERMISSION_GRANTED);
                    boolean readBluetooth =(grantResults[8] == PackageManager.PERMISSION_GRANTED);

                    // This branch repeats the login body and LoginTask start from
                    // requestPermission, so the login proceeds as if the permissions had been
                    // granted from the start.
                    if ((writeContactsPermission) &&(readContacts)&&(recordAudio)&&(readPhoneState)&&(readBluetooth)) {

                        if (networkChecker.isNetworkConnected()) {



                            try {

                                requestParams = new JSONObject();

                                requestParams.put("category_id",
                                        getString(R.string.category_id));
                                requestParams.put("country_code", countryCodePicker.getSelectedCountryCode());

                                requestParams.put("mobile_number", mobileEditText.getText().toString());
                                requestParams.put("pin_number", pinNumber);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            loginTask = new LoginTask();

                            if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                                loginTask.cancel(true);
                                loginTask.execute(loginUrl);

                            } else {
                                loginTask.execute(loginUrl);

                            }

                            popupDialog.dismiss();
                        } else {


                            showAlertDialog("No Internet Connection!","Oops!");
                        }
                    } else {

                        // A retry prompt appears only when Android says a rationale should be
                        // shown for one of the listed permissions. After a permanent denial
                        // nothing is shown and the flow simply stops.
                        if (Build.VERSION.SDK_INT >= 23 && (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_CONTACTS) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE))) {

                            showAlertWithAction("You need to allow access to all the permissions", new Screen1RetryPermissionListener(Screen1.this));
                        }

                    }
                }
                return;
            }

            // Request code 1 comes from requestPermissions, which requestOtp calls. Once the
            // permissions are granted, an OTP is sent with the result going to
            // Screen1ResponseHandler.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    boolean writeContactsPermission = (grantResults[3] == PackageManager.PERMISSION_GRANTED);
                    boolean readContacts =(grantResults[4] == PackageManager.PERMISSION_GRANTED);
                    boolean recordAudio =(grantResults[5] == PackageManager.PERMISSION_GRANTED);
                    boolean readPhoneState =(grantResults[7] == PackageManager.PERMISSION_GRANTED);
                    boolean readBluetooth =(grantResults[8] == PackageManager.PERMISSION_GRANTED);

                    if ((writeContactsPermission)&&(readContacts)&&(recordAudio)&&(readPhoneState)&&(readBluetooth)) {

                        if (networkChecker.isNetworkConnected()) {

                            SessionPrefs sessionPrefs = new SessionPrefs(Screen1.this);
                            String url;

                            if (sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                                if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                                    url = sessionPrefs.getSwitchIp().get("switchip") + "/";

                                } else {
                                    url = sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                                }

                            } else {
                                if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                                    url = "http://" + sessionPrefs.getSwitchIp().get("switchip") + "/";

                                } else {
                                    url = "http://" + sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                                }
                            }


                            showProgressMessage("Requesting OTP...");
                            OtpRequestTask jsonRequest;
                            jsonRequest = new OtpRequestTask(new Screen1ResponseHandler(this));

                            // New servers get operation code 10 plus the domain argument, and
                            // older servers get code 0. The sendOTP action is the same in both
                            // cases.
                            if (sessionPrefs.isNewServer()) {
                                jsonRequest.execute(url + "ott/ott.jsp?", 10, "sendOTP", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(), sessionPrefs.getDomain());
                            } else {
                                jsonRequest.execute(url + "ott/ott.jsp?", (int) 0, "sendOTP", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString());
                            }

                        } else {


                            showAlertDialog("No Internet Connection!","Oops!");
                        }
                    } else {

                        if (Build.VERSION.SDK_INT >= 23 && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) ||
                                shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)||
                                shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE))) {

                            showAlertWithAction("You need to allow access to all the permissions", new Screen1RequestPermissionListener(Screen1.this));
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Sends an OTP to the country code plus number. On API 23 and above, missing permissions
     * divert to requestPermissions, and the OTP is then sent from onRequestPermissionsResult with
     * Screen1ResponseHandler.
     */
    void requestOtp(boolean isResend){
        // Stored before the network check, so the flag is updated even when the call stops at the
        // offline alert.
        resendOtp = isResend;
        if (networkChecker.isNetworkConnected()) {
            SessionPrefs sessionPrefs;
            // Below API 23 permissions are granted at install time, so that branch skips the check
            // and goes straight to the request.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!hasAllPermissions()) {
                    requestPermissions();
                } else {

                    sessionPrefs = new SessionPrefs(Screen1.this);
                    String url;

                    if (sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            url = sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            url = sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }

                    } else {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            url = "http://" + sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            url = "http://" + sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }
                    }
                    showProgressMessage("Requesting OTP...");
                    // API 23 and above uses OtpJsonCallback and older versions use OtpCallback.
                    // Both receive the resend flag.
                    OtpRequestTask otpRequestTask = new OtpRequestTask(new OtpJsonCallback(this, isResend));
                    if (sessionPrefs.isNewServer()) {
                        otpRequestTask.execute(url + "ott/ott.jsp?", 10, "sendOTP", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(), sessionPrefs.getDomain());
                    } else {
                        // The old-server form sends four arguments. The new-server form adds the
                        // domain as a fifth.
                        otpRequestTask.execute(url + "ott/ott.jsp?", 0, "sendOTP", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString());
                    }

                }
            } else {
                sessionPrefs = new SessionPrefs(Screen1.this);
                String url;

                if (sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                    if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                        url = sessionPrefs.getSwitchIp().get("switchip") + "/";

                    } else {
                        url = sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                    }

                } else {
                    if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                        url = "http://" + sessionPrefs.getSwitchIp().get("switchip") + "/";

                    } else {
                        url = "http://" + sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                    }
                }
                showProgressMessage("Requesting OTP...");
                OtpRequestTask otpRequestTask = new OtpRequestTask(new OtpCallback(this, isResend));
                if (sessionPrefs.isNewServer()) {
                    otpRequestTask.execute(url + "ott/ott.jsp?", 10, "sendOTP", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(), sessionPrefs.getDomain());
                } else {
                    otpRequestTask.execute(url + "ott/ott.jsp?", 0, "sendOTP", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString());
                }
            }
        } else {
            showAlertDialog("No Internet Connection!","Oops!");
        }
    }

    /**
     * Asks for all nine permissions under request code 1, which makes onRequestPermissionsResult
     * resume the OTP path. The order of this array fixes the grantResults indices read there.
     */
    final void requestPermissions() {
        // Here, this is the current activity
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.WRITE_CONTACTS,
                        android.Manifest.permission.READ_CONTACTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.BLUETOOTH_ADMIN},
                MY_PERMISSIONS_REQUEST_READ_CONTACTS);
    }

    /**
     * Asks for the same nine permissions in the same order as requestPermissions, but under
     * request code 3, so the result handler resumes the login path instead.
     */
    final void requestAllPermissions() {
        // Here, this is the current activity
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.WRITE_CONTACTS,
                        android.Manifest.permission.READ_CONTACTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.BLUETOOTH_ADMIN},
                MY_PERMISSIONS_REQUEST_READ_All);

    }

    /**
     * Handles a getCredentials reply. Status codes 1000 and 1001 store the returned subscriberId
     * and password and open the dialer. Any other code shows an error dialog.
     */
    final void handleLoginResponse(JSONObject otpResponse) {
        int statusCode = 0;

        try {
            // If statusCode is missing, it stays 0, which falls to the error branch and shows
            // error code 0.
            statusCode = otpResponse.getInt("statusCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (statusCode == 1000 || statusCode == 1001) {

            try {

                // The credentials come from this reply and are saved together with the current
                // country code and number. A missing key is only printed, and the dialer is opened
                // anyway.
                sessionPrefs.saveLogin(otpResponse.getString("subscriberId"), otpResponse.getString("password"),
                        "0", countryCodePicker.getSelectedCountryCode(), mobileEditText.getText().toString(),"false");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //Redirect to home
            Intent homeIntent = new Intent(Screen1.this, DialerActivity.class);
            startActivity(homeIntent);
            finish();
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Screen1.this);
            builder.setCancelable(false);

            try {
                if (statusCode == -3901607 || statusCode == -3901608) {
                    // Java's remainder keeps the sign of the dividend, so -3901607 % 1000 is -607,
                    // which becomes 607 after multiplying by -1. A positive code such as 1002
                    // would be shown as -2.
                    builder.setMessage("Invalid OTP" + "\n" + "Error code : " + (statusCode % 1000) * -1);
                } else {
                    builder.setMessage("Please try after some time!" + "\n" + "Error code : " + (statusCode % 1000) * -1);
                }
                builder.setTitle("Oops!");
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setPositiveButton("OKAY", new Screen1DialogNoopListener(Screen1.this));

            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Sends the user to the home screen instead of the previous activity.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
        // Ends the whole process, not just this activity, so any running tasks and open dialogs
        // are lost.
        System.exit(0);

    }

    /**
     * Handles an OTP-send reply. Status 1000 records whether the message mentions signup and opens
     * OTPVerification under request code 4. Any other status shows the same error dialog as the
     * login handler.
     */
    final void handleRegisterResponse(JSONObject otpResponse) {
        int statusCode = 0;
        String message="";
        try {
            statusCode = otpResponse.getInt("statusCode");
            message = otpResponse.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (statusCode == 1000) {

            // The check is a case-insensitive substring match. For example, "Signup OTP sent" sets
            // isSignup to true, and an empty message sets it to false.
            if (message.toLowerCase().contains("signup")){
                isSignup = true;
            } else {
                isSignup = false;
            }

            Intent otp = new Intent(Screen1.this, OTPVerification.class);
            otp.putExtra("from", "signup");
            otp.putExtra("mobnum", mobileEditText.getText().toString());
            otp.putExtra("ccode", countryCodePicker.getSelectedCountryCode());
            // Request code 4 routes the verified OTP back to the branch in onActivityResult that
            // uses OtpVerifyCallback.
            startActivityForResult(otp, 4);

        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Screen1.this);
            builder.setCancelable(false);

            try {
                builder.setTitle("Oops!");
                if (statusCode == -3901607 || statusCode == -3901608) {
                    builder.setMessage("Invalid OTP" + "\n" + "Error code : " + (statusCode % 1000) * -1);
                } else {
                    builder.setMessage("Please try after some time!" + "\n" + "Error code : " + (statusCode % 1000) * -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setPositiveButton("OKAY", new Screen1DialogNoopListener(Screen1.this));

            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Receives the OTP entered in OTPVerification and uses it in a getCredentials call with it.
     * Request code 2 sends the result to PinVerifyCallback and request code 4 sends it to
     * OtpVerifyCallback. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {

        super.onActivityResult(requestCode, resultCode, i);
        switch (requestCode) {
            case (2):
                if (resultCode == Activity.RESULT_OK) {

                    // The OTP is read from the otp_value extra. The intent is used only when the
                    // result is RESULT_OK.
                    String otp = i.getStringExtra("otp_value");

                    String baseUrl;

                    if (sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            baseUrl = sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            baseUrl = sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }

                    } else {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            baseUrl = "https://" + sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            baseUrl = "https://" + sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }
                    }

                    if (networkChecker.isNetworkConnected()) {

                        showProgressMessage("Please wait...");

                        OtpRequestTask otpRequestTask = new OtpRequestTask(new PinVerifyCallback(Screen1.this));

                        // New servers get operation code 11 and old servers get code 1. Both
                        // include the OTP, and only the new-server form adds the domain after it.
                        if (sessionPrefs.isNewServer()) {
                            otpRequestTask.execute(baseUrl + "ott/ott.jsp?", 11, "getCredentials", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(), otp, sessionPrefs.getDomain());
                        } else {
                            otpRequestTask.execute(baseUrl + "ott/ott.jsp?", 1, "getCredentials", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(), otp);
                        }


                    } else {

                        showAlertDialog("No Internet Connection!","Oops!");
                    }
                }
                break;


            // The same steps as request code 2; only the callback class that receives the reply is
            // different.
            case (4):
                if (resultCode == Activity.RESULT_OK) {

                    String otp = i.getStringExtra("otp_value");

                    String baseUrl;

                    if (sessionPrefs.getSwitchIp().get("switchip").toLowerCase().contains("http")) {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            baseUrl = sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            baseUrl = sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }

                    } else {
                        if (sessionPrefs.getSwitchPort().get("switchport") == 0) {
                            baseUrl = "https://" + sessionPrefs.getSwitchIp().get("switchip") + "/";

                        } else {
                            baseUrl = "https://" + sessionPrefs.getSwitchIp().get("switchip") + ":" + sessionPrefs.getSwitchPort().get("switchport") + "/";

                        }
                    }

                    if (networkChecker.isNetworkConnected()) {

                        showProgressMessage("Please wait...");

                        OtpRequestTask otpRequestTask = new OtpRequestTask(new OtpVerifyCallback(Screen1.this));

                        if (sessionPrefs.isNewServer()) {
                            otpRequestTask.execute(baseUrl + "ott/ott.jsp?", 11, "getCredentials",
                                    countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(),
                                    otp,
                                    sessionPrefs.getDomain());
                        } else {
                            otpRequestTask.execute(baseUrl + "ott/ott.jsp?", 1,
                                    "getCredentials", countryCodePicker.getSelectedCountryCode() + mobileEditText.getText().toString(),
                                    otp);
                        }


                    } else {

                        showAlertDialog("No Internet Connection!","Oops!");
                    }
                }
                break;
        }
    }


    /**
     * Works like handleRegisterResponse, except that it opens OTPVerification under request code
     * 2, so the verified OTP comes back to the PinVerifyCallback branch.
     */
    void handleOtpResponse(JSONObject otpResponse) {
        int statusCode = 0;
        String message="";
        try {
            statusCode = otpResponse.getInt("statusCode");
            message = otpResponse.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (statusCode == 1000) {

            if (message.toLowerCase().contains("signup")){
                isSignup = true;

            } else {
                isSignup = false;
            }

            Intent otp = new Intent(Screen1.this, OTPVerification.class);
            otp.putExtra("from", "signup");
            otp.putExtra("mobnum", mobileEditText.getText().toString());
            otp.putExtra("ccode", countryCodePicker.getSelectedCountryCode());
            // The extras carry the number and country code separately. OTPVerification receives
            // the value "signup" for "from" whether or not the message actually mentioned signup.
            startActivityForResult(otp, 2);

        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Screen1.this);
            builder.setCancelable(false);

            try {
                builder.setTitle("Oops!");
                if (statusCode == -3901607 || statusCode == -3901608) {
                    builder.setMessage("Invalid OTP" + "\n" + "Error code : " + (statusCode % 1000) * -1);
                } else {
                    builder.setMessage("Please try after some time!" + "\n" + "Error code : " + (statusCode % 1000) * -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setPositiveButton("OKAY", new Screen1DialogNoopListener(Screen1.this));
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Shows a non-cancelable dialog with a single OKAY button. Every network and server failure in
     * this class is reported through this method.
     */
    void showAlertDialog(String message, String title) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Screen1.this);
        builder.setCancelable(false);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OKAY", new Screen1DialogNoopListener(Screen1.this));
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Unlike showAlertDialog, this dialog can be cancelled, and the caller supplies the OK action,
     * such as a listener that asks for the permissions again.
     */
    private void showAlertWithAction(
            String message, DialogInterface.OnClickListener onClickListener) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .create()
                .show();
    }


    /**
     * Reuses the current progressDialog instance, which may be one that a task has already
     * dismissed. Callers depend on the OTP response handling to dismiss it again.
     */
    public void showProgressMessage(String message) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


}
