/*
 * Gson fills this class from the current-weather JSON, one field per JSON key of the same name,
 * with every number kept as text so callers parse it themselves. The nested Coord, Weather and
 * Wind types map the matching sub-objects, and the forecast classes reuse Weather and Wind. A key
 * missing from the reply leaves its field null.
 */
package unnamed;

import java.util.List;

/**
 * OpenWeatherMap's current-weather reply, read by Gson.
 */
public class CurrentWeather {
    private Coord coord;
    /**
     * Held as a list, so a reply may carry more than one condition entry, or none.
     */
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private String dt;
    private String name;
    private String cod;

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public String getDt() {
        return dt;
    }

    public String getName() {
        return name;
    }

    public String getCod() {
        return cod;
    }

    public static class Coord {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }

    public static class Weather {
        private String main;
        private String description;
        private String icon;

        public String getMain() {
            return main;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class Wind {
        private String speed;
        private String deg;

        public String getSpeed() {
            return speed;
        }

        public String getDeg() {
            return deg;
        }
    }
}
