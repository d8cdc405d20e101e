/*
 * Receives a parsed JSON reply; LoginResponseListener treats a null argument as a failed request.
 */
package org.linphone.navigation;

import org.json.JSONObject;

public interface JsonCallback {
    void onResponse(JSONObject jSONObject);
}
