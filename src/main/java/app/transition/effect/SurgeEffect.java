package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.allvideos.model.FilterProcessor.BitmapBlur;
import app.common.helper.CommonHelper;

/**
 * Six thin bands rotated -45° sweep across the screen, showing blurred slices. Meanwhile two
 * diagonal frames holding the current image move apart, and upperImage switches to the next image
 * past 0.45.
 */
public class SurgeEffect extends TransitionEffect
{
    // Bitmap mới cần chuyển cảnh
    public Bitmap nextBitmap;

    // Trên và dưới của View
    public FrameLayout upperFrame, lowerFrame;

    // Trên và dưới của ImageView
    public ImageView upperImage, lowerImage;

    // Đường chéo
    public float diagonal;

    // View ảnh trên đường chéo
    public ImageView upperImageView;

    // Bộ blur ảnh
    public BitmapBlur bitmapBlur;

    // Số frame của hiệu ứng
    public int bandCount = 6;

    // Các Frame hiệu ứng
    public FrameLayout[] surgeFrames;

    // Constructor
    public SurgeEffect(Context context, ViewGroup frame, int effectCode, int effectSetting)
    {
        super(context, frame, effectCode, effectSetting);

        // Khởi tạo bitmapBlur
        bitmapBlur = new BitmapBlur(context);
    }

    // Cập nhật hiệu ứng
    @Override
    public void applyProgress(float progress)
    {
        // No interpolator is applied here; bands and the split use computeProgress on raw
        // progress. setupViews must run first, or surgeFrames and the tagged views are missing.
        this.progress = progress;

        // Start offsets are 0 for bands 0 and 3, 0.06 for bands 1 and 4, and 0.12 for bands 2 and
        // 5.
        for (int i = 0; i < bandCount; i++)
        {
            // Chỉnh lại progress
            float bandDelay = 0f;

            // Frame có index 0 và 3 bắt đầu ngay, các frame khác bắt đầu trễ hơn
            if (i != 0 && i != 3)
            {
                // Frame có index 2 5 bắt đầu trễ nhất
                if (i == 2 || i == 5)
                    bandDelay = 0.12f;
                else
                    bandDelay = 0.06f;
            }

            // overshoot is band thickness / √2, so each band starts and ends that far past the
            // screen; a 216 px thick band gives about 153.
            float bandProgress = computeProgress(bandDelay, 0.88f, this.progress, "accdec");

            // Tính toán khoảng cách từ tâm đối tượng đến 4 điểm góc
            float overshoot = (float) Math.sqrt(Math.pow((surgeFrames[i].getLayoutParams().height), 2f) / 2f);

            // Dịch chuyển frame theo phương x
            float bandStart = -overshoot;
            // Bands 0–2 travel from bandStart to bandEnd and bands 3–5 from bandEnd to bandStart;
            // their inner container also slides in the opposite direction. Both coordinates get
            // the same value.
            float bandEnd = width + overshoot;

            // Tính toán vị trí dịch chuyển của frame
            float x = CommonHelper.lerp(bandStart, bandEnd, bandProgress);

            // 3 thằng còn lại có quỹ đạo khác
            if (i > 2)
                x = CommonHelper.lerp(bandEnd, bandStart, bandProgress);

            // Dịch chuyển frame
            centerView(surgeFrames[i], x, x);

            // Layout con trong các frame
            View mainContainer = surgeFrames[i].findViewWithTag("main_container_in_surge_view");

            // Đặt lại vị trí mới cho Layout con
            mainContainer.setY(CommonHelper.lerp(surgeFrames[i].getLayoutParams().height, -mainContainer.getLayoutParams().height, bandProgress));

            // 3 thằng còn lại có quỹ đạo ngược lại
            if (i > 2)
                mainContainer.setY(CommonHelper.lerp(-mainContainer.getLayoutParams().height, surgeFrames[i].getLayoutParams().height, bandProgress));
        }

        // Tính progress
        float splitProgress = computeProgress(0.45f, 0.22000001f, this.progress, "accdec");

        // Đổi Source ảnh hiện tại cho các frame
        if (this.progress > 0.45f)
        {
            // Kiểm tra xem ảnh mới đã đặt trước đó chưa
            if (upperImage.getTag() == null)
            {
                // The tag records that the swap happened, so the bitmap is set only once. It is
                // never cleared here, so the next image stays even if progress falls back to 0.45
                // or below.
                upperImage.setImageBitmap(nextBitmap);

                upperImage.setTag("new_image_set");
            }
        }

        // Children are found by the string tags set in setupViews; the two must match or
        // findViewWithTag returns null. Each holder slides by its own height while its image is
        // re-centred the opposite way by the same amount, so the image keeps its screen spot: for
        // the upper half, net Y goes from 0 + H to -H + 2H = H. The holders clip their children,
        // so they act as windows opening over the blurred next image.
        for (int i = 0; i < bandCount; i++)
        {
            // Layout con trong các frame
            View mainContainer = surgeFrames[i].findViewWithTag("main_container_in_surge_view");

            // ============================
            // Phần ảnh hiện tại ở dưới
            // ============================

            // Layout con trong mainContainer
            View upperPartHolder = mainContainer.findViewWithTag("present_image_upper_part_holder_in_main_container");

            // Phần phía trên của ảnh hiện tại
            View upperPartImage = upperPartHolder.findViewWithTag("present_image_upper_part");

            // Vertical middle bottom part
            View lowerPartHolder = mainContainer.findViewWithTag("present_image_lower_part_holder_in_main_container");

            // Phần đưới của ảnh hiện tại
            View lowerPartImage = lowerPartHolder.findViewWithTag("present_image_lower_part");

            // ============================
            // Di chuyển phần trên ảnh hiện tại
            // ============================

            // Đặt lại vị trí Y cho phần ảnh trên
            upperPartHolder.setY(CommonHelper.lerp(0, -upperPartHolder.getLayoutParams().height, splitProgress));

            // Canh giữa phần ảnh trên, với mục đích tạo ra dịch chuyển trên 1 phần của màn hình lúc ảnh trên di chuyển
            centerView(upperPartImage, (upperPartHolder.getLayoutParams().width) / 2f, CommonHelper.lerp(upperPartHolder.getLayoutParams().height, 2f * upperPartHolder.getLayoutParams().height, splitProgress));

            // ============================
            // Di chuyển phần dưới ảnh hiện tại
            // ============================

            // Đặt lại vị trí Y cho phần ảnh dưới
            lowerPartHolder.setY(CommonHelper.lerp((mainContainer.getLayoutParams().width) / 2f, mainContainer.getLayoutParams().width, splitProgress));

            // Canh giữa phần ảnh dưới, với mục đích tạo ra dịch chuyển trên 1 phần của màn hình lúc ảnh dưới di chuyển
            centerView(lowerPartImage, (lowerPartHolder.getLayoutParams().width) / 2f, CommonHelper.lerp(0, -lowerPartHolder.getLayoutParams().height, splitProgress));
        }

        // Dịch chuyển Upper frame
        float offset = CommonHelper.lerp(0, -height / 2f, splitProgress);
        // upperFrame moves from 0 to -height / 2 on both axes, e.g. -960 for height 1920, while
        // its image shifts inside it.
        centerView(upperFrame, offset, offset);

        // Dịch chuyển phần ảnh bên trong Upper frame
        centerView(upperImageView, diagonal / 2f, CommonHelper.lerp(diagonal, diagonal + diagonal / 2f, splitProgress));

        // Dịch chuyển Lower frame
        offset = CommonHelper.lerp(width, width + width / 2f, splitProgress);
        // lowerFrame moves from width to 1.5 * width on both axes, e.g. from 1080 to 1620.
        centerView(lowerFrame, offset, offset);

        // Dịch chuyển phần ảnh bên trong
        centerView(lowerImage, diagonal / 2f, CommonHelper.lerp(0, -diagonal / 2f, splitProgress));

        super.applyProgress(progress);
    }

