/*
 * Gson target that holds the reply's single horoscope text field.
 */
package unnamed;

/**
 * The horoscope API's reply, read by Gson.
 */
public class Horoscope {
    private String horoscope;

    public String getHoroscope() {
        return horoscope;
    }
}
