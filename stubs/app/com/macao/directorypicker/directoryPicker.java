/*
 * Stand-in for the directory picker, which no registry serves: lists the folders from external
 * storage down, lets the user go into one and choose it, and returns its path under
 * directoryPickerConfig.SELECTED_PATH.
 */
package com.macao.directorypicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class directoryPicker extends ListActivity {
    private File folder;
    private ArrayList<File> folders = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        folder = dir;
        setTitle(dir.getAbsolutePath());
        folders.clear();
        ArrayList<String> names = new ArrayList<String>();
        names.add("[ Choose this folder ]");
        if (!dir.equals(Environment.getExternalStorageDirectory())) {
            folders.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file);
                    names.add(file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (position == 0) {
            setResult(RESULT_OK, new Intent().putExtra(directoryPickerConfig.SELECTED_PATH, folder.getAbsolutePath()));
            finish();
        } else {
            show(folders.get(position - 1));
        }
    }
}
