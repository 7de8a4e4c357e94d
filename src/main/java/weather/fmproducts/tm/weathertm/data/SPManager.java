/*
 * Wraps one private SharedPreferences file as a lazily created singleton that stores strings under
 * the LOCATION and CACHE keys used by the activities and the widget.
 */
package weather.fmproducts.tm.weathertm.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {
public static final String LOCATION="location";
public static final String CACHE="cache";
private static SPManager manager;
private SharedPreferences sharedPreferences;
private SharedPreferences.Editor editor;
private SPManager(Context context){
    sharedPreferences=context.getSharedPreferences("wheathertm",Context.MODE_PRIVATE);
}

/**
 * The first caller's context creates the instance; later calls return it and ignore their context.
 */
public static SPManager getInstance(Context context){
    if(manager==null)
        manager=new SPManager(context);
        return manager;
    }


public void setdata(String key,String newData){
    editor=sharedPreferences.edit();
    editor.putString(key,newData);
    // apply writes to disk asynchronously, but later reads through the same preferences already
    // see the new value.
    editor.apply();
}

    /**
     * Returns null when the key was never written, which callers use to detect a missing location
     * or cache.
     */
    public String getData(String key){
        return sharedPreferences.getString(key,null);
    }

    public String getData(String key,String data){
        return sharedPreferences.getString(key,data);
    }

}
