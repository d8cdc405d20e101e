/*
 * Shows a Volley response body, parsed as a number and rounded to cents, as the dialer's credit
 * balance text.
 */
package org.linphone.navigation;

import com.android.volley.Response;

class BalanceListener implements Response.Listener<String> {
    final DialerFragment dialer;

    BalanceListener(DialerFragment dialerFragment) {
        this.dialer = dialerFragment;
    }

    /**
     * A body of "7.456" becomes 745.6, rounds to 746 and is shown as "$ 7.46".
     */
    @Override
    public void onResponse(String response) {
        // Round the balance to two decimal places
        double balance = Math.round(Double.parseDouble(response) * 100.0d) / 100.0d;
        this.dialer.creditBalance.setText("$ " + balance);
    }
}
