package app.frame.edit;

import android.graphics.PointF;
import android.graphics.RectF;

public class TextItem {
    public String text;
    public String hint;
    public int gravity;
    public int order;
    /**
     * CharLimitWatcher uses maxLength as the row limit; text is the row's initial content.
     */
    public int maxLength;
    public float textSize;
    public RectF bounds;
    public Integer lineCount;
    public boolean selected = false;

    public String label = null;
    public String tag = null;
    public Float alpha = null;
    public Integer color = null;
    public Integer backgroundColor = null;
    public PointF position = null;
    public Float rotation = null;
    public int scaleFactor = 1;
}
