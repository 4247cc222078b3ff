/*
 * Shows the singer names from the string-array resource and, on a tap, stores the tapped index and
 * name in SupportConstants' static fields before starting SongListActivity. The intent carries no
 * extras, so the fields must be set before startActivity because the song screen reads DEVI_NAME
 * while it is created.
 */
package com.ellavo.ayyappa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellavo.ayyappa.Supportables.SupportConstants;

/**
 * Launcher: the ten singers. A tap picks the singer and opens its song list.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final String[] singers = getResources().getStringArray(R.array.singers);
        ListView lstSingers = findViewById(R.id.lstSingers);
        lstSingers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, singers));
        lstSingers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index singers directly because the adapter was built from that same
                // array.
                SupportConstants.DEVI_INDEX = position;
                SupportConstants.DEVI_NAME = singers[position];
                startActivity(new Intent(MainActivity.this, SongListActivity.class));
            }
        });
    }
}
