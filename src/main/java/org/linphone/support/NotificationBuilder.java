/*
 * Builds, without posting it, a notification on the messages channel titled "You" with the reply
 * as its text. The caller decides under which id it is shown.
 */
package org.linphone.support;

import android.app.Notification;
import android.content.Context;

import org.linphone.notifications.NotificationsManager;

/**
 * Builds the notification that stands for a reply sent from a message notification.
 */
public final class NotificationBuilder {
    private NotificationBuilder() {
    }

    public static Notification buildReplyNotification(Context context, String reply) {
        return new Notification.Builder(context, NotificationsManager.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle("You")
                .setContentText(reply)
                .build();
    }
}
