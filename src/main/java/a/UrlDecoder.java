package a;

import java.net.URLDecoder;

public class UrlDecoder {

    /**
     * The URL-decoded text, or the text unchanged where it cannot be decoded.
     */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
