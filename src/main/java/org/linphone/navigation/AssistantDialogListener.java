package org.linphone.navigation;

import android.content.Intent;

import org.linphone.assistant.TestActivity;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Reacts only to STATE_FOCAL_PRESSED and STATE_DISMISSED, and both are handled the same way.
 */
class AssistantDialogListener implements MaterialTapTargetPrompt.PromptStateChangeListener {
    final DialerFragment fragment;

    AssistantDialogListener(DialerFragment dialerFragment) {
        this.fragment = dialerFragment;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt source, int state) {
        // Marks the assistant as requested, opens TestActivity with "hide" set to the string
        // "true", then finishes the hosting activity. Other states do nothing.
        if(state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            this.fragment.prefs.setIntroShown(true);
            Intent intent = new Intent(this.fragment.getActivity(), TestActivity.class);
            intent.putExtra("hide","true");
            this.fragment.startActivity(intent);
            this.fragment.getActivity().finish();
        }

        if(state == MaterialTapTargetPrompt.STATE_DISMISSED) {
            this.fragment.prefs.setIntroShown(true);
            Intent intent = new Intent(this.fragment.getActivity(), TestActivity.class);
            intent.putExtra("hide","true");
            this.fragment.startActivity(intent);
            this.fragment.getActivity().finish();
        }
    }
}
