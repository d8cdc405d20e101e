/*
 * Follows the state of a reply chat message sent from a notification. On Delivered it sends a
 * reply notification built from the text under the given id; on NotDelivered it logs the failure
 * and lets the broadcast receiver report the error for that same id. All other states are ignored.
 */
package org.linphone.notifications;

import android.content.Context;

import org.linphone.LinphoneService;
import org.linphone.support.NotificationBuilder;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListenerStub;
import org.linphone.core.tools.Log;

class ReplyMessageListener extends ChatMessageListenerStub {
    final NotificationBroadcastReceiver receiver;

    final Context context;

    final String text;

    final int notificationId;

    ReplyMessageListener(NotificationBroadcastReceiver notificationBroadcastReceiver, Context context, String str, int number) {
        this.receiver = notificationBroadcastReceiver;
        this.context = context;
        this.text = str;
        this.notificationId = number;
    }

    @Override
    public void onMsgStateChanged(ChatMessage chatMessage, ChatMessage.State state) {
        if (state == ChatMessage.State.Delivered) {
            // Uses the id given at construction, which is the same id passed to onReplyError when
            // delivery fails.
            LinphoneService.instance().getNotificationManager().sendNotification(this.notificationId, NotificationBuilder.buildReplyNotification(this.context, this.text));
        } else if (state == ChatMessage.State.NotDelivered) {
            Log.e("[Notification Broadcast Receiver] Couldn't send reply, message is not delivered");
            this.receiver.onReplyError(this.context, this.notificationId);
        }
    }
}
