/*
 * Core listener that reacts only to log-upload progress. Every state change is logged. When the
 * upload reaches Delivered, the info string (the logs URL) is copied to the clipboard, a toast
 * confirms the copy, and the URL is passed to the activity's sendLogs. The call, chat and
 * registration callbacks are overridden with empty bodies, so those events are ignored.
 */
package org.linphone.navigation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.tools.Log;
import org.ringie.R;

class LogUploadStateListener extends CoreListenerStub {
    final ChangePinActivity activity;
    LogUploadStateListener(ChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState state, String info) {
        Log.d("[Main Activity] Log upload state: " + state.toString() + ", info = " + info);
        // Only Delivered triggers any action. Every other state is only written to the log above.
        if (state == Core.LogCollectionUploadState.Delivered) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Logs url" is the clip label. The clip text is the info string reported by the core.
            ClipData clip = ClipData.newPlainText("Logs url", info);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, activity.getString(R.string.logs_url_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            // The same URL that was just copied is handed to the activity for sending.
            activity.sendLogs(info);
        }
    }

    /**
     * This and the overrides below have empty bodies, so these core events do nothing here.
     */
    @Override
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    @Override
    public void onChatRoomRead(Core core, ChatRoom room) {
    }

    @Override
    public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
    }

    @Override
    public void onMessageReceivedUnableDecrypt(Core core, ChatRoom room, ChatMessage message) {
    }

    @Override
    public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
    }

}
