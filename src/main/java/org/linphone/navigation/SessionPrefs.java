/*
 * Typed access to the app's private "dialer" SharedPreferences file, covering account and balance
 * data, the last call, server, switch, tunnel and SIP endpoints, and boolean flags. Every setter
 * stages values on the single Editor created in the constructor and calls commit, which writes
 * synchronously. Getters build a fresh HashMap keyed by the preference name, or return a plain
 * value, with a default for absent keys, so a first run already yields server addresses and ports.
 * Each key must be read with the type it was written with. Ports, versions and the tunnel id are
 * ints, while the switch id and SIP settings are strings.
 */
package org.linphone.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.ringie.R;

public class SessionPrefs {
    Context context;
    /**
     * Shared by every setter. Each commit writes all values staged on it so far.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    int mode = Context.MODE_PRIVATE;

    public SessionPrefs(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("dialer", mode);
        this.editor = this.preferences.edit();
    }

    /**
     * Sets IsLoggedIn to true and stores all six account values in one commit, so they land
     * together.
     */
    public void saveLogin(String subscriberId, String password, String sipBalance, String countryCode, String mobileNumber, String sipRegister) {
        this.editor.putBoolean("IsLoggedIn", true);
        this.editor.putString("SubscriberId", subscriberId);
        this.editor.putString("Password", password);
        this.editor.putString("SipBalance", sipBalance);
        this.editor.putString("CountryCode", countryCode);
        this.editor.putString("MobNumber", mobileNumber);
        this.editor.putString("SipRegister", sipRegister);
        this.editor.commit();
    }

