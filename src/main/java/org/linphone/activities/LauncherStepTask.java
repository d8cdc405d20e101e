/*
 * Runnable that, when run, starts the launcher activity's tunnel configuration step, reached
 * through the owning service-wait thread.
 */
package org.linphone.activities;

class LauncherStepTask implements Runnable {
    final LinphoneLauncherActivity.ServiceWaitThread owner;

    LauncherStepTask(LinphoneLauncherActivity.ServiceWaitThread owner) {
        this.owner = owner;
    }

    public void run() {
        owner.launcherActivity.startTunnelTask();
    }
}
