/*
 * Backspace for an AddressText: a click removes one character before the cursor and a long press
 * empties the field. The widget must be set before either is used.
 */
package org.linphone.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Deletes the character before the cursor of its address field; a long press clears the field.
 */
public class EraseButton extends ImageView implements View.OnClickListener, View.OnLongClickListener {
    private AddressText addressWidget;

    public EraseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setAddressWidget(AddressText addressWidget) {
        this.addressWidget = addressWidget;
    }

    @Override
    public void onClick(View v) {
        Editable text = addressWidget.getText();
        // A negative selection start means there is no cursor, so the end of the text is used.
        // Example: "123" with the cursor at 2 becomes "13"; with the cursor at 0 nothing changes.
        int end = addressWidget.getSelectionStart() < 0 ? text.length() : addressWidget.getSelectionStart();
        if (end > 0) {
            text.delete(end - 1, end);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        addressWidget.getText().clear();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
