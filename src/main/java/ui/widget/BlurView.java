/*
 * Draws a blurred, downsampled copy of another view over that view's on-screen position, then
 * tints the whole widget with an overlay colour. onAttachedToWindow takes a RenderScript context
 * from the application object and builds the blur script. onDetachedFromWindow destroys the
 * script. onDraw renders the target view into a small cached bitmap, blurs it into a new bitmap
 * and stretches the result back to full size. A changed downsample factor marks the cache dirty,
 * so the next draw rebuilds it.
 */
package ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;

import ui.resources.ResourceIds;

public class BlurView extends View {

	public float blurRadius;

	public float downSampleFactor;

	public int overlayColor;

	/**
	 * Set when the downsample factor changes, so the next onDraw recomputes the cached bitmap
	 * size.
	 */
	public boolean dirty;
	public Bitmap bitmap;
	public Canvas blurCanvas;
	public View blurredView; //View that will be blurred
	public RenderScript renderScript;
	public ScriptIntrinsicBlur blurScript;

	public float cachedWidth, cachedHeight;
	public BlurView(Context context) {
		super(context, null);
		init(context, null);
	}

	/**
	 * Resource values are the defaults. Entries 0, 1 and 2 of ResourceIds.ids override radius,
	 * factor and colour when present. The constructor passes null attributes.
	 */
	public final void init( Context context,  AttributeSet attrs) {
		final Resources resources = getResources();
		blurRadius = resources.getInteger(R.integer.default_blur_radius);
		downSampleFactor = resources.getInteger(R.integer.default_downsample_factor);
		overlayColor = resources.getColor(R.color.default_overlay_color);
		final TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.ids);
		setBlurRadius(attributes.getFloat(0, blurRadius));
		setDownSampleFactor(attributes.getFloat(1, downSampleFactor));
		setOverlayColor(attributes.getColor(2, overlayColor));
		attributes.recycle();
	}

	/**
	 * Any earlier script is destroyed before a new one is made, so only one is held. If the
	 * application is not MyApplication, renderScript is not assigned here. Without it onDraw skips
	 * the blur and draws only the overlay.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getContext().getApplicationContext() instanceof MyApplication) {
			this.renderScript = ((MyApplication)getContext().getApplicationContext()).
					renderScript;
		}
		if (blurScript != null) {
			blurScript.destroy();
			blurScript = null;
		}
		if (renderScript != null) {
			blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		}
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (blurScript != null) {
			blurScript.destroy();
			blurScript = null;
		}
		renderScript = null;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if(blurredView != null && blurredView.getWidth()>0 && blurredView.getHeight()>0) {
			int width = blurredView.getWidth();
			int height = blurredView.getHeight();
			// The cache is checked on first use, after a factor change, or when blurredView's size
			// changes.
			if (bitmap == null || blurCanvas == null || dirty || cachedWidth != width || cachedHeight != height) {
				dirty = false;
				cachedWidth = width;
				cachedHeight = height;
				// Example: a 1080 by 1920 view with factor 8 gives a 135 by 240 bitmap. Sizes
				// below 1 are raised to 1 so createBitmap gets valid dimensions.
				int blurWidth = (int) ((float) width / downSampleFactor);
				int blurHeight = (int) ((float) height / downSampleFactor);
				if (blurWidth < 1) {
					blurWidth = 1;
				}
				if (blurHeight < 1) {
					blurHeight = 1;
				}
				if (bitmap == null || blurCanvas == null || bitmap.getWidth() != blurWidth || bitmap.getHeight() != blurHeight) {
					bitmap = Bitmap.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888);
					blurCanvas = new Canvas(bitmap);
					// The canvas shrinks everything by the factor, so blurredView.draw at full
					// size fits the small bitmap.
					blurCanvas.scale(1f / downSampleFactor, 1f / downSampleFactor);
				}
			}
		}
		if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0 && bitmap != null && blurCanvas != null) {
			// Each frame starts from a cleared bitmap: the target's ColorDrawable colour when it
			// has one, otherwise transparent.
			if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable)
				bitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
			else
				bitmap.eraseColor(Color.TRANSPARENT);
			blurredView.draw(blurCanvas);
			Bitmap input = bitmap;
			Bitmap output = null;
			// A new output bitmap and two allocations are made on every draw, and the allocations
			// are destroyed afterwards. Without renderScript or blurScript, output stays null and
			// no blur is drawn.
			if (renderScript != null && blurScript != null) {
				if (input != null && input.getWidth() > 0 && input.getHeight() > 0) {
					blurScript.setRadius(blurRadius);
					output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
					Allocation allIn = Allocation.createFromBitmap(renderScript, input);
					Allocation allOut = Allocation.createFromBitmap(renderScript, output);
					blurScript.setInput(allIn);
					blurScript.forEach(allOut);
					allOut.copyTo(output);
					allIn.destroy();
					allOut.destroy();
				}
			}
			if (output != null) {
				canvas.save();
				int[] locBlurredView = new int[2];
				blurredView.getLocationOnScreen(locBlurredView);
				int[] locSelf = new int[2];
				getLocationOnScreen(locSelf);
				// Shifts by the difference of the two screen positions so the blur lands over
				// blurredView. For example, a target at (0, 300) and this view at (0, 200) shift
				// it down by 100. The next scale undoes the downsampling, 1080 / 135 = 8.
				canvas.translate(locBlurredView[0] - locSelf[0], locBlurredView[1] - locSelf[1]);
				canvas.scale(blurredView.getWidth() / (float) output.getWidth(), blurredView.getHeight() / (float) output.getHeight());
				canvas.drawBitmap(output, 0, 0, null);
				canvas.restore();
			}
		}
		// The overlay is drawn on every frame, including frames where no blur was drawn.
		canvas.drawColor(overlayColor);
	}

	public void setBlurRadius(float blurRadius) {
		this.blurRadius = blurRadius;
	}

	/**
	 * A zero or negative factor is rejected. An equal value leaves dirty untouched.
	 */
	public void setDownSampleFactor(float downSampleFactor) {
		if (downSampleFactor <= 0) {
			throw new IllegalArgumentException("Downsample factor must be greater than 0.");
		}

		if (this.downSampleFactor != downSampleFactor) {
			this.downSampleFactor = downSampleFactor;
			this.dirty = true;
		}
	}

	public void setOverlayColor(int overlayColor) {
		this.overlayColor = overlayColor;
	}

	public void setBlurredView(View blurredView) {
		this.blurredView = blurredView;
	}

}
