/*
 * Holds one post's image links, video links and text as a plain mutable holder. The constructor
 * and setters keep the given lists themselves, so later changes by the caller show through the
 * getters.
 */
package com.telmevio.social_video_downloader;

import java.util.ArrayList;

public class MediaObjects {// Merupakan class kecil yang menyimpan daftar gambar, daftar video dan teks
    /**
     * The constructor replaces these initial empty lists with its arguments, so passing null
     * leaves the field null.
     */
    private ArrayList<String> imagelist = new ArrayList<>();
    private ArrayList<String> videolist = new ArrayList<>();
    private String text;

    public MediaObjects(ArrayList<String> imagelink, ArrayList<String> videolink, String text) {
        this.imagelist = imagelink;
        this.videolist = videolink;
        this.text = text;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }


    public String getText() {
        return text;
    }

    public ArrayList<String> getVideolist() {
        return videolist;
    }

    public void setImagelist(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideolist(ArrayList<String> videolist) {
        this.videolist = videolist;
    }


}//end MediaObjects
