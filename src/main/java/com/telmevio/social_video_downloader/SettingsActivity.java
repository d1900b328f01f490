/*
 * Keeps three settings in the preferences file named by pref_appname, which FileHelper also reads:
 * the download folder under pref_dir and the pref_notification and pref_notificationdownloader
 * booleans. onCreate shows the current values and wires each control to write back as soon as it
 * changes, so there is no separate save step. The folder button goes through the directory picker,
 * and onActivityResult stores the folder it returns.
 */
package com.telmevio.social_video_downloader;

import a.FileHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;

/**
 * Shows and changes the download folder and the two notification preferences.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to tell the picker's answer apart from other
     * results.
     */
    static final int CODE_REQUEST_DIR = 1002;
    SharedPreferences pref;
    Button dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_settings));
        }
        pref = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        dir = (Button) findViewById(R.id.dir);
        // downloadFolder falls back to foldername under external storage when pref_dir is unset,
        // so the button shows the folder downloads would go to right now.
        dir.setText(FileHelper.downloadFolder(this));
        dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsActivity.this, directoryPicker.class), CODE_REQUEST_DIR);
            }
        });
        bind(R.id.notification, R.string.pref_notification);
        bind(R.id.notificationdownloader, R.string.pref_notificationdownloader);
    }

    private void bind(int box, int key) {
        final String name = getResources().getString(key);
        CheckBox checkBox = (CheckBox) findViewById(box);
        // An unset key reads as true, the same default FileHelper.download uses for
        // pref_notificationdownloader, so on a fresh install both boxes start checked.
        checkBox.setChecked(pref.getBoolean(name, true));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply stores each toggle at once and writes to disk in the background.
                pref.edit().putBoolean(name, checked).apply();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other result code, leaves both the preference and the button
        // text unchanged.
        if (requestCode == CODE_REQUEST_DIR && resultCode == RESULT_OK) {
            String path = data.getStringExtra(directoryPickerConfig.SELECTED_PATH);
            pref.edit().putString(getResources().getString(R.string.pref_dir), path).apply();
            dir.setText(path);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
