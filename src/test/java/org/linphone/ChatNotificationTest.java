/*
 * Checks chat notifications with the service running and a phone contact installed. Messages are
 * injected straight into the Core. The notification manager's shadow shows what the user would
 * see, and a reply is simulated by filling the notification's remote input and sending its action
 * intent.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat message that reaches the Core shows a notification, and a reply typed in it is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    private Context context;
    private NotificationManager notifications;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The installed contact's number matches the user part of the sender used in the first
        // test, so the title shows the contact's name.
        PhoneContacts.install("Alice Martin", "919845011111");
        AppHost.startService();
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    private Notification only() {
        // Fails unless exactly one notification exists, which is how the tests prove a sender's
        // messages share a single notification.
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private void reply(String text) throws PendingIntent.CanceledException {
        // The first action is the reply action. Its first remote input key is where the typed text
        // is put.
        Notification.Action action = only().actions[0];
        Bundle typed = new Bundle();
        typed.putCharSequence(action.getRemoteInputs()[0].getResultKey(), text);
        Intent fillIn = new Intent();
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), fillIn, typed);
        action.actionIntent.send(context, 0, fillIn);
        // The action is handled on the main looper, so idling runs the send and the notification
        // update before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesShowOneNotificationPerSender() {
        CoreHolder.getCore().receiveMessage("sip:919845011111@sip.example", "Hello\n  there");
        assertEquals("Alice Martin", only().extras.getString(Notification.EXTRA_TITLE));
        // Line breaks and runs of spaces collapse to one space: "Hello\n  there" becomes "Hello
        // there".
        assertEquals("Hello there", only().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CoreHolder.getCore().receiveMessage("sip:919845011111@sip.example", "Are you coming?");
        // A second message from the same sender replaces the text, and the count stays at one.
        assertEquals("Are you coming?", only().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void replyIsSentAndShownOrItsFailureIs() throws Exception {
        CoreHolder.getCore().receiveMessage("sip:bob@sip.example", "Call me");
        // With no matching contact, the title is the user part of the SIP address.
        assertEquals("bob", only().extras.getString(Notification.EXTRA_TITLE));
        reply("On my way");
        assertEquals("On my way", only().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The chat room history holds two messages: the one received and the reply sent.
        assertEquals(2, CoreHolder.getCore().getChatRoom(org.linphone.core.Factory.instance().createAddress("sip:bob@sip.example")).getHistory().length);
        CoreHolder.getCore().receiveMessage("sip:bob@sip.example", "Where are you?");
        // With the network unreachable, the next reply cannot be sent, and the notification
        // changes to the failure title.
        CoreHolder.getCore().setNetworkReachable(false);
        reply("Almost there");
        assertEquals("Reply not sent", only().extras.getString(Notification.EXTRA_TITLE));
    }
}
