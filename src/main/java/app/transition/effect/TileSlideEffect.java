package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;

/**
 * Splits the screen into stripCount vertical strips. Each strip holds two ImageViews: layer 0 shows
 * a slice of the current image and layer 1 a slice of the next image.
 */
public class TileSlideEffect extends TransitionEffect
{
    // Bitmap cắt từng dải
    public Bitmap tileBitmap;

    // Mảng ImageView [dải][lớp]
    // [0] ảnh hiện tại, [1] ảnh tiếp theo
    public ImageView[][] tiles;

    // Số dải dọc
    public int stripCount;

    // Số lớp ảnh trong mỗi dải
    public int layerCount;

    // Chiều rộng dải
    public int tileWidth;

    // Constructor
    public TileSlideEffect(
            Context context,
            ViewGroup frame,
            int effectCode, int effectSetting)
    {
        super(context, frame, effectCode, effectSetting);
    }

    // Tạo layout cắt ảnh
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

        // ImageView ảnh tiếp theo phía trước
        frontView = new ImageView(context);

        // Gắn vào container
        container.addView(frontView);

        // Mặc định ẩn
        frontView.setVisibility(View.GONE);

        // Hiển thị bitmap frontView
        frontView.setImageBitmap(nextBit);

        // Gán số dải = 6
        stripCount = 6;

        // Mỗi dải có 2 lớp ảnh
        layerCount = 2;

        // Chiều rộng từng phần
        tileWidth = width / stripCount;

        // Tạo mảng ImageView [dải][lớp]
        tiles = new ImageView[stripCount][layerCount];

        // tileWidth is width / 6 in integer division, e.g. 1080 gives 180 with strips at x = 0,
        // 180, ... 900. Any remainder pixels at the right edge get no strip.
        for (int strip = 0; strip < stripCount; strip++)
        {
            // Both bitmaps are scaled to screen size before cropping, so the crop offset tileWidth
            // * strip is in screen pixels. Layer 1 is added after layer 0, so it draws on top.
            for (int layer = 0; layer < layerCount; layer++)
            {
                // Lớp đầu lấy ảnh cũ
                if (layer == 0)
                    tileBitmap = currBit;

                    // Lớp sau lấy ảnh mới
                else
                    tileBitmap = nextBit;

                // Scale ảnh theo khung màn hình
                tileBitmap = Bitmap.createScaledBitmap(
                        tileBitmap, width, height, false);

                // Cắt từng vùng ảnh tương ứng
                tileBitmap = BitmapUtils.cropRegion(
                        tileBitmap,
                        tileWidth * strip,
                        0,
                        tileWidth,
                        height);

                // Khởi tạo ImageView
                tiles[strip][layer] = new ImageView(context);

                // Thêm vào container
                container.addView(tiles[strip][layer]);

                // Set kích thước tile
                CommonHelper.setSize(
                        tiles[strip][layer],
                        tileWidth,
                        height);

                // Đặt vị trí ngang từng tile
                tiles[strip][layer].setX(tileWidth * strip);

                // Gán ảnh vào tile
                tiles[strip][layer].setImageBitmap(tileBitmap);
            }
        }
    }

    // Cập nhật hiệu ứng theo progress
    @Override
    public void applyProgress(float progress)
    {
        // Áp dụng easing progress
        float eased =
                interpolator.interpolate(progress);
        this.progress = eased;

        // Biến đảo trạng thái
        boolean flip = true;

        // flip starts true, so strips 0, 2 and 4 bring the new slice down from -height and push
        // the old one to 0.35 * height. Strips 1, 3 and 5 do the reverse. Height 1920 gives ±672.
        for (int strip = 0; strip < stripCount; strip++)
        {
            float topY, bottomY;

            // Flip để tạo hiệu ứng lên/xuống xen kẽ
            if (flip)
            {
                // Ảnh mới bắt đầu từ phía trên
                topY = -height;

                // Ảnh cũ trượt xuống
                bottomY = height * 0.35f;
            }
            else
            {
                // Ảnh mới bắt đầu từ phía dưới
                topY = height;

                // Ảnh cũ trượt lên
                bottomY = -height * 0.35f;
            }

            // Đảo trạng thái cho dải tiếp theo
            flip = !flip;

            for (int layer = 0; layer < layerCount; layer++)
            {
                // Lớp ảnh cũ trượt dần lên/xuống
                if (layer == 0)
                {
                    // Reads this.progress, which must hold the eased value at this point. The fade
                    // below starts only once raw progress passes 0.5; at or under 0.5, alpha is
                    // left unchanged.
                    tiles[strip][layer].setY(
                            CommonHelper.lerp(
                                    0,
                                    bottomY,
                                    this.progress));

                    // Bắt đầu fade khi progress > 0.5
                    if (progress > 0.5f)
                    {
                        // Progress của pha fade, bắt đầu từ 0.5
                        this.progress =
                                computeProgress(
                                        0.5f,
                                        0.3f,
                                        progress,
                                        "accdec");

                        // Alpha giảm dần từ 1 → 0
                        tiles[strip][layer].setAlpha(
                                CommonHelper.lerp(
                                        1,
                                        0,
                                        this.progress));
                    }
                }

                // Lớp ảnh mới trượt về Y = 0
                else
                {
                    // Restores the eased value that the fade step overwrote, so the next strip's
                    // layer 0 slides with eased progress.
                    this.progress = eased;
                    tiles[strip][layer].setY(
                            CommonHelper.lerp(
                                    topY,
                                    0,
                                    eased));
                }
            }
        }

        // Hiệu ứng fade frontView
        fadeFront(0, 1, progress, "accdec");

        // The base class and fadeFront receive raw progress, not the eased value.
        super.applyProgress(progress);
    }
}
