/*
 * Reads everything from its arguments: the caption under desc and three string lists. Rows go into
 * one LinearLayout in this order: videos, images, stream playlists. Each row has a preview button
 * that starts videoPlayer or imageview with the link under that viewer's extra key. It also has a
 * download button that hands the link to FileHelper.download.
 */
package com.telmevio.social_video_downloader;

import a.FileHelper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the caption and one row per link of the arguments imagelist, videolist and m3u8list;
 * a row downloads its link through FileHelper.download or previews it.
 */
public class newDownloadDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.download_dialog, null);
        ((TextView) view.findViewById(R.id.desc)).setText(getArguments().getString("desc"));
        LinearLayout list = view.findViewById(R.id.list);
        // The extra keys match the ones FileHelper.openFile uses: vid for videoPlayer and src for
        // imageview.
        addRows(list, getArguments().getStringArrayList("videolist"), videoPlayer.class, "vid", true);
        addRows(list, getArguments().getStringArrayList("imagelist"), imageview.class, "src", true);
        // A stream's playlist is played, not downloaded.
        addRows(list, getArguments().getStringArrayList("m3u8list"), videoPlayer.class, "vid", false);
        return new AlertDialog.Builder(getActivity()).setView(view).setNegativeButton("Close", null).create();
    }

    private void addRows(LinearLayout list, ArrayList<String> links, final Class<?> viewer, final String extra, boolean downloadable) {
        // Each of the three lists must be present in the arguments; an empty list adds no rows.
        for (final String link : links) {
            // Inflating with the list as parent but with attach set to false gives the row the
            // list's layout params; addView at the end attaches it.
            View row = getActivity().getLayoutInflater().inflate(R.layout.download_row, list, false);
            ((TextView) row.findViewById(R.id.link)).setText(link);
            row.findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), viewer).putExtra(extra, link));
                }
            });
            View download = row.findViewById(R.id.download);
            // The listener is still set on a hidden button, but a GONE view cannot be tapped, so
            // playlist rows offer only preview.
            download.setVisibility(downloadable ? View.VISIBLE : View.GONE);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is read when the button is tapped, giving the activity the
                    // dialog is attached to at that moment.
                    FileHelper.download(link, getActivity());
                }
            });
            list.addView(row);
        }
    }
}
