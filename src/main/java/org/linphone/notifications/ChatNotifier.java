/*
 * Looks up the sender's contact for each received message. It passes the message text and the
 * contact's picture URI straight to a ChatMessageDeliveryListener, which also receives this
 * notifier, the room, the contact, the sender address and the contact's name.
 */
package org.linphone.notifications;

import android.content.Context;

import org.linphone.contacts.Contact;
import org.linphone.core.Address;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;

/**
 * Turns each chat message received into a notification: the sender's contact name and picture,
 * then the message text.
 */
public class ChatNotifier {
    final NotificationsManager notificationsManager;
    private final Context context;

    public ChatNotifier(Context context, NotificationsManager notificationsManager) {
        this.context = context;
        this.notificationsManager = notificationsManager;
    }

    public void onMessageReceived(ChatRoom room, ChatMessage message) {
        Address from = message.getFromAddress();
        Contact contact = Contact.fromAddress(context, from);
        // fromAddress returns a Contact on every path, so getFullName and getPhotoUri can be
        // called directly; only the photo URI may be null.
        new ChatMessageDeliveryListener(this, room, contact, from, contact.getFullName(), message)
                .onUriReady(message.getTextContent(), contact.getPhotoUri());
    }
}
