/*
 * Shows each forecast day as one row of the item_forecast layout: the date, the maximum and
 * minimum temperature and the condition text go into a single TextView, and Picasso loads the
 * condition icon into an ImageView. The list is kept by reference, not copied, so the row count
 * follows whatever `days` holds when the RecyclerView asks.
 */
package weather.fmproducts.tm.weathertm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import weather.fmproducts.tm.weathertm.R;
import weather.fmproducts.tm.weathertm.model.Data;

public class ForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
private final Context context;
private final List<Data.ForecastDay> days;

public ForecastAdapter(Context context, List<Data.ForecastDay> days){
    this.context=context;
    this.days=days;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; views are
    // looked up by id on every bind instead of being cached.
    return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forecast, parent, false)){};
}

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    View row=holder.itemView;
    // For date '12-16', max 22, min 8 and text 'Ясно' the row reads "12-16   22℃ / 8℃   Ясно". A
    // null date, temperature or condition text throws at concat.
    Data.Day day=days.get(position).getDay();
    ((TextView)row.findViewById(R.id.desc)).setText(days.get(position).getDate().concat("   ").concat(day.getMaxtemp_c())
            .concat("℃ / ").concat(day.getMintemp_c()).concat("℃   ").concat(day.getCondition().getText()));
    // The icon path is prefixed with "http:", so a scheme-less value like //host/icon/0.png
    // becomes a full URL.
    Picasso.with(context).load("http:".concat(day.getCondition().getIcon())).into((ImageView)row.findViewById(R.id.icon));
}

@Override
public int getItemCount() {
    return days.size();
}
}
