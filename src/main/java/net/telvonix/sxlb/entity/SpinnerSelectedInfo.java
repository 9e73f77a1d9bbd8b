package net.telvonix.sxlb.entity;

import android.widget.EditText;

/**
 * A choice field: the text field that shows the chosen name, and the values and names offered.
 */
public class SpinnerSelectedInfo {
    public String key;
    public EditText target;
    public String[] values;
    public String[] names;

    public SpinnerSelectedInfo(String key, EditText target, String[] values, String[] names) {
        this.key = key;
        this.target = target;
        this.values = values;
        this.names = names;
    }
}
