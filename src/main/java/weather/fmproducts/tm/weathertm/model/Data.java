/*
 * Holds the forecast JSON that Gson fills in by field name through Controller's converter, so each
 * field name must match its JSON key (maxtemp_c, forecastday, tz_id). Renaming a field silently
 * leaves it null. Keys absent from the answer stay null, or 0 for is_day.
 */
package weather.fmproducts.tm.weathertm.model;

import java.util.List;

public class Data {
private Location location;
private Current current;
private Forecast forecast;

public Location getLocation(){ return location; }
public Current getCurrent(){ return current; }
public Forecast getForecast(){ return forecast; }

public static class Location {
    private String name, tz_id;
    public String getName(){ return name; }
    public String getTz_id(){ return tz_id; }
}

public static class Condition {
    private String text, icon;
    public String getText(){ return text; }
    public String getIcon(){ return icon; }
}

public static class Current {
    /**
     * Numeric values are kept as String. Gson reads a JSON number such as 21 into a String field
     * as "21", and the screens show that text unchanged.
     */
    private String last_updated, temp_c, wind_kph, pressure_mb, humidity;
    private int is_day;
    private Condition condition;
    public String getLast_updated(){ return last_updated; }
    public String getTemp_c(){ return temp_c; }
    public int getIs_day(){ return is_day; }
    public Condition getCondition(){ return condition; }
    public String getWind_kph(){ return wind_kph; }
    public String getPressure_mb(){ return pressure_mb; }
    public String getHumidity(){ return humidity; }
}

public static class Forecast {
    /**
     * The days of the forecast in the order the server sends them. ForecastAdapter shows one row
     * for each.
     */
    private List<ForecastDay> forecastday;
    public List<ForecastDay> getForecastday(){ return forecastday; }
}

public static class ForecastDay {
    private String date;
    private Day day;
    public String getDate(){ return date; }
    public Day getDay(){ return day; }
}

public static class Day {
    private String maxtemp_c, mintemp_c;
    private Condition condition;
    public String getMaxtemp_c(){ return maxtemp_c; }
    public String getMintemp_c(){ return mintemp_c; }
    public Condition getCondition(){ return condition; }
}
}
