/*
 * Holds one parsed line's name and value; callers read the value through getValue.
 */
package unnamed;

/**
 * One "name,value" line of a CSV file.
 */
public class CsvRecord {
    private String name;
    private String value;

    public CsvRecord(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
