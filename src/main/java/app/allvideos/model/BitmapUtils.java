/*
 * Loads, resizes, crops, flips, rotates and masks Android bitmaps. The instance methods decode
 * from files or resources through one shared BitmapFactory.Options object, so every call on one
 * instance reads and changes the same inJustDecodeBounds and inSampleSize values. The sampled
 * decoders set inSampleSize back to 1 when they finish. decodeSampledFile and
 * decodeRegionTransformed both use calculateInSampleSize to pick a power-of-two downsampling
 * factor. The static helpers mostly return new bitmaps, but resizeToMaxSide and cropRegion hand
 * back their input when there is nothing to change.
 */
package app.allvideos.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

public class BitmapUtils{
    /**
     * Shared decode settings that persist between calls, so any field one method leaves set is
     * seen by the next decode on this instance.
     */
    public BitmapFactory.Options options;
    public Context context;

    public BitmapUtils(Context context){
        options = new BitmapFactory.Options();
        this.context = context;
        // Decodes keep full 32-bit ARGB colour, and with inScaled off a resource decodes at its
        // stored pixel size instead of being scaled for screen density.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        options.inDither = false;
    }


    /**
     * Fills a same-size copy with backgroundColor and draws the bitmap over it, so transparent or
     * translucent pixels blend onto that colour; the input is left untouched.
     */
    public static Bitmap withBackgroundColor(Bitmap bitmap, int backgroundColor){
        Bitmap newBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()
        );

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmap, 0, 0, null);

        return newBitmap;
    }


    /**
     * Two-pass decode: a bounds-only pass fills outWidth and outHeight, then a real decode uses
     * the sample size they give. For a 4000x3000 file with max 1000x1000 the factor is 2, so the
     * result is 2000x1500, still larger than the max; the limits give a lower bound on the decoded
     * size, not an exact fit.
     */
    public Bitmap decodeSampledFile(String fileName,int maxWidth, int maxHeight){
        options.inJustDecodeBounds = false;

        options.inJustDecodeBounds = true;
        // A null name throws NullPointerException before any decode is tried.
        if (fileName == null) {
            context.getResources();
            throw new NullPointerException();
        }
        BitmapFactory.decodeFile(fileName, options);

        int width = options.outWidth;
        int height = options.outHeight;

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(width, height, maxWidth, maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        // Resets the shared factor so a later decodeResource on this instance is not downsampled
        // too.
        options.inSampleSize = 1;
        return bitmap;
    }

    //get some bitmap from resources
    public Bitmap decodeResource(int resource){
        // Clears any leftover bounds-only flag so real pixels come back; the shared inSampleSize
        // still applies.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resource, options);
    }

    //resize bitmap
    public static Bitmap resizeToMaxSide(Bitmap bitmap, int maxSide){
        // Already small enough: handed back as it is.
        if (bitmap.getWidth() <= maxSide && bitmap.getHeight() <= maxSide) return bitmap;
        // Scales so the longer side becomes maxSide and keeps the aspect ratio; 3000x2000 with
        // maxSide 1500 gives scale 0.5 and a 1500x1000 result, with fractions cut off by the int
        // casts.
        float scale = (float) maxSide / (
                bitmap.getHeight() > bitmap.getWidth()
                        ? bitmap.getHeight()
                        : bitmap.getWidth()
        );
        return Bitmap.createScaledBitmap
                (bitmap, (int)(bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale), true);
    }

    //center crop
    public static Bitmap cropToSquare(Bitmap bitmap){
        // Centre square crop: a 1920x1080 input gives x = 960 - 540 = 420 and a 1080x1080 region,
        // while a square input keeps x = y = 0 and full size.
        int x = 0, y = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height){
            x = (int) ((float)width/2.0f - height/2.0f);
            width = height;
        }
        else if (width < height){
            y = (int) ((float)height/2.0f - width/2.0f);
            height = width;
        }

        return cropRegion(bitmap, x, y, width, height);
    }


    public static Bitmap cropRegion(Bitmap bitmap, int x, int y, int width, int height){
        // With x and y at 0 and a full-size request, the same bitmap object comes back, so callers
        // cannot assume they own a separate copy; otherwise Bitmap.createBitmap cuts out the given
        // region.
        return bitmap.getWidth() == width - x && bitmap.getHeight() == height - y
                ? bitmap
                : Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * The 180-degree turn combined with one mirror gives the visible flip: "x" mirrors left to
     * right, "y" turns the image upside down, and any other string leaves a plain 180-degree
     * rotation; a null axis throws NullPointerException.
     */
    public static Bitmap flip(Bitmap bitmap, String axis) {
        Matrix m = new Matrix();
        m.postRotate(180);
        if (axis.equals("x")){
            m.postScale(1f,-1f,bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        else if (axis.equals("y")){
            m.postScale(-1f,1f,bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Doubles the factor while both half-sizes divided by it still meet the request, giving the
     * largest power of two that keeps both decoded sides at least the requested size. For
     * 4000x3000 into 1000x1000 the halves are 2000x1500: factor 1 passes, factor 2 gives 750 <
     * 1000 for the height, so the result is 2. A source already within the request gets 1.
     */
    public static int calculateInSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (rawHeight > reqHeight || rawWidth > reqWidth) {

            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * Cuts the foreground to the mask's shape. The foreground is drawn first as the destination,
     * then DST_IN keeps it only where the mask has alpha, scaled by that alpha. A mask of a
     * different size is first stretched to match without filtering.
     */
    public static Bitmap applyMask(Bitmap foreground, Bitmap mask){
        if (mask.getWidth() != foreground.getWidth() || mask.getHeight() != foreground.getHeight()){
            mask = Bitmap.createScaledBitmap(mask, foreground.getWidth(), foreground.getHeight(), false);
        }
        Bitmap result = Bitmap.createBitmap(mask.getWidth(),mask.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(foreground,0,0,null);
        canvas.drawBitmap(mask,0,0,paint);
        return result;
    }

    /**
     * Builds the matrix that turns an image stored with the given EXIF orientation upright.
     * NORMAL, UNDEFINED and unknown values leave the identity matrix. ROTATE_270 uses -90, the
     * same turn. TRANSPOSE and TRANSVERSE rotate first and then mirror horizontally.
     */
    public static Matrix getExifOrientationMatrix(int orientation) {

        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
        }
        return m;
    }



    /**
     * Turns by the given degrees, and createBitmap sizes the output to the rotated bounds, so 90
     * degrees on 400x300 gives a 300x400 bitmap.
     */
    public static Bitmap rotate(Bitmap img, float orientation){
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }


    /**
     * Any failure reading the tag, such as a missing or unreadable file, leaves the orientation at
     * NORMAL, so the bitmap is returned unchanged. Errors during the transform, including
     * OutOfMemoryError, are printed, and the original bitmap is returned.
     */
    public static Bitmap rotateByExif(String file, Bitmap bitmap){
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(file);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        catch (Exception e){}


        if (orientation == ExifInterface.ORIENTATION_UNDEFINED
                || orientation == ExifInterface.ORIENTATION_NORMAL){
            return bitmap;
        }

        try{
            Matrix matrix = getExifOrientationMatrix(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * Decodes only rect from the file, sampled towards the target size, then draws it into a
     * canvas of the decoded size, rotated about the centre and optionally mirrored. Returns null
     * on any Exception, including a null region.
     */
    public Bitmap decodeRegionTransformed(String fileName, Rect rect, float rotation, boolean flipHorizontal, boolean flipVertical, int targetWidth, int targetHeight){
        try{
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(fileName, false);

            // Without both targets positive, the shared options keep their current inSampleSize.
            if (targetWidth > 0 && targetHeight > 0)
                options.inSampleSize = calculateInSampleSize(rect.width(), rect.height(), targetWidth, targetHeight);

            options.inJustDecodeBounds = false;

            Bitmap regionBitmap;
            try {
                regionBitmap = regionDecoder.decodeRegion(rect, options);
            } finally {
                regionDecoder.recycle();
            }
            // Set back to 1 so the next decode on this instance starts unsampled.
            options.inSampleSize = 1;

            Bitmap dstBmp =  Bitmap.createBitmap(regionBitmap.getWidth(), regionBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(dstBmp);

            // Bounds of the output rect after rotation: for 90 degrees on a 200x100 canvas,
            // (0,0,200,100) maps to (50,-50,150,150). The canvas rotation then carries that
            // 100x200 target back over the 200x100 output, so a right-angle turn stretches the
            // content to fill the unchanged size.
            RectF bitmapRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            Matrix mat = new Matrix();
            mat.setRotate(rotation, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            mat.mapRect(bitmapRect);

            // Rotate is applied before scale on the canvas, so the mirror acts in the region's own
            // axes and the rotation follows.
            canvas.rotate(rotation,  canvas.getWidth() / 2f, canvas.getHeight() / 2f);

            float scaleX = flipHorizontal ? -1f : 1f;
            float scaleY = flipVertical ? -1f : 1f;
            canvas.scale(scaleX, scaleY,  canvas.getWidth() / 2f, canvas.getHeight() / 2f);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Rect regionNewRect = new Rect(0, 0, regionBitmap.getWidth(), regionBitmap.getHeight());
            canvas.drawBitmap(regionBitmap, regionNewRect, bitmapRect, paint);
            // The decoded region is a separate bitmap from the new canvas bitmap, so it is
            // released here and only dstBmp is returned.
            if (regionBitmap != dstBmp) regionBitmap.recycle();
            return dstBmp;
        }
        catch (Exception e){return null;}

    }
}
