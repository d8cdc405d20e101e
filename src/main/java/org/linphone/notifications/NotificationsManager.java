/*
 * Posts message notifications on one high-importance channel created in the constructor. Each chat
 * peer gets a stable id from an in-memory map, so a new message from the same peer replaces that
 * peer's notification. The id also serves as the PendingIntent request code and travels with the
 * peer URI to NotificationBroadcastReceiver, which sends the typed reply and reports errors under
 * the same id.
 */
package org.linphone.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.linphone.contacts.Contact;
import org.linphone.core.Address;
import org.linphone.core.ChatRoom;

/**
 * Shows the app's notifications: one per chat peer, with a reply field.
 */
public class NotificationsManager {
    public static final String CHANNEL_ID = "messages";
    static final String KEY_REPLY = "reply";
    static final String EXTRA_NOTIFICATION_ID = "notification_id";
    static final String EXTRA_PEER = "peer";
    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Ids live only as long as this object; a new instance starts numbering at 1 again.
     */
    private final Map<String, Integer> peerNotificationIds = new HashMap<>();

    public NotificationsManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH));
    }

    public void displayMessageNotification(ChatRoom chatRoom, Contact contact, Address address, String sender, long time, Uri picture, String text) {
        String peer = chatRoom.getPeerAddress().asStringUriOnly();
        Integer id = peerNotificationIds.get(peer);
        if (id == null) {
            // Ids follow first-seen order: the first peer gets 1, the second gets 2, and a peer
            // already mapped keeps its id. The map never shrinks, so no id is handed out twice.
            id = peerNotificationIds.size() + 1;
            peerNotificationIds.put(peer, id);
        }
        Intent replyIntent = new Intent(context, NotificationBroadcastReceiver.class)
                .putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_PEER, peer);
        // Using the id as the request code gives each peer its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. The intent must be mutable so the system can
        // add the RemoteInput text to it.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, id, replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Notification.Action reply = new Notification.Action.Builder(
                Icon.createWithResource(context, android.R.drawable.ic_menu_send), "Reply", replyPendingIntent)
                .addRemoteInput(new RemoteInput.Builder(KEY_REPLY).setLabel("Reply").build()).build();
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(sender)
                .setContentText(text)
                .setWhen(time * 1000)
                .setShowWhen(true)
                .setAutoCancel(true)
                .addAction(reply);
        if (picture != null) {
            builder.setLargeIcon(Icon.createWithContentUri(picture));
        }
        sendNotification(id, builder.build());
    }

    public void sendNotification(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }
}
