/*
 * Click listener with an empty body. A view given this listener gets a handler that does nothing.
 */
package org.linphone.navigation;

import android.view.View;

class FragmentNoopClickListener implements View.OnClickListener {
    final DialerFragment fragment;
    FragmentNoopClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

}
