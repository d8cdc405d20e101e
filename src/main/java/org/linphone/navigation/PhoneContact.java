/*
 * Holds one contact entry: a name, number, photo URI and date-time, all stored as strings in
 * public fields that can also be reached through getters and setters.
 */
package org.linphone.navigation;

public class PhoneContact {


    public String dateTime;
    public String photoUri;
    public String name;
    public String number;

    /**
     * Leaves every field null.
     */
    public PhoneContact(){

    }
    public String getDateTime() {
        return dateTime;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The parameter order is name, dateTime, number, photoUri, which is not the order the fields
     * are declared in.
     */
    public PhoneContact(String name, String dateTime, String number, String photoUri) {

        this.name = name;
        this.dateTime = dateTime;
        this.number = number;
        this.photoUri = photoUri;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