    /**
     * These keys are written together by saveCallInfo, and each is "" until the first save.
     */
    public HashMap<String, String> getCallDetails() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("CallName", this.preferences.getString("CallName", ""));
        hashMap.put("CallNum", this.preferences.getString("CallNum", ""));
        hashMap.put("CallUrl", this.preferences.getString("CallUrl", ""));
        return hashMap;
    }

    /**
     * Unlike the other keys, SipBalance falls back to the loading_credit string resource and
     * SipRegister to the string "false". Callers therefore get text they can show before any
     * balance is saved.
     */
    public HashMap<String, String> getAccountDetails() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("SubscriberId", this.preferences.getString("SubscriberId", ""));
        hashMap.put("Password", this.preferences.getString("Password", ""));
        hashMap.put("SipBalance", this.preferences.getString("SipBalance", this.context.getString(R.string.loading_credit)));
        hashMap.put("CountryCode", this.preferences.getString("CountryCode", ""));
        hashMap.put("MobNumber", this.preferences.getString("MobNumber", ""));
        hashMap.put("SipRegister", this.preferences.getString("SipRegister", "false"));
        return hashMap;
    }

    /**
     * Read back under the same key by getSelectedNumber.
     */
    public void saveSelectedNumber(String selectedNumber) {
        this.editor.putString("SelectedNumber", selectedNumber);
        this.editor.commit();
    }

    /**
     * Stored as a string such as "false", matching the default that getAccountDetails uses.
     */
    public void saveSipRegister(String sipRegister) {
        this.editor.putString("SipRegister", sipRegister);
        this.editor.commit();
    }

    public HashMap<String, String> getPromoCode() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("promocode", this.preferences.getString("promocode", ""));
        return hashMap;
    }

    public HashMap<String, String> getSelectedNumber() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("SelectedNumber", this.preferences.getString("SelectedNumber", ""));
        return hashMap;
    }

    /**
     * Falls back to a built-in server until saveSwitch stores a baseurl. ChangePinActivity appends
     * "/api/change-pin" to this value.
     */
    public HashMap<String, String> getBaseUrl() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("baseurl", this.preferences.getString("baseurl", "http://server.example"));
        return hashMap;
    }

    /**
     * Read with getInt to pair with setCreditCountry, and 0 when never set.
     */
    public HashMap<String, Integer> getCreditCountry() {
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("creditcountry", Integer.valueOf(this.preferences.getInt("creditcountry", 0)));
        return hashMap;
    }

    public HashMap<String, String> getRefreshedToken() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("refreshedToken", this.preferences.getString("refreshedToken", ""));
        return hashMap;
    }

    /**
     * All three are strings, the port included, so they have to be written with putString, as
     * saveSipSettings does. Each key falls back to its default on its own.
     */
    public HashMap<String, String> getSipSettings() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("sipip", this.preferences.getString("sipip", "203.0.113.11"));
        hashMap.put("sipport", this.preferences.getString("sipport", "5060"));
        hashMap.put("siptype", this.preferences.getString("siptype", "0"));
        return hashMap;
    }

    /**
     * Returns this built-in address until saveSwitch or saveDefaultSwitch writes switchip.
     */
    public HashMap<String, String> getSwitchIp() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("switchip", this.preferences.getString("switchip", "203.0.113.11"));
        return hashMap;
    }

    /**
     * saveSwitch stores this as an int. Reading a key saved as a string with getInt throws
     * ClassCastException. Unset gives 8080.
     */
    public HashMap<String, Integer> getSwitchPort() {
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("switchport", Integer.valueOf(this.preferences.getInt("switchport", 8080)));
        return hashMap;
    }

    /**
     * Written by saveTunnel together with tunnelport and tunnelip, and 0 when unset.
     */
    public HashMap<String, Integer> getTunnelId() {
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("tunnelid", Integer.valueOf(this.preferences.getInt("tunnelid", 0)));
        return hashMap;
    }

    public HashMap<String, String> getTunnelIp() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("tunnelip", this.preferences.getString("tunnelip", "203.0.113.64"));
        return hashMap;
    }

    /**
     * Int, 443 when unset, and kept an int by saveTunnel.
     */
    public HashMap<String, Integer> getTunnelPort() {
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("tunnelport", Integer.valueOf(this.preferences.getInt("tunnelport", 443)));
        return hashMap;
    }

    /**
     * Missing flags read as false, so a fresh install reports no call made, no tunnel switch and
     * the intro not shown.
     */
    public boolean isCallMade() {
        return this.preferences.getBoolean("CallMade", false);
    }

    public boolean isTunnelSwitched() {
        return this.preferences.getBoolean("tunnelswitched", false);
    }

    public boolean isIntroShown() {
        return this.preferences.getBoolean("introshown", false);
    }

    /**
     * Read back by isNewServer.
     */
    public void setNewServer(boolean newServer) {
        this.editor.putBoolean("is_new_server", newServer);
        this.editor.commit();
    }

    public void setTunnelSwitched(boolean tunnelSwitched) {
        this.editor.putBoolean("tunnelswitched", tunnelSwitched);
        this.editor.commit();
    }

    /**
     * Updates balance and registration state in one commit while the other account keys keep their
     * values.
     */
    public void saveBalance(String sipBalance, String sipRegister) {
        this.editor.putString("SipBalance", sipBalance);
        this.editor.putString("SipRegister", sipRegister);
        this.editor.commit();
    }

    /**
     * Returns "" until setDomain is called.
     */
    public String getDomain() {
        return this.preferences.getString("domain", "");
    }

    public boolean isNewServer() {
        return this.preferences.getBoolean("is_new_server", false);
    }

    /**
     * Writes all three call keys in one commit, so getCallDetails reads them as one set.
     */
    public void saveCallInfo(String callName, String callNumber, String callUrl) {
        this.editor.putString("CallName", callName);
        this.editor.putString("CallNum", callNumber);
        this.editor.putString("CallUrl", callUrl);
        this.editor.commit();
    }

    /**
     * Changes only country code and mobile number, and the login fields keep their values.
     */
    public void saveCountryMobile(String countryCode, String mobileNumber) {
        this.editor.putString("CountryCode", countryCode);
        this.editor.putString("MobNumber", mobileNumber);
        this.editor.commit();
    }

    public void setCallMade(boolean callMade) {
        this.editor.putBoolean("CallMade", callMade);
        this.editor.commit();
    }

    public void setFlag(boolean flag) {
        this.editor.putBoolean("flag", flag);
        this.editor.commit();
    }

    public void saveSipBalance(String sipBalance) {
        this.editor.putString("SipBalance", sipBalance);
        this.editor.commit();
    }

    public void setDomain(String domain) {
        this.editor.putString("domain", domain);
        this.editor.commit();
    }

    /**
     * Version, port and id go in as ints and the IP as a string, matching getTunnelPort,
     * getTunnelId and getTunnelIp.
     */
    public void saveTunnel(int tunnelVersion, int tunnelPort, String tunnelIp, int tunnelId) {
        this.editor.putInt("tunnelversion", tunnelVersion);
        this.editor.putInt("tunnelport", tunnelPort);
        this.editor.putInt("tunnelid", tunnelId);
        this.editor.putString("tunnelip", tunnelIp);
        this.editor.commit();
    }

    public void setIntroShown(boolean introShown) {
        this.editor.putBoolean("introshown", introShown);
        this.editor.commit();
    }

    /**
     * Also replaces baseurl, so endpoints built from getBaseUrl follow the switch. Port and
     * version are ints, while the id and IP are strings.
     */
    public void saveSwitch(int switchVersion, int switchPort, String switchIp, String switchId, String baseUrl) {
        this.editor.putInt("switchversion", switchVersion);
        this.editor.putInt("switchport", switchPort);
        this.editor.putString("switchid", switchId);
        this.editor.putString("switchip", switchIp);
        this.editor.putString("baseurl", baseUrl);
        this.editor.commit();
    }

    public void saveSipSettings(String sipIp, String sipPort, String sipType) {
        this.editor.putString("sipip", sipIp);
        this.editor.putString("sipport", sipPort);
        this.editor.putString("siptype", sipType);
        this.editor.commit();
    }

    /**
     * The delay is kept as a string under delaytime_ms and is not converted to a number here.
     */
    public void saveDelayTime(String delayTimeMs) {
        this.editor.putString("delaytime_ms", delayTimeMs);
        this.editor.commit();
    }

    /**
     * Resets only the switch and tunnel IPs. Ports, ids, versions and baseurl keep their stored
     * values.
     */
    public void saveDefaultSwitch() {
        this.editor.putString("switchip", "203.0.113.10");
        this.editor.putString("tunnelip", "203.0.113.64");
        this.editor.commit();
    }

    /**
     * Stages nothing itself and only commits what is already pending on the shared editor. With
     * nothing pending, the stored values stay as they are.
     */
    public void saveProtectedPreferences() {
        this.editor.commit();
    }

    /**
     * Read back as an int by getCreditCountry.
     */
    public void setCreditCountry(int creditCountry) {
        this.editor.putInt("creditcountry", creditCountry);
        this.editor.commit();
    }
}
