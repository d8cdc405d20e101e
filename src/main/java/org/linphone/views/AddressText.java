/*
 * An EditText for the dialer that also carries the name and picture URI of the contact it was
 * filled from, and drops them when the text's length changes. After every text change it asks its
 * DialerFragment to update the send button, once the fragment has a view.
 */
package org.linphone.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.EditText;

import org.linphone.navigation.DialerFragment;

/**
 * The dialer's number field, with the name and picture of the contact it was filled from.
 */
public class AddressText extends EditText {
    private DialerFragment dialerFragment;
    private String displayedName;
    private Uri pictureUri;

    public AddressText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialerFragment(DialerFragment dialerFragment) {
        this.dialerFragment = dialerFragment;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public void setPictureUri(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A number typed by hand is no longer the contact's.
        if (lengthBefore != lengthAfter) {
            displayedName = null;
            pictureUri = null;
        }
        // The fragment may be set before its view exists or after the view is gone;
        // updateSendButton is skipped in that case.
        if (dialerFragment != null && dialerFragment.getView() != null) {
            dialerFragment.updateSendButton();
        }
    }
}
