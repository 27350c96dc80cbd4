package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;
import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;

/**
 * Two masked copies of the next image slide in diagonally: the top one from (-width, -height) and
 * the bottom one from (width, height). Both reach (0, 0) at eased progress 1. frontView, the full
 * next image, is added hidden below the masks and handled by fadeFront with 0.7 and 0.3.
 */
public class TwinMaskEffect
        extends TransitionEffect
{
    // Bitmap mask phía trên
    public Bitmap upMaskBitmap =
            bitmapHelper.decodeResource(
                    R.drawable.mask_twins_up);

    // Bitmap mask phía dưới
    public Bitmap downMaskBitmap =
            bitmapHelper.decodeResource(
                    R.drawable.mask_twins_down);

    // Ảnh hiện tại
    public ImageView currentImage;

    // Mask phía trên
    public ImageView topMask;

    // Mask phía dưới
    public ImageView bottomMask;

    // Constructor
    public TwinMaskEffect(
            Context context,
            ViewGroup frame,
            int effectCode, int effectSetting)
    {
        // The mask bitmaps are field initializers, so they are decoded only after this super call
        // returns, using the bitmapHelper it left set.
        super(context, frame, effectCode, effectSetting);
    }

    // Tạo ảnh nền và các mask từ ảnh mới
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

        // ImageView ảnh chính
        currentImage =
                new ImageView(context);

        // Ảnh mới
        frontView =
                new ImageView(context);

        // Mask phía trên
        topMask =
                new ImageView(context);

        // Mask phía dưới
        bottomMask =
                new ImageView(context);

        // Thêm ảnh chính
        container.addView(currentImage);

        // Thêm ảnh mới
        container.addView(frontView);

        // Ẩn frontView
        frontView.setVisibility(View.GONE);

        // Thêm topMask
        container.addView(topMask);

        // Thêm bottomMask
        container.addView(bottomMask);

        // Gán bitmap ảnh hiện tại
        currentImage.setImageBitmap(currBit);

        // Gán bitmap ảnh tiếp theo
        frontView.setImageBitmap(nextBit);

        // Áp dụng mask cho ảnh mới
        topMask.setImageBitmap(
                BitmapUtils.applyMask(
                        nextBit,
                        upMaskBitmap));

        // Áp dụng mask dưới
        bottomMask.setImageBitmap(
                BitmapUtils.applyMask(
                        nextBit,
                        downMaskBitmap));
    }

    // Cập nhật hiệu ứng theo progress
    @Override
    public void applyProgress(float progress)
    {
        // Tính progress easing
        this.progress =
                interpolator.interpolate(progress);

        // Mask trên trượt vào từ bên trái
        topMask.setX(
                CommonHelper.lerp(
                        -width,
                        0,
                        this.progress));

        // Mask trên trượt xuống
        topMask.setY(
                CommonHelper.lerp(
                        -height,
                        0,
                        this.progress));

        // Mask dưới trượt vào từ bên phải
        bottomMask.setX(
                CommonHelper.lerp(
                        width,
                        0,
                        this.progress));

        // Mask dưới trượt lên
        bottomMask.setY(
                CommonHelper.lerp(
                        height,
                        0,
                        this.progress));

        // Hiệu ứng hiện frontView
        fadeFront(
                0.7f,
                0.3f,
                progress,
                "accdec");

        // Like fadeFront, this gets raw progress rather than the eased value.
        super.applyProgress(progress);
    }
}
