/*
 * Holds one 3-hourly forecast item as Gson builds it, with setters so an entry can also be built
 * or changed by hand. Unlike the daily classes, dt is a long. The clouds, rain and sys blocks stay
 * raw JsonObject values whose keys the caller reads, while main and wind reuse the Main and Wind
 * mappings.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * One 3-hourly item of OpenWeatherMap's forecast; dt is in seconds.
 */
public class ForecastEntry {
    private long dt;
    private Main main;
    private List<CurrentWeather.Weather> weather;
    private JsonObject clouds;
    private CurrentWeather.Wind wind;
    /**
     * Kept as a raw object because its keys are not mapped; it is null when the reply leaves it
     * out.
     */
    private JsonObject rain;
    private JsonObject sys;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public List<CurrentWeather.Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<CurrentWeather.Weather> weather) {
        this.weather = weather;
    }

    public JsonObject getClouds() {
        return clouds;
    }

    public void setClouds(JsonObject clouds) {
        this.clouds = clouds;
    }

    public CurrentWeather.Wind getWind() {
        return wind;
    }

    public void setWind(CurrentWeather.Wind wind) {
        this.wind = wind;
    }

    public JsonObject getRain() {
        return rain;
    }

    public void setRain(JsonObject rain) {
        this.rain = rain;
    }

    public JsonObject getSys() {
        return sys;
    }

    public void setSys(JsonObject sys) {
        this.sys = sys;
    }

    @Override
    public String toString() {
        // Checks main for null, so printing a partly filled entry shows temp=null instead of
        // throwing.
        return "ForecastEntry{dt=" + dt + ", temp=" + (main == null ? null : main.getTemp()) + "}";
    }
}
