/*
 * Carries the file's path in the fragment arguments, so the dialog can be rebuilt from them. OK
 * renames the file within its parent folder and asks the hosting recyclerview to relist.
 */
package com.telmevio.social_video_downloader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.io.File;

/**
 * Renames a file of My videos in its folder, then reloads the list.
 */
public class dialog_rename extends DialogFragment {

    /**
     * Stores the path under "path", the key onCreateDialog reads back; the bare constructor leaves
     * getArguments null.
     */
    static dialog_rename newInstance(String path) {
        dialog_rename dialog = new dialog_rename();
        Bundle args = new Bundle();
        args.putString("path", path);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final File file = new File(getArguments().getString("path"));
        final EditText name = new EditText(getActivity());
        name.setText(file.getName());
        return new AlertDialog.Builder(getActivity()).setTitle("Rename").setView(name)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text becomes the whole new name, extension included, since the
                        // field starts out holding the full old name.
                        file.renameTo(new File(file.getParentFile(), name.getText().toString()));
                        ((recyclerview) getActivity()).loadFiles();
                    }
                })
                .setNegativeButton("Cancel", null).create();
    }
}
