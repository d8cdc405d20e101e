package org.linphone.navigation;

import android.content.Intent;

import org.linphone.assistant.TestActivity;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Reacts only to values 3 and 6, and both are handled the same way.
 */
class AssistantDialogListener implements MaterialTapTargetPrompt.PromptStateChangeListener {
    final DialerFragment fragment;

    AssistantDialogListener(DialerFragment dialerFragment) {
        this.fragment = dialerFragment;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt source, int n) {
        // Marks the assistant as requested, opens TestActivity with "hide" set to the string
        // "true", then finishes the hosting activity. Other values do nothing.
        if(n == 3) {
            this.fragment.prefs.setIntroShown(true);
            Intent intent = new Intent(this.fragment.getActivity(), TestActivity.class);
            intent.putExtra("hide","true");
            this.fragment.startActivity(intent);
            this.fragment.getActivity().finish();
        }

        if(n == 6) {
            this.fragment.prefs.setIntroShown(true);
            Intent intent = new Intent(this.fragment.getActivity(), TestActivity.class);
            intent.putExtra("hide","true");
            this.fragment.startActivity(intent);
            this.fragment.getActivity().finish();
        }
    }
}
