/*
 * Keeps StatusSettingsClickListener's settings-page behaviour unchanged, only typed for the single
 * DP screen.
 */
package vinayak.apps.dpandstatus.activity;

/**
 * The single DP screen's "Grant" after a permanent denial: opens the app's settings page.
 */
class DpPermissionSettingsListener extends StatusSettingsClickListener {
    DpPermissionSettingsListener(singleDPactivity activity) {
        super(activity);
    }
}
