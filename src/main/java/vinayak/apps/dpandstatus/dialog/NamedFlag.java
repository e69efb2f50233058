/*
 * Public, mutable pair of a label and a boolean flag, both set in the constructor.
 */
package vinayak.apps.dpandstatus.dialog;

public class NamedFlag {
    public String label;
    public boolean enabled;

    public NamedFlag(String newLabel,boolean newEnabled) {
        super();
        label=newLabel;
        enabled=newEnabled;
    }
}
