package unnamed;

/**
 * Text helpers for weather descriptions.
 */
public class WeatherIconUtil {

    /**
     * Upper-cases the first letter of every word: "light rain" gives "Light Rain".
     */
    public static String capitalizeWords(String text) {
        StringBuilder out = new StringBuilder();
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }
}
