/*
 * Waits for a URI callback, then shows a chat message notification through the notifier's
 * notifications manager. It passes along the chat room, contact, address and text captured at
 * construction, together with the message time, the URI that was delivered and a display form of
 * its string.
 */
package org.linphone.notifications;

import android.net.Uri;

import org.linphone.utils.Strings;
import org.linphone.utils.UriCallback;
import org.linphone.contacts.Contact;
import org.linphone.core.Address;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;

class ChatMessageDeliveryListener implements UriCallback {
    final ChatNotifier outer;
    final ChatRoom chatRoom;

    final Contact contact;

    final Address address;

    final String text;

    final ChatMessage message;

    ChatMessageDeliveryListener(ChatNotifier chatNotifier, ChatRoom chatRoom, Contact contact, Address address, String str, ChatMessage chatMessage) {
        this.outer = chatNotifier;
        this.chatRoom = chatRoom;
        this.contact = contact;
        this.address = address;
        this.text = str;
        this.message = chatMessage;
    }

    @Override
    public void onUriReady(String uriAsString, Uri uri) {
        ChatNotifier chatNotifier = this.outer;
        // The message time is read when the URI becomes ready, not when the listener is created.
        chatNotifier.notificationsManager.displayMessageNotification(this.chatRoom, this.contact, this.address, this.text, this.message.getTime(), uri, Strings.toDisplayText(uriAsString));
    }
}
