// Stand-in for the VoIP SDK's CoreListenerStub: a no-op base for the Core's callbacks.
package org.linphone.core;

/**
 * Only these callbacks are declared here; the SDK's CoreListenerStub declares many more, all
 * likewise empty.
 */
public class CoreListenerStub {
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
    }

    public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
    }

    public void onMessageReceivedUnableDecrypt(Core core, ChatRoom room, ChatMessage message) {
    }

    public void onChatRoomRead(Core core, ChatRoom room) {
    }

    public void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState state, String info) {
    }

    public void onLogCollectionUploadProgressIndication(Core core, int offset, int total) {
    }

    public void onEcCalibrationResult(Core core, EcCalibratorStatus status, int delayMs) {
    }

    public void onConfiguringStatus(Core core, ConfiguringState status, String message) {
    }

    public void onQrCodeFound(Core core, String result) {
    }
}
