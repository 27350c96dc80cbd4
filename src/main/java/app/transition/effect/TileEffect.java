/*
 * Builds the incoming bitmap from a 4 by 4 grid of tiles that pop in one after another, then
 * unrolls the full image. setupViews places fromView, a toContainer holding a full-size toView,
 * and tile frames that each show one square crop of toImage; it must run before applyProgress.
 * applyProgress uses raw progress: each tile gets a staggered, smoothed window for its size and
 * opacity, and a later window grows toContainer's height.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.common.helper.CommonHelper;

public class TileEffect extends TransitionEffect {

    public ImageView fromView;
    public ImageView toView;
    public FrameLayout toContainer;

    public FrameLayout[][] tiles;
    public int columns = 4;
    public int rows = 4;
    public int tileSize;

    public TileEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = progress;

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // The row-major index runs from 0 to 15, and the offset passed is the index times
                // about 0.0333, so tile 0 gets 0 and tile 15 gets 0.5.
                int staggerIndex = x + y * 4;
                float tileProgress = computeProgress(staggerIndex * 0.03f * (4.0f / 3.6f), 0.5f, this.progress, null);
                // smoothstep easing
                tileProgress = (3 - 2 * tileProgress) * (tileProgress * tileProgress);
                // After smoothstep an input of 0.25 becomes about 0.156 and 0.5 stays 0.5, so a
                // 270-pixel tile is about 42 pixels wide at a quarter of its window.
                float currentSize = CommonHelper.lerp(0, tileSize, tileProgress);
                CommonHelper.setSize(tiles[x][y], currentSize, currentSize);
                tiles[x][y].setAlpha(CommonHelper.lerp(0, 1, tileProgress));
            }
        }

        float tileProgress = computeProgress(0.5f, 0.55f, this.progress, null);
        tileProgress  = CommonHelper.lerp(0, height, tileProgress);
        CommonHelper.setSize(toContainer, width, tileProgress);

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        fromView = new ImageView(context);
        container.addView(fromView);
        fromView.setImageBitmap(fromImage);

        toContainer = new FrameLayout(context);
        container.addView(toContainer);

        toView = new ImageView(context);
        toContainer.addView(toView);
        CommonHelper.setSize(toView, this.width, this.height);
        toView.setImageBitmap(toImage);

        tiles = new FrameLayout[rows][columns];
        tileSize = this.width / 4;

        // Crops are sized from the bitmap's own width, not the view's; Bitmap.createBitmap throws
        // if a crop runs past the edge, so toImage must be at least four crops tall.
        int cropSize = toImage.getWidth() / 4;

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                tiles[x][y] = new FrameLayout(context);
                container.addView(tiles[x][y]);
                CommonHelper.setSize(tiles[x][y], tileSize, tileSize);
                // With a width of 1080, tileSize is 270 and tile (2, 1) sits at x 540, y 270.
                tiles[x][y].setX(tileSize * x);
                tiles[x][y].setY(tileSize * y);

                final ImageView imageView = new ImageView(context);
                tiles[x][y].addView(imageView);
                CommonHelper.setSize(imageView, tileSize, tileSize);
                final Bitmap crop = Bitmap.createBitmap(toImage, x * cropSize, y * cropSize, cropSize, cropSize);
                imageView.setImageBitmap(crop);
            }
        }
    }
}
