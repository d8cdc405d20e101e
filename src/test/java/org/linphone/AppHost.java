package org.linphone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.linphone.activities.DialerActivity;
import org.linphone.assistant.TestActivity;
import org.linphone.navigation.SessionPrefs;
import org.ringie.standin.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the host does around the app under Robolectric: the backend stand-in, the permissions the
 * user grants, the services and activities the app starts, and the time that passes.
 */
public final class AppHost {
    /**
     * Every LinphoneService controller built by startService, kept until stopServices clears the
     * list.
     */
    private static final List<ServiceController<LinphoneService>> services = new ArrayList<>();

    private AppHost() {
    }

    public static BackendServer backend() throws Exception {
        return BackendServer.start(new File("target/standin"));
    }

    public static void grantPermissions() {
        // Grants all these at once so no permission prompt interrupts a flow. CAMERA is not in the
        // set, and tests that need it grant it themselves.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_ADMIN);
    }

    /** Starts LinphoneService as Android would, when the app has asked for it. */
    public static void startService() {
        // create() runs onCreate only. Each call adds a new controller even if an earlier one is
        // still alive.
        services.add(Robolectric.buildService(LinphoneService.class).create());
    }

    public static void stopServices() {
        for (ServiceController<LinphoneService> service : services) {
            // Only the controller whose service is the current LinphoneService instance is
            // destroyed. Other controllers are dropped from the list without their destroy being
            // called.
            if (LinphoneService.instance() == service.get()) {
                service.destroy();
            }
        }
        services.clear();
    }

    /** The phone loses its mobile and Wi-Fi networks. */
    public static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both types are replaced by a disconnected NetworkInfo, so a network-state check in
            // the app sees neither mobile nor Wi-Fi as connected.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * Stores the switch address without a scheme, as servers often give it, and runs the steps with
     * plain HTTP to it refused: only a request over TLS reaches the switch.
     */
    public static void switchWithoutScheme(Runnable steps) {
        // Same arguments as signIn's saveSwitch except the address, which here has no scheme.
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveSwitch(2, 0, "otp.example", "2", "http://accounts.example");
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only plain HTTP to the stored host is diverted. Every other URI, including HTTPS
                // to that host, goes to the previous selector.
                if (uri.getScheme().equals("http") && uri.getHost().equals("otp.example")) {
                    // Routes the request through a proxy on the loopback address, so the
                    // connection cannot reach the switch.
                    return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
                }
                return proxies.select(uri);
            }

            // Left empty so a failed proxy connection is not reported back to any selector.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            // Restored in finally, so the diverting selector never leaks into later steps or
            // tests, even when the steps throw.
            ProxySelector.setDefault(proxies);
        }
    }

    /** A customer signed in as the launcher and Screen1 leave it, with the service running. */
    public static void signIn(String subscriberId, String countryCode, String number) {
        // The switch, SIP settings and login are saved before permissions are granted and the
        // service started. The service and the screens built later therefore find a complete
        // session already stored.
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        prefs.saveSwitch(2, 0, "https://otp.example", "2", "http://accounts.example");
        prefs.saveSipSettings("sip.example", "5060", "0");
        // The second field is the subscriber id with a "sip" prefix, for example 700001 gives
        // sip700001.
        prefs.saveLogin(subscriberId, "sip" + subscriberId, "0", countryCode, number, "false");
        grantPermissions();
        startService();
    }

    /** The main screen once the signed-in customer's SIP account has registered through TestActivity. */
    public static DialerActivity registeredDialer() {
        // The dialer first starts TestActivity, which starts a new DialerActivity once
        // registration is done. The second dialer is the one returned.
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        return next(next(dialer, TestActivity.class), DialerActivity.class);
    }

    /** The registered main screen of a signed-in customer who has already seen the intro. */
    public static DialerActivity signedInDialer(String subscriberId, String countryCode, String number) {
        signIn(subscriberId, countryCode, number);
        // Set after signIn and before the dialer is built, so the dialer finds the intro already
        // marked as seen.
        new SessionPrefs(RuntimeEnvironment.getApplication()).setIntroShown(true);
        return registeredDialer();
    }

    /** Lets time pass, running what the app posts and starting the services it asks for, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Twenty seconds of wall-clock time by default.
        waitFor(condition, 20000);
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is measured in real time, not in Robolectric's clock. Since every round
        // sleeps at least 10 ms, a 20000 ms timeout allows at most about 2000 rounds, which
        // advances the main looper by up to about 200 seconds.
        long end = System.currentTimeMillis() + timeoutMillis;
        Application app = RuntimeEnvironment.getApplication();
        // The condition is checked first, so a condition that already holds returns without idling
        // the looper at all.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Takes at most one service start request per round. Any request is consumed, but only
            // LinphoneService gets a controller, and only while LinphoneService.isReady() is
            // false, so a running service is not built twice.
            Intent service = shadowOf(app).peekNextStartedService();
            if (service != null) {
                shadowOf(app).getNextStartedService();
                if (service.getComponent().getClassName().equals(LinphoneService.class.getName()) && !LinphoneService.isReady()) {
                    startService();
                }
            }
            // Runs the main-looper tasks posted within the next 100 ms of virtual time, including
            // delayed ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives work on other threads a chance to finish before the
                // condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one started, created and shown, once it has started one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Waits up to the default timeout of waitFor for a start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a second call on the same activity waits
        // for a further start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ComponentName component = intent.getComponent();
        if (!component.getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + component.getClassName() + " instead of " + expected.getName());
        }
        // The activity is built with the very intent that was sent, so its extras reach it.
        // setup() takes it through create, start and resume until it is visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Where the app went from the given activity: the class of the next activity it started. */
    public static String nextStarted(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Only peeks, so the intent stays queued, and a later next on the same activity returns
        // that same start.
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    /** The texts that the activity shows, and those of the dialog on top of it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Walks the whole window, not just the content view, so texts in the action bar and decor
        // are included too.
        collect(activity.getWindow().getDecorView(), texts);
        // This is the most recent alert dialog of the whole run, not one tied to this activity.
        // The isShowing check drops dialogs that were already dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            CharSequence title = shadowOf(dialog).getTitle();
            // Reads "[dialog] Title: message", or "[dialog] message" when the dialog has no title.
            texts.add("[dialog] " + (title == null ? "" : title + ": ") + shadowOf(dialog).getMessage());
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Stops at any view that is not visible, so every view inside an invisible or gone group
        // is skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, including EditTexts, are skipped. The texts come out in depth-first
        // order of the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
