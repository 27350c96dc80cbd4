package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.helper.CommonHelper;
import app.motion.geometry.FloatRect;
import transition.core.BezierInterpolator;

/*
Hiệu ứng tách ảnh thành 5 mảnh rồi
bay ra ngoài theo các hướng cố định

Animation gồm 2 giai đoạn:

1. Tách mảnh ảnh ra (progress <= 0.3f)
2. Mảnh bay ra ngoài (progress > 0.3f)
 */
public class PieceScatterEffect
        extends TransitionEffect
{
    // Số mảnh tách
    public int pieceCount = 5;

    // Mảng View nền trắng của từng mảnh
    public View[] pieceViews;

    // Mảng ảnh thật bên trong
    public ImageView[] pieceImages;

    // Tỷ lệ FloatRect từng mảnh
    public FloatRect[] pieceRects;

    // Constructor
    public PieceScatterEffect(
            Context context,
            ViewGroup frame,
            int effectCode, int effectSetting)
    {
        super(context, frame, effectCode, effectSetting);
    }

    // Tạo các mảnh ảnh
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

        // Khởi tạo mảng View
        pieceViews =
                new View[pieceCount];

        // Khởi tạo ImageView
        pieceImages =
                new ImageView[pieceCount];

        // Tỷ lệ FloatRect của từng mảnh
        pieceRects =
                new FloatRect[pieceCount];

        // Nền phía sau
        ImageView screenImg =
                new ImageView(context);

        // Thêm ảnh nền
        container.addView(screenImg);

        // Hiển thị bitmap mới phía sau
        screenImg.setImageBitmap(nextBit);


        // Tạo FloatRect từng mảnh
        for (int i = 0; i < pieceCount; i++)
        {
            // Mảnh 1
            if (i == 0)
                pieceRects[i] =
                        new FloatRect(
                                0f,
                                0f,
                                0.65f,
                                0.6f);

            else if (i == 1)
                pieceRects[i] =
                        new FloatRect(
                                0.6f,
                                0.5f,
                                0.4f,
                                0.5f);

            else if (i == 2)
                pieceRects[i] =
                        new FloatRect(
                                0.45f,
                                0f,
                                0.55f,
                                0.6f);

            else if (i == 3)
                pieceRects[i] =
                        new FloatRect(
                                0f,
                                0.45f,
                                0.65f,
                                0.55f);

            else if (i == 4)
                pieceRects[i] =
                        new FloatRect(
                                0.25f,
                                0.7f,
                                0.4f,
                                0.3f);
        }


        // Tạo mảnh ảnh
        for (int i = 0; i < pieceCount; i++)
        {
            // Lớp nền màu trắng
            pieceViews[i] =
                    new View(context);

            // Thêm vào container
            container.addView(pieceViews[i]);

            // ImageView chứa bitmap
            pieceImages[i] =
                    new ImageView(context);

            // Thêm ảnh vào container
            container.addView(pieceImages[i]);


            // left and top are screen fractions for position, while right and bottom are used as
            // fractional width and height, not edges. On 1080x1920, piece 1 starts at (648, 960)
            // with size 432x960, and pieces overlap. The crop below takes the same fractions of
            // currBit's own size, so it matches at any bitmap resolution. Each left plus size is
            // at most 1 and both are truncated, which keeps the region inside the bitmap as
            // createBitmap requires.
            FloatRect rect =
                    pieceRects[i];


            // Resize layout mảnh theo tỉ lệ
            CommonHelper.setSize(
                    pieceViews[i],
                    (int) (rect.right * width),
                    (int) (rect.bottom * height));


            // Resize ảnh mảnh
            CommonHelper.setSize(
                    pieceImages[i],
                    (int) (rect.right * width),
                    (int) (rect.bottom * height));


            // Đặt vị trí ban đầu
            pieceViews[i].setX(
                    rect.left * width);

            pieceViews[i].setY(
                    rect.top * height);


            // The image sits exactly over its white backing and is added after it, so it draws on
            // top. Only the backing grows in phase 1, where it shows as a white border.
            pieceImages[i].setX(
                    rect.left * width);

            pieceImages[i].setY(
                    rect.top * height);


            // Đặt nền trắng
            pieceViews[i].setBackgroundColor(
                    Color.WHITE);


            // Chiều rộng bitmap
            float bitmapWidth = currBit.getWidth();

            // Chiều cao bitmap
            float bitmapHeight = currBit.getHeight();


            // Đặt bitmap đã cắt cho ImageView
            pieceImages[i].setImageBitmap(

                    Bitmap.createBitmap(
                            currBit,

                            (int) (rect.left * bitmapWidth),

                            (int) (rect.top * bitmapHeight),

                            (int) (bitmapWidth * rect.right),
                            (int) (bitmapHeight * rect.bottom)
                    )
            );
        }
    }

    // Cập nhật chuyển động mảnh ảnh
    @Override
    public void applyProgress(
            float progress)
    {
        // Tính progress easing
        this.progress =
                BezierInterpolator.accelerateDecelerate(
                        progress);


        // Khoảng cách bay ra ngoài
        float gap = width * 0.04f;


        // ===============================
        // Pha 1: tách mảnh
        // ===============================

        if (progress <= 0.3f)
        {
            // Tính progress trong vùng 0 → 0.3f
            this.progress =
                    computeProgress(
                            0f,
                            0.3f,
                            progress,
                            "accdec");


            // Phase 1 only scales the white backings about their centre; the images stay put. gap
            // is 4% of width on both axes, e.g. 43.2 on a 1080 wide screen.
            for (int i = 0; i < pieceCount; i++)
            {
                // Chiều rộng mảnh
                float pieceWidth =
                        pieceViews[i].getLayoutParams().width;

                // Chiều cao mảnh
                float pieceHeight =
                        pieceViews[i].getLayoutParams().height;


                // Scale lớp nền trắng
                pieceViews[i].setScaleX(
                        CommonHelper.lerp(
                                1f,
                                (pieceWidth + gap) / pieceWidth,
                                this.progress));

                // (pieceHeight + gap) / pieceHeight grows the backing by gap in total, half on each
                // side. A 1152 px tall piece scales to 1.0375.
                pieceViews[i].setScaleY(
                        CommonHelper.lerp(
                                1f,
                                (pieceHeight + gap) / pieceHeight,
                                this.progress));
            }
        }
        else
        {
            // ===============================
            // Pha 2: mảnh bay ra ngoài
            // ===============================

            // Progress của pha 2, bắt đầu từ 0.3f
            this.progress =
                    computeProgress(
                            0.3f,
                            0.7f,
                            progress,
                            "accdec");


            // Phase 2 moves backing and image with the same values, so they stay aligned. Backing
            // scale stays where phase 1 last set it.
            for (int i = 0; i < pieceCount; i++)
            {
                // Chiều rộng ảnh mảnh
                float pieceWidth =
                        pieceImages[i].getLayoutParams().width;

                // Chiều cao ảnh mảnh
                float pieceHeight =
                        pieceImages[i].getLayoutParams().height;


                FloatRect rect =
                        pieceRects[i];


                // Vị trí kết thúc
                float endX = 0;
                float endY = 0;


                // Điều kiện xác định hướng bay của từng mảnh ảnh
                if (i == 0)
                {
                    // Bay về phía Top-Left
                    endX = -(pieceWidth + gap);
                    // Ends fully off the top-left, one piece size plus gap past the edge, e.g. x
                    // -745.2 for a 702 px wide piece.
                    endY = -(pieceHeight + gap);
                }
                else if (i == 1)
                {
                    // Bay về phía Right
                    endX = width + gap;
                    // Keeps its start Y and leaves past the right edge, e.g. x 1123.2 on a 1080
                    // wide screen.
                    endY = rect.top * height;
                }
                else if (i == 2)
                {
                    // Bay về phía Top-Right
                    endX = width * 0.65f + gap;
                    // Leaves through the top; x ends at 0.65 * width + gap, e.g. 745.2.
                    endY = -(pieceHeight + gap);
                }
                else if (i == 3)
                {
                    // Bay về phía Left
                    endX = -(pieceWidth + gap);
                    // Keeps its start Y and leaves past the left edge.
                    endY = rect.top * height;
                }
                else if (i == 4)
                {
                    // Bay về phía Bot
                    endX = rect.left * width;
                    // Keeps its start X and leaves past the bottom edge, at height + gap.
                    endY = height + gap;
                }


                // Di chuyển lớp nền trắng
                pieceViews[i].setX(
                        CommonHelper.lerp(
                                rect.left * width,
                                endX,
                                this.progress));

                pieceViews[i].setY(
                        CommonHelper.lerp(
                                rect.top * height,
                                endY,
                                this.progress));


                // Di chuyển ảnh mảnh
                pieceImages[i].setX(
                        CommonHelper.lerp(
                                rect.left * width,
                                endX,
                                this.progress));

                pieceImages[i].setY(
                        CommonHelper.lerp(
                                rect.top * height,
                                endY,
                                this.progress));
            }
        }

        // The base class receives raw progress, not the eased or phase value.
        super.applyProgress(progress);
    }
}
