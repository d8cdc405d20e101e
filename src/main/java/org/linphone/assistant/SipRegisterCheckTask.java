/*
 * Delayed task that RegisterClickListener posts 30 seconds after each registration click. It reads
 * the SipRegister flag that SipRegistrationReceiver stores in the config store.
 */
package org.linphone.assistant;

class SipRegisterCheckTask implements Runnable
{
    final RegisterClickListener owner;

    SipRegisterCheckTask(RegisterClickListener owner){
        this.owner = owner;
    }
    @Override
    public void run()
    {
        String sipregister = owner.activity.configStore.getAccountDetails().get("SipRegister");
        // The outcome of this check is not used
        sipregister.equals("true");
    }
}
