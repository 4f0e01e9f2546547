/*
 * Parses a Kelvin string and converts it; for example "300" gives 26.85 °C and 80.33 °F.
 */
package unnamed;

/**
 * Converts Kelvin readings, given as text, to Celsius or Fahrenheit.
 */
public class TemperatureConverter {

    public static Double kelvinToCelsius(String kelvin) {
        return Double.parseDouble(kelvin) - 273.15;
    }

    public static Double kelvinToFahrenheit(String kelvin) {
        return kelvinToCelsius(kelvin) * 9 / 5 + 32;
    }
}
