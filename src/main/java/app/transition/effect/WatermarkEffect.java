package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rentanix.videomaker.R;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

/**
 * Shows the current image, then fades the next one in over it with accelerate-decelerate easing.
 */
public class WatermarkEffect
        extends TransitionEffect
{
    // Container chứa ảnh
    public FrameLayout imageContainer;

    // Ảnh hiện tại và ảnh tiếp theo
    public ImageView currentImage, nextImage;

    // View nền mờ
    public View overlay;

    // View chứa watermark
    public ImageView watermarkView;

    // Bitmap watermark
    public Bitmap watermarkBitmap =
            bitmapHelper.decodeResource(
                    R.drawable.watermark_1);

    // Constructor
    public WatermarkEffect(
            Context context,
            ViewGroup frame,
            int effectCode, int effectSetting)
    {
        // Field initializers run after this super call returns, so watermarkBitmap is decoded with
        // whatever bitmapHelper the base constructor left set.
        super(context, frame, effectCode, effectSetting);

        // Khởi tạo lớp nền mờ
        overlay = new View(context);

        // Set màu trong suốt
        overlay.setBackgroundColor(
                ContextCompat.getColor(
                        context,
                        R.color.colorTranparent));

        // Alpha 0.9
        overlay.setAlpha(0.9f);

        // Tạo ImageView watermark
        watermarkView = new ImageView(context);

        // Thêm overlay vào container
        frame.addView(overlay);

        // Thêm watermark vào container
        frame.addView(watermarkView);

        // Hiển thị bitmap watermark
        watermarkView.setImageBitmap(watermarkBitmap);
    }

    @Override
    public void setupViews(
            Bitmap currBit,
            Bitmap nextBit,
            int currentFrame, int frameCount,
            float forwardDuration,
            float backwardDuration)
    {
        super.setupViews(
                currBit, nextBit, currentFrame, frameCount,
                forwardDuration, backwardDuration);

        // Tạo container ảnh
        imageContainer = new FrameLayout(context);

        // Thêm container
        container.addView(imageContainer);

        // ImageView ảnh hiện tại
        currentImage = new ImageView(context);

        // ImageView ảnh tiếp theo
        nextImage = new ImageView(context);

        // Thêm ảnh vào container
        imageContainer.addView(currentImage);
        // Added after currentImage, so it draws on top. Its alpha is 0 at progress 0, which keeps the
        // current image visible at the start.
        imageContainer.addView(nextImage);

        // Set ảnh hiện tại
        currentImage.setImageBitmap(currBit);

        // Set ảnh tiếp theo
        nextImage.setImageBitmap(nextBit);
    }

    // Cập nhật hiệu ứng theo progress
    @Override
    public void applyProgress(float progress)
    {
        // Tính progress easing
        this.progress =
                BezierInterpolator
                        .accelerateDecelerate(
                                progress);

        // Fade ảnh tiếp theo từ 0 → 1
        nextImage.setAlpha(
                CommonHelper.lerp(
                        0,
                        1,
                        this.progress));

        // Receives raw progress, not the eased value.
        super.applyProgress(progress);
    }
}
