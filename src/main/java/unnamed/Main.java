/*
 * Gson mapping of the "main" block that both the current and the forecast replies share, with
 * every reading stored as a string. The temp_min and temp_max keys are bound to camel-case fields
 * through SerializedName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The "main" readings of OpenWeatherMap's replies, kept as text. Temperatures are in Kelvin.
 */
public class Main {
    private String temp;
    private String pressure;
    private String humidity;
    /**
     * Without this annotation Gson would look for a key named tempMin and leave the field null.
     */
    @SerializedName("temp_min")
    private String tempMin;
    @SerializedName("temp_max")
    private String tempMax;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    /**
     * Returns the same field as getTemp; the Current, Minimum and Maximum getters are second names
     * for temp, tempMin and tempMax.
     */
    public String getTempCurrent() {
        return temp;
    }

    public String getTempMinimum() {
        return tempMin;
    }

    public String getTempMaximum() {
        return tempMax;
    }
}
