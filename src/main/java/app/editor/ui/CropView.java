/*
 * Crop editor view that stacks the photo, a second copy of it for fades, a grid overlay and a
 * touch layer. It keeps one matrix holding only scale and translation for the photo, while
 * rotation is applied as view rotation about the crop centre. A size change in onMeasure runs
 * resetLayout, which sizes the crop rectangle and seeds the matrix; each later pan, zoom or rotate
 * goes through transformImage, which keeps the photo covering the rotated crop. To export,
 * computeDecodeRect turns the on-screen crop into pixel bounds of the source, and
 * loadCroppedBitmap or getCroppedBitmap cut that region and pass it to applyRotationAndFlip.
 * setBitmapWithOrientation should run before layout, because layout divides by the bitmap size.
 */
package app.editor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.util.Objects;

public class CropView extends FrameLayout {
    public ValueAnimator activeAnimator;
    /**
     * When true, transformImage clamps both scale and position so the photo always covers the crop
     * box; setAutoAdjustingEnabled toggles it.
     */
    public boolean autoAdjusting = true;
    public Bitmap originalBitmap;
    /**
     * Scale the user last settled on by zooming. After each step, transformImage pulls the image
     * back to it, or to fitScale when that is larger.
     */
    public float baseScale;
    public int bitmapHeight;
    public int bitmapWidth;
    public ImageView fadeImageView;
    /**
     * Smallest scale at which the bitmap spans the bounding box of the rotated crop rectangle. It
     * is recomputed on every transform because it depends on the rotation.
     */
    public float fitScale;
    public TouchGestureView touchLayer;
    public float imageRotation;
    public ImageView imageView;
    public float initialBaseScale;
    public float initialImageX;
    public float initialImageY;
    /**
     * Axis-aligned bounds of viewCropRect rotated by the total rotation about the pivot. Both the
     * coverage clamp and computeDecodeRect measure against it.
     */
    public RectF rotatedCropRect;
    public CropOverlayView gridOverlay;
    public ValueAnimator fadeAnimator;
    /**
     * Crop rectangle in view coordinates, centred in the view. It stays empty until resetLayout
     * runs.
     */
    public RectF viewCropRect;
    /**
     * Values to reapply at the next layout. They are only used while restoringState is true, which
     * the restoring constructor and onMeasure arrange.
     */
    public CropState savedState = null;
    public boolean restoringState = false;
    public boolean initialFitEnabled = true;

    // EXIF data
    public boolean exifMirrored = false;
    public boolean exifMirroredVertical = false;

    public int frameColor = Color.argb(255, 255, 255, 255);
    public float cropFraction = 0.65f;

    /**
     * Rotation taken from the EXIF tag; setupExifData sets it to 0, 90, -90 or 180. It is added to
     * imageRotation both for display and for export.
     */
    public float exifRotation = 0;
    /**
     * True only while cancelAnimation calls end(), which runs the animator's end callbacks
     * synchronously.
     */
    public boolean suppressAnimationEnd = false;

    /**
     * User flips read from savedState. Each layout resets them to false unless a saved state is
     * being restored.
     */
    public boolean flipXFromState = false;
    public boolean flipYFromState = false;
    public int cropInactiveRegionColor = Color.argb(255, 0, 0, 0);

    public float aspectScale = 1f;
    /**
     * Added to fitScale, not multiplied by it: with fitScale 0.5 the largest allowed scale is
     * 10.5.
     */
    public float maxZoomOverFit = 10f;
    /**
     * Centre of viewCropRect, set by resetLayout. Rotation and the auto-adjust rescaling both use
     * it as their centre.
     */
    public float pivotX;
    public float pivotY;
    /**
     * Net horizontal mirroring after EXIF and user flips are combined; buildOrientationMatrix
     * writes it, and computeDecodeRect and applyRotationAndFlip read it.
     */
    public boolean mirrorX = false;

    public boolean mirrorY = false;
    /**
     * In the shown code this matrix only ever gets scale and translate operations. That is why the
     * getters and the edge clamp can read entries 0, 2, 4 and 5 directly as scale and offset.
     */
    public Matrix imageMatrix;
    /**
     * panBy, rotateBy and zoomAt clear this flag, so after those calls the matrix changes but
     * imageView is not updated until applyImageMatrix is called.
     */
    public boolean updateMatrixOnTransform = true;

