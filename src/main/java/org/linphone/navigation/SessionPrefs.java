/*
 * Wraps the private "dialer" SharedPreferences file that holds the app's session. This covers the
 * login account fields, the last call's details, server, switch, tunnel and SIP settings, and a
 * few flags. One editor is made in the constructor and shared by every save method, and each save
 * writes its keys and commits before returning. Getters build a new HashMap on each call, keyed by
 * the stored key names and filled with fixed defaults for missing values, so callers read them as
 * map.get("key"). Every instance opens the same file by name, so a value saved through one
 * instance is visible to the others.
 */
package org.linphone.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.ringie.R;

public class SessionPrefs {
    Context context;
    /**
     * Every save method shares this editor. A put that is not committed stays pending and is
     * written by the next commit on it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * 0 is Context.MODE_PRIVATE, so only this app can read or write the file.
     */
    int mode = 0;

    public SessionPrefs(Context context) {
        this.context = context;
        SharedPreferences preferences = ((Context) context).getSharedPreferences("dialer", mode);
        this.preferences = preferences;
        this.editor = this.preferences.edit();
    }

    /**
     * Marks the user as logged in and stores six account values in one commit. The arguments
     * follow getAccountDetails' keys: subscriber id, password, balance, country code, mobile
     * number and SIP register flag.
     */
    public void saveLogin(String str, String str2, String str3, String str4, String str5, String str6) {
        this.editor.putBoolean("IsLoggedIn", true);
        this.editor.putString("SubscriberId", str);
        this.editor.putString("Password", str2);
        this.editor.putString("SipBalance", str3);
        this.editor.putString("CountryCode", str4);
        this.editor.putString("MobNumber", str5);
        this.editor.putString("SipRegister", str6);
        // commit writes synchronously and returns whether it succeeded. That result is ignored
        // here and in every other save method.
        this.editor.commit();
    }

