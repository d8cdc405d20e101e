/*
 * Opens TestActivity and finishes the hosting activity, so Back does not return to the dialer. The
 * fragment must still be attached, because getActivity() is used for both the intent and finish().
 */
package org.linphone.navigation;

import android.content.Intent;
import android.view.View;

import org.linphone.assistant.TestActivity;

class StartTestActivityClickListener implements View.OnClickListener {
    final DialerFragment fragment;
    StartTestActivityClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), TestActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }

}
