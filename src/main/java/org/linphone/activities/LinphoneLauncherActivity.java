/*
 * Runs the app's startup screen. It checks network connectivity, requests migration info with
 * Volley, and asks for runtime permissions. It then stores server and SIP settings, starts the
 * LinphoneService if needed and waits until it is ready. Next it fetches tunnel settings over an
 * HTTP POST in an AsyncTask and applies them to SettingsStore and the Core before posting a
 * delayed redirect. Background work comes back to the main thread through a Handler field that
 * initAndProceed creates, so that method must run before configureAndStart. Any failure along the
 * way ends in a non-cancellable warning dialog rather than a retry.
 */
package org.linphone.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.CoreHolder;
import org.linphone.LinphoneService;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.LogCollectionState;
import org.linphone.core.PayloadType;
import org.linphone.navigation.NetworkConnectivityChecker;
import org.linphone.navigation.OfferActivity;
import org.linphone.navigation.SessionPrefs;
import org.linphone.settings.SettingsStore;
import org.ringie.R;

/**
 * Launcher screen: fetches the configuration, checks permissions and waits for the service before proceeding.
 */
public class LinphoneLauncherActivity extends Activity {
	/**
	 * Set only when the service was not ready at configuration time; the thread clears it after
	 * posting its next step.
	 */
	private ServiceWaitThread serviceWaitThread;
	/**
	 * Created on the main thread in initAndProceed; ServiceWaitThread and TunnelConfigTask post
	 * their follow-up steps to it, so it must exist before either one runs.
	 */
	private Handler handler;
	GeometricProgressView progressView;
    NetworkConnectivityChecker networkChecker;
    SessionPrefs sessionPrefs;
    TunnelConfigTask tunnelTask;
    boolean permissionsRequested = false;

    boolean configured = false;
    String versionName;
    /**
     * An empty value means no offer image was supplied; handleLaunchIntent replaces it with the
     * "img" extra when one is present.
     */
    String imageUrl = "";
    String serverAddress = "";
    String sipIp = "";
    String sipPort = "";
    boolean storedNewServer = false;
    boolean newServer = false;

