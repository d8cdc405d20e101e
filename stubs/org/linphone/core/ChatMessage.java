// Stand-in for the VoIP SDK's ChatMessage: a text message of a chat room. send() ends Delivered,
// or NotDelivered while the Core's network is unreachable.
package org.linphone.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessage {
    /**
     * The SDK also has states such as DeliveredToUser and Displayed.
     */
    public enum State {
        Idle, InProgress, Delivered, NotDelivered
    }

    private final ChatRoom chatRoom;
    private final Address fromAddress;
    private final String text;
    private final long time = System.currentTimeMillis() / 1000;
    private final List<ChatMessageListenerStub> listeners = new CopyOnWriteArrayList<>();
    private State state = State.Idle;

    ChatMessage(ChatRoom chatRoom, Address fromAddress, String text) {
        this.chatRoom = chatRoom;
        this.fromAddress = fromAddress;
        this.text = text;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public String getTextContent() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public State getState() {
        return state;
    }

    public void addListener(ChatMessageListenerStub listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatMessageListenerStub listener) {
        listeners.remove(listener);
    }

    private void setState(State state) {
        this.state = state;
        for (ChatMessageListenerStub listener : listeners) {
            listener.onMsgStateChanged(this, state);
        }
    }

    /**
     * Both states are told before send returns, while the SDK reaches Delivered later, once the
     * server answers.
     */
    public void send() {
        setState(State.InProgress);
        if (chatRoom.getCore().isNetworkReachable()) {
            chatRoom.addSent(this);
            setState(State.Delivered);
        } else {
            setState(State.NotDelivered);
        }
    }
}