    public boolean showGrid = true;
    public float minZoomFactor;
    /**
     * Scratch buffer shared by every getter and by transformImage; each read overwrites it.
     */
    public float[] matrixValues;
    public float maxZoomFactor;

    /**
     * Negative starting values, so no measured size can match them and the first onMeasure always
     * runs resetLayout.
     */
    public int viewHeight = -1103;
    public int viewWidth = -1023;
    /**
     * Desired crop width divided by height; resetLayout divides it by aspectScale before use.
     */
    public float cropAspectRatio = 1.0f;

    public CropView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * Pushes imageMatrix to imageView with the saved user flips folded in, and records the
     * resulting net mirroring in mirrorX and mirrorY; fadeImageView's matrix is not set here.
     */
    public void applyImageMatrix() {
        imageView.setImageMatrix(buildOrientationMatrix(flipXFromState, flipYFromState, true));
    }

    /**
     * Applies one gesture step: a rotation delta in degrees, a scale factor about (focusX, focusY)
     * and a pan. Rotation comes first because fitScale and the coverage clamp depend on the
     * rotated crop box. Scaling and translation follow, and the edge clamp comes last so that no
     * later step can move the image off the crop.
     */
    public void transformImage(float rotationDegrees, float scaleFactor, float focusX, float focusY, float translateX, float translateY) {
        float newRotationDegrees = imageRotation + rotationDegrees;
        imageRotation = newRotationDegrees;
        // Wraps the running rotation: exactly ±360 becomes 0, and beyond that the remainder is
        // kept, so 350 plus 20 gives 370 % 360 = 10.
        if ((newRotationDegrees == 360.0f || newRotationDegrees == -360.0f)) {
            newRotationDegrees = 0.0f;
            imageRotation = 0.0f;
        } else if (newRotationDegrees < -360.0f) {
            newRotationDegrees = newRotationDegrees % -360.0f;
            imageRotation = newRotationDegrees;
        } else if (newRotationDegrees > 360.0f) {
            newRotationDegrees = newRotationDegrees % 360.0f;
            imageRotation = newRotationDegrees;
        }
        // Guard that keeps imageRotation strictly inside (-360, 360).
        if (!(newRotationDegrees < 360.0f) || !(newRotationDegrees > -360.0f)) {
            imageRotation = 0.0f;
        }

        // Rotation is set on both image views instead of the matrix, so the matrix keeps only
        // scale and translation.
        float totalRotation = imageRotation + exifRotation;
        imageView.setPivotX(pivotX);
        imageView.setPivotY(pivotY);
        imageView.setRotation(totalRotation);
        fadeImageView.setPivotX(pivotX);
        fadeImageView.setPivotY(pivotY);
        fadeImageView.setRotation(totalRotation);

        // Rotating the crop rectangle and taking its bounds gives the region the unrotated bitmap
        // must cover; a 400x400 crop turned 45° gives a box about 566 px square.
        RectF rotatedRect = new RectF(viewCropRect);
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.setRotate(totalRotation, pivotX, pivotY);
        rotationMatrix.mapRect(rotatedRect);

        rotatedCropRect = rotatedRect;
        // Example: a rotated box of 800x600 over a 1600x1600 bitmap gives max(0.5, 0.375) = 0.5.
        fitScale = Math.max(rotatedCropRect.width() / (float) bitmapWidth, rotatedCropRect.height() / (float) bitmapHeight);

        float scaleFactorAdjusted = scaleFactor;
        // Sign of the zoom. A factor of exactly 1, as used by pans, rotations and layout, gives 0
        // and leaves baseScale alone.
        int direction = scaleFactorAdjusted - 1.0f == 0.0f ? 0 : (scaleFactorAdjusted - 1.0f < 0.0f ? -1 : 1);
        // Stretches each zoom step by 0.01, so 1.1 becomes 1.11 and 0.9 becomes 0.89; a factor at
        // or below 0.01 is left as is.
        if (direction > 0) {
            scaleFactorAdjusted += 0.01f;
        } else if (scaleFactorAdjusted < 1.0f && (scaleFactorAdjusted - 0.01f) > 0.0f) {
            scaleFactorAdjusted -= 0.01f;
        }

        imageMatrix.postScale(scaleFactorAdjusted, scaleFactorAdjusted, focusX, focusY);
        if (direction != 0) {
            baseScale = getImageScale();
        }

        if (autoAdjusting) {
            // Rescales about the crop centre to whichever is larger, fitScale or baseScale; with
            // fitScale 0.5, baseScale 0.8 and a current scale of 0.4 the factor is 2.
            float scaleCorrection = fitScale > baseScale ? fitScale / getImageScale() : baseScale / getImageScale();
            imageMatrix.postScale(scaleCorrection, scaleCorrection, pivotX, pivotY);

            // keep the scale between the fit scale and the maximum zoom
            float currentAppliedScale = getImageScale();
            // Then limits the scale to [fitScale, fitScale + maxZoomOverFit]: with fitScale 0.5, a
            // scale of 12 is multiplied by 10.5 / 12.
            scaleCorrection = currentAppliedScale < fitScale ? fitScale / currentAppliedScale : (currentAppliedScale > maxZoomOverFit + fitScale ? (maxZoomOverFit + fitScale) / currentAppliedScale : 1.0f);
            imageMatrix.postScale(scaleCorrection, scaleCorrection, pivotX, pivotY);

            // baseScale is read after clamping, so the next zoom starts from the limited value.
            if (direction != 0) {
                baseScale = getImageScale();
            }
        }

        imageMatrix.postTranslate(translateX, translateY);

        if (autoAdjusting) {
            // keep the image covering the rotated crop rect
            imageMatrix.getValues(matrixValues);
            // Entries 2 and 5 are the image's top-left corner in view pixels; entries 0 and 4 are
            // its scale.
            float matrixTranslateX = matrixValues[2];
            float matrixTranslateY = matrixValues[5];
            float currentScaleX = matrixValues[0];
            float currentScaleY = matrixValues[4];

            float imageWidth = (float) bitmapWidth;
            float imageHeight = (float) bitmapHeight;

            float adjustX = 0.0f;
            float adjustY = 0.0f;

            // Only one side per axis is corrected, and a gap at the left or top takes priority.
            // For example, an image left edge at 60 against a box left of 50 shifts the image by
            // -10.
            if (matrixTranslateX > rotatedCropRect.left) {
                adjustX = rotatedCropRect.left - matrixTranslateX;
            } else if (imageWidth * currentScaleX + matrixTranslateX < rotatedCropRect.right) {
                adjustX = rotatedCropRect.right - (imageWidth * currentScaleX + matrixTranslateX);
            }

            if (matrixTranslateY > rotatedCropRect.top) {
                adjustY = rotatedCropRect.top - matrixTranslateY;
            } else if (imageHeight * currentScaleY + matrixTranslateY < rotatedCropRect.bottom) {
                adjustY = rotatedCropRect.bottom - (imageHeight * currentScaleY + matrixTranslateY);
            }
            imageMatrix.postTranslate(adjustX, adjustY);
        }

        // When set, the result is shown at once; otherwise the caller has to call
        // applyImageMatrix.
        if (updateMatrixOnTransform) {
            applyImageMatrix();
        }
    }

