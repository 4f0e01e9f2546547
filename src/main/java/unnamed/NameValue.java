/*
 * Pairs a menu label with its icon id; MainActivity shows the name as the title.
 */
package unnamed;

/**
 * A menu row: its label and its icon's drawable id.
 */
public class NameValue {
    public String name;
    public int value;

    public NameValue(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
