// Stand-in for the VoIP SDK's ChatRoom: the conversation with one peer address.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class ChatRoom {
    private final Core core;
    private final Address peerAddress;
    private final List<ChatMessage> history = new ArrayList<>();

    ChatRoom(Core core, Address peerAddress) {
        this.core = core;
        this.peerAddress = peerAddress;
    }

    public Core getCore() {
        return core;
    }

    public Address getPeerAddress() {
        return peerAddress;
    }

    public ChatMessage createMessage(String text) {
        ProxyConfig config = core.getDefaultProxyConfig();
        return new ChatMessage(this, config == null ? null : config.getIdentityAddress(), text);
    }

    /**
     * Only messages that send() delivered reach the history here, while the SDK's history also
     * keeps the ones that failed.
     */
    void addSent(ChatMessage message) {
        history.add(message);
    }

    ChatMessage receive(String text) {
        ChatMessage message = new ChatMessage(this, peerAddress, text);
        history.add(message);
        return message;
    }

    public ChatMessage[] getHistory() {
        return history.toArray(new ChatMessage[0]);
    }
}
