/*
 * Gson maps the daily forecast reply into this class: a status code, the city, and one
 * ForecastItem per day, each with a temperature block and a list of conditions. Numbers arrive as
 * text, so callers convert dt and the Kelvin temperatures themselves; TemperatureConverter takes
 * such strings as they are. The city and condition types come from WeatherForecastResponse and
 * CurrentWeather.
 */
package unnamed;

import java.util.List;

/**
 * OpenWeatherMap's daily forecast reply.
 */
public class Forecast {
    private String cod;
    private WeatherForecastResponse.City city;
    private List<ForecastItem> list;

    public String getCod() {
        return cod;
    }

    public WeatherForecastResponse.City getCity() {
        return city;
    }

    public List<ForecastItem> getList() {
        return list;
    }

    /**
     * One day; dt is in seconds.
     */
    public static class ForecastItem {
        /**
         * Seconds, not milliseconds: multiply by 1000 before passing it to DateFormatter.
         */
        private String dt;
        private Temp temp;
        private List<CurrentWeather.Weather> weather;

        public String getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public List<CurrentWeather.Weather> getWeather() {
            return weather;
        }
    }

    /**
     * The day's temperatures in Kelvin.
     */
    public static class Temp {
        private String day;
        private String night;
        private String min;
        private String max;

        public String getDay() {
            return day;
        }

        public String getNight() {
            return night;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
