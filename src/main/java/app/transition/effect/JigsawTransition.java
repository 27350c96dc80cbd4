/*
 * Assembles the incoming image from sixteen jigsaw-shaped pieces that fly in, resize and turn into
 * place over the outgoing image. setupViews must run first: it cuts each piece out of bitmap2
 * using a fixed layout in a 600-unit reference space and fills the per-piece arrays. applyProgress
 * reads those arrays on every frame and maps the same reference coordinates to the container
 * through viewScale. From bottom to top, the views are the base image, the hidden full incoming
 * image, and then the pieces.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;
import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class JigsawTransition extends TransitionEffect {
    /**
     * Both masks are decoded in field initializers, which Java runs after the TransitionEffect
     * constructor returns, so bitmapHelper must be usable by then. Each piece cuts its own shape
     * out of one of these two sheets.
     */
    public Bitmap verticalMask = bitmapHelper.decodeResource(R.drawable.mask_jigsaw_verticle);
    public Bitmap horizontalMask = bitmapHelper.decodeResource(R.drawable.mask_jigsaw_horizontal);

    public ImageView baseView;
    /**
     * Must stay at 16, because setupViews has a layout only for indexes 0 to 15.
     */
    public int pieceCount = 16;
    /**
     * Starting rotation of each piece in degrees; applyProgress turns every piece back to 0.
     */
    public float[] angles;
    public ImageView[] pieces;
    // Rects hold (x, y, width, height) in a 600-unit reference space
    public RectF[] targetRects;
    /**
     * Where each piece starts, in the same (x, y, width, height) layout. Pieces 4, 11 and 12 start
     * with zero width and height, so they grow out of a single point.
     */
    public RectF[] sourceRects;
    /**
     * Converts reference units to bitmap2 pixels and is used only when cutting pieces; a
     * 1200-pixel-wide bitmap2 gives 2.
     */
    public float sizeScale;
    /**
     * Converts reference units to container pixels and is used for every position and size in
     * applyProgress.
     */
    public float viewScale;

    public JigsawTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {

        // The pieces move on this eased value, while fadeFront below is given the raw progress.
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        for (int i = 0; i < pieceCount; i++) {
            // Each piece's x, y, width and height are lerped from its source rect to its target
            // rect and scaled by viewScale. For piece 0 in a 600-pixel-wide container (viewScale
            // 1), x runs from 941 to 477 and the size stays 123 by 183.
            pieces[i].setX(CommonHelper.lerp(sourceRects[i].left * viewScale, targetRects[i].left * viewScale, this.progress));
            pieces[i].setY(CommonHelper.lerp(sourceRects[i].top * viewScale, targetRects[i].top * viewScale, this.progress));

            // Width and height come from the rect's right and bottom fields, which hold sizes
            // here, and are truncated to int.
            CommonHelper.setSize(pieces[i],
                    ((int) CommonHelper.lerp(sourceRects[i].right * viewScale, targetRects[i].right * viewScale, this.progress)),
                    ((int) CommonHelper.lerp(sourceRects[i].bottom * viewScale, targetRects[i].bottom * viewScale, this.progress)));

            // Rotation ends at 0 so the finished pieces sit square; pieces whose angle is 0 only
            // move and resize.
            pieces[i].setRotation(CommonHelper.lerp(angles[i], 0, this.progress));
        }

        fadeFront(0.5f, 0.5f, progress, "accdec");

        super.applyProgress(progress);
    }


    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        // Called before anything else here, since the code below uses the inherited context,
        // container, width and frontView.
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseView = new ImageView(context);
        container.addView(baseView);
        // The outgoing image stays fixed underneath for the whole transition.
        baseView.setImageBitmap(bitmap1);

        // Added after baseView and before the pieces, so it sits between them. It starts GONE, so
        // only the base image and the pieces show at first.
        frontView = new ImageView(context);
        container.addView(frontView);
        frontView.setVisibility(View.GONE);
        frontView.setImageBitmap(bitmap2);

        // For each piece, the top-left corner of the region cut from its mask sheet.
        PointF[] offsets = new PointF[pieceCount];
        sourceRects = new RectF[pieceCount];
        targetRects = new RectF[pieceCount];
        angles = new float[pieceCount];

        pieces = new ImageView[pieceCount];


        // The value 600 maps to the full bitmap width in sizeScale and to the full container width
        // in viewScale, so the same rects describe both the cut and the on-screen layout.
        sizeScale = bitmap2.getWidth() / 600f;
        viewScale = this.width / 600f;

        for (int i = 0; i < pieceCount; i++) {
            Bitmap mask;
            // Each branch sets the piece's mask sheet, mask offset, start rect, end rect and start
            // angle. Target rects on the right or bottom edge end at 600; for example, piece 0
            // spans x 477 to 600 and y 417 to 600.
            if (i == 0) {
                mask = verticalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(941, 463, 123, 183);
                targetRects[i] = new RectF(477, 417, 123, 183);
                angles[i] = 95;
            } else if (i == 1) {
                mask = horizontalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(348, 898, 315, 124);
                targetRects[i] = new RectF(234, 476, 315, 124);
                angles[i] = -90;
            } else if (i == 2) {
                mask = verticalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(188, 677, 39, 37);
                targetRects[i] = new RectF(109, 417, 197, 183);
                angles[i] = 0;
            } else if (i == 3) {
                mask = horizontalMask;
                // Takes the rightmost 182 columns of the sheet, matching this piece's 182-unit
                // target width at x 0 on the left edge.
                offsets[i] = new PointF(mask.getWidth() - 182, 0);
                sourceRects[i] = new RectF(-336, 797, 237, 161);
                targetRects[i] = new RectF(0, 476, 182, 124);
                angles[i] = 80;
            } else if (i == 4) {
                mask = horizontalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(773, 391, 0, 0);
                targetRects[i] = new RectF(418, 292, 182, 197);
                angles[i] = 0;
            } else if (i == 5) {
                mask = verticalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(793, 460, 349, 558);
                targetRects[i] = new RectF(293, 233, 197, 315);
                angles[i] = 90;
            } else if (i == 6) {
                mask = horizontalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(-108, 667, 523, 327);
                targetRects[i] = new RectF(50, 292, 315, 197);
                angles[i] = -44;
            } else if (i == 7) {
                mask = verticalMask;
                offsets[i] = new PointF(mask.getWidth() - 123, 0);
                sourceRects[i] = new RectF(-500, 115, 215, 551);
                targetRects[i] = new RectF(0, 233, 123, 315);
                angles[i] = 0;
            } else if (i == 8) {
                mask = verticalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(602, -62, 210, 539);
                targetRects[i] = new RectF(477, 50, 123, 315);
                angles[i] = 0;
            } else if (i == 9) {
                mask = horizontalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(615, 171, 501, 313);
                targetRects[i] = new RectF(234, 109, 315, 197);
                angles[i] = -121;
            } else if (i == 10) {
                mask = horizontalMask;
                offsets[i] = new PointF(mask.getWidth() - 182, 0);
                sourceRects[i] = new RectF(-184, 109, 182, 197);
                targetRects[i] = new RectF(0, 109, 182, 197);
                angles[i] = 0;
            } else if (i == 11) {
                mask = horizontalMask;
                // Takes the last 123 rows of the sheet for a piece whose target starts at y 0 on
                // the top edge.
                offsets[i] = new PointF(0, mask.getHeight() - 123);
                sourceRects[i] = new RectF(509, 61, 0, 0);
                targetRects[i] = new RectF(418, 0, 182, 123);
                angles[i] = 0;
            } else if (i == 12) {
                mask = horizontalMask;
                offsets[i] = new PointF(0, mask.getHeight() - 123);
                sourceRects[i] = new RectF(208, 61, 0, 0);
                targetRects[i] = new RectF(50, 0, 315, 123);
                angles[i] = 0;
            } else if (i == 13) {
                mask = verticalMask;
                offsets[i] = new PointF(0, mask.getHeight() - 182);
                sourceRects[i] = new RectF(353, -216, 197, 182);
                targetRects[i] = new RectF(293, 0, 197, 182);
                angles[i] = -52;
            } else if (i == 14) {
                mask = verticalMask;
                // Takes the bottom-right 123 by 182 corner of the vertical sheet for the top-left
                // piece at (0, 0).
                offsets[i] = new PointF(mask.getWidth() - 123, mask.getHeight() - 182);
                sourceRects[i] = new RectF(-195, -293, 153, 226);
                targetRects[i] = new RectF(0, 0, 123, 182);
                angles[i] = 90;
            } else if (i == 15) {
                mask = verticalMask;
                offsets[i] = new PointF(0, 0);
                sourceRects[i] = new RectF(-663, -104, 494, 791);
                targetRects[i] = new RectF(109, 50, 197, 315);
                angles[i] = 81;
            } else {
                mask = null;
            }

            pieces[i] = new ImageView(context);

            // Cuts the piece out of bitmap2 at its target rect, in bitmap pixels. With sizeScale
            // 2, piece 0 is cut at x 954, y 834, with size 246 by 366.
            Bitmap pieceImage = Bitmap.createBitmap(bitmap2,
                    (int) (targetRects[i].left*sizeScale),
                    (int) (targetRects[i].top*sizeScale),
                    (int) (targetRects[i].right*sizeScale),
                    (int) (targetRects[i].bottom*sizeScale));

            int x = (int) offsets[i].x;
            int y = (int) offsets[i].y;

            // The mask region starts at the piece's offset and uses the unscaled target width and
            // height in sheet pixels. Bitmap.createBitmap throws IllegalArgumentException if the
            // region runs past the sheet's edges.
            Bitmap maskBitmap = Bitmap.createBitmap(mask, x, y, (int)targetRects[i].right, (int)targetRects[i].bottom);

            // No position or size is set here; the first applyProgress call places the piece.
            pieces[i].setImageBitmap(BitmapUtils.applyMask(pieceImage, maskBitmap));

            // Added after frontView, so every piece draws above the full incoming image, and later
            // pieces draw above earlier ones.
            container.addView(pieces[i]);

        }
    }
}
