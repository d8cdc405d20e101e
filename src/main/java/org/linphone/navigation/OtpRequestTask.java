/*
 * Posts a form-encoded request to an OTP service on a background thread and hands the parsed JSON
 * reply to a JsonCallback on the UI thread. doInBackground takes positional parameters: the target
 * URL, an int request type, the action id, then the number or subscriber id and any extra fields
 * that type needs. It builds the body from them, posts it, reads the whole reply and parses it,
 * returning null if any step fails. onPostExecute passes that result, possibly null, to the
 * callback given at construction.
 */
package org.linphone.navigation;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpRequestTask extends AsyncTask<Object, String, JSONObject> {
    /**
     * Receives the result in onPostExecute, including null on any failure.
     */
    private JsonCallback jsonCallback;

    public OtpRequestTask(JsonCallback callback)
    {
        this.jsonCallback = callback;

    }


    @Override
    protected void onPostExecute(JSONObject response) {
        jsonCallback.onResponse(response);           /// Callback execute
        super.onPostExecute(response);
    }


    /**
     * params[0] must be the URL string and params[1] an Integer type; a wrong type makes a cast
     * throw, which the catch turns into a null result. An unknown type posts an empty body.
     */
    @Override
    protected JSONObject doInBackground(final Object... params) {

        URL url;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        String response = "";
        try {

            String baseUrl = (String) params[0];
            int type = (int) params[1];
            String requestData = "";
            // This sets a process-wide system property, so it applies to every later HTTP
            // connection, not only this one.
            System.setProperty("http.keepAlive", "true");


            // Types 0 and 2 send msisdn and actionId; for example action "sendOTP" with msisdn
            // "44123" gives the body msisdn=44123&actionId=sendOTP.
            if (type == 0) {

                String msisdn = (String) params[3];
                String action = (String) params[2];

                requestData += URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode(msisdn, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");


            }
            else if (type == 1) {

                // Type 1 also sends the otp from params[4].
                String msisdn = (String) params[3];
                String action = (String) params[2];
                String otp = (String) params[4];


                requestData += URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode(msisdn, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
                requestData += "&" + URLEncoder.encode("otp", "UTF-8") + "=" + URLEncoder.encode(otp, "UTF-8");


            }
            else if (type == 2) {

                String msisdn = (String) params[3];
                String action = (String) params[2];

                requestData += URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode(msisdn, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");



            }
            else if (type == 3) {


                // Type 3 keys the request by subscriberId, sends params[5] as the password field,
                // and repeats the subscriber id as userId.
                String action = (String) params[2];
                String subscriberid = (String) params[3];
                String pin = (String) params[4];
                String domain = (String) params[5];


                requestData += URLEncoder.encode("subscriberId", "UTF-8") + "=" + URLEncoder.encode(subscriberid, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
                requestData += "&" + URLEncoder.encode("pin", "UTF-8") + "=" + URLEncoder.encode(pin, "UTF-8");
                requestData += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(domain, "UTF-8");
                requestData += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(subscriberid, "UTF-8");


            }
            else if (type == 10) {

                // Types 10 and 21 add a domain field from params[4]; OtpSendClickListener uses
                // type 10.
                String msisdn = (String) params[3];
                String action = (String) params[2];
                String domain = (String) params[4];


                requestData += URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode(msisdn, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
                requestData += "&" + URLEncoder.encode("domain", "UTF-8") + "=" + URLEncoder.encode(domain, "UTF-8");


            }
            else if (type == 21) {
                String msisdn = (String) params[3];
                String action = (String) params[2];
                String domain = (String) params[4];



                requestData += URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode(msisdn, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
                requestData += "&" + URLEncoder.encode("domain", "UTF-8") + "=" + URLEncoder.encode(domain, "UTF-8");



            }
            else if (type == 11) {

                // Type 11 sends the otp from params[4] and the domain from params[5].
                String msisdn = (String) params[3];
                String action = (String) params[2];
                String otp = (String) params[4];
                String domain = (String) params[5];


                requestData += URLEncoder.encode("msisdn", "UTF-8") + "=" + URLEncoder.encode(msisdn, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
                requestData += "&" + URLEncoder.encode("otp", "UTF-8") + "=" + URLEncoder.encode(otp, "UTF-8");
                requestData += "&" + URLEncoder.encode("domain", "UTF-8") + "=" + URLEncoder.encode(domain, "UTF-8");


            }

            else if (type == 31) {


                // Type 31 sends the type 3 fields, with the password from params[5] and an extra
                // domain field from params[6].
                String action = (String) params[2];
                String subscriberid = (String) params[3];
                String pin = (String) params[4];
                String password = (String) params[5];
                String domain = (String) params[6];


                requestData += URLEncoder.encode("subscriberId", "UTF-8") + "=" + URLEncoder.encode(subscriberid, "UTF-8");
                requestData += "&" + URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8");
                requestData += "&" + URLEncoder.encode("pin", "UTF-8") + "=" + URLEncoder.encode(pin, "UTF-8");
                requestData += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
                requestData += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(subscriberid, "UTF-8");
                requestData += "&" + URLEncoder.encode("domain", "UTF-8") + "=" + URLEncoder.encode(domain, "UTF-8");


            }


            // Every field was URL-encoded as UTF-8, so the body is plain ASCII and the writer's
            // default charset leaves it unchanged.
            url = new URL(baseUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());

            outputStreamWriter.write(requestData);
            outputStreamWriter.flush();

            // This sends the request and reads the status, which is not checked. For an error
            // status, getInputStream then throws and the catch handles it.
            connection.getResponseCode();

            // Read data from response
            br = new BufferedReader(new InputStreamReader(connection.getInputStream()));



            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are rejoined with newlines, which JSONObject treats as ignorable
                // whitespace.
                strBuilder.append(line + "\n");
            }
            response = strBuilder.toString();



        } catch (Exception e) {
            // Any failure leaves response as the empty string.
            e.printStackTrace();
            Log.e("otperror, ", String.valueOf(e.getMessage()));

        }finally {
            // The reader is closed and the connection dropped whether or not the request
            // succeeded.
            try {
                if (br != null) {
                    br.close();
                }
                if(connection != null) {
                    connection.disconnect();
                }
            }catch (Exception e){
                Log.e("otperror2, ", String.valueOf(e.getMessage()));
            }
        }

        JSONObject jsonObject = null;

        // An empty or non-JSON reply, including the empty string left by a failed request, makes
        // JSONObject throw, so null is returned.
        if(response != null){
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("otperror3, ", e.getMessage());
            }
        }


        return jsonObject;
    }

}
