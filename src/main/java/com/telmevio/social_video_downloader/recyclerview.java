/*
 * Lists the folder that FileHelper.downloadFolder names and rebuilds the whole adapter on each
 * loadFiles call, which onCreate, the move result and dialog_rename all make. A move spans two
 * screens. The static filepath must be set before the directory picker is started with
 * ACTIVITY_CODE_REQUEST_PATH. onActivityResult then moves that file with copyToFolder and relists.
 */
package com.telmevio.social_video_downloader;

import a.FileHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.macao.directorypicker.directoryPickerConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My videos: the files of the download folder, newest first. A file that the adapter sends to
 * the directory picker is moved into the folder that the picker returns.
 */
public class recyclerview extends AppCompatActivity {
    /**
     * The file whose move waits for the directory picker's result.
     */
    static String filepath;
    /**
     * Request code that onActivityResult matches for the directory picker's answer.
     */
    static final int ACTIVITY_CODE_REQUEST_PATH = 1001;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_queue);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_myvideo));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_queue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadFiles();
    }

    void loadFiles() {
        ArrayList<recylerview_map_adapter> data = new ArrayList<recylerview_map_adapter>();
        // listFiles returns null when the folder is missing or unreadable, and the list then shows
        // empty instead of failing.
        File[] files = new File(FileHelper.downloadFolder(this)).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // The arguments are swapped so newer files sort first. For example, with f1
                    // modified at 200 and f2 at 100, Long.compare(100, 200) gives -1, which puts
                    // f1 ahead.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files) {
                data.add(new recylerview_map_adapter(file.getAbsolutePath(), file.getName(), file.lastModified()));
            }
        }
        // A fresh adapter replaces the old one each time instead of updating the existing one.
        mRecyclerView.setAdapter(new recylerview_adapter(this, data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_CODE_REQUEST_PATH && resultCode == RESULT_OK) {
            try {
                // move is true, so the source is deleted once it is copied. If the chosen folder
                // is the one the file already sits in, copyToFolder returns without touching it.
                FileHelper.copyToFolder(new File(filepath), new File(data.getStringExtra(directoryPickerConfig.SELECTED_PATH)), true);
            } catch (IOException e) {
                // A failed copy or delete shows this message; the list is reloaded either way so
                // it matches what is on disk.
                Toast.makeText(this, "Sorry we can't move the file. try again!", Toast.LENGTH_LONG).show();
            }
            loadFiles();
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
