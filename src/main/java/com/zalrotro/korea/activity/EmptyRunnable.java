/*
 * Runnable that BillingSetupListener posts after a failed setup; its run does nothing.
 */
package com.zalrotro.korea.activity;

class EmptyRunnable implements Runnable {

    final BillingSetupListener listener;

    EmptyRunnable(BillingSetupListener listener) {
        this.listener = listener;
    }

    public void run() {
    }
}
