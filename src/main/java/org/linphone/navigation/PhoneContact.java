/*
 * Plain holder for one phone contact's name, label, number and photo URI. The fields are public as
 * well as having getters and setters, so any code can change them directly.
 */
package org.linphone.navigation;

public class PhoneContact {


    public String name;
    public String label;
    public String number;
    public String photoUri;

    public PhoneContact(){

    }
    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getNumber() {
        return number;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    /**
     * The arguments come in the order number, name, photoUri, label, which differs from the field
     * order.
     */
    public PhoneContact(String number, String name, String photoUri, String label) {

        this.number = number;
        this.name = name;
        this.photoUri = photoUri;
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

}
