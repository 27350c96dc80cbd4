/*
 * Reveals the second image through a colored circle that grows out of one corner of the frame
 * while the first image stays fixed underneath. setupViews picks the corner and card color from
 * the mode, stacks the outer image and a rounded card holding the inner image, and precomputes
 * start and end positions. applyProgress then resizes and moves the card and moves the inner image
 * the opposite way on every update. setupViews must run before applyProgress, since it creates the
 * views the latter touches.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import app.common.helper.CommonHelper;

public class CircleEffect extends TransitionEffect {

    // Outer image is fixed, but Inner is moving
    public ImageView outerImage;
    public ImageView innerImage;
    public CardView circleCard;
    /**
     * Length of the frame's diagonal, e.g. 500 for a 300 by 400 frame; the card grows to twice
     * this, so a circle centred on any corner ends up covering the whole frame.
     */
    public float diameter;
    //Start and emdpoint for circle
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    //Start and emdpoint for inner image inside circle
    public float innerStartX;
    public float innerStartY;
    public float innerEndX;
    public float innerEndY;
    public String colorHex;
    public int rowIndex, columnIndex;

    public CircleEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = interpolator.interpolate(progress);

        // The card's side goes from 0 to 2 × diameter on the eased progress while its top-left
        // moves from start to start − diameter, so its centre stays on the chosen corner: at eased
        // 0.5 with diameter 500 the side is 500 and the offset is −250.
        circleCard.getLayoutParams().width = (int) CommonHelper.lerp(0, 2 * diameter, this.progress);
        circleCard.getLayoutParams().height = (int) CommonHelper.lerp(0, 2 * diameter, this.progress);

        circleCard.requestLayout();

        circleCard.setX(CommonHelper.lerp(startX, endX, this.progress));
        circleCard.setY(CommonHelper.lerp(startY, endY, this.progress));

        // The inner image moves opposite to the card, so card x plus inner x stays 0 and image2
        // stays lined up with the container instead of sliding with the circle.
        innerImage.setX(CommonHelper.lerp(innerStartX, innerEndX, this.progress));
        innerImage.setY(CommonHelper.lerp(innerStartY, innerEndY, this.progress));

        // From here the raw progress is used, so the inner image fades in linearly and the base
        // class receives the uninterpolated value.
        this.progress = progress;

        float alpha = CommonHelper.lerp(0, 1, progress);
        innerImage.setAlpha(alpha);

        // Half the current width keeps the card a full circle at every size.
        circleCard.setRadius(circleCard.getLayoutParams().width / 2f);

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        double widthPower2 = Math.pow(width, 2);
        double heightPower2 = Math.pow(height, 2);

        diameter = (float) Math.sqrt(heightPower2 + widthPower2);

        // Must follow super.setupViews, which stores the currentFrame that cycleMode reads when
        // repeat is on.
        cycleMode(4);

        switch (mode) {

            case 0:
                break;
            case 1:
                rowIndex = 0;
                columnIndex = 0;
                colorHex = "#FF7350"; // Red
                break;
            case 2:
                rowIndex = 1;
                columnIndex = 1;
                colorHex = "#36E0F7"; // Blue
                break;
            case 3:
                rowIndex = 1;
                columnIndex = 0;
                colorHex = "#FF4CBE"; // Pink
                break;
            case 4:
                rowIndex = 0;
                columnIndex = 1;
                colorHex = "#F2DC5C"; // Yellow
                break;
        }

        // The corner is column × width, row × height in container coordinates, e.g. mode 2 (row 1,
        // column 1) on a 300 by 400 frame starts the card at (300, 400) and ends it at (−200,
        // −100).
        startX = columnIndex * width;
        startY = rowIndex * height;
        endX = startX - diameter;
        endY = startY - diameter;

        innerStartX = -columnIndex * width;
        innerStartY = -rowIndex * height;
        innerEndX = diameter - columnIndex * width;
        innerEndY = diameter - rowIndex * height;

        outerImage = new ImageView(this.context);
        circleCard = new CardView(this.context, null);

        // outerImage is added first so the card is drawn above it.
        container.addView(outerImage);
        container.addView(circleCard);

        innerImage = new ImageView(this.context);
        circleCard.addView(innerImage);

        CommonHelper.setSize(innerImage, width, height);

        outerImage.setImageBitmap(image1);

        circleCard.setCardBackgroundColor(Color.parseColor(colorHex));
        innerImage.setImageBitmap(image2);
    }
}