	/**
	 * Return true if contacts, audio, phone state and bluetooth permissions are granted
	 */
	private boolean hasContactAndAudioPermissions() {
		// Only these five permissions gate startup; the SMS and storage permissions that
		// requestAppPermissions also asks for are not checked, so denying only those does not
		// prompt again.
		int writeContactsPermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_CONTACTS);
		int readContactsPermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_CONTACTS);
		int audioPermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int phoneStatePermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int bluetoothPermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.BLUETOOTH_ADMIN);
		return writeContactsPermission == PackageManager.PERMISSION_GRANTED && readContactsPermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED && bluetoothPermission == PackageManager.PERMISSION_GRANTED;
	}

    private void configureAndStart(){
        // The session prefs flag picks the server: when it is set, the server address and SIP host
        // and port held in the fields are stored; otherwise fixed default values are stored.
        if (sessionPrefs.isNewServer()) {
            sessionPrefs.saveSwitch(2, 0, serverAddress, "2", "http://accounts.example");
            sessionPrefs.saveSipSettings(sipIp, sipPort, "0");
        } else {
            sessionPrefs.saveSwitch(2, 0, "https://otp.example", "2", "http://accounts.example");
            sessionPrefs.saveSipSettings("203.0.113.10", "5060", "0");
        }
        // The delay is stored as a string in milliseconds, so "10000" is ten seconds.
        sessionPrefs.saveDelayTime("10000");
        configured = true;
        // If the service is already up, the tunnel fetch starts at once; otherwise the service is
        // started and a polling thread takes over, later reaching the same step through
        // LauncherStepTask.
        if (LinphoneService.isReady()) {
            startTunnelTask();
        } else {
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
            serviceWaitThread = new ServiceWaitThread();
            serviceWaitThread.start();
        }
    }

    final void startTunnelTask() {
        try {
            // Codec selection failures are only logged, so startup goes on with whatever codecs
            // the core already had.
            enableCodec("g729");
        }catch(Exception e){
            e.printStackTrace();
        }
        // Log collection and debug logging are switched on before the tunnel fetch, so the tunnel
        // setup that follows is logged.
        Factory.instance().enableLogCollection(LogCollectionState.Enabled);
        Factory.instance().setDebugMode(true, getString(R.string.app_name));
        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        tunnelTask = new TunnelConfigTask();
        if (tunnelTask.getStatus() == AsyncTask.Status.RUNNING) {
            tunnelTask.cancel(true);
            tunnelTask.execute();
        } else {
            tunnelTask.execute();
        }
    }

    final void requestAppPermissions() {
	    // Request code 1 is matched in onRequestPermissionsResult, which reads the results by
	    // position. The order of this nine-entry array must therefore stay as it is: indices 3, 4,
	    // 5, 7 and 8 are the contacts, audio, phone-state and bluetooth entries.
	    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_ADMIN}, 1);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait lock is driven by a boolean resource rather than by the manifest.
		if (getResources().getBoolean(R.bool.orientation_portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.launch_screen);
        networkChecker = new NetworkConnectivityChecker(this);
        sessionPrefs = new SessionPrefs(this);
        // Without a network, a dialog the user cannot dismiss is shown, and its button finishes
        // the activity and exits the process; only a connected device goes on to the migration
        // request.
        if(!networkChecker.isNetworkConnected()){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false);
            alert.setMessage("Please connect to Internet and try again");
            alert.setTitle("No Internet!");
            alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                    System.exit(0);
                }
            });
            AlertDialog infodialog = alert.create();
            infodialog.show();
            // The positive button exists only after show(), so getButton must follow it.
            Button yesBtn = infodialog.getButton(AlertDialog.BUTTON_POSITIVE);
            yesBtn.setAllCaps(false);
        } else {
            fetchMigrationInfo();
        }
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // An empty grantResults array, as when the request is interrupted, does nothing. Of the
        // results, only the five required permissions are read; SMS (0 to 2) and storage (6) are
        // ignored.
        if( requestCode == 1 && grantResults.length > 0 ){

            boolean contactPerm = (grantResults[3] == PackageManager.PERMISSION_GRANTED);
            boolean readContactPerm = (grantResults[4] == PackageManager.PERMISSION_GRANTED);
            boolean audioPerm = (grantResults[5] == PackageManager.PERMISSION_GRANTED);
            boolean readStatePerm = (grantResults[7] == PackageManager.PERMISSION_GRANTED);
            boolean audioAdminPerm = (grantResults[8] == PackageManager.PERMISSION_GRANTED);

            if( contactPerm && readContactPerm && audioPerm && readStatePerm && audioAdminPerm){
                configureAndStart();
            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS) || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE))){
                showDialog("You need to allow access to all the permissions", new PermissionRequestListener(this));
            }
        }
    }

    public void fetchMigrationInfo(){
        // Each call creates its own queue, and ClearCacheListener receives it so it can act once
        // the request finishes.
        final RequestQueue queue = Volley.newRequestQueue(this);
        LauncherJsonRequest jsonObjectRequest = new LauncherJsonRequest(this, Request.Method.GET,"https://migration.example/api/voipr", null
                , new VersionCheckSuccessListener(this), new VersionCheckErrorListener(this));
        queue.addRequestFinishedListener( new ClearCacheListener(this, queue));
        queue.add(jsonObjectRequest);
    }
	/**
	 * Shows the progress view and creates the main-thread Handler, then gates configuration on
	 * runtime permissions. Below Android M, permissions are granted at install, so configuration
	 * starts directly.
	 */
	public void initAndProceed(){
        progressView = findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);
        handler = new Handler();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasContactAndAudioPermissions()) {
                requestAppPermissions();
            } else {
                configureAndStart();
            }
        }else{
            configureAndStart();

        }
    }
    private void showDialog(String message, DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton("OK", okListener)
        .create()
        .show();
    }
    /**
     * Enables only the audio payload type whose MIME type matches the name, ignoring case, and
     * disables every other one. For example, "g729" matches "G729" and turns off all the rest. An
     * exception on one payload type is swallowed and the loop moves on. With no core, nothing
     * changes.
     */
    private void enableCodec(String codecname) {

        Core core = CoreHolder.getCore();
        if (core != null) {
            for (PayloadType pt : core.getAudioPayloadTypes()) {
                try {
                    if(pt.getMimeType().equalsIgnoreCase(codecname)){
                        pt.enable(true);
                    }
                    else {
                        pt.enable(false);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Polls the service every 30 ms off the main thread, then hands the next step to the main
     * thread through the Handler.
     */
    class ServiceWaitThread extends Thread {
        final LinphoneLauncherActivity launcherActivity = LinphoneLauncherActivity.this;

		public void run() {
			while (!LinphoneService.isReady()) {
				try {
					sleep(30);
				} catch (InterruptedException e) {
					// An interrupt ends the thread with an exception, so LauncherStepTask is never
					// posted.
					throw new RuntimeException("waiting thread sleep() has been interrupted");
				}
			}
			handler.post(new LauncherStepTask(this));
			serviceWaitThread = null;
		}
	}

    /**
     * Fetches tunnel settings in the background. doInBackground returns the response body, or an
     * empty string on any failure. onPostExecute parses that text on the main thread and writes
     * the tunnel configuration.
     */
    public class TunnelConfigTask extends AsyncTask<Object, String, String> {
        final LinphoneLauncherActivity launcherActivity = LinphoneLauncherActivity.this;

        @Override
        protected String doInBackground(Object[] params) {
            String getIpUrl = "https://switcher.example/getip.php";
            String data1="";
            BufferedReader bufferedReader = null;
            HttpURLConnection urlConnection = null;
            Log.e("urll",getIpUrl);
            try {
                URL url = new URL(getIpUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Only a connect timeout of 30 s is set; no read timeout is configured.
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                // The POST body is empty; writing and flushing sends the request headers.
                wr.write("");
                wr.flush();
                // The status code is not inspected; for error statuses getInputStream throws, and
                // the catch leaves data1 empty.
                urlConnection.getResponseCode();
                bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String inputLine;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    // Lines are rejoined with "\n", so the text keeps its line breaks apart from a
                    // trailing newline added after the last line.
                    sb.append(inputLine + "\n");
                }
                data1 = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader is closed and the connection dropped whether or not the read
                // succeeded.
                try {
                    if (bufferedReader != null)
                        bufferedReader.close();
                    if (urlConnection != null)
                        urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return data1;
        }

        @Override
        protected void onPostExecute(String s) {

            // A failed fetch arrives here as an empty string, which fails JSON parsing and reaches
            // the JSONException warning.
            if ((s != null)) {
                Log.e("jresponse", s);
                try {
                    JSONObject mainObject = new JSONObject(s);
                    // getJSONObject throws when "details" is absent, so that case also ends in the
                    // catch block.
                    JSONObject details = mainObject.getJSONObject("details");
                    if(details == null){
                        showWarning("Please try again later...",getString(R.string.app_name) + " Warning!");
                    }else{
                        String tunnelip1 = details.getString("tunnelip1");
                        String tunnelip2 = details.getString("tunnelip2");
                        String tunnelport1 = details.getString("tunnelport1");
                        String tunnelport2 = details.getString("tunnelport2");
                        String tunnelId = details.getString("tunnelid");
                        String tunnelVerId = details.getString("tunnelversionid");
                        int tunnelVersion = Integer.valueOf(tunnelVerId);
                        int tunnelPort = Integer.valueOf(tunnelport1);
                        // Only the first tunnel host and port go into the session prefs, along
                        // with the parsed version and id.
                        sessionPrefs.saveTunnel(tunnelVersion, tunnelPort, tunnelip1, Integer.valueOf(tunnelId));

                        try {
                            final SettingsStore settings = SettingsStore.getInstance();
                            Core core = CoreHolder.getCore();

                            // With no settings store, the tunnel is marked as switched and the
                            // core is left untouched. Otherwise, existing accounts and proxies are
                            // cleared before the tunnel is reconfigured, and the flag is reset to
                            // false.
                            if (settings != null) {
                                if (core != null) {
                                    core.resetLogCollection();
                                    core.setDefaultProxyConfig(null);
                                    core.clearAllAuthInfo();
                                    core.clearProxyConfig();
                                }
                                // tunnel id 3000 uses a single tunnel server, any other id two
                                if (tunnelId.equals("3000")) {
                                    settings.setTunnelEnabled(true);
                                    // Toggling reachability off and then on makes the core redo
                                    // its network setup once the tunnel is enabled.
                                    core.setNetworkReachable(false);
                                    core.setNetworkReachable(true);
                                    settings.resetTunnelConfig();
                                    settings.setDualTunnelMode(false);
                                    settings.setTunnelHost(tunnelip1);
                                    settings.setTunnelPort(Integer.valueOf(tunnelport1));
                                    settings.setTunnelMode("always");
                                } else {
                                    settings.setTunnelEnabled(true);
                                    core.setNetworkReachable(false);
                                    core.setNetworkReachable(true);
                                    settings.resetTunnelConfig();
                                    settings.setDualTunnelMode(true);
                                    settings.setTunnelHost(tunnelip1);
                                    settings.setTunnelPort(Integer.valueOf(tunnelport1));
                                    settings.setSecondTunnelHost(tunnelip2);
                                    settings.setSecondTunnelPort(Integer.valueOf(tunnelport2));
                                    settings.setTunnelMode("always");
                                }
                                sessionPrefs.setTunnelSwitched(false);
                            } else {
                                sessionPrefs.setTunnelSwitched(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("errreerrerrr", e.toString());
                        }
                        // The redirect is posted one second later even if applying the settings
                        // threw, because that exception is caught above.
                        handler.postDelayed(new LauncherRedirectTask(this), 1000);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONExceptionError", e.getMessage());
                    showWarning("Please try again later...",getString(R.string.app_name) + " Warning!");
                }
            }else{
                showWarning("Please try again later...",getString(R.string.app_name) + " Warning!");
            }
            super.onPostExecute(s);
        }
    }

    /**
     * The dialog cannot be cancelled, and its button only closes it, so startup stops here with no
     * retry.
     */
    private void showWarning(String Statustext, String Warncase){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(Warncase);
        alert.setMessage(Statustext);
        alert.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                return;
            }
        });
        alert.create().show();
    }

    public void handleLaunchIntent(){
        try {
            // Missing extras make this throw; the exception is caught and imageUrl keeps its
            // previous value, which is empty by default.
            imageUrl = getIntent().getExtras().getString("img", imageUrl);
        }catch(Exception e){
            e.printStackTrace();
        }
        // A non-empty image URL sends the user to OfferActivity and finishes the launcher,
        // skipping the permission and service setup.
        if(!imageUrl.equals("")){
            Intent j = new Intent(LinphoneLauncherActivity.this, OfferActivity.class);
            j.putExtra("img",imageUrl);
            startActivity(j);
            finish();
        } else{
            initAndProceed();

        }
    }

    /**
     * The dialog cannot be cancelled, and its only button is handled by PlayStoreRedirectListener,
     * so startup does not continue from here.
     */
    public void showUpdateDialog(Boolean updateAvailable){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setMessage("Update Available");
        alert.setPositiveButton("Update", new PlayStoreRedirectListener(this));
        AlertDialog infodialog = alert.create();
        infodialog.show();
    }
}
