/*
 * Holds a list of DownloadManager ids, such as those FileHelper.download collects, and fills each
 * row by querying DownloadManager for its id at bind time. A row shows the state as of its last
 * bind and does not update on its own.
 */
package com.telmevio.social_video_downloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per download id, with the title and state that DownloadManager holds for it.
 */
class queueAdapter extends RecyclerView.Adapter<queueAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Kept by reference, so the row count follows the caller's list; the adapter must be notified
     * after that list changes.
     */
    private ArrayList<Long> ids;

    queueAdapter(Activity activity, ArrayList<Long> ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.queue_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind runs one query filtered by a single id, so the cursor holds at most one row.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(ids.get(position)));
        if (cursor.moveToFirst()) {
            // The title comes from COLUMN_TITLE, which FileHelper.download sets to the URL's last
            // path segment.
            downloadinfo info = new downloadinfo(ids.get(position).intValue(),
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)),
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            holder.title.setText(info.getTitle());
            holder.state.setText(state(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
        }
        // The cursor is closed on every path, including when no row matched.
        cursor.close();
    }

    /**
     * Maps DownloadManager status codes to the short words shown; any other code, such as
     * STATUS_PENDING, reads as pending.
     */
    private static String state(int status) {
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                return "running";
            case DownloadManager.STATUS_PAUSED:
                return "paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "done";
            case DownloadManager.STATUS_FAILED:
                return "failed";
            default:
                return "pending";
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            title = itemView.findViewById(R.id.title);
            state = itemView.findViewById(R.id.state);
        }
    }
}
