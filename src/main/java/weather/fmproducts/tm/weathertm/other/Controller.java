/*
 * Builds one Retrofit client on first use and hands out the same Api after that. The base URL
 * comes from the system property weather.api, read only on that first call, so the property has to
 * be set before anything calls getApi.
 */
package weather.fmproducts.tm.weathertm.other;

import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import weather.fmproducts.tm.weathertm.model.Data;

public class Controller {
private static Api api;

public interface Api {
    /**
     * days=7 is fixed in the path and Retrofit appends key and q after it, giving
     * /v1/forecast.json?days=7&key=…&q=Mary.
     */
    @GET("forecast.json?days=7")
    Call<Data> getWhether(@Query("key") String key, @Query("q") String q);
}

public static Api getApi(){
    if(api==null)
        api=new Retrofit.Builder().baseUrl(System.getProperty("weather.api","http://api.apixu.com/v1/"))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build().create(Api.class);
    return api;
}
}
