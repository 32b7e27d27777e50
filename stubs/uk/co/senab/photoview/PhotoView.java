// Stand-in for PhotoView: an ImageView that zooms by pinch, double tap and drag.
package uk.co.senab.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        new PhotoViewAttacher(this);
    }
}
