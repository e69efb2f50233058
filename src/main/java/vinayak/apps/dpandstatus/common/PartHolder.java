/*
 * Holds one static string, VALUE, for other code to read.
 */
package vinayak.apps.dpandstatus.common;

public class PartHolder {
    /**
     * Public and not final, so any code can reassign it.
     */
    public static String VALUE = "v!i!n!a!y!a!k!.";
}
