/*
 * Runs one screen in two modes picked by the "hide" intent extra. The start-up mode shows a
 * welcome view and registers the stored subscriber with the SIP server; the recharge mode has a
 * voucher field. onCreate binds views into static fields, saves the mode in SessionPrefs, checks
 * the network, registers a broadcast receiver once per application context and, in start-up mode,
 * starts registration. registerWithSipServer takes the transport from stored SIP settings and
 * passes through registerWithOptions or registerAccount into configureSipWithStun and
 * configureAccount, which fill the inherited account creator and save it. handleVoucherResponse
 * turns a recharge reply into a dialog.
 */
package org.linphone.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.activities.DialerActivity;
import org.linphone.core.TransportType;
import org.linphone.mediastream.Log;
import org.linphone.navigation.NetworkConnectivityChecker;
import org.linphone.navigation.SessionPrefs;
import org.linphone.settings.SettingsStore;
import org.ringie.R;

/**
 * Extends AccountCreatorHolder, whose accountCreator and saveAccount the registration path uses.
 * It implements TextWatcher for the two-field form and OnClickListener for the back and status
 * views.
 */
public class TestActivity extends AccountCreatorHolder implements TextWatcher, View.OnClickListener {
    /**
     * These are static and overwritten in every onCreate, so they refer to the views of the last
     * created screen; TestActivityDialogClickListener reaches voucherField through the class.
     */
    public static TextView retryText, promoText;
    public static ImageView iconView;
    public static ProgressBar progressBar;
    public static TextView welcomeText;
    public static TextView signupText;
    public static Button registerButton;
    public static EditText voucherField;
    public static TextView messageText;
    public static LinearLayout contentLayout, messageLayout;
    /**
     * Assigned from SettingsStore.getInstance in onCreate; configureSipWithStun writes the STUN
     * settings through it.
     */
    public static SettingsStore settings;
    /**
     * True when the launching intent has a "hide" extra, whatever its value. It selects start-up
     * mode over recharge mode and changes what back does.
     */
    boolean isHidden;
    private ImageView backIcon;
    private EditText firstField;
    private EditText secondField;
    private TextView submitButton;
    private TextView headingText;
    /**
     * Guard read by registerWithSipServer and configureSipWithStun; while it is true
     * configureSipWithStun returns without configuring. registerAccount sets it to false before
     * going on.
     */
    private boolean registering = false;
    private boolean sipChecked = false;
    private boolean linkPhoneNumber = false;
    private boolean fromPreferences = false;

    boolean registeredFlag = false;
    NetworkConnectivityChecker networkChecker;
    /**
     * Restored from the saved-instance key "echoCanceller"; false on a fresh start or when the key
     * is absent.
     */
    private boolean echoCanceller;
    /**
     * Points at the most recently created instance; set in onCreate.
     */
    private static TestActivity instance;
    SessionPrefs configStore;
    BroadcastReceiver registrationReceiver;
    /**
     * The context the registration receiver is registered on. Being static, it outlives instances
     * and lets onCreate register only once per application context.
     */
    private static Context receiverHost;
    public static TextView creditBalanceText;
    /**
     * Created in onCreate, so showProgress works only after onCreate has run.
     */
    ProgressDialog progressDialog;


    LinearLayout topBar;
    boolean busy = false;

    /**
     * The argument, the recharge reply's message, must not be null, because a switch on a null
     * String throws NullPointerException. Only "Pin Already Used" has its own text; every other
     * message gets the invalid voucher code text.
     */
    public String getVoucherErrorMessage(String s) {
        String message = getString(R.string.invalid_voucher_code);
        switch (s) {
            case "Pin Already Used":
                message = getString(R.string.pin_already_used);
                break;
        }
        return message;
    }

