/*
 * Settings screen for choosing the recording file format. It reads the saved format code from the
 * app's preference manager, maps it to a row index in formatValues, and shows the options through
 * an AudioSourceAdapter with a click listener that handles selection.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import app.ui.AudioSourceAdapter;

public class RecFormatActivity extends BaseActivity {
    public ListView listView;
    public AudioSourceAdapter adapter;
    public final int[] formatValues = {1, 2, 3, 4}; // the format codes of format.AudioFormatMapper
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.setting_file_format);
        setContentView(R.layout.activity_setting);
        listView = findViewById(R.id.list_view);
        // Finds the row whose code equals the stored one; e.g. a stored 3 gives selectedIndex 2.
        // An unknown code leaves the default 0, the first row.
        int recordFormat = EZAlbeTiaAPP.instance.prefsManager.getRecordFormat();
        for (int i = 0; i < formatValues.length; i++) {
            if(recordFormat == formatValues[i]) {
                selectedIndex = i;
                break;
            }
        }
        adapter = new AudioSourceAdapter(this, 3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingItemClickListener(this, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Up navigation in the action bar closes the screen, and the event is still passed on to
        // the superclass.
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