    public HashMap<String, String> getCallDetails() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("CallName", this.preferences.getString("CallName", ""));
        hashMap.put("CallNum", this.preferences.getString("CallNum", ""));
        hashMap.put("CallUrl", this.preferences.getString("CallUrl", ""));
        return hashMap;
    }

    /**
     * Missing values default to empty strings, with two exceptions: the balance shows the
     * loading_credit string and SipRegister reads "false". The flag is stored as text, not as a
     * boolean.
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

    public void saveSelectedNumber(String str) {
        this.editor.putString("SelectedNumber", str);
        this.editor.commit();
    }

    public void saveSipRegister(String str) {
        this.editor.putString("SipRegister", str);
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
     * The default base URL is used until saveSwitch stores one. ChangePinActivity adds
     * "/api/change-pin" to whatever this returns.
     */
    public HashMap<String, String> getBaseUrl() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("baseurl", this.preferences.getString("baseurl", "http://server.example"));
        return hashMap;
    }

    /**
     * Defaults to index 0. CallChoiceListener saves the chosen dialog position, from 0 to 2, here.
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
     * Port and type are stored as strings, with "5060" and "0" as defaults.
     */
    public HashMap<String, String> getSipSettings() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("sipip", this.preferences.getString("sipip", "203.0.113.11"));
        hashMap.put("sipport", this.preferences.getString("sipport", "5060"));
        hashMap.put("siptype", this.preferences.getString("siptype", "0"));
        return hashMap;
    }

    /**
     * The default IP applies until saveSwitch stores one. saveDefaultSwitch writes a different IP
     * from this default, so a fresh install and a reset can report different switch IPs.
     */
    public HashMap<String, String> getSwitchIp() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("switchip", this.preferences.getString("switchip", "203.0.113.11"));
        return hashMap;
    }

    /**
     * Read with getInt to match saveSwitch's putInt. The default is 8080.
     */
    public HashMap<String, Integer> getSwitchPort() {
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("switchport", Integer.valueOf(this.preferences.getInt("switchport", 8080)));
        return hashMap;
    }

    /**
     * Together with getTunnelPort, this reads ints that saveTunnel writes. The defaults are 0 for
     * the id and 443 for the port.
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

    public HashMap<String, Integer> getTunnelPort() {
        HashMap<String, Integer> hashMap = new HashMap();
        hashMap.put("tunnelport", Integer.valueOf(this.preferences.getInt("tunnelport", 443)));
        return hashMap;
    }

    public boolean isCallMade() {
        return this.preferences.getBoolean("CallMade", false);
    }

    public boolean isTunnelSwitched() {
        return this.preferences.getBoolean("tunnelswitched", false);
    }

    public boolean isIntroShown() {
        return this.preferences.getBoolean("introshown", false);
    }

    public void setNewServer(boolean z) {
        this.editor.putBoolean("is_new_server", z);
        this.editor.commit();
    }

    public void setTunnelSwitched(boolean z) {
        this.editor.putBoolean("tunnelswitched", z);
        this.editor.commit();
    }

    /**
     * Updates the balance and the SIP register flag together, leaving the other account fields as
     * they are.
     */
    public void saveBalance(String str, String str2) {
        this.editor.putString("SipBalance", str);
        this.editor.putString("SipRegister", str2);
        this.editor.commit();
    }

    public String getDomain() {
        return this.preferences.getString("domain", "");
    }

    public boolean isNewServer() {
        return this.preferences.getBoolean("is_new_server", false);
    }

    /**
     * Counterpart of getCallDetails, which returns empty strings for any key never saved.
     */
    public void saveCallInfo(String str, String str2, String str3) {
        this.editor.putString("CallName", str);
        this.editor.putString("CallNum", str2);
        this.editor.putString("CallUrl", str3);
        this.editor.commit();
    }

    public void saveCountryMobile(String str, String str2) {
        this.editor.putString("CountryCode", str);
        this.editor.putString("MobNumber", str2);
        this.editor.commit();
    }

    public void setCallMade(boolean z) {
        this.editor.putBoolean("CallMade", z);
        this.editor.commit();
    }

    public void setFlag(boolean z) {
        this.editor.putBoolean("flag", z);
        this.editor.commit();
    }

    public void saveSipBalance(String str) {
        this.editor.putString("SipBalance", str);
        this.editor.commit();
    }

    public void setDomain(String str) {
        this.editor.putString("domain", str);
        this.editor.commit();
    }

    /**
     * The parameters are version, port, IP and id. The IP is a string, and the other three are
     * ints, which getTunnelPort and getTunnelId read back as ints.
     */
    public void saveTunnel(int i, int i2, String str, int i3) {
        this.editor.putInt("tunnelversion", i);
        this.editor.putInt("tunnelport", i2);
        this.editor.putInt("tunnelid", i3);
        this.editor.putString("tunnelip", str);
        this.editor.commit();
    }

    public void setIntroShown(boolean z) {
        this.editor.putBoolean("introshown", z);
        this.editor.commit();
    }

    /**
     * The parameters are version, port, IP, switch id and base URL. The IP is the first string and
     * the id the second, so swapping them would store the id as switchip. The base URL saved here
     * is what getBaseUrl returns afterwards.
     */
    public void saveSwitch(int i, int i2, String str, String str2, String str3) {
        this.editor.putInt("switchversion", i);
        this.editor.putInt("switchport", i2);
        this.editor.putString("switchid", str2);
        this.editor.putString("switchip", str);
        this.editor.putString("baseurl", str3);
        this.editor.commit();
    }

    public void saveSipSettings(String str, String str2, String str3) {
        this.editor.putString("sipip", str);
        this.editor.putString("sipport", str2);
        this.editor.putString("siptype", str3);
        this.editor.commit();
    }

    public void saveDelayTime(String str) {
        this.editor.putString("delaytime_ms", str);
        this.editor.commit();
    }

    /**
     * Sets the switch and tunnel IPs to fixed addresses and leaves ports, versions and the base
     * URL unchanged.
     */
    public void saveDefaultSwitch() {
        this.editor.putString("switchip", "203.0.113.10");
        this.editor.putString("tunnelip", "203.0.113.64");
        this.editor.commit();
    }

    /**
     * Writes nothing itself. It only commits whatever puts are pending on the shared editor.
     */
    public void saveProtectedPreferences() {
        this.editor.commit();
    }

    /**
     * Stored with putInt to match getCreditCountry's getInt.
     */
    public void setCreditCountry(int i) {
        this.editor.putInt("creditcountry", i);
        this.editor.commit();
    }
}
