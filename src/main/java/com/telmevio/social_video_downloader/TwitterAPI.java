/*
 * Turns a tweet link into downloadable media. getTweetId pulls the id out of a twitter.com status
 * URL, and twitter() uses that id to fetch the status through twitter4j with application-only
 * OAuth2. It then wraps the tweet text, image URLs and MP4 URLs in a MediaObjects. The token,
 * client, text and three lists are instance fields, created once per instance and filled in by
 * twitter().
 */
package com.telmevio.social_video_downloader;

import a.Utils;

import android.os.StrictMode;

import java.util.ArrayList;

import twitter4j.ExtendedMediaEntity;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuth2Token;
import twitter4j.conf.ConfigurationBuilder;

class TwitterAPI {
    private OAuth2Token token;
    private Twitter twitter;
    private String text;
    private ArrayList<String> videolist = new ArrayList<String>();
    private ArrayList<String> imagelist = new ArrayList<String>();
    private ArrayList<MediaObjects> mediaentities = new ArrayList<MediaObjects>();

    /**
     * Any URL without "twitter.com" gives "". Otherwise the pattern's first group is the digits
     * after "status/", e.g. ".../status/123?s=20" and ".../status/123/photo/1" leave "123" in the
     * group.
     */
    static String getTweetId(String url) {
        return url.contains("twitter.com") ? Utils.matchFirst(url, "status\\/(\\d+)") : "";
    }

    ArrayList<MediaObjects> twitter(String item) {
        // Allows every operation on the calling thread, so StrictMode does not reject the blocking
        // network calls below when this runs on the main thread.
        StrictMode
                .setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        ConfigurationBuilder cfb = new ConfigurationBuilder();
        cfb.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
        cfb.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
        cfb.setApplicationOnlyAuthEnabled(true);
        try {
            // This first client exists only to obtain a bearer token. If the request throws, token
            // keeps its previous value (null on a fresh instance) and the else branch is taken.
            token = new TwitterFactory(cfb.build()).getInstance()
                    .getOAuth2Token();
        } catch (TwitterException err) {
            err.printStackTrace();
        }
        if (token != null) {
            // With a token, the client is configured with its access token and type, so later
            // calls reuse it without a new token request.
            ConfigurationBuilder config = new ConfigurationBuilder()
                    .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
                    .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
                    .setOAuth2AccessToken(token.getAccessToken())
                    .setOAuth2TokenType(token.getTokenType())
                    .setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(config.build()).getInstance();
        } else {
            // Without a token, the client is built from the consumer credentials alone and asks
            // for a token itself; any failure is swallowed and the lookup below is still tried.
            ConfigurationBuilder config = new ConfigurationBuilder()
                    .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
                    .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
                    .setApplicationOnlyAuthEnabled(true);
            twitter = new TwitterFactory(config.build()).getInstance();
            try {
                try {
                    twitter.getOAuth2Token();
                } catch (TwitterException err) {
                    err.printStackTrace();
                }
            } catch (Exception err) {
            }
        }
        try {
            // item must be a decimal tweet id; showStatus returns the tweet with its text and
            // extended media entities.
            Status statuses = twitter.showStatus(Long.parseLong(item));
            if (statuses != null) {
                if (statuses.getText() != null) {
                    text = statuses.getText();
                }
                // Every media entity adds its https media URL to the image list, whether it is a
                // photo or a video.
                for (ExtendedMediaEntity media : statuses.getExtendedMediaEntities()) {
                    if (media.getMediaURLHttps() != null) {
                        imagelist.add(media.getMediaURLHttps());
                    }
                    for (ExtendedMediaEntity.Variant video : media.getVideoVariants()) {
                        // Only variants whose content type contains "mp4" are kept, so "video/mp4"
                        // variants of every bitrate are added and types such as
                        // "application/x-mpegURL" are skipped.
                        if (video.getContentType().toLowerCase().contains("mp4")) {
                            videolist.add(video.getUrl());
                        }
                    }
                }
            }
        } catch (final TwitterException te) {
        }
        // Built even when the lookup threw a TwitterException; in that case the lists may be empty
        // and text null.
        final MediaObjects listobj = new MediaObjects(imagelist, videolist, text);
        mediaentities.add(listobj);
        return mediaentities;
    }
}
