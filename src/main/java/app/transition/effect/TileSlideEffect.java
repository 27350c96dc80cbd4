package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.AdsHelper;

/**
 * Splits the screen into rowCount vertical strips; here rowCount counts strips along x. Each strip
 * holds two ImageViews: layer 0 shows a slice of the current image and layer 1 a slice of the next
 * image.
 */
public class TileSlideEffect extends TransitionEffect
{
    // Bitmap cắt từng dải
    public Bitmap tileBitmap;

    // Mảng ImageView [dải][lớp]
    // [0] ảnh hiện tại, [1] ảnh tiếp theo
    public ImageView[][] tiles;

    // Số dải dọc
    public int rowCount;

    // Số lớp ảnh trong mỗi dải
    public int columnCount;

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
        rowCount = 6;

        // Mỗi dải có 2 lớp ảnh
        columnCount = 2;

        // Chiều rộng từng phần
        tileWidth = width / rowCount;

        // Tạo mảng ImageView [dải][lớp]
        tiles = new ImageView[rowCount][columnCount];

        // tileWidth is width / 6 in integer division, e.g. 1080 gives 180 with strips at x = 0,
        // 180, ... 900. Any remainder pixels at the right edge get no strip.
        for (int row = 0; row < rowCount; row++)
        {
            // Both bitmaps are scaled to screen size before cropping, so the crop offset tileWidth
            // * row is in screen pixels. Layer 1 is added after layer 0, so it draws on top.
            for (int col = 0; col < columnCount; col++)
            {
                // Lớp đầu lấy ảnh cũ
                if (col == 0)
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
                        tileWidth * row,
                        0,
                        tileWidth,
                        height);

                // Khởi tạo ImageView
                tiles[row][col] = new ImageView(context);

                // Thêm vào container
                container.addView(tiles[row][col]);

                // Set kích thước tile
                AdsHelper.setSize(
                        tiles[row][col],
                        tileWidth,
                        height);

                // Đặt vị trí ngang từng tile
                tiles[row][col].setX(tileWidth * row);

                // Gán ảnh vào tile
                tiles[row][col].setImageBitmap(tileBitmap);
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
        for (int row = 0; row < rowCount; row++)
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

            for (int col = 0; col < columnCount; col++)
            {
                // Lớp ảnh cũ trượt dần lên/xuống
                if (col == 0)
                {
                    // Reads this.progress, which must hold the eased value at this point. The fade
                    // below starts only once raw progress passes 0.5; at or under 0.5, alpha is
                    // left unchanged.
                    tiles[row][col].setY(
                            AdsHelper.lerp(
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
                        tiles[row][col].setAlpha(
                                AdsHelper.lerp(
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
                    tiles[row][col].setY(
                            AdsHelper.lerp(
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
