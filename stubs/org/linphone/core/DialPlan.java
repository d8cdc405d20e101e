// Stand-in for the VoIP SDK's DialPlan: a country with its calling code.
package org.linphone.core;

public class DialPlan {
    private final String country;
    private final String countryCallingCode;

    DialPlan(String country, String countryCallingCode) {
        this.country = country;
        this.countryCallingCode = countryCallingCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCallingCode() {
        return countryCallingCode;
    }
}
