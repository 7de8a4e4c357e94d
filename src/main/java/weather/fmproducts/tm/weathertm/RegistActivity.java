/*
 * Lets the user pick a location by region: each of five region views opens a LocationSelectDialog
 * built from that region's string-array resource, with this activity as its host.
 */
package weather.fmproducts.tm.weathertm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import weather.fmproducts.tm.weathertm.dialog.LocationSelectDialog;

public class RegistActivity extends AppCompatActivity implements View.OnClickListener {


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_regist);
    findViewById(R.id.ahal).setOnClickListener(this);
    findViewById(R.id.mary).setOnClickListener(this);
    findViewById(R.id.lebap).setOnClickListener(this);
    findViewById(R.id.dashoguz).setOnClickListener(this);
    findViewById(R.id.balkan).setOnClickListener(this);
}

@Override
public void onClick(View v) {
    // These are separate if statements rather than else-if; because view ids are distinct, at most
    // one branch runs per click, and clicks from any other view do nothing.
    int id=v.getId();
    if(id==R.id.ahal){
        new LocationSelectDialog(R.array.ahal).build(RegistActivity.this);
    }
    if(id==R.id.mary){
        new LocationSelectDialog(R.array.mary).build(RegistActivity.this);
    }
    if(id==R.id.lebap){
        new LocationSelectDialog(R.array.lebap).build(RegistActivity.this);
    }
    if(id==R.id.dashoguz){
        new LocationSelectDialog(R.array.dashoguz).build(RegistActivity.this);
    }
    if(id==R.id.balkan){
        new LocationSelectDialog(R.array.balkan).build(RegistActivity.this);
    }
}
}
