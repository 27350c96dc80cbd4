// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.formats.MediaView: an empty
// frame (this stand-in never has media to show).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
