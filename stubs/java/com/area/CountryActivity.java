// Stands in for the country-code picker module com.area (not served): lists countries with their calling codes; a pick returns "countryNumber" (like "+86").
package com.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belderix.ap25.rehau2.R;

public class CountryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_country_list);
        String[] names = getResources().getStringArray(R.array.area_country_names);
        final String[] codes = getResources().getStringArray(R.array.area_country_codes);
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[i] = names[i] + "  " + codes[i];
        }
        ListView list = findViewById(R.id.area_country_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("countryNumber", codes[position]));
                finish();
            }
        });
    }
}
