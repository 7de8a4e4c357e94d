/*
 * Shows a list dialog built from a string-array resource. Picking an item saves that string as the
 * location through SPManager, opens WeatherActivity and finishes the calling activity, so back
 * does not return to the choice.
 */
package weather.fmproducts.tm.weathertm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import weather.fmproducts.tm.weathertm.WeatherActivity;
import weather.fmproducts.tm.weathertm.data.SPManager;

public class LocationSelectDialog {
private final int array;

public LocationSelectDialog(int array){
    this.array=array;
}

public void build(final Activity activity){
    new AlertDialog.Builder(activity).setItems(array, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // `which` indexes the same array the dialog lists, so the saved text is exactly the
            // item tapped.
            SPManager.getInstance(activity).setdata(SPManager.LOCATION, activity.getResources().getStringArray(array)[which]);
            activity.startActivity(new Intent(activity, WeatherActivity.class));
            activity.finish();
        }
    }).show();
}
}
