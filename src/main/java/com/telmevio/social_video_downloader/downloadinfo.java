/*
 * Plain holder for one download entry, built either from an id, URL and title or from a URL, title
 * and original URL. The field the chosen constructor skips stays 0 or null, and the getters return
 * the fields unchanged.
 */
package com.telmevio.social_video_downloader;

public class downloadinfo {
    private int id;
    private String url;
    private String title;
    private String original_url;

    public downloadinfo(int id, String url,String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }
    public downloadinfo(String url,String title,String original_url) {
        this.url = url;
        this.title = title;
        this.original_url = original_url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginal_url() {
        return original_url;
    }
}
