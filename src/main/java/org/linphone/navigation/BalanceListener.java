/*
 * Volley success listener that reads the response body as a number and shows it, rounded to cents,
 * in the dialer's credit balance view.
 */
package org.linphone.navigation;

import com.android.volley.Response;

class BalanceListener implements Response.Listener<String> {
    final DialerFragment dialer;

    BalanceListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    @Override
    public void onResponse(String str) {
        // Round the balance to two decimal places
        double parseDouble = Math.round(Double.parseDouble(str) * 100.0d) / 100.0d;
        // For example, a body of "12.3456" becomes 1234.56, which rounds to 1235 and then 12.35,
        // so the view shows "$ 12.35". A whole number shows as "$ 12.0".
        this.dialer.creditBalance.setText("$ " + parseDouble);
    }
}