    /**
     * The dialog is made non-cancelable, so back or an outside tap cannot close it; it stays until
     * dismissed in code.
     */
    public void showProgress(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Back has three outcomes. In start-up mode it asks before exiting. When the stored tunnel id
     * and promo code equal the fixed pair, it only shows a registration-in-progress notice.
     * Otherwise it opens the dialer and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        if (isHidden) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
            builder.setTitle("Do you want to exit " + getString(R.string.app_name) + "?");
            builder.setCancelable(false)
                    .setPositiveButton("Yes", new StopServiceExitListener(this))
                    .setNegativeButton("No", new DialogCancelListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // getButton returns the buttons only after show, so the all-caps change has to follow
            // show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);

        } else if ((configStore.getTunnelId().get("tunnelid").equals("524541") && configStore.getPromoCode().get("promocode").equals("GA1200"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Registration in progress");
            builder.setPositiveButton("Okay", new ExitAppDialogListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);

        } else {
            Intent intent = new Intent(this, DialerActivity.class);
            // CLEAR_TOP reuses a dialer already in the task and removes the activities above it.
            // The extra "from" with the value "reg" goes to the dialer.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "reg");
            startActivity(intent);
            finish();


        }

    }

    @Override
    public void onClick(View view) {
        // Both the back and status views hide the keyboard and run the back logic. Back then also
        // calls finish, so the screen closes whichever branch onBackPressed took.
        final int id = view.getId();

        if (id == R.id.back) {
            hideKeyboard();
            onBackPressed();
            finish();

        } else if (id == R.id.status) {
            hideKeyboard();
            onBackPressed();

        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant);

        Window window = getWindow();
        // Translucency is cleared and system bar background drawing is enabled, which
        // setStatusBarColor needs before the color shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.edittext));


        // configStore must exist before the mode flag, the credentials and the tunnel and promo
        // check read it later in this method.
        configStore = new SessionPrefs(getApplicationContext());

        progressDialog = new ProgressDialog(this);


        creditBalanceText = findViewById(R.id.creditbalance);
        creditBalanceText.setVisibility(View.GONE);

        headingText = findViewById(R.id.heading);
        retryText = findViewById(R.id.retry);
        signupText = findViewById(R.id.signup);
        welcomeText = findViewById(R.id.welcome);
        promoText = findViewById(R.id.promodialog);
        iconView = findViewById(R.id.icon);
        progressBar = findViewById(R.id.pbar);
        headingText.setText(getString(R.string.app_name));
        backIcon = findViewById(R.id.back);
        topBar = findViewById(R.id.top_bar);
        backIcon.setOnClickListener(new BackClickListener(this));
        networkChecker = new NetworkConnectivityChecker(this);
        registerButton = findViewById(R.id.register);
        voucherField = findViewById(R.id.voucher);
        messageText = findViewById(R.id.message_text);
        contentLayout = findViewById(R.id.content_layout);
        messageLayout = findViewById(R.id.message_layout);

        // Whether the "hide" extra is present decides the mode. The mode is also saved through
        // setFlag so it is kept in SessionPrefs.
        isHidden = getIntent().hasExtra("hide");
        configStore.setFlag(isHidden);
        // Start-up mode shows the icon, welcome text and spinner, and hides the voucher entry,
        // register button, back icon and promo text. Recharge mode reverses this for all of these
        // except the promo text and titles the screen Recharge.
        if (isHidden) {
            promoText.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            welcomeText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            voucherField.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            headingText.setText(R.string.app_name);

        } else {

            iconView.setVisibility(View.GONE);
            welcomeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            voucherField.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
            headingText.setText("Recharge");


        }


        // Without a connection, a non-cancelable dialog is shown and its button goes to
        // RetryInternetListener. Setup continues below anyway, since show does not block.
        if (!networkChecker.isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
            builder.setCancelable(false);
            builder.setTitle("No Internet!");
            builder.setMessage("Please connect to Internet and try again");
            builder.setPositiveButton("Okay", new RetryInternetListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);


        }

        // FromPref is read only when LinkPhoneNumber is true, so otherwise fromPreferences stays
        // false.
        if (getIntent().getBooleanExtra("LinkPhoneNumber", false)) {
            linkPhoneNumber = true;
            if (getIntent().getBooleanExtra("FromPref", false)) {
                fromPreferences = true;
            }
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("echoCanceller")) {
            echoCanceller = savedInstanceState.getBoolean("echoCanceller");
        } else {
            echoCanceller = false;
        }

        settings = SettingsStore.getInstance();
        instance = this;
        registerButton.setOnClickListener(new RechargeClickListener(this));

        // Registered once for the app's whole run, on the application context: the broadcasts
        // that follow this screen's finish still reach SessionPrefs.
        if (receiverHost != getApplicationContext()) {
            // receiverHost starts null, so the first instance always registers. Later instances in
            // the same process see the same application context and skip this block.
            receiverHost = getApplicationContext();
            registrationReceiver = new SipRegistrationReceiver(this);
            IntentFilter registrationFilter = new IntentFilter("sipregistered");
            registrationFilter.addAction("sipunregistered");
            // The registerReceiver overload that takes an export flag exists from API 33.
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                receiverHost.registerReceiver(registrationReceiver, registrationFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverHost.registerReceiver(registrationReceiver, registrationFilter);
            }
        }


        // Credentials are read once here. The retry listener below gets these values, so it does
        // not see later changes to the stored account.
        final String subID = configStore.getAccountDetails().get("SubscriberId");
        final String pass = configStore.getAccountDetails().get("Password");
        final String ip = configStore.getSwitchIp().get("switchip");


        // Registration starts on its own only in start-up mode, and only when the tunnel id and
        // promo code do not equal the fixed pair. With that pair, a notice is shown whose button
        // goes to ExitAppOkListener.
        if (isHidden) {
            if ((configStore.getTunnelId().get("tunnelid").equals("524541") && configStore.getPromoCode().get("promocode").equals("GA1200"))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Registration in progress");
                builder.setPositiveButton("Okay", new ExitAppOkListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);


            } else {
                // The stored subscriber id goes in as username and the stored password as authId.
                // registerWithSipServer then takes the transport and server address from the
                // stored SIP settings.
                registerWithSipServer(subID, pass, null, "203.0.113.25:5060", TransportType.Udp);

            }
        }

        // Retry reruns registration through RegisterClickListener with the same captured
        // credentials.
        retryText.setOnClickListener(new RegisterClickListener(this, subID, pass));

        signupText.setOnClickListener(new SignupClickListener(this));


    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Submit is enabled only while both fields hold at least one character; a field that holds
        // only spaces counts as filled.
        submitButton.setEnabled(!firstField.getText().toString().isEmpty() && !secondField.getText().toString().isEmpty());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // With no input service or no focused view there is no keyboard window to hide, so nothing
        // is done.
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Fills the inherited accountCreator and saves it through saveAccount. When called from
     * configureSipWithStun, domain receives the stored SIP IP and pass receives the authId
     * argument. Any exception in these calls ends every activity in the task through
     * finishAffinity. The log line carries the username, domain and transport but not the
     * password.
     */
    private void configureAccount(String subID, String domain, String pass, TransportType transport) {
        Log.e("configureAccount: ", subID + " " + domain + " " + transport);

        try {
            accountCreator.setUsername(subID);
            accountCreator.setDomain(domain);
            accountCreator.setPassword(pass);
            // The display name is set empty rather than left from an earlier use of the creator.
            accountCreator.setDisplayName("");
            accountCreator.setTransport(transport);


            saveAccount();

        } catch (Exception e) {
            finishAffinity();


        }


    }

    /**
     * Clears registering first so the guard in configureSipWithStun lets the call through. The
     * arguments shift on the way: domain becomes configureSipWithStun's stun argument and proxy
     * its proxy. configureAccount then uses that proxy as the account domain and authId as the
     * password.
     */
    public void registerAccount(String username, String authId, String domain, String proxy, TransportType
            transport) {
        registering = false;
        configureSipWithStun(username, authId, null, domain, proxy, transport);
    }

    /**
     * status becomes the dialog title and message its body. The dialog closes only through its
     * Okay button, which ShowMessageOkListener handles.
     */
    void showMessageDialog(String message, String status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
        builder.setCancelable(false);
        builder.setTitle(status);
        builder.setMessage(message);
        builder.setPositiveButton("Okay", new ShowMessageOkListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);


    }

    /**
     * A response without "status" keeps "failure". If only "message" is missing, the status that
     * was read is kept. The failure text is picked from the message: "Pin Already Used" gives the
     * pin-used string, any other value the invalid-code string.
     */
    void handleVoucherResponse(JSONObject response) {
        // getString throws JSONException for a missing key, and the catch keeps whatever was read
        // before it. For example, {"status":"success"} with no "message" sets status to "success",
        // then throws on "message", so the success dialog still appears.
        String status = "failure";
        String message = "";

        try {
            status = response.getString("status");
            message = response.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String registeredSubID = configStore.getAccountDetails().get("SubscriberId");
        String enteredVoucher = voucherField.getText().toString().trim();

        // The comparison ignores case, so "Success" and "SUCCESS" also count as success.
        if (status.equalsIgnoreCase("success")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
            builder.setCancelable(false);
            builder.setMessage(R.string.amount_credited);
            // The success dialog's button goes to VoucherSuccessListener. The failure dialog's
            // button clears the voucher field through TestActivityDialogClickListener.
            builder.setPositiveButton("Okay", new VoucherSuccessListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Oops!");
            builder.setMessage(getVoucherErrorMessage(message));
            builder.setPositiveButton("Okay", new TestActivityDialogClickListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        }

    }


    /**
     * Builds the registration from the stored SIP settings: the transport comes from siptype and
     * the server address from sipip, replacing the transport passed in. Both branches reach
     * configureSipWithStun and then configureAccount, with sipip as the account domain and authId
     * as the password.
     */
    public void registerWithSipServer(String username, String authId, String domain, String proxy, TransportType
            transport) {
        HashMap<String, String> sipData = configStore.getSipSettings();
        String sipip = sipData.get("sipip");
        String sipport = sipData.get("sipport");
        String siptype = sipData.get("siptype");

        // siptype "0" gives UDP, "1" gives TCP, and any other value, such as "2", gives TLS.
        if (siptype.equalsIgnoreCase("0")) {
            transport = TransportType.Udp;
        } else if (siptype.equalsIgnoreCase("1")) {
            transport = TransportType.Tcp;
        } else {
            transport = TransportType.Tls;
        }


        // With registering false, the call goes through registerWithOptions; the registerAccount
        // branch runs only while registering is true.
        if (registering) {
            registerAccount(username, authId, domain, sipip, transport);
        } else {
            registerWithOptions(username, authId, null, domain, sipip, transport, false);
        }
    }

    /**
     * Passes its arguments on in the same positions. Its domain (null from registerWithSipServer)
     * becomes configureSipWithStun's domain, its proxy becomes the stun argument, and its stun
     * (the stored sipip) becomes the proxy. For example, with sipip S, the account domain ends up
     * as S.
     */
    private void registerWithOptions(String
                                             username, String authId, String domain, String proxy, String stun, TransportType
                                             transport, boolean earlyAdopterAccount) {
        configureSipWithStun(username, authId, domain, proxy, stun, transport);
    }

    /**
     * Returns at once while registering is true. Otherwise it turns STUN on with the default_stun
     * resource as the server, then configures the account with proxy as the domain and authId as
     * the password.
     */
    public void configureSipWithStun(String username, String authId, String domain, String
            stun, String proxy, TransportType transport) {
        if (registering) {
            return;
        }

        settings.setStunServer(getString(R.string.default_stun));
        settings.setStunEnabled(true);

        configureAccount(username, proxy, authId, transport);
    }


}
