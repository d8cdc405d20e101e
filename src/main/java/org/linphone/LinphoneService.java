/*
 * Android service that owns the Core. onCreate builds it from the linphonerc file in the app's
 * files directory, attaches one listener, starts it and then publishes it through CoreHolder and
 * the static instance. The listener turns registration results into app-local broadcasts and hands
 * arriving chat messages to ChatNotifier. onDestroy undoes these steps in reverse order, so
 * isReady and CoreHolder.getCore report nothing once teardown begins.
 */
package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.notifications.ChatNotifier;
import org.linphone.notifications.NotificationsManager;

/**
 * Runs the Core: makes it on create, tells the app of registration changes by broadcast and shows
 * the chat messages that arrive.
 */
public class LinphoneService extends Service {
    /**
     * Set only at the end of onCreate, so isReady turns true once the Core is started and
     * published.
     */
    private static LinphoneService instance;
    private NotificationsManager notificationManager;
    private Core core;
    private CoreListenerStub coreListener;

    public static boolean isReady() {
        return instance != null;
    }

    public static LinphoneService instance() {
        return instance;
    }

    public NotificationsManager getNotificationManager() {
        return notificationManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = new NotificationsManager(this);
        final ChatNotifier chatNotifier = new ChatNotifier(this, notificationManager);
        core = Factory.instance().createCore(getFilesDir() + "/linphonerc", null, this);
        coreListener = new CoreListenerStub() {
            @Override
            public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
                if (state == RegistrationState.Ok) {
                    // setPackage limits the broadcast to receivers inside this app.
                    sendBroadcast(new Intent("sipregistered").setPackage(getPackageName()));
                } else if (state == RegistrationState.Failed || state == RegistrationState.Cleared) {
                    // Failed and Cleared both send sipunregistered; any other state sends nothing.
                    sendBroadcast(new Intent("sipunregistered").setPackage(getPackageName()));
                }
            }

            @Override
            public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
                chatNotifier.onMessageReceived(room, message);
            }
        };
        // The listener is added before start so that registration changes raised while starting
        // are not missed.
        core.addListener(coreListener);
        core.start();
        CoreHolder.set(this, core);
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        // The listener goes before stop, so state changes raised while stopping send no broadcast.
        core.removeListener(coreListener);
        core.stop();
        CoreHolder.set(this, null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
