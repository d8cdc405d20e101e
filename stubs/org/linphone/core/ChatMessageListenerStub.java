// Stand-in for the VoIP SDK's ChatMessageListenerStub: a no-op base for a message's callbacks.
package org.linphone.core;

public class ChatMessageListenerStub {
    public void onMsgStateChanged(ChatMessage message, ChatMessage.State state) {
    }
}
