/*
 * Only the attribute-set constructor exists, so this field is created by inflating layout XML, not
 * from code.
 */
package com.rentanix.videomaker.movie.maker.Default.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of a frame text row in the text editing panel.
 */
public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
