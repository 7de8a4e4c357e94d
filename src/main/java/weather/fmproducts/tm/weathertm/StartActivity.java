/*
 * Routes the user at launch: with no usable saved location it opens RegistActivity, otherwise
 * WeatherActivity, and then it finishes itself.
 */
package weather.fmproducts.tm.weathertm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import weather.fmproducts.tm.weathertm.data.SPManager;

public class StartActivity extends AppCompatActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start);
    process();
}

private void process(){

    String location= SPManager.getInstance(StartActivity.this).getData(SPManager.LOCATION);

    // Values of three characters or fewer count as unset, so "abc" still goes to registration.
    if(location==null|| location.length()<=3){
        Intent intent=new Intent(this,RegistActivity.class);
        startActivity(intent);
    }else {
        Intent intent=new Intent(this,WeatherActivity.class);
        startActivity(intent);
    }
    // Finishing removes this screen from the back stack, so Back from the next screen does not
    // return here.
    finish();
}

}
