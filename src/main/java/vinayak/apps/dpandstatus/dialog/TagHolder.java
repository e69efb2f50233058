/*
 * Holds one shared static string that, not being final, can be reassigned.
 */
package vinayak.apps.dpandstatus.dialog;

public class TagHolder {
    public static String TAG = "d!e!v!e!l!o!p!e!r.";
}
