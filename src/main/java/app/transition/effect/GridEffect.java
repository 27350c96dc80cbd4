/*
 * Brings in the second image as a 4 × 4 mosaic of tiles laid over the first image, each tile
 * flickering in after its own delay. setupViews crops image2 into square pieces and places one
 * tile view per cell; applyProgress looks up each tile's delay and sets its alpha from a
 * three-phase fade. Progress is kept raw here, with easing applied separately to each phase
 * through computeProgress.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.helper.CommonHelper;

public class GridEffect extends TransitionEffect {

    public ImageView baseImage;
    /**
     * The delay table below covers rows and columns 0 to 3 only.
     */
    public int rows = 4, columns = 4;
    public ImageView[][] tiles;

    public GridEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = progress;

        for (int row = 0; row < rows; row++) {

            for (int column = 0; column < columns; column++) {

                // Default for a row outside the table; every listed cell overrides it.
                float delay = 0.166f;

                if (row == 0) { // first row

                    if (column == 0) {
                        delay = 0.6f;
                    } else if (column == 1) {
                        delay = 0.466f;
                    } else if (column == 2) {
                        delay = 0.433f;
                    } else if (column == 3) {
                        delay = 0.233f;
                    } else {
                        delay = 0f;
                    }

                } else if (row == 1) { // second row

                    if (column == 0) {
                        delay = 0.366f;
                    } else if (column == 1) {
                        delay = 0f;
                    } else if (column == 2) {
                        delay = 0.1f;
                    } else if (column == 3) {
                        delay = 0.5f;
                    } else {
                        delay = 0f;
                    }

                } else if (row == 2) { // third row

                    if (column == 0) {
                        delay = 0.333f;
                    } else if (column == 1) {
                        delay = 0.166f;
                    } else if (column == 2) {
                        delay = 0.333f;
                    } else if (column == 3) {
                        delay = 0.066f;
                    } else {
                        delay = 0f;
                    }


                } else if (row == 3) { // last row

                    if (column == 0) {
                        delay = 0.266f;
                    } else if (column == 1) {
                        delay = 0.466f;
                    } else if (column == 2) {
                        delay = 0.166f;
                    } else if (column == 3) {
                        delay = 0.633f;
                    } else {
                        delay = 0f;
                    }
                }

                // after its delay each tile fades in, fades out again, then fades in for good
                float factor = 0.6978367f;
                // Delays are scaled by this factor, so the largest (0.633, bottom-right) starts at
                // about 0.4417 and its three phases end near 0.5464, 0.7209 and 1.0, right at the
                // end of the run.
                float start = delay * factor;
                float fadeInEnd = start + 0.10467551f;
                float fadeOutEnd = fadeInEnd + 0.17445917f;

                float phaseStart = 0;
                float duration;
                float fromAlpha, toAlpha;

                // Before its start the tile stays transparent; equal from and to alphas make the
                // lerp give 0 whatever computeProgress returns for the zero duration.
                if (this.progress <= start) {
                    phaseStart = 0f;
                    duration = 0f;
                    fromAlpha = 0;
                    toAlpha = 0;
                } else if (this.progress > start && this.progress <= fadeInEnd) {
                    phaseStart = start;
                    duration = 0.10467551f;
                    fromAlpha = 0;
                    toAlpha = 1;
                } else if (this.progress > fadeInEnd && this.progress <= fadeOutEnd) {
                    phaseStart = fadeInEnd;
                    duration = 0.17445917f;
                    fromAlpha = 1;
                    toAlpha = 0;
                } else {
                    phaseStart = fadeOutEnd;
                    duration = 0.2791347f;
                    fromAlpha = 0;
                    toAlpha = 1;
                }

                // Each phase is eased on its own from its own start, so the alpha curve restarts
                // at every phase boundary.
                float phaseProgress = computeProgress(phaseStart, duration, this.progress, "accdec");
                float alpha = CommonHelper.lerp(fromAlpha, toAlpha, phaseProgress);

                tiles[row][column].setAlpha(alpha);
            }
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseImage = new ImageView(this.context);
        container.addView(baseImage);

        baseImage.setImageBitmap(image1);

        tiles = new ImageView[rows][columns];

        // Tile side on screen and crop side in image2 are both a quarter of a width, e.g. a 720 px
        // frame and a 1080 px image give 180 px tiles cut from 270 px squares.
        int tileSize = width / 4;
        int cropSize = image2.getWidth() / 4;

        for (int row = 0; row < rows; row++) {

            for (int column = 0; column < columns; column++) {

                tiles[row][column] = new ImageView(this.context);

                container.addView(tiles[row][column]);

                CommonHelper.setSize(tiles[row][column], tileSize, tileSize);
                tiles[row][column].setX(tileSize * column);
                tiles[row][column].setY(tileSize * row);


                // Row crops also step by cropSize, so createBitmap throws IllegalArgumentException
                // unless image2 is at least 4 × cropSize tall.
                Bitmap bitmap = Bitmap.createBitmap(image2, cropSize * column, cropSize * row, cropSize, cropSize);

                tiles[row][column].setImageBitmap(bitmap);
            }
        }
    }
}
