/*
 * Gson mapping of the 3-hourly forecast reply: a status code, the ForecastEntry list, and a City
 * that Forecast also uses for its own city field.
 */
package unnamed;

import java.util.List;

/**
 * OpenWeatherMap's 3-hourly forecast reply.
 */
public class WeatherForecastResponse {
    private String cod;
    private List<ForecastEntry> list;
    private City city;

    public String getCod() {
        return cod;
    }

    public List<ForecastEntry> getList() {
        return list;
    }

    public City getCity() {
        return city;
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }
    }
}
