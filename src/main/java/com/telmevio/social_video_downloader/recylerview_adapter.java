/*
 * Shows a list of saved files as cards, each with a thumbnail chosen by file type, a shortened
 * title, a date and a size, and gives each card a popup menu to play, rename, move, share or
 * delete the file. The adapter reads its entries from a list of recylerview_map_adapter items
 * passed in by the caller. ViewHolder is an inner class, so the holders reach back into that list,
 * the activity and the shared file field. A tap on the card opens the file directly, while a tap
 * on the menu button or a long press on the card shows the same menu. Deleting removes the entry
 * from that list in place, so the caller's list shrinks too.
 */
package com.telmevio.social_video_downloader;

import a.FileHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class recylerview_adapter extends RecyclerView.Adapter<recylerview_adapter.ViewHolder> {

    /**
     * Scratch reference to the file in use. onBindViewHolder sets it for each row it binds, and a
     * delete in either menu sets it again before using it, so no step relies on a value left by an
     * earlier call.
     */
    private File file;
    Long size = Long.getLong("122");

    /**
     * Stored as passed in, not copied, so a delete in the menu removes the entry from the caller's
     * own list.
     */
    private ArrayList<recylerview_map_adapter> mData;
    private Activity activity;
    /**
     * Length limit for the title in onBindViewHolder; for example my_holiday_video_clip.mp4 (25
     * characters) shows as my_holiday_video_cli, while clip.mp4 shows as clip.
     */
    int rmCharacter = 20;
    /**
     * Index 0 is the menu button and index 1 the card; onClick and onLongClick compare the tapped
     * view's id with these to pick an action.
     */
    private int[] clickIds = {R.id.menu, R.id.card_view};


    recylerview_adapter(Activity activity, ArrayList<recylerview_map_adapter> data) {
        this.mData = data;
        this.activity = activity;
    }

    /**
     * Takes seconds since the epoch and multiplies them by 1000 because Date wants milliseconds.
     * The result is formatted as yyyy-MM-dd HH:mm:ss in the default locale and the formatter's
     * default time zone, so 0 gives 1970-01-01 00:00:00 when that zone is UTC.
     */
    private String getDate(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(timeStamp * 1000);
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so a row removed by a delete drops out as
        // soon as the list shrinks.
        return mData.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        recylerview_map_adapter view = mData.get(position);
        // Each bind rebuilds the shared file field from this row's path; isDirectory and length
        // below query the file system for that path.
        file = new File(view.getFilePath());
        // A recycled holder drops what its last item showed; a directory keeps only its name.
        Glide.clear(holder.imagevi);
        Picasso.with(activity).cancelRequest(holder.imagevi);
        holder.imagevi.setImageDrawable(null);
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);
        holder.title.setText(view.getTitle());
        holder.lastmodifed.setText("");
        holder.size.setText("");
        if (!file.isDirectory())

        {
            // Video, audio, image and PDF are checked in this order and the first match wins. Any
            // other type shows no thumbnail.
            if (FileHelper.isVideo(view.getFilePath())) {
                holder.imagePlayer.setVisibility(View.VISIBLE);
                try {
                    // Glide draws a still from the video file and shows the placeholder drawable
                    // until it is ready. An exception while starting the load is swallowed, and
                    // the row keeps the placeholder or a blank image.
                    Glide.with(activity).load(file).placeholder(R.drawable.thunbails).into(holder.imagevi);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }//End FileType Video
            else if (FileHelper.isAudio(view.getFilePath())) {
                holder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));

            }//End FileType Music
            else if (FileHelper.isImage(view.getFilePath())) {
                // Case is ignored here, so a name ending in .GIF also gets the GIF badge.
                if (view.getFilePath().toLowerCase().endsWith(".gif")) {
                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                }
                Picasso.with(activity).load(file).into(holder.imagevi);

            }//End FileType Image
            else if (FileHelper.isPdf(view.getFilePath())) {
                holder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }//End FileType PDF.
            // A title of 20 characters or fewer has its extension removed at the last dot, and
            // shows whole when it has no dot. A longer title is cut to 20 characters and keeps
            // whatever part of the extension falls inside them.
            holder.title.setText((view.getTitle().length() > rmCharacter) ? view.getTitle().substring(0, rmCharacter) : !view.getTitle().contains(".") ? view.getTitle() : view.getTitle().substring(0, view.getTitle().lastIndexOf(".")));

            try {
                // The stored value may be in seconds or in milliseconds, and only the 10-character
                // length of the reference string matters. A longer value such as 1500000000123 is
                // cut to its first 10 digits, 1500000000, and read as seconds. A value of 10
                // digits or fewer goes to getDate unchanged. A null value, or a prefix too large
                // for Integer.parseInt, throws and leaves the date blank.
                String lastModifiedDate = view.getLastModifed().toString();
                String lastModifiedDateMode = "1473451856";
                holder.lastmodifed.setText(getDate((lastModifiedDate.length() > lastModifiedDateMode.length()) ? Integer.parseInt(view.getLastModifed().toString().substring(0, lastModifiedDateMode.length())) : view.getLastModifed()));

            } catch (Exception e) {
                e.getStackTrace();
            }//end Last Modifed Date.

            try {
                // File.length returns 0 for a path that no longer exists, so such a row shows a
                // zero size instead of failing; formatShortFileSize turns the byte count into a
                // short form such as 1.2 MB.
                size = file.length();
                holder.size.setText(Formatter.formatShortFileSize(activity, size.longValue()));

            } catch (Exception e) {
                e.getStackTrace();
            }//end Size lenght.

        } //end Check Directory
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is not attached to the parent here because RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.my_videos_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One listener object serves both the menu button and the card, and only the card also gets a
     * long-click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imagevi;
        private ImageView imagePlayer;
        private ImageView imagePlayerGif;
        private TextView title;
        private TextView size;
        private TextView lastmodifed;
        private ImageButton menu;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            imagevi = itemView.findViewById(R.id.imageView);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            title = itemView.findViewById(R.id.title);
            size = itemView.findViewById(R.id.size);
            lastmodifed = itemView.findViewById(R.id.lastmodifed);
            menu = itemView.findViewById(R.id.menu);
            cardView = itemView.findViewById(R.id.card_view);
            menu.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while a layout is pending; such a tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The entry is looked up when the tap happens, not when the row was bound, so the menu
            // acts on the row's current position; vi is final so the menu listener can still use
            // it after this method returns.
            final recylerview_map_adapter vi = mData.get(getAdapterPosition());
            if (clickIds[0] == view.getId()) {
                PopupMenu menu = new PopupMenu(activity, this.menu);
                menu.getMenuInflater().inflate(R.menu.popup_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_play) {
                            // This check is case-sensitive, unlike the badge check in
                            // onBindViewHolder, so a name ending in .GIF goes to
                            // FileHelper.openFile instead of gifanimate.
                            if (vi.getFilePath().endsWith(".gif")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif", vi.getFilePath());
                                activity.startActivity(intent);
                            } else {
                                FileHelper.openFile(vi.getFilePath(), activity);
                            }


                        } else if (item.getItemId() == R.id.menu_rename) {
                            // The cast requires the adapter's activity to be a FragmentActivity;
                            // any other Activity throws ClassCastException here. Because the
                            // dialog is not cancelable, Back and taps outside it don't close it.
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            dialog_rename alertDialog = dialog_rename.newInstance(vi.getFilePath());
                            alertDialog.setCancelable(false);
                            alertDialog.show(fm, "fragment_alert");

                        } else if (item.getItemId() == R.id.menu_movefile) {
                            // The path to move is left in the static recyclerview.filepath, since
                            // the intent carries only the picker options. The chosen directory
                            // comes back through the activity's onActivityResult under the request
                            // code recyclerview.ACTIVITY_CODE_REQUEST_PATH.
                            recyclerview.filepath = vi.getFilePath();
                            Intent intent = new Intent(activity, directoryPicker.class);
                            intent.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
                            intent.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
                            intent.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                            activity.startActivityForResult(intent, recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                        } else if (item.getItemId() == R.id.menu_share) {
                            FileHelper.shareFile(vi.getFilePath(), activity);
                        } else if (item.getItemId() == R.id.menu_delete) {
                            // Nothing changes and no message is shown when the file is already
                            // gone or delete returns false.
                            file = new File(vi.getFilePath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {
                                        Uri uri = Uri.fromFile(file);
                                        // Asks the media scanner to look at the deleted path again
                                        // so media listings drop it; a failure here is ignored and
                                        // the list is still updated.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                    // the holder loses its adapter position once the removal is notified
                                    int position = getAdapterPosition();
                                    mData.remove(position);
                                    notifyItemRemoved(position);
                                    // Rebinds the rows from the removed position on, so the rows
                                    // that moved up show their new data.
                                    notifyItemRangeChanged(position, mData.size());
                                }
                            }
                        }
                        return true;
                    }
                });
                menu.show();

            } else if (clickIds[1] == view.getId()) {
                // A plain tap on the card skips the menu and opens the file the same way the
                // menu's play item does.
                if (vi.getFilePath().endsWith(".gif")) {
                    Intent intent = new Intent(activity, gifanimate.class);
                    intent.putExtra("gif", vi.getFilePath());
                    activity.startActivity(intent);
                } else {
                    FileHelper.openFile(vi.getFilePath(), activity);
                }
            }//End Else
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed when the row has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
            final recylerview_map_adapter vi = mData.get(getAdapterPosition());
            // Only the card has a long-click listener, so this branch covers every long press that
            // reaches here; the menu's actions match the menu-button path in onClick, but the
            // popup is anchored to the whole card.
            if (clickIds[1] == view.getId()) {
                PopupMenu menu = new PopupMenu(activity, cardView);
                menu.getMenuInflater().inflate(R.menu.popup_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_play) {
                            if (vi.getFilePath().endsWith(".gif")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif", vi.getFilePath());
                                activity.startActivity(intent);
                            } else {
                                FileHelper.openFile(vi.getFilePath(), activity);
                            }


                        } else if (item.getItemId() == R.id.menu_rename) {
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            dialog_rename alertDialog = dialog_rename.newInstance(vi.getFilePath());
                            alertDialog.setCancelable(false);
                            alertDialog.show(fm, "fragment_alert");

                        } else if (item.getItemId() == R.id.menu_movefile) {
                            recyclerview.filepath = vi.getFilePath();
                            Intent intent = new Intent(activity, directoryPicker.class);
                            intent.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
                            intent.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
                            intent.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                            activity.startActivityForResult(intent, recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                        } else if (item.getItemId() == R.id.menu_share) {
                            FileHelper.shareFile(vi.getFilePath(), activity);
                        } else if (item.getItemId() == R.id.menu_delete) {
                            file = new File(vi.getFilePath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {
                                        Uri uri = Uri.fromFile(file);
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                    // the holder loses its adapter position once the removal is notified
                                    int position = getAdapterPosition();
                                    mData.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, mData.size());
                                }
                            }
                        }
                        return true;
                    }
                });
                menu.show();
            }
            // The long press is consumed, so the card's click does not also open the file.
            return true;
        }
    }
}
