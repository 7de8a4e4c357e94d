/*
 * Drives a home-screen widget that shows current weather: onUpdate calls updateAppWidget for each
 * id, which shows a waiting text, pushes it and starts an asynchronous request through load. A
 * successful response goes to setView. An unsuccessful response or a failure shows an error toast
 * and falls back to inCache, which parses the JSON that WeatherActivity stores under
 * SPManager.CACHE. setView fills the texts and pushes them to every instance of this widget, then
 * loads the condition icon and pushes again once the bitmap arrives. The widget never writes the
 * cache itself, so the fallback only has data after WeatherActivity has shown a forecast.
 */
package weather.fmproducts.tm.weathertm;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import weather.fmproducts.tm.weathertm.data.SPManager;
import weather.fmproducts.tm.weathertm.model.Data;
import weather.fmproducts.tm.weathertm.other.Controller;

public class ForecastWidget extends AppWidgetProvider {
/**
 * Kept in a static field because Picasso holds targets only weakly; without a strong reference the
 * target could be collected before onBitmapLoaded runs.
 */
private static Target target;

void updateAppWidget(final Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.forecast_widget);
    views.setTextViewText(R.id.temp, context.getResources().getString(R.string.wait));

    // The request is asynchronous, so the push below shows only the waiting text; the callbacks
    // push again later.
    load(context, views);
    appWidgetManager.updateAppWidget(appWidgetId, views);
}

private void load(final Context context, final RemoteViews views) {

    // The location falls back to "Ashgabat" when none has been saved.
    Controller.getApi().getWhether("825E17A7B7E2B7ED106D129659FCB6B874940CC33F75C93D8760A231A5E214A5",
            SPManager.getInstance(context).getData(SPManager.LOCATION,"Ashgabat")).
            enqueue(new Callback<Data>() {
                @Override
                public void onResponse(@NonNull Call<Data> call, @NonNull Response<Data> response) {
                    if(response.isSuccessful()){
                       setView(context,views,response.body());
                    }else{
                        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                        inCache(context,views);
                    }

                }

                @Override
                public void onFailure(@NonNull Call<Data> call, @NonNull Throwable t) {

                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                    inCache(context,views);
                }
            });
}

private void inCache(Context context,RemoteViews views){
    String data=SPManager.getInstance(context).getData(SPManager.CACHE);
    // SPManager.getData returns null when nothing has been cached yet.
    if(data==null){
        Toast.makeText(context, "61", Toast.LENGTH_SHORT).show();
    }else {
        setView(context,views,new GsonBuilder().setLenient().create().fromJson(data,Data.class));
    }
}

private void setView(final Context context, final RemoteViews views, Data body){
    Toast.makeText(context, "okey", Toast.LENGTH_SHORT).show();

    views.setTextViewText(R.id.temp,body.getCurrent().getTemp_c());
    views.setTextViewText(R.id.poy,body.getLocation().getTz_id());
    views.setTextViewText(R.id.city,body.getLocation().getName());
    views.setTextViewText(R.id.desc,body.getCurrent().getCondition().getText());
    // Each numeric value gets a fixed unit suffix appended; the same suffixes are used in
    // WeatherActivity.build.
    views.setTextViewText(R.id.wind,body.getCurrent().getWind_kph().concat(" \u043a\u043c/\u0447"));
    views.setTextViewText(R.id.humidity,body.getCurrent().getHumidity().concat(" %"));
    views.setTextViewText(R.id.pressure,body.getCurrent().getPressure_mb().concat(" \u043c\u0431\u0430\u0440"));
    // The texts are pushed before the icon request so they show even if the icon download never
    // completes.
    update(context,views);

    // The icon value is prefixed with "http:", so it forms a full URL only when it starts with
    // "//".
    Picasso.with(context).load("http:".concat(body.getCurrent().getCondition().getIcon())).into(target=new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            views.setImageViewBitmap(R.id.icon,bitmap);
            update(context,views);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    });
}

private void update(Context context,RemoteViews views){
    AppWidgetManager manager=AppWidgetManager.getInstance(context);
    // Updates every instance of this provider rather than a single id, because the callbacks no
    // longer know which id triggered the load.
    manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context,ForecastWidget.class)),views);
}

@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

for (int appWidgetId:appWidgetIds){
    updateAppWidget(context,appWidgetManager,appWidgetId);
}
}

@Override
public void onEnabled(Context context) {
    Toast.makeText(context, "enable", Toast.LENGTH_SHORT).show();


}

@Override
public void onDisabled(Context context) {
    Toast.makeText(context, "disebled", Toast.LENGTH_SHORT).show();
}
}
