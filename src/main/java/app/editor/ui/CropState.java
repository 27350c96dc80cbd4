/*
 * Value object taken from a CropView: every field is final and set once in the constructor, so a
 * changed crop needs a new CropState rather than edits to this one.
 */
package app.editor.ui;

/**
 * A crop saved earlier: the image scale, its position and rotation in the crop view, and the
 * user's flips. CropView.resetLayout puts the image back this way.
 */
public class CropState {
    public final CropView cropView;
    public final float imageScale;
    public final float imageX;
    public final float imageY;
    public final float imageRotation;
    public final boolean flipHorizontal;
    public final boolean flipVertical;

    public CropState(CropView cropView, float imageScale, float imageX, float imageY, float imageRotation,
                     boolean flipHorizontal, boolean flipVertical) {
        this.cropView = cropView;
        this.imageScale = imageScale;
        this.imageX = imageX;
        this.imageY = imageY;
        this.imageRotation = imageRotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }
}
