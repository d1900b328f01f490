/*
 * Stand-in for the GIF view of pl.droidsonroids.gif, whose native library cannot load here: a
 * plain ImageView that shows the file's image without animating it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
