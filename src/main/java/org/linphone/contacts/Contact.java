/*
 * Looks up, through the contacts provider, the phone contact that matches an address's username,
 * and wraps its name and picture. When nothing matches, the address's display name stands in, or
 * failing that its username, and there is no picture.
 */
package org.linphone.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.linphone.core.Address;

/**
 * The phone contact behind a SIP address: its name and picture, or the address itself when the
 * phone has no contact with that number.
 */
public class Contact {
    private final String fullName;
    private final Uri photoUri;

    Contact(String fullName, Uri photoUri) {
        this.fullName = fullName;
        this.photoUri = photoUri;
    }

    public static Contact fromAddress(Context context, Address address) {
        // try-with-resources closes the cursor. A null cursor is allowed, since the statement
        // skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address.getUsername())),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String photo = cursor.getString(1);
                // Column 0 is the display name and column 1 the photo URI, following the order of
                // the projection. A contact without a photo gets a null Uri.
                return new Contact(cursor.getString(0), photo == null ? null : Uri.parse(photo));
            }
        }
        // Example: "sip:1234@host" with no matching contact and no display name yields the name
        // "1234".
        String name = address.getDisplayName() != null ? address.getDisplayName() : address.getUsername();
        return new Contact(name, null);
    }

    public String getFullName() {
        return fullName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
