/*
 * Click handler that either registers the stored username and password with the SIP server over
 * UDP or, for one stored tunnel id and promo code pair, shows a notice that cannot be dismissed
 * and whose button closes the app.
 */
package org.linphone.assistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import org.linphone.core.TransportType;

class RegisterClickListener implements View.OnClickListener {
    final TestActivity activity;
    final String username;
    final String password;

    RegisterClickListener(TestActivity activity,String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }
    public void onClick(View view) {
        Handler handler = new Handler();
        // Every click schedules a SipRegisterCheckTask 30 seconds later on this thread's looper,
        // before either branch runs.
        handler.postDelayed(new SipRegisterCheckTask(this), 30000);
        // The notice branch runs only when both stored values match exactly.
        if (activity.configStore.getTunnelId().get("tunnelid").equals("524541")&&activity.configStore.getPromoCode().get("promocode").equals("GA1200")){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage("Registration in progress");
            builder.setPositiveButton("Okay", new ExitDialogListener(this));
            AlertDialog alert11 = builder.create();
            alert11.show();
            Button nbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setAllCaps(false);
        }else{
            activity.registerWithSipServer(username, password, null, "203.0.113.25:5060", TransportType.Udp);
        }
    }
}
