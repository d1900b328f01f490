/*
 * Holds one listed file for recylerview_adapter: its path (kept in url), the title to show, and a
 * last-modified value that the adapter reads as seconds or milliseconds; only that timestamp can
 * change after construction.
 */
package com.telmevio.social_video_downloader;

class recylerview_map_adapter {
    private String url;
    private String title;
    private Long lastModifed;

    recylerview_map_adapter(String url, String title, Long lastModifed) {
        this.url = url;
        this.title = title;
        this.lastModifed = lastModifed;
    }

    public String getFilePath() {
        return this.url;
    }

    public void setLastModifed(Long i) {
        this.lastModifed = i;
    }

    public Long getLastModifed() {
        return this.lastModifed;
    }

    public String getTitle() {
        return this.title;
    }
}
