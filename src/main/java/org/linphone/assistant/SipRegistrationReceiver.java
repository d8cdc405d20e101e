/*
 * Broadcast receiver that copies SIP registration broadcasts into TestActivity's config store. The
 * action "sipregistered" stores "true", "sipunregistered" stores "false", and any other action
 * leaves the store unchanged. SipRegisterCheckTask later reads this stored string.
 */
package org.linphone.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SipRegistrationReceiver extends BroadcastReceiver{
        final TestActivity activity;

        SipRegistrationReceiver(TestActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("sipregistered")){
                activity.configStore.saveSipRegister("true");
            }else if(intent.getAction().equals("sipunregistered")){
                activity.configStore.saveSipRegister("false");
            }
        }
    }
