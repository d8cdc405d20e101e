/*
 * Lets the user enter a one-time code for the number passed in the starting intent and returns it
 * to the caller as the activity result. A three-minute countdown starts in onCreate, and when it
 * ends the resend and cancel links appear. Submitting through OtpSubmitClickListener returns the
 * entered code with RESULT_OK, and the cancel link returns RESULT_CANCELED through
 * OtpCancelClickListener. handleResponse reads a JSON reply: status 1000 restarts the countdown
 * and hides both links again, and any other status shows an error dialog. The back key does
 * nothing, so the screen is left through one of these listeners.
 */
package org.linphone.navigation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.ringie.R;

public class OTPVerification extends AppCompatActivity {

    TextView timerText;
    TextView resendButton;
    TextView verifyButton;
    TextView signupButton;
    TextView destinationNumber;
    TextInputLayout errorLayout;
    ProgressDialog progressDialog;
    public EditText otpInput;

    TextView creditBalance, toolbarTitle;
    Toolbar toolbar;
    boolean timerRunning = false;
    Context appContext;
    /**
     * Filled from the intent extras "from", "ccode" and "mobnum"; the last two are shown together,
     * space-separated, as the destination number.
     */
    String countryCode, mobileNumber, from;
    NetworkConnectivityChecker networkChecker;

    private final long timeoutMillis = 180000L; // Set the timeout value to 3 minutes in milliseconds
    private final long tickMillis = 1000L; // Set the interval for each countdown tick to 1 second

    private CountdownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // From here on, uncaught exceptions on any thread go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        setContentView(R.layout.activity_otp);

        progressDialog = new ProgressDialog(this);

        timerText = (TextView) findViewById(R.id.timer);
        resendButton = (TextView) findViewById(R.id.resendotp);
        verifyButton = (TextView) findViewById(R.id.verify);
        signupButton = (TextView) findViewById(R.id.newsignup);
        errorLayout = (TextInputLayout) findViewById(R.id.err);
        destinationNumber = (TextView) findViewById(R.id.dest_number);
        otpInput = (EditText) findViewById(R.id.edt_otp1);
        toolbarTitle = (TextView) findViewById(R.id.toolbarname);
        creditBalance = (TextView) findViewById(R.id.creditbalance);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);

        toolbarTitle.setText("OTP Verification");
        creditBalance.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        appContext = OTPVerification.this;

        from = getIntent().getStringExtra("from");
        countryCode = getIntent().getStringExtra("ccode");
        mobileNumber = getIntent().getStringExtra("mobnum");

        destinationNumber.setText(countryCode + " " + mobileNumber);

        networkChecker = new NetworkConnectivityChecker(appContext);

        // Both links stay hidden until the countdown finishes.
        resendButton.setVisibility(View.GONE);
        signupButton.setVisibility(View.GONE);

        //Underlining the text
        SpannableString content1 = new SpannableString(resendButton.getText().toString());
        // The span covers the whole text, so each link is shown fully underlined.
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        resendButton.setText(content1);

        SpannableString content2 = new SpannableString(signupButton.getText().toString());
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        signupButton.setText(content2);

        countDownTimer = new CountdownTimer(timeoutMillis,tickMillis);

        timerText.setText(String.valueOf(timeoutMillis));

        // timerRunning is still false when onCreate reaches this, so the countdown starts here and
        // the flag is set.
        if(!timerRunning ) {
            countDownTimer.start();
            timerRunning = true;
        }
        else{
            countDownTimer.cancel();
            timerRunning = false;
        }

        verifyButton.setOnClickListener(new OtpSubmitClickListener(this));
        signupButton.setOnClickListener(new OtpCancelClickListener(this));

        resendButton.setOnClickListener(new OtpSendClickListener(this));

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Left empty, so the back key keeps the user on this screen; the home option above also ends
     * up here.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows a non-cancelable dialog whose only button is handled by OtpDialogOkListener.
     */
    void showDialog( String message, String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(OTPVerification.this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OKAY",  new OtpDialogOkListener(this)
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Ticks once a second with the time left; at the start, 180000 ms shows as "00:03:00".
     */
    public class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time by subtracting whole larger units: for 125000 ms, hours
            // are 0, minutes 2 - 0 = 2 and seconds 125 - 120 = 5, giving "00:02:05".
            String time = "" + String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            timerText.setText(time);

        }

        @Override
        public void onFinish() {
            // After the timeout the user can ask for a new code or back out with the cancel link.
            timerText.setText("0 seconds left");
            signupButton.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be dismissed by the user, so the caller has to hide it.
     */
    public void showProgress(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    void handleResponse( JSONObject jsonObject) {

        // If a key is missing, the JSON error is printed and the defaults remain; a missing
        // statusCode leaves 0, which takes the error branch.
        int statusCode = 0;
        String msg = "";

        try {

            statusCode = jsonObject.getInt("statusCode");
            msg = jsonObject.getString("message");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        if(statusCode == 1000 ){

            // A case-insensitive "signup" anywhere in the message sets Screen1.isSignup; any other
            // message clears it.
            if(msg.toLowerCase().contains("signup")){
                Screen1.isSignup = true ;
            } else {
                Screen1.isSignup = false;
            }

            // Cancel then start restarts the full three-minute countdown instead of continuing the
            // old one.
            countDownTimer.cancel();
            countDownTimer.start();

            resendButton.setVisibility(View.GONE);
            signupButton.setVisibility(View.GONE);

        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);

            try {
                builder.setTitle("Oops!");
                // These two statuses mean a wrong code, and any other gets a generic retry
                // message; the shown error code is the last three digits made positive, so
                // -3901607 % 1000 is -607 in Java, and times -1 gives 607.
                if(statusCode == -3901607 || statusCode == -3901608 )
                    builder.setMessage("Invalid OTP"+"\nError code : "+(statusCode%1000)*(-1));
                else{
                    builder.setMessage("Please try after some time!"+"\nError code : "+(statusCode%1000)*(-1));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // OtpRetryDialogListener handles the dialog's only button.
            builder.setPositiveButton("OKAY", new OtpRetryDialogListener(this));

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
