/*
 * Plain data for one editable text: its content and the maxLength used by the editing panel, plus
 * font, layout and style values, with the optional fields defaulting to null.
 */
package app.frame.edit;

import android.graphics.PointF;
import android.graphics.RectF;

public class TextItem {
    public String text;
    public String fontFile;
    public int textAlignment;
    public int type;
    public int maxLength;
    public float textSize;
    public RectF bounds;
    public Integer textColor;
    public boolean isDateTime = false;

    public String prefix = null;
    public String imageFile = null;
    public Float rotation = null;
    public Integer textBackgroundColor = null;
    public Integer shadowColor = null;
    public PointF shadowOffset = null;
    public Float shadowRadius = null;
    public int dateTimeFormat = 1;
}
