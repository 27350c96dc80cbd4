package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

/**
 * The current image is cut into four quarters over the next image, which is added first so it
 * draws beneath them. Each quarter spins a full turn and slides out by one tile size.
 */
public class QuadSlideEffect extends TransitionEffect
{
    // 4 ImageView ở topLeft,topRight,bottomLeft,bottomRight
    public ImageView topLeftImage, topRightImage;
    public ImageView bottomLeftImage, bottomRightImage;

    // View fill full screen position
    public ImageView fullImage;

    // Bitmap cắt từng phần
    public Bitmap scaledBitmap;

    // Chiều rộng và chiều cao của từng tile
    public int halfWidth = 0, halfHeight = 0;

    // Constructor
    public QuadSlideEffect(Context context, ViewGroup frame, int effectCode, int effectSetting)
    {
        super(context, frame, effectCode, effectSetting);
    }

    // Tạo các View (TopLeft, TopRight, BottomLeft, BottomRight)
    @Override
    public void setupViews(Bitmap currBit, Bitmap nextBit, int currentFrame, int frameCount, float forwardDuration, float backwardDuration)
    {
        super.setupViews(currBit, nextBit, currentFrame, frameCount, forwardDuration, backwardDuration);

        // FullScreen view
        fullImage = new ImageView(context);
      
        // Thêm View vào Container
        container.addView(fullImage);
      
        // Hiển thị ảnh tiếp theo phía sau
        fullImage.setImageBitmap(nextBit);

        // Tạo ra các view
        topLeftImage = new ImageView(context);
        topRightImage = new ImageView(context);
        bottomLeftImage = new ImageView(context);
        bottomRightImage = new ImageView(context);

        // Thêm vào
        container.addView(topLeftImage);
        container.addView(topRightImage);
        container.addView(bottomLeftImage);
        container.addView(bottomRightImage);

        // Scale lại ảnh gốc về kích thước màn hình
        scaledBitmap = Bitmap.createScaledBitmap(currBit, width, height, false);

        // Tính kích thước mỗi tile
        halfWidth = width / 2;
        // Integer halves, e.g. 1080x1920 gives 540x960 tiles.
        halfHeight = height / 2;

        // Đặt từng view vào vị trí
        placeTile(topLeftImage, 0, 0);
        placeTile(topRightImage, halfWidth, 0);
        placeTile(bottomLeftImage, 0, halfHeight);
        placeTile(bottomRightImage, halfWidth, halfHeight);
    }

    // Cập nhật hiệu ứng theo progress
    @Override
    public void applyProgress(float progress)
    {
        // Ease progress
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // Di chuyển từng quadrant ra khỏi tâm theo hướng
        slideTile(topLeftImage, -360f, 0, -halfWidth, 0, -halfHeight);
        // Each tile ends one tile size further out; on 1080x1920, the top-right tile moves from
        // (540, 0) to (1080, -960).
        slideTile(topRightImage, 360f, halfWidth, width, 0, -halfHeight);
        slideTile(bottomLeftImage, -360f, 0, -halfWidth, halfHeight, height);
        slideTile(bottomRightImage, 360f, halfWidth, width, halfHeight, height);

        super.applyProgress(progress);
    }

    // Di chuyển và xoay từng tile
    public final void slideTile(ImageView iv, float endRotation, float startX, float endX, float startY, float endY)
    {
        // Reads the progress field, so applyProgress must set it before calling this.
        iv.setRotation(CommonHelper.lerp(0, endRotation, progress));
        
        iv.setX(CommonHelper.lerp(startX, endX, progress));
        
        iv.setY(CommonHelper.lerp(startY, endY, progress));
    }

    // Đặt vị trí tile ban đầu
    public final void placeTile(ImageView iv, int x, int y)
    {
        // Needs scaledBitmap, halfWidth and halfHeight set first, as setupViews does before
        // calling this.
        CommonHelper.setSize(iv, halfWidth, halfHeight);
        
        iv.setX(x);
        
        iv.setY(y);
        
        // scaledBitmap matches the screen size, so the tile's screen position doubles as its crop
        // origin.
        iv.setImageBitmap(BitmapUtils.cropRegion(scaledBitmap, x, y, halfWidth, halfHeight));
    }

}
