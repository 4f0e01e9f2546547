/*
 * Static text helpers for weather screens: capitalizeWords turns a description into title case,
 * and setWeatherIcon puts a glyph for an icon code into a TextView.
 */
package unnamed;

import android.widget.TextView;

/**
 * Text helpers for weather descriptions and icon glyphs.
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
            // A character is upper-cased only when it follows whitespace, so "north-west" gives
            // "North-west". An empty string gives an empty result, and null throws.
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /**
     * Shows one glyph per kind of OpenWeatherMap icon code ("10d" is rain), in the icon font.
     */
    public static void setWeatherIcon(TextView view, String iconCode) {
        // Only the first two characters choose the glyph, so "10d" and "10n" share one; a null or
        // one-character code falls to the empty default.
        String kind = iconCode == null || iconCode.length() < 2 ? "" : iconCode.substring(0, 2);
        switch (kind) {
            case "01":
                // Clear sky is the only kind where the trailing d or n changes the glyph.
                view.setText(iconCode.endsWith("n") ? "\u263E" : "\u2600"); // clear night, clear day
                break;
            case "02":
            case "03":
            case "04":
                view.setText("\u2601"); // clouds
                break;
            case "09":
            case "10":
                view.setText("\u2602"); // rain
                break;
            case "11":
                view.setText("\u26A1"); // thunder
                break;
            case "13":
                view.setText("\u2744"); // snow
                break;
            case "50":
                view.setText("\u2261"); // mist
                break;
            default:
                view.setText("");
        }
    }
}
