/*
 * Mutable holder for one contact in a list: name, number, an extra string, a photo, and a
 * selection flag that starts as false.
 */
package org.linphone.navigation;

import android.graphics.Bitmap;

public class ContactItem {
    String name;
    String number;
    String extra;
    Boolean selected = false;
    Bitmap photo;

    public void setPhoto(Bitmap bitmap) {
        this.photo = bitmap;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public Bitmap getPhoto() {
        return this.photo;
    }

    // Contacts are considered equal when their numbers match
    public boolean equals(Object obj) {
        // Only the numbers are compared, so list lookups such as contains or indexOf treat two
        // items with the same number as the same contact, whatever their names or photos.
        return ((ContactItem) obj).getNumber().equals(this.number);
    }

    public Boolean isSelected() {
        return this.selected;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setNumber(String str) {
        this.number = str;
    }

    public void setSelected(Boolean bl) {
        this.selected = bl;
    }

    public void setExtra(String str) {
        this.extra = str;
    }
}
