/*
 * Rebuilds the frame view from a list of items. Image items become ImageViews loaded from app
 * assets, and text items become FrameItemView boxes placed, sized and styled in a 640-unit layout
 * space scaled to the view's width. Date-time items get text made from the current clock, and user
 * text saved in TextEditorManager under a key built from frame, template and item index overrides
 * it. The indices of text items are collected in textIndices in order, each text box opens an
 * EditOpener when tapped, and with isOpen set each box blinks its border shortly after layout.
 */
package app.frame.edit;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import app.allvideos.model.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FrameRenderer  {


    public ViewGroup frameView;
    public float width;
    public float scale;


    /**
     * Indices into the item list of the text items from the last render, in order; EditOpener and
     * SaveTextListener map panel rows to items through it, so each render clears and refills it.
     */
    public List<Integer> textIndices = new ArrayList<>();


    public Context context;
    public FrameRenderer(Context context,ViewGroup viewGroup){

        this.context=context;
        this.frameView=viewGroup.findViewById(R.id.frame_view);


        // The width is the declared layout width, so the view must have a fixed pixel width, not
        // MATCH_PARENT or WRAP_CONTENT; e.g. a width of 1080 gives scale 1.6875.
        width = viewGroup.getLayoutParams().width;



        // Frame layouts are defined for a 640 px wide canvas
        scale=width/640;
    }



        /**
         * Changes views, so it runs on the UI thread. Each call clears the frame and textIndices
         * first, so it fully replaces the last render, and it writes generated or edited text back
         * into the items.
         */
        public void render(PreferenceStore preferenceStore,List<TextItem> textItems,final int frameId,int templateId,boolean isOpen) {


            frameView.removeAllViews();

            textIndices.clear();

            for (int j = 0; j < textItems.size(); j++) {

                // j is the item's index in textItems; the edit key, the view tag and textIndices
                // all use it.
                final TextItem textItem = textItems.get(j);


                // Type 0 is an image asset found by imageFile, type 1 is a text box; any other
                // value adds nothing.
                if (textItem.type==0) {


                    ImageView imageView = new ImageView(context);

                    frameView.addView(imageView);

                    InputStream inputStream = null;

                    Drawable drawable = null;

                    AssetManager assets=context.getAssets();

                    // If opening or decoding the asset fails, drawable stays null and the
                    // ImageView is still added, with no image.
                    String path="frames/images/"+textItem.imageFile;

                    try {
                        inputStream = assets.open(path);
                        drawable = Drawable.createFromStream(inputStream, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    finally {
                        // The stream is closed in finally whether or not decoding succeeded.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    imageView.setImageDrawable(drawable);


                } else if (textItem.type==1) {

                    // The constructor already adds the box to frameView, so its layout params
                    // exist below.
                    final FrameItemView frameItemView=new FrameItemView(context, frameView);


                    // bounds is read as left/top for position and right/bottom as width/height,
                    // not as edge coordinates; e.g. bounds (100, 50, 300, 80) at scale 1.5 give x
                    // 150, y 75 and a 450 by 120 px box.
                    final int textViewWidth = Math.round(textItem.bounds.right * scale);
                    final int textViewHeight = Math.round(textItem.bounds.bottom * scale);

                    float textViewX = textItem.bounds.left * scale;
                    float textViewY = textItem.bounds.top * scale;

                    frameItemView.container.setX(textViewX);
                    frameItemView.container.setY(textViewY);
                    // Changing the params fields in place needs the requestLayout below to take
                    // effect.
                    frameItemView.container.getLayoutParams().width = textViewWidth;
                    frameItemView.container.getLayoutParams().height = textViewHeight;
                    frameItemView.container.requestLayout();



                    // Date-time items get text made from the current date or time, picked by the
                    // dateTimeFormat code. It is written back into the item.
                    if (textItem.isDateTime) {

                    // Codes give 1 the year, 2 the full month name, 3 the weekday name, 4 the
                    // short month, 5 the day of the month, 301 AM or PM, 401 a part of the day,
                    // and 101 to 202 date or clock patterns; any other code gives the fixed text
                    // "Time". Names follow the default locale.
                    switch (textItem.dateTimeFormat) {
                        case 5: {
                            SimpleDateFormat sdf = new SimpleDateFormat("d");
                            Date resultDate = Calendar.getInstance().getTime();
                            textItem.text=sdf.format(resultDate);
                        }break;
                        case 2: {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
                            Date resultDate = Calendar.getInstance().getTime();
                            textItem.text=sdf.format(resultDate);
                        }break;
                        case 4: {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM");
                            Date resultDate = Calendar.getInstance().getTime();
                            textItem.text=sdf.format(resultDate);
                        }break;
                        case 1: {
                            textItem.text= Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
                        }break;
                        case 3: {
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                            Date resultDate = Calendar.getInstance().getTime();
                            textItem.text=sdf.format(resultDate);
                        }break;
                        case 301:  {

                            if(Calendar.getInstance().get(Calendar.AM_PM)==Calendar.AM) {
                                textItem.text = "AM";
                            }
                            else {
                                textItem.text = "PM";
                            }
                        }break;

                        case 401:{

                            SimpleDateFormat sdf = new SimpleDateFormat("HH");
                            Date resultDate = Calendar.getInstance().getTime();
                            String hourOfDay=sdf.format(resultDate);
                            int hours=Integer.parseInt(hourOfDay);

                            // Hours 5 to 11 give Morning, 12 to 16 Afternoon, 17 to 20 Evening,
                            // and 21 to 23 or 0 to 4 Night; e.g. 16 gives Afternoon and 17
                            // Evening.
                            if(hours>=5&&hours<12)
                            {
                                textItem.text = "Morning";
                            }
                            else if(hours>=12&&hours<17)
                            {
                                textItem.text = "Afternoon";
                            }
                            else if(hours>=17&&hours<21)
                            {
                                textItem.text = "Evening";
                            }


                            else
                            {
                                textItem.text = "Night";
                            }


                        }break;

                        case 101:
                        case 102:
                        case 201:
                        case 202:
                        {

                            SimpleDateFormat sdf = null;

                            // 202 is a 12-hour clock with no AM/PM marker and 201 a 24-hour clock;
                            // 101 gives short month, day and year, and 102 full month and year.
                            if(textItem.dateTimeFormat==202)
                            {
                                sdf = new SimpleDateFormat("hh:mm");
                            }

                            else if(textItem.dateTimeFormat==201)
                            {
                                sdf = new SimpleDateFormat("HH:mm");
                            }

                            else if(textItem.dateTimeFormat==101) {
                                sdf = new SimpleDateFormat("MMM dd yyyy");
                            }

                            else if(textItem.dateTimeFormat==102) {
                                sdf = new SimpleDateFormat("MMMM yyyy");
                            } else
                            {
                                sdf = new SimpleDateFormat("dd-mm-yyyy");
                            }



                            Date resultDate = Calendar.getInstance().getTime();
                            textItem.text=sdf.format(resultDate);
                        }
                        break;

                        default:
                            textItem.text = "Time";
                            break;

                    }


                        // For example, prefix "Today" with code 3 on a Monday in an English locale
                        // gives "Today Monday".
                        if (textItem.prefix!=null) {
                            textItem.text = textItem.prefix + " " + textItem.text;
                        }

                    }

                    // Text entered by the user for this frame and theme replaces the default
                    String key = "frame_text" + frameId + "_" + templateId + "_" + j;

                    // SaveTextListener writes this key in the same format with the item index, so
                    // the two formats must match. A saved edit also replaces generated date-time
                    // text and is written into the item.
                    if(TextEditorManager.editedTexts.containsKey(key)){
                        textItem.text = TextEditorManager.editedTexts.get(key);
                    }

                    frameItemView.textView.setText(textItem.text);

                    Typeface typeface= FontHelper.getTypeface(context,textItem.fontFile,Typeface.NORMAL);

                    frameItemView.textView.setTypeface(typeface);

                    // Layout units are scaled to pixels, e.g. 24 at scale 1.5 gives 36. A size
                    // that rounds to 0 gives an empty preset array, and a negative one throws when
                    // the array is created.
                    int textSize = Math.round(textItem.textSize * scale);


                    // Preset sizes from textSize down to 1 for uniform auto-sizing
                    int presetSizes[] = new int[textSize];

                    // size drops by step (1) each time, so presetSizes[i] is textSize - i. For
                    // example, 36 gives 36, 35, …, 1.
                    int size = presetSizes.length;
                    int step = 1;
                    int i = 0;
                    while (i < presetSizes.length) {
                        presetSizes[i] = size;
                        i++;
                        size = size - step;
                    }


                    frameItemView.textView.setTextSize(textSize);

                    // On API 27 and up the call is made directly; on older versions only when the
                    // view implements AndroidX AutoSizeableTextView, and otherwise the text keeps
                    // the fixed size.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1) {
                        frameItemView.textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
                    }
                    else if(frameItemView.textView instanceof androidx.core.widget.AutoSizeableTextView) {
                        frameItemView.textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, TypedValue.COMPLEX_UNIT_PX);
                    }

                    frameItemView.textView.setTextColor(textItem.textColor);


                    frameItemView.textView.setTextAlignment(textItem.textAlignment);


                    // rotation is in degrees, and null means no rotation. The container rotates,
                    // so the border turns with the text.
                    if (textItem.rotation != null) {
                        frameItemView.container.setRotation(textItem.rotation);
                    }






                    // With a single line, long text is shrunk through the preset sizes instead of
                    // wrapping.
                    frameItemView.textView.setMaxLines(1);

                    // The outside length is 10 layout units scaled, e.g. 16.875 px at scale
                    // 1.6875.
                    if (textItem.textBackgroundColor != null) {

                    float outsideLength=10*scale;


                    frameItemView.textView.setTextBackgroundColor(textItem.textBackgroundColor);

                    frameItemView.textView.setTextBackgroundExtraOutsideLength(outsideLength);

                }

                // All three must be set; shadowRadius is the blur radius.
                if (textItem.shadowColor != null && textItem.shadowOffset != null && textItem.shadowRadius != null) {

                    // Offset and radius scale like positions; e.g. offset (2, 3) and radius 4 at
                    // scale 1.5 give 3 px, 4.5 px and 6 px.
                    float px = textItem.shadowOffset.x * scale;
                    float py = textItem.shadowOffset.y * scale;
                    float radius = textItem.shadowRadius * scale;

                    int shadowColor = textItem.shadowColor;

                    // Paint.setShadowLayer removes the shadow when the radius is 0, so a
                    // hard-edged shadow is passed through StyledTextView's own fields instead.
                    if (radius == 0) {
                        frameItemView.textView.shadowDx = px;
                        frameItemView.textView.shadowDy = py;
                        frameItemView.textView.shadowColor = shadowColor;

                    } else {

                        frameItemView.textView.setShadowLayer(radius, px, py, shadowColor);
                    }
                }

                TextPaint textPaint = frameItemView.textView.getPaint();

                // The font metrics come from the paint after the text size was set. For example, a
                // line height of 48, textSize 36 and a box 30 high give diff 48 − 36 + 6 = 18, and
                // so padding of −9 at top and bottom.
                float lineHeight=textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;

                // Pull the text up and down when the font is taller than the text size
                float diff = lineHeight - textSize + (textSize > textViewHeight ? textSize-textViewHeight : 0);
                if(diff>0)
                {
                    diff=-Math.round(diff/2);

                    frameItemView.textView.setPadding(0, (int) diff, 0,(int) diff);
                }


                // This runs only for type 1 items, so the tag and textIndices hold indices of text
                // items within textItems.
                textIndices.add(j);
                frameItemView.textView.setTag(j);
                // Each box gets its own EditOpener with this renderer, so a tap opens a panel for
                // all text items of this render with the tapped one focused.
                frameItemView.textView.setOnClickListener(new EditOpener(this,preferenceStore,textItems,frameItemView,frameId,templateId));


                // Posting to frameView and then waiting 250 ms starts the blink after the new
                // views are laid out; the Handler uses the UI thread's looper because it is
                // created inside the posted runnable.
                if(isOpen) {

                    frameView.post(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new BlinkStarter(frameItemView),250);
                        }
                    });
                }

            }
            }


        }
}