    /**
     * Decodes only the crop region of the file at path, and rotates and flips the result. When
     * both maxWidth and maxHeight are positive, the region is downsampled by a power of two.
     * Throws if the region decoder cannot open the file; once opened, the decoder is recycled even
     * when decoding fails.
     */
    public Bitmap loadCroppedBitmap(String path, boolean shareable, int maxWidth, int maxHeight) throws Exception {
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, shareable);
        Point imageSize = this.readImageSize(path, null, null);
        Rect decodeRect = this.computeDecodeRect(imageSize.x, imageSize.y);
        BitmapFactory.Options options = this.getBitmapFactoryOptions();
        if (maxWidth > 0 && maxHeight > 0) {
            int width = decodeRect.width();
            int height = decodeRect.height();
            int sampleSize = 1;
            // Example: for a 4000x3000 region at 640x640 the halves are 2000x1500, so the loop
            // goes 1, 2, 4, stops at 375 < 640 and decodes at 1000x750.
            if (height > maxHeight || width > maxWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                // largest power of two that keeps both halves at least the requested size
                for (; halfHeight / sampleSize >= maxHeight && halfWidth / sampleSize >= maxWidth; sampleSize *= 2) {
                }
            }

            options.inSampleSize = sampleSize;
        }

        Bitmap region;
        try {
            region = decoder.decodeRegion(decodeRect, options);
        } finally {
            decoder.recycle();
        }
        // The decoded region is a fresh bitmap, so applyRotationAndFlip recycles it.
        return this.applyRotationAndFlip(region);
    }

    /**
     * Draws source into a new ARGB_8888 bitmap of the same size, rotated by the total rotation and
     * mirrored by mirrorX and mirrorY about the centre. destRect is the canvas bounds passed
     * through the same rotation, so after the canvas is rotated the drawing lands back over the
     * bitmap area.
     */
    public final Bitmap applyRotationAndFlip(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF destRect = new RectF(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight());
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.setRotate(this.imageRotation + this.exifRotation, (float) canvas.getWidth() / 2.0F, (float) canvas.getHeight() / 2.0F);
        rotationMatrix.mapRect(destRect);
        canvas.rotate(this.imageRotation + this.exifRotation, (float) canvas.getWidth() / 2.0F, (float) canvas.getHeight() / 2.0F);
        float scaleX = this.mirrorX ? -1.0F : 1.0F;
        float scaleY;
        if (this.mirrorY) {
            scaleY = -1.0F;
        } else {
            scaleY = 1.0F;
        }

        canvas.scale(scaleX, scaleY, (float) canvas.getWidth() / 2.0F, (float) canvas.getHeight() / 2.0F);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), destRect, paint);
        // result is always new, so the source is recycled unless it is originalBitmap, which
        // createBitmap hands back for a crop of all of it and the views still show. Callers must
        // not use any other source afterwards.
        if (source != result && source != this.originalBitmap) {
            source.recycle();
        }

        return result;
    }

    /**
     * Returns a copy of imageMatrix with mirroring added. On each axis it combines the EXIF mirror
     * with the user flip, acting as an exclusive or, and when the EXIF rotation is a quarter turn
     * the user flips are swapped first.
     */
    public final Matrix buildOrientationMatrix(boolean flipX, boolean flipY, boolean updateMirrorState) {
        // a quarter turn swaps the horizontal and vertical axes
        if (Math.abs(this.exifRotation) == 90.0F) {
            boolean swap = flipY;
            flipY = flipX;
            flipX = swap;
        }

        Matrix matrix = new Matrix(this.imageMatrix);
        float scaleX;
        if (this.exifMirrored) {
            scaleX = -1.0F;
        } else {
            scaleX = 1.0F;
        }

        if (this.exifMirroredVertical) {
            flipY = !flipY;
        }

        if (flipX) {
            scaleX *= -1.0F;
        }

        float scaleY = 1.0F;
        if (flipY) {
            scaleY = -1.0F;
        }

        boolean mirroredX = scaleX == -1.0F;
        boolean mirroredY = scaleY == -1.0F;

        float translateX;
        if (mirroredX) {
            translateX = this.getImageScale() * (float) this.bitmapWidth;
        } else {
            translateX = 0.0F;
        }

        float translateY;
        if (mirroredY) {
            translateY = this.getImageScale() * (float) this.bitmapHeight;
        } else {
            translateY = 0.0F;
        }

        // preScale mirrors in the bitmap's own coordinates, which puts the content to the left of
        // or above its origin. The translation of scale times size moves it back; with scale 0.5
        // and width 2000 that is 1000 px.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);
        // Only the display path records the state; other callers can get the matrix without
        // changing mirrorX and mirrorY.
        if (updateMirrorState) {
            this.mirrorX = mirroredX;
            this.mirrorY = mirroredY;
        }

        return matrix;
    }

    /**
     * inScaled false stops density scaling, so the decoded sizes are true pixel counts.
     */
    private BitmapFactory.Options getBitmapFactoryOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        return options;
    }

    /**
     * Maps the rotated crop box to pixel bounds in an image imageWidth by imageHeight. The image's
     * offset is subtracted first, the result is scaled to image pixels and clamped to the image,
     * and then it is mirrored when the image is shown mirrored.
     */
    public final Rect computeDecodeRect(int imageWidth, int imageHeight) {
        float left = this.rotatedCropRect.left - this.getImageX();
        float top = this.rotatedCropRect.top - this.getImageY();
        float right = this.rotatedCropRect.width() + left;
        float bottom = this.rotatedCropRect.height() + top;
        // With a quarter-turn EXIF rotation the stored pixels run across the view's axes, so width
        // and height are swapped.
        if (Math.abs(this.exifRotation) == 90.0F) {
            right = this.rotatedCropRect.height() + left;
            bottom = this.rotatedCropRect.width() + top;
        }

        // view coordinates to image pixels
        float scale = (float) imageWidth / (this.getImageScale() * (float) this.bitmapWidth);
        // Example: a 4000 px wide file shown from a 2000 px bitmap at scale 0.2 spans 400 view px,
        // so the factor is 10 and a left of 50 becomes 500.
        int rectLeft = Math.round(left * scale);
        int rectTop = Math.round(top * scale);
        int rectRight = Math.round(right * scale);
        int rectBottom = Math.round(bottom * scale);
        // Clamping keeps the rectangle inside the image when the box reaches past an edge.
        if (rectLeft < 0) {
            rectLeft = 0;
        }

        if (rectTop < 0) {
            rectTop = 0;
        }

        if (rectRight > imageWidth) {
            rectRight = imageWidth;
        }

        if (rectBottom > imageHeight) {
            rectBottom = imageHeight;
        }

        // Reflects the bounds across the image: with a width of 4000, left 500 and right 1500
        // become 2500 and 3500.
        if (this.mirrorX) {
            int mirroredLeft = imageWidth - rectRight;
            rectRight = imageWidth - rectLeft;
            rectLeft = mirroredLeft;
        }

        if (this.mirrorY) {
            int mirroredBottom = imageHeight - rectTop;
            rectTop = imageHeight - rectBottom;
            rectBottom = mirroredBottom;
        }

        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * Reads only the file's dimensions through inJustDecodeBounds, so no pixel memory is
     * allocated.
     */
    public final Point readImageSize(String path, InputStream stream, FileDescriptor descriptor) {
        BitmapFactory.Options options = this.getBitmapFactoryOptions();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }

        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Total rotation shown on screen, EXIF included; the done handler stores it as the actual
     * rotation.
     */
    public float getAppliedRotation() {
        return this.exifRotation + this.imageRotation;
    }

    /**
     * Same crop as loadCroppedBitmap, but taken at full resolution from the in-memory
     * originalBitmap. Returns null before any bitmap is set.
     */
    public Bitmap getCroppedBitmap() {
        if (this.originalBitmap != null) {
            Rect rect = this.computeDecodeRect(this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(this.originalBitmap, rect.left, rect.top, rect.width(), rect.height());
            return this.applyRotationAndFlip(cropped);
        } else {
            return null;
        }
    }

    public float getImageRotation() {
        return this.imageRotation;
    }

    /**
     * The scale is uniform, since every postScale call in this class passes equal x and y factors.
     */
    public float getImageScale() {
        this.imageMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    public float getImageX() {
        this.imageMatrix.getValues(this.matrixValues);
        return this.matrixValues[2];
    }

    public float getImageY() {
        this.imageMatrix.getValues(this.matrixValues);
        return this.matrixValues[5];
    }

    public float getInitialBaseScale() {
        return this.initialBaseScale;
    }

    public float getInitialImageX() {
        return this.initialImageX;
    }

    public float getInitialImageY() {
        return this.initialImageY;
    }

    public RectF getViewCropRect() {
        return this.viewCropRect;
    }

    /**
     * Views are added in z-order, so the touch layer sits on top and receives touches first. This
     * must run before any method that uses imageMatrix or matrixValues.
     */
    public final void initViews(Context context) {
        this.imageView = new ImageView(context);
        this.fadeImageView = new ImageView(context);
        this.gridOverlay = new CropOverlayView(this, context);
        this.touchLayer = new TouchGestureView(this, context);
        this.addView(this.imageView);
        this.addView(this.fadeImageView);
        this.addView(this.gridOverlay);
        this.addView(this.touchLayer);
        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.fadeImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // The fade copy starts invisible.
        this.fadeImageView.setAlpha(0.0F);
        // Lets the rotated image draw past this view's bounds; onMeasure turns clipping on in the
        // parent instead.
        this.setClipChildren(false);
        this.viewCropRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        this.initialBaseScale = 1.0F;
        this.imageMatrix = new Matrix();
        this.matrixValues = new float[9];
    }

    /**
     * Pan only: a factor of 1 gives direction 0, so the zoom logic and baseScale are left as they
     * are.
     */
    public void panBy(float deltaX, float deltaY) {
        this.updateMatrixOnTransform = false;
        this.transformImage(0.0F, 1.0F, 0.0F, 0.0F, deltaX, deltaY);
        this.updateMatrixOnTransform = true;
    }

    /**
     * Rotation delta in degrees; the clamp then rescales and shifts the image to keep the crop
     * covered.
     */
    public void rotateBy(float degrees) {
        this.updateMatrixOnTransform = false;
        this.transformImage(degrees, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        this.updateMatrixOnTransform = true;
    }

    /**
     * Ends a running fade before starting a new 250 ms one that runs from 1 to 0. Passing a null
     * interpolator makes ValueAnimator interpolate linearly.
     */
    public final void animateOverlayFade() {
        ValueAnimator animator = this.fadeAnimator;
        if (animator != null) {
            if (animator.isRunning()) {
                this.fadeAnimator.end();
            }
        }

        this.fadeAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        this.fadeAnimator.setInterpolator(null);
        this.fadeAnimator.setDuration(250L);
        this.fadeAnimator.addUpdateListener(new AlphaUpdateListener(this));
        this.fadeAnimator.start();
    }

    /**
     * Shows the bitmap in both image views and records its size and EXIF orientation. This does
     * not lay out again; resetLayout only runs on the next size change in onMeasure.
     */
    public void setBitmapWithOrientation(Bitmap bitmap, int exifOrientation) {
        Objects.requireNonNull(bitmap, "Bitmap must not be null");
        this.originalBitmap = bitmap;
        this.imageView.setImageBitmap(bitmap);
        this.fadeImageView.setImageBitmap(bitmap);
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.setupExifData(exifOrientation);
    }

    /**
     * Maps EXIF orientation values 2 to 8; 1 and unknown values leave the image as stored. The
     * previous bitmap's flags are cleared first.
     */
    private void setupExifData(int exifOrientation) {
        this.exifRotation = 0;
        this.exifMirrored = false;
        this.exifMirroredVertical = false;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                this.exifMirrored = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                this.exifRotation = 180.0F;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                this.exifMirroredVertical = true;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                this.exifRotation = -90.0F;
                this.exifMirrored = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                this.exifRotation = 90.0F;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                this.exifRotation = 90.0F;
                this.exifMirrored = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                this.exifRotation = -90.0F;
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the crop box and matrix from the view size. For example, at 1080x1500 with an
     * aspect ratio of 1, the padding is 108 and the space 972x1392. Since 1 > 0.698 the height is
     * cut to 972, giving a 972x972 box at (54, 264).
     */
    public void resetLayout() {
        int width = this.viewWidth;
        float widthF = (float) width;
        float aspectRatio = this.cropAspectRatio / this.aspectScale;
        // 5% margin on each side
        int padding = ((int) (0.05f * widthF)) * 2;
        // The margin is taken from the width but subtracted from the height as well.
        int cropWidth = width - padding;
        int height = this.viewHeight;
        int cropHeight = height - padding;
        float availableWidth = (float) cropWidth;
        float availableHeight = (float) cropHeight;
        if (aspectRatio > availableWidth / availableHeight) {
            cropHeight = (int) ((1.0F / aspectRatio) * availableWidth);
        } else {
            cropWidth = (int) (aspectRatio * availableHeight);
        }

        int cropLeft = (int) (widthF / 2.0F - (float) cropWidth / 2.0F);
        int cropTop = (int) ((float) height / 2.0F - (float) cropHeight / 2.0F);
        this.viewCropRect = new RectF((float) cropLeft, (float) cropTop, (float) (cropWidth + cropLeft), (float) (cropHeight + cropTop));
        this.pivotX = this.viewCropRect.width() / 2.0F + this.viewCropRect.left;
        this.pivotY = this.viewCropRect.height() / 2.0F + this.viewCropRect.top;
        // The larger of the two ratios, so the image fills the crop box on both axes before any
        // rotation.
        this.initialBaseScale = Math.max(this.viewCropRect.width() / (float) this.bitmapWidth, this.viewCropRect.height() / (float) this.bitmapHeight);
        this.gridOverlay.invalidate();
        // Centres the scaled bitmap on the crop box.
        float imageX = (this.viewCropRect.width() - (float) this.bitmapWidth * this.initialBaseScale) / 2.0F + this.viewCropRect.left;
        float imageY = (this.viewCropRect.height() - (float) this.bitmapHeight * this.initialBaseScale) / 2.0F + this.viewCropRect.top;
        this.initialImageX = imageX;
        this.initialImageY = imageY;
        this.flipXFromState = false;
        this.flipYFromState = false;
        float scale = this.initialBaseScale;
        float rotation;
        CropState state;
        // A saved state replaces the rotation, scale, position and flips with the stored values.
        if (this.restoringState && (state = this.savedState) != null) {
            rotation = state.imageRotation;
            scale = state.imageScale;
            imageX = state.imageX;
            imageY = state.imageY;
            this.flipXFromState = state.flipHorizontal;
            this.flipYFromState = state.flipVertical;
        } else {
            rotation = 0.0F;
        }

        this.imageRotation = rotation;
        this.imageMatrix.setScale(scale, scale);
        this.imageMatrix.postTranslate(imageX, imageY);
        this.baseScale = scale;
        // An identity step, which still applies the rotation to the views, recomputes fitScale,
        // clamps and shows the matrix.
        this.transformImage(0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }
    /**
     * Ends a running animation at once, keeping suppressAnimationEnd true while end() runs.
     */
    public void cancelAnimation() {
        ValueAnimator animator = this.activeAnimator;
        if (animator != null) {
            if (animator.isRunning()) {
                this.suppressAnimationEnd = true;
                this.activeAnimator.end();
                this.suppressAnimationEnd = false;
            }
        }
    }
    /**
     * A factor of zero or less is replaced by 1, which makes the call a no-op zoom that still
     * clamps.
     */
    public void zoomAt(float scaleFactor, float focusX, float focusY) {
        this.updateMatrixOnTransform = false;
        float scale;
        if (scaleFactor <= 0.0F) {
            scale = 1.0F;
        } else {
            scale = scaleFactor;
        }
        this.transformImage(0.0F, scale, focusX, focusY, 0.0F, 0.0F);
        this.updateMatrixOnTransform = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Lays out only when the size actually changes, with restoringState on so that a saved
        // state survives re-measuring.
        if (this.viewWidth != width || this.viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;
            if (this.getParent() != null) {
                if (this.getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.getParent()).setClipChildren(true);
                }
            }
            this.restoringState = true;
            this.resetLayout();
            this.restoringState = false;
        }
    }

    public void setAutoAdjustingEnabled(boolean enabled) {
        this.autoAdjusting = enabled;
    }

    public void setCropInactiveRegionColor(int color) {
        this.cropInactiveRegionColor = color;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.setBitmapWithOrientation(bitmap, 0);
    }

    /**
     * Keeps the state for the first layout; restoringState stays true until onMeasure runs
     * resetLayout.
     */
    public CropView(Context context, float imageScale, float imageX, float imageY, float imageRotation, boolean flipHorizontal, boolean flipVertical) {
        super(context);
        this.savedState = new CropState(this, imageScale, imageX, imageY, imageRotation, flipHorizontal, flipVertical);
        this.restoringState = true;
        this.initViews(context);
    }
}
