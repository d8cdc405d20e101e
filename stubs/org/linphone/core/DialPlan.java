// Stand-in for the VoIP SDK's DialPlan: a country with its calling code.
package org.linphone.core;

public class DialPlan {
    private final String country;
    private final String isoCountryCode;
    private final String countryCallingCode;
    private final int nationalNumberLength;

    DialPlan(String country, String isoCountryCode, String countryCallingCode, int nationalNumberLength) {
        this.country = country;
        this.isoCountryCode = isoCountryCode;
        this.countryCallingCode = countryCallingCode;
        this.nationalNumberLength = nationalNumberLength;
    }

    public String getCountry() {
        return country;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public int getNationalNumberLength() {
        return nationalNumberLength;
    }
}