    // Thiết lập các Layout
    @Override
    public void setupViews(Bitmap currBit, Bitmap nextBit, int currentFrame, int frameCount, float forwardDuration, float backwardDuration)
    {
        // Screen diagonal, about 2202.9 for 1080x1920. Both rotated split frames are squares of
        // this side.
        super.setupViews(currBit, nextBit, currentFrame, frameCount, forwardDuration, backwardDuration);

        // Đường chéo màn hình
        diagonal = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        // Bitmap ảnh xuất hiện tiếp theo
        nextBitmap = nextBit;

        // Phần trên
        upperImage = new ImageView(context);

        // Thêm view vào Container
        container.addView(upperImage);

        // Đặt ảnh cho phần ảnh hiện tại
        upperImage.setImageBitmap(currBit);

        // Khởi tạo Layout cho phần trên
        upperFrame = new FrameLayout(context);

        // Thêm view vào Container
        container.addView(upperFrame);

        // Đặt kích thước cho View chính
        CommonHelper.setSize(upperFrame, diagonal, diagonal);

        // Xoay để chọc chéo vào màn hình
        upperFrame.setRotation(-45f);

        // Tạo ra ảnh trên đường chéo
        upperImageView = new ImageView(context);

        // Thêm ảnh vào Frame
        upperFrame.addView(upperImageView);

        // Đặt lại kích thước cho ảnh
        CommonHelper.setSize(upperImageView, width, height);

        // Xoay ảnh ngược lại
        upperImageView.setRotation(45f);

        // Gán ảnh hiện tại
        upperImageView.setImageBitmap(currBit);

        // Phần dưới
        lowerImage = new ImageView(context);

        // Khởi tạo frame cho phần dưới
        lowerFrame = new FrameLayout(context);

        // Thêm view vào container
        container.addView(lowerFrame);

        // Đặt kích thước cho View chính
        CommonHelper.setSize(lowerFrame, diagonal, diagonal);

        // Xoay để chọc chéo vào màn hình
        lowerFrame.setRotation(-45f);

        // Thêm Layout vào
        lowerFrame.addView(lowerImage);

        // Đặt lại kích thước cho ảnh
        CommonHelper.setSize(lowerImage, width, height);

        // Xoay lại như lúc đầu
        lowerImage.setRotation(45f);

        // Gán ảnh hiện tại
        lowerImage.setImageBitmap(currBit);

        // Blur ảnh hiện tại
        Bitmap currBitBlur = bitmapBlur.blur(currBit, 4f);

        // Blur ảnh tiếp theo
        Bitmap nextBitBlur = bitmapBlur.blur(nextBit, 4f);

        // Các frame
        surgeFrames = new FrameLayout[bandCount];

        // bandLength is 1.4 × diagonal (1.2 for bands 1 and 4) and thickness is 7% of that, about
        // 3084 × 216 or 2643 × 185 on 1080x1920. mainContainer is a bandLength square, so a band
        // shows only a strip of it. imageSide = halfSize × √2, about 2181. newImageView is
        // added first, so both halves draw over it. The blurred bitmaps are made once and shared
        // by all bands.
        for (int i = 0; i < bandCount; i++)
        {
            // Tạo ra frame
            surgeFrames[i] = new FrameLayout(context);

            // Thêm frame
            container.addView(surgeFrames[i]);

            // Đặt lại kích thước cho frame
            float lengthFactor = 1.4f;

            // Frame có index 1 và 4 đổi lại kích thước
            if (i == 1 || i == 4)
                lengthFactor = 1.2f;

            // Thay đổi kích thước
            float bandLength = lengthFactor * diagonal;

            // Set kích thước
            CommonHelper.setSize(surgeFrames[i], bandLength, 0.07f * bandLength);

            // Đặt lại góc xoay
            surgeFrames[i].setRotation(-45f);

            // Frame chứa ảnh
            FrameLayout mainContainer = new FrameLayout(context);

            // Thêm Frame
            surgeFrames[i].addView(mainContainer);

            // Đặt lại kích thước cho Frame
            CommonHelper.setSize(mainContainer, bandLength, bandLength);

            // Đặt tag
            mainContainer.setTag("main_container_in_surge_view");

            // Kích thước nửa mainFrame
            float halfSize = bandLength / 2f;

            // Khoảng cách từ tâm đến 4 điểm góc của ảnh trong mainFrame
            float imageSide = (float) Math.sqrt(Math.pow(halfSize, 2) + Math.pow(halfSize, 2));

            // Blur ảnh mới và xuất hiện với góc phối cảnh 45 độ
            ImageView newImageView = new ImageView(context);

            // Thêm ImageView vào mainContainer
            mainContainer.addView(newImageView);

            // Đặt kích thước cho imageview
            CommonHelper.setSize(newImageView, imageSide, imageSide);

            // Dịch chuyển vào tâm cho ImageView
            centerView(newImageView, halfSize, halfSize);

            // Xoay ảnh
            newImageView.setRotation(45f);

            // Đặt tag
            newImageView.setTag("coming_image_view_in_main_container");

            // Gán Source
            newImageView.setImageBitmap(nextBitBlur);

            // Frame chứa phần trên của ảnh hiện tại
            FrameLayout upperPart = new FrameLayout(context);

            // Thêm Frame vào mainContainer
            mainContainer.addView(upperPart);

            // Đặt kích thước cho Frame
            CommonHelper.setSize(upperPart, bandLength, halfSize);

            // Đặt tag
            upperPart.setTag("present_image_upper_part_holder_in_main_container");

            // Blur ảnh hiện tại
            ImageView presentImageUpperPart = new ImageView(context);

            // Thêm ImageView vào upperPart
            upperPart.addView(presentImageUpperPart);

            // Đặt lại kích thước cho ImageView
            CommonHelper.setSize(presentImageUpperPart, imageSide, imageSide);

            // Xoay lại imageView
            presentImageUpperPart.setRotation(45f);

            // Đặt tag
            presentImageUpperPart.setTag("present_image_upper_part");

            // Đặt Source
            presentImageUpperPart.setImageBitmap(currBitBlur);

            // Frame chứa phần đưới của ảnh hiện tại
            FrameLayout lowerPart = new FrameLayout(context);

            // Thêm Frame vào mainContainer
            mainContainer.addView(lowerPart);

            // Đặt lại kích thước cho Frame này
            CommonHelper.setSize(lowerPart, bandLength, halfSize);

            // Đặt tag
            lowerPart.setTag("present_image_lower_part_holder_in_main_container");

            // Blur ảnh hiện tại
            ImageView presentImageLowerPart = new ImageView(context);

            // Thêm ImageView vào lowerPart
            lowerPart.addView(presentImageLowerPart);

            // Đặt kích thước cho ImageView
            CommonHelper.setSize(presentImageLowerPart, imageSide, imageSide);

            // Xoay lại như lúc đầu
            presentImageLowerPart.setRotation(45f);

            // Đặt tag
            presentImageLowerPart.setTag("present_image_lower_part");

            // Đặt Source
            presentImageLowerPart.setImageBitmap(currBitBlur);
        }
    }
}
