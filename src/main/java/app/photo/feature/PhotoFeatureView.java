/*
 * Builds a horizontal, drag-reorderable strip of square photo items with link icons between
 * neighbours, and ties it to the video editor's preview. A tap opens the photo editor for that
 * item, and a touch pauses the preview. When a scroll settles, ScrollCallback posts a
 * CenterScrollTask. That task finds the item under the strip's centre with getCenteredIndex and
 * scrolls to it with scrollToItem, which also seeks the preview to that frame. The listener must
 * be a CreateVideoMakerActivity.PhotoFeatureCallback, because the handlers cast it to that type.
 */
package app.photo.feature;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.ReorderLinearLayout;
import com.rentanix.videomaker.movie.maker.Default.CustomView.ResponsiveHorizontalScrollView;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import app.allvideos.model.DensityUtils;
import app.video.export.VideoMakerPreview;

public class PhotoFeatureView
  implements ReorderLinearLayout.DragStateListener, ReorderLinearLayout.MoveListener
{
  public View featureView;
  public ReorderLinearLayout itemHolder;
  public FrameLayout clipHolder;
  public ImageView linkIcon;
  public ResponsiveHorizontalScrollView scrollView;
  public View currentIndicator;
  public LayoutInflater inflater;
  /**
   * Width one item takes in the row: its size plus left and right margins, so item i starts i
   * times this past the padding.
   */
  public int itemSpacing;
  public ViewGroup parent;
  public ViewGroup itemHolderParent;
  public Context context;
  public PhotoFeatureListener listener;
  public ReorderListener reorderListener;

  public PhotoFeatureView(Context context, ViewGroup parent, int itemCount)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.parent = parent;
    this.featureView = parent.findViewById(R.id.photo_feature_view);
    this.itemHolder = this.featureView.findViewById(R.id.item_holder);
    this.clipHolder = this.featureView.findViewById(R.id.item_clip_holder);
    this.itemHolderParent = this.featureView.findViewById(R.id.item_holder_parent);
    this.scrollView = this.featureView.findViewById(R.id.item_scroll_view);
    this.currentIndicator = this.featureView.findViewById(R.id.current_image_indicator);
    this.itemHolder.setDragStateListener(this);
    this.itemHolder.setMoveListener(this);
    this.itemHolder.setDragItemDrawingEnabled(false);
    this.itemHolder.setParentScrollableView(this.scrollView);
    this.linkIcon = new ImageView(context);

    int itemSize = (int)context.getResources().getDimension(R.dimen.photo_feature_item_size);
    int itemMargin = (int)context.getResources().getDimension(R.dimen.photo_feature_item_left_right_margin);
    this.itemSpacing = (itemMargin * 2 + itemSize);

    // Side padding lets the first and last items scroll to the horizontal center of the screen
    int sidePadding = (int)(DensityUtils.getScreenSize(context).x / 2.0D - this.itemSpacing / 2.0F);
    // For example, a 1080 px wide screen and 200 px spacing give 540 - 100 = 440 px on each side.
    this.itemHolderParent.setPadding(sidePadding, 0, sidePadding, 0);

    int clipWidth = (int)context.getResources().getDimension(R.dimen.clip_width);
    int clipHeight = (int)context.getResources().getDimension(R.dimen.clip_height);
    // Each item gets its own click and touch listeners; the scroll view's touch listener is
    // replaced on each pass, so the last one set stays.
    for (int index = 0; index < itemCount; index++)
    {
      final View itemView = this.inflater.inflate(R.layout.photo_feature_item, this.itemHolder, false);
      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
      itemParams.leftMargin = itemMargin;
      itemParams.rightMargin = itemMargin;
      this.itemHolder.addView(itemView, itemParams);

      itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          if (listener == null) {
            return;
          }
          // The index is read at click time, so it is the item's place in the holder when tapped.
          int  position = itemHolder.indexOfChild(clickedView);
          CreateVideoMakerActivity.PhotoFeatureCallback callback = (CreateVideoMakerActivity.PhotoFeatureCallback) listener;
          Log.d("EEEEEEE---->", "---onItemClicked---");
          Intent intent = new Intent(callback.activity.appContext, ImageEditingActivity.class);
          intent.putExtra("photo_position", position);
          // The editor's result comes back to the activity under request code 102.
          callback.activity.startActivityForResult(intent, 102);
      }
    });
      View.OnTouchListener touchListener = new View.OnTouchListener()
      {
        @Override
        public boolean onTouch(View touchedView, MotionEvent event)
        {
          if (listener == null) {
            return false;
          }

          CreateVideoMakerActivity activity = ((CreateVideoMakerActivity.PhotoFeatureCallback) listener).activity;
          activity.findViewById(R.id.video_play_image).setVisibility(View.VISIBLE);
          activity.videoAnimator.pause();
          activity.isPaused = true;
          // Returns false so the touch is not consumed and still reaches click handling and
          // scrolling.
          return false;
        }
      };
      itemView.setOnTouchListener(touchListener);
      this.scrollView.setOnTouchListener(touchListener);
      // Only gaps between items get a link icon, so n items get n - 1 icons.
      if (index < itemCount - 1)
      {
        ImageView linkView = new ImageView(context);
        linkView.setImageResource(R.drawable.link_icon);
        FrameLayout.LayoutParams linkParams = new FrameLayout.LayoutParams(clipWidth, clipHeight);
        // Centres the icon on the boundary after this item: with spacing 200 and clip width 40,
        // the first icon sits at 200 - 20 = 180.
        linkParams.leftMargin = ((int)((index + 1) * this.itemSpacing - clipWidth / 2.0F));
        this.clipHolder.addView(linkView, linkParams);
      }
    }

    this.scrollView.setScrollListener(new ScrollCallback());

  }

    /**
     * Returns the index of the last item whose left edge, margin included, lies left of the scroll
     * view's on-screen centre. It returns 0 when no item does or the strip is empty.
     */
    public int getCenteredIndex()
  {
    int[] scrollLocation = new int[2];
    this.scrollView.getLocationOnScreen(scrollLocation);
    int  left = scrollLocation[0];
    int  halfWidth = this.scrollView.getWidth() / 2;
    int  centerX = left + halfWidth;
    int  top = scrollLocation[1];
    int  halfHeight = this.scrollView.getHeight() / 2;
    int result = 0;
    for (int i = 0; i < this.itemHolder.getChildCount(); i++)
    {
      View child = this.itemHolder.getChildAt(i);
      int[] childLocation = new int[2];
      child.getLocationOnScreen(childLocation);
      LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams)child.getLayoutParams();
      // Items run left to right, so the first item starting at or past the centre ends the search.
      if (centerX <= childLocation[0] - childParams.leftMargin) {
        break;
      }
      result = i;
    }
    return result;
  }

  public void scrollToItem(int position)
  {
    // Each item is one spacing further along, so position 3 with spacing 200 scrolls to x 600,
    // bringing that item to the spot the side padding reserves in the middle.
    this.scrollView.smoothScrollTo(this.itemSpacing * position, 0);
      if (this.listener != null) {
          VideoMakerPreview preview = ((CreateVideoMakerActivity.PhotoFeatureCallback) this.listener).activity.videoAnimator;
          // Positions outside 0 to frameCount - 1 only scroll the strip and leave the preview
          // alone.
          if (preview != null && position >= 0 && position < preview.frameCount) {
              preview.currentFrameIndex = position;
              preview.isForward = true;
              // The preview is pointed forward at the chosen photo's frame, prepared, and sought
              // to its start.
              preview.prepareFrame();
              preview.seekTo(0.0F);
          }
      }
  }

  /**
   * Told when the user starts dragging the strip by touch and when scrolling goes idle.
   */
  public interface PhotoFeatureListener
  {
    void onScrollStarted();

    void onScrollStopped();
  }

  /** Receives the photo strip's new order after a drag. */
  public interface ReorderListener
  {
  }

  /**
   * Tells the listener when a touch scroll of the strip starts and stops, and seeks the preview
   * to the photo under the centre once the strip is idle.
   */
  public class ScrollCallback implements ResponsiveHorizontalScrollView.ScrollListener
  {
    @Override
    public void onScrollStateChanged(ResponsiveHorizontalScrollView view, int scrollState)
    {
      if (listener == null) {
        return;
      }
      if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
        listener.onScrollStarted();
      } else if (scrollState == SCROLL_STATE_IDLE) {
        listener.onScrollStopped();
        // Posting runs the centring after this callback returns, once the scroll view has settled
        // on its final position.
        scrollView.post(new CenterScrollTask(PhotoFeatureView.this));
      }
    }
  }
}
