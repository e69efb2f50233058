/*
 * Holds one shared static string value; it is not final, so any code can replace it.
 */
package vinayak.apps.dpandstatus.prefs;

public class NameHolder {
    public static String VALUE = "d!p!a!n!d!s!t!a!t!u!s";
}
