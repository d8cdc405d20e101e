/*
 * Handles the Reply action of a message notification. It reads the notification id and peer URI
 * that the intent carries, takes the typed text from the RemoteInput results, and sends it as a
 * new message in that peer's chat room with a ReplyMessageListener attached. When there is no Core
 * or no text, the notification is replaced by an error notification instead.
 */
package org.linphone.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.linphone.CoreHolder;
import org.linphone.core.ChatMessage;
import org.linphone.core.Core;
import org.linphone.core.Factory;

/**
 * Sends the reply typed in a message notification to that notification's chat peer.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 0 is used when the extra is missing.
        int notificationId = intent.getIntExtra(NotificationsManager.EXTRA_NOTIFICATION_ID, 0);
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results == null ? null : results.getCharSequence(NotificationsManager.KEY_REPLY);
        Core core = CoreHolder.getCore();
        if (core == null || reply == null) {
            onReplyError(context, notificationId);
            return;
        }
        String text = reply.toString();
        // The peer string is the URI that NotificationsManager stored under EXTRA_PEER. The
        // listener is attached before send so it sees every state change of the message.
        ChatMessage message = core.getChatRoom(Factory.instance().createAddress(intent.getStringExtra(NotificationsManager.EXTRA_PEER))).createMessage(text);
        message.addListener(new ReplyMessageListener(this, context, text, notificationId));
        message.send();
    }

    /** Shows on the message's notification that the reply was not sent. */
    void onReplyError(Context context, int notificationId) {
        // Posting under the same id replaces the message notification instead of adding a second
        // one.
        Notification notification = new Notification.Builder(context, NotificationsManager.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle("Reply not sent")
                .setContentText("The message could not be delivered")
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }
}
