/*
 * Lists an array of media files as cards, each with a thumbnail chosen by type and four tap
 * targets. Save copies the file into the app's base folder, view passes it to
 * FileHelper.shareFile, remover deletes it after a confirmation, and the card opens it. The base
 * folder comes from shared preferences, and it is created and stored there on first use. After a
 * save or a delete the adapter leaves its array alone and calls loadMedia on the activity, so the
 * activity must be a whatsappapi.
 */
package com.telmevio.social_video_downloader;

import a.FileHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

class whatsappAdapter extends RecyclerView.Adapter<whatsappAdapter.ViewHolder> {

    private File file;
    Long size = Long.getLong("122");

    /**
     * Kept as given; a save or delete never edits it, and the list is refreshed through the
     * activity's loadMedia instead.
     */
    private File[] mData;
    private Activity activity;
    ProgressDialog prgDialog;
    SharedPreferences sharedPref;

    whatsappAdapter(Activity activity, File[] data) {
        this.mData = data;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return mData.length;
    }


    /**
     * Reads pref_dir from the preferences file named by pref_appname, where DEFAULT means no
     * folder has been set. A stored folder is created if it is missing. Otherwise the foldername
     * folder under external storage is built, created and saved, so every later call takes the
     * first branch. mkdir creates only the last level of the path.
     */
    String mBaseFolderPath() {
        sharedPref = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname),Context.MODE_PRIVATE);
        String mainpath;
        if(!sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")){
            mainpath = sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            if(!new File(mainpath).exists()){
                new File(mainpath).mkdir();
            }
        }else{
            mainpath = Environment
                    .getExternalStorageDirectory()
                    + File.separator +activity.getResources().getString(R.string.foldername);
            if(!new File(mainpath).exists()){
                new File(mainpath).mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), mainpath); // value to store
            // apply writes to disk in the background, but the next getString already sees the new
            // value.
            editor.apply();
        }//end Else

        return mainpath;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        File view = mData[position];
        // The shared file field takes this row's file on every bind, and only this method reads
        // it.
        file = view;
        // A recycled holder drops the image, the pending load and the overlays of its last item.
        Glide.clear(holder.imagevi);
        Picasso.with(activity).cancelRequest(holder.imagevi);
        holder.imagevi.setImageDrawable(null);
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);
        // A directory keeps the cleared, badge-free look. A file is checked as video, audio, image
        // and then PDF, the first match wins, and any other type shows no thumbnail.
        if (!file.isDirectory())

        {
            if (FileHelper.isVideo(view.getAbsolutePath())) {
                holder.imagePlayer.setVisibility(View.VISIBLE);
                try {
                    Glide.with(activity).load(file).placeholder(R.drawable.thunbails).into(holder.imagevi);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }//End FileType Video
            else if (FileHelper.isAudio(view.getAbsolutePath())) {
                holder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));

            }//End FileType Music
            else if (FileHelper.isImage(view.getAbsolutePath())) {
                // Case is ignored, so .GIF also shows the GIF badge.
                if (view.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                }
                Picasso.with(activity).load(file).into(holder.imagevi);

            }//End FileType Image
            else if (FileHelper.isPdf(view.getAbsolutePath())) {
                holder.imagevi.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }//End FileType PDF.
        } //end Check Directory
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.whatsapp_recylcer_children, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One click listener serves the save and view buttons, the remover area and the card, and
     * onClick tells them apart by id.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imagevi;
        private ImageView imagePlayer;
        private  ImageView imagePlayerGif;
        private ImageButton save;
        private ImageButton view;
        private LinearLayout remover;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            imagevi = itemView.findViewById(R.id.thumbnail);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            save = itemView.findViewById(R.id.save);
            view = itemView.findViewById(R.id.view);
            remover = itemView.findViewById(R.id.remover);
            cardView = itemView.findViewById(R.id.card_view);
            remover.setOnClickListener(this);
            save.setOnClickListener(this);
            view.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap while a layout is pending has no position (NO_POSITION) and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The view parameter hides the field of the same name, so each id check below compares
            // against the view that was tapped.
            final File vi = mData[getAdapterPosition()];
           if (R.id.save == view.getId()) {
               File f1 = new File(vi.getAbsolutePath());
               // f1 is a new File for the same path as vi, and f2 is the base folder, which
               // mbaseFolderPath creates if it is needed.
               File f2 = new File(mBaseFolderPath());
               prgDialog = new ProgressDialog(activity);
               prgDialog.setCancelable(false);
               // The dialog is shown before the copy and dismissed after it, whether the copy
               // succeeds or throws an IOException.
               prgDialog.show();
               try {
                    // Only IOException is caught: on that the user gets a retry message, with no
                    // scan and no reload. On success the target folder is scanned and the activity
                    // reloads its list.
                    FileHelper.copyToFolder(f1, f2, false);
                    Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();
                    FileHelper.scanFile(f2,activity);
                    ((whatsappapi) activity).loadMedia();
                } catch (IOException e) {
                    Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                }
               if (prgDialog != null && prgDialog.isShowing())
                   prgDialog.dismiss();

           }else if(R.id.view == view.getId()) {
               FileHelper.shareFile(vi.getAbsolutePath(), activity);
           }else if(R.id.remover == view.getId()){

               // The confirmation can't be cancelled, so only YES or NO closes it. YES deletes the
               // file only if it still exists, then reloads the list through the activity; a
               // failed delete shows no message.
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setMessage("Are you sure that you want to remove this Media ?").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {   // Start of delete existing file
                       // DELETE FILE
                       if(vi.exists()){
                           if(vi.delete()){
                                ((whatsappapi) activity).loadMedia() ;
                               Toast.makeText(activity, "removed Successful.", Toast.LENGTH_SHORT).show();
                           }
                       }
                   }
               }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       //  Action for 'NO' Button
                       dialog.cancel();
                   }
               });
               builder.show();
           }else if(R.id.card_view == view.getId()){
                // This check is case-sensitive, so a name ending in .GIF goes to
                // FileHelper.openFile instead of gifanimate.
                if(vi.getAbsolutePath().endsWith(".gif")){
                    Intent intent = new Intent(activity,gifanimate.class);
                    intent.putExtra("gif",vi.getAbsolutePath());
                    activity.startActivity(intent);
                }else{
                    FileHelper.openFile(vi.getAbsolutePath(),activity);
                }
           }
        }
    }
}
