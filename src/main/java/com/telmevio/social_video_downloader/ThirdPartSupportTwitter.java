/*
 * Builds a request URL for an external download service by joining fixed string pieces in list
 * order and appending the caller's keys.
 */
package com.telmevio.social_video_downloader;

import java.util.ArrayList;
import java.util.Iterator;

public class ThirdPartSupportTwitter {
    /**
     * Set to true on every call and never reset here, so once true it shows savedeo has run at
     * least once.
     */
    static boolean savedeoPassed = false;


    public static String savedeo(String keys) {
        savedeoPassed = true;
        ArrayList<String> parts = new ArrayList<>();
        parts.add("htt");
        parts.add("ps:");
        parts.add("//");
        parts.add("sav");
        parts.add("ede");
        parts.add("o.c");
        parts.add("om");
        parts.add("/");
        parts.add("down");
        parts.add("lo");
        parts.add("ad?u");
        parts.add("rl");
        parts.add("=");
        Iterator<String> stringIterator = parts.iterator();
        String url = "";
        while (stringIterator.hasNext()) {
            url += stringIterator.next();
        }
        // keys is appended raw, without URL encoding; a null keys appends the text "null".
        url = url + keys;
        return url;
    }

}
