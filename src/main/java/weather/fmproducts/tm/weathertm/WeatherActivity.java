/*
 * Shows current weather and a forecast list for the saved location. onCreate sets up the toolbar,
 * then init builds the blocking progress dialog and the refresh button, and onCreate then calls
 * load, which the refresh button also calls. A successful response is rendered by build; any other
 * outcome goes to inCache, which renders the last cached copy if there is one. build also
 * serializes whatever it rendered back into SPManager.CACHE, so the cache always matches the last
 * data shown and is what ForecastWidget falls back to.
 */
package weather.fmproducts.tm.weathertm;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import weather.fmproducts.tm.weathertm.adapter.ForecastAdapter;
import weather.fmproducts.tm.weathertm.data.SPManager;
import weather.fmproducts.tm.weathertm.model.Data;
import weather.fmproducts.tm.weathertm.other.Controller;

public class WeatherActivity extends AppCompatActivity{
private ProgressDialog dialog;
private RelativeLayout content;
/**
 * Holds the latest request so that onDestroy can cancel it; each load replaces it with a new call.
 */
private Call<Data> call;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weather);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    init();
    load();
}

private void init(){
    dialog=new ProgressDialog(this);
    // The dialog is not cancelable, so the screen stays blocked until a callback dismisses it.
    dialog.setCancelable(false);
    dialog.setMessage(getString(R.string.wait));
    content=findViewById(R.id.current_content);
    ImageView refresh=findViewById(R.id.refresh_btn);
    refresh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            load();
        }
    });
}

private void load(){
    dialog.show();
    call=Controller.getApi().getWhether("825E17A7B7E2B7ED106D129659FCB6B874940CC33F75C93D8760A231A5E214A5",
            SPManager.getInstance(WeatherActivity.this).
                    getData(SPManager.LOCATION,"Ashgabat"));
    call.enqueue(new Callback<Data>() {
        @Override
        public void onResponse(@NonNull Call<Data> call, @NonNull Response<Data> response) {
            if(response.isSuccessful()){
                Toast.makeText(WeatherActivity.this, R.string.refreshed, Toast.LENGTH_SHORT).show();
                build(response.body());
            }else {
                inCache();
            }
            dialog.dismiss();
        }

        @Override
        public void onFailure(@NonNull Call<Data> call, @NonNull Throwable t) {
            // Cancelling in onDestroy also lands here; the isCanceled check keeps a destroyed
            // activity from showing the error toast or rendering cached data.
            if(!call.isCanceled())inCache();
            dialog.dismiss();
        }
    });
}
@Override
protected void onDestroy() {
    // onCreate always calls load, which sets call, so it is non-null here.
    call.cancel();
    dialog.dismiss();
    super.onDestroy();
}
private void inCache(){
    // The toast appears even when a cache exists, signalling that the shown data is not fresh;
    // with nothing cached, the screen keeps its current contents.
    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    String s=SPManager.getInstance(WeatherActivity.this).getData(SPManager.CACHE);
    if(s!=null){
        Data data=new GsonBuilder().setLenient().create().fromJson(s,Data.class);
        build(data);
    }
}
private void build(Data data){
    ImageView icon=findViewById(R.id.icon);
    TextView temp=findViewById(R.id.temp);
    TextView poy=findViewById(R.id.poy);
    TextView city=findViewById(R.id.city);
    TextView desc=findViewById(R.id.desc);
    TextView wind=findViewById(R.id.wind);
    TextView humidity=findViewById(R.id.humidity);
    TextView pressure=findViewById(R.id.pressure);
    TextView last_update=findViewById(R.id.last_update);
    final RecyclerView recyclerView=findViewById(R.id.rec);


    Picasso.with(this).load("http:".concat(data.getCurrent().getCondition().getIcon())).into(icon);

    // An is_day value of 1 selects the day colour and any other value selects night; the same
    // choice also colours the status bar.
    content.setBackgroundColor(data.getCurrent().getIs_day()==1?getResources().getColor(R.color.day):getResources().getColor(R.color.night));
    Window window = this.getWindow();
    // setStatusBarColor exists only from API 21 (Lollipop), hence the version guard.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
    if (window!=null)
    window.setStatusBarColor(data.getCurrent().getIs_day()==1?getResources().getColor(R.color.day):getResources().getColor(R.color.night));

    temp.setText(data.getCurrent().getTemp_c().concat("℃"));
    poy.setText(data.getLocation().getTz_id());
    city.setText(data.getLocation().getName());
    desc.setText(data.getCurrent().getCondition().getText());
    wind.setText(data.getCurrent().getWind_kph().concat(" \u043a\u043c/\u0447"));
    humidity.setText(data.getCurrent().getHumidity().concat(" %"));
    pressure.setText(data.getCurrent().getPressure_mb().concat(" \u043c\u0431\u0430\u0440"));
    last_update.setText("Последнее обновление: ".concat(data.getCurrent().getLast_updated()));
    recyclerView.setAdapter(new ForecastAdapter(WeatherActivity.this,data.getForecast().getForecastday()));


    // Because of this step, data loaded from the cache is written back unchanged, and fresh data
    // replaces the old cache only after it has been displayed.
    String js=new GsonBuilder().setLenient().create().toJson(data);
    SPManager.getInstance(this).setdata(SPManager.CACHE,js);

}
}
