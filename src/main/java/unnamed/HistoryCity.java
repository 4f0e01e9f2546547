/*
 * One saved location as PrefsUtil turns it into JSON; the public field names become the JSON keys,
 * so renaming them breaks history that was saved earlier.
 */
package unnamed;

/**
 * A saved city: its name and coordinates as text.
 */
public class HistoryCity {
    public String name;
    public String latitude;
    public String longitude;

    public HistoryCity(String name, String latitude, String longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return name + " (" + latitude + ", " + longitude + ")";
    }
}
