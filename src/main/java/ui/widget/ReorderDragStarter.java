/*
 * Starts a drag in a ReorderLinearLayout. It records every child's bounds, picks the child under
 * the touch point, hides it, and gives a bitmap of it to a DragItem. When the item is not reversed
 * and a listener is set, it also shows a rounded copy of the matching card in the PhotoFeatureView
 * and fades the clip holder and indicator. It then picks an auto-scroller that fits the scroll
 * parent and sets dragging last.
 */
package ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.photo.feature.PhotoFeatureView;

import com.rentanix.videomaker.movie.maker.Default.CustomView.ReorderLinearLayout;

public class ReorderDragStarter implements Runnable {

	public final ReorderLinearLayout layout;

	public ReorderDragStarter(ReorderLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		// Bounds are rebuilt on every start, so earlier layout changes are picked up.
		layout.items.clear();

		for (int i = 0; i < layout.getChildCount(); i++) {
			final ReorderLinearLayout.ChildInfo childInfo = layout.new ChildInfo(layout.getChildAt(i));
			layout.items.add(childInfo);
			// If several children contain the point, the last one wins.
			if (childInfo.bounds.contains(layout.touchPoint.x, layout.touchPoint.y))
				layout.dragPosition = i;
		}

		// If no child is under the touch point, dragPosition keeps its earlier value. A value of
		// -1 ends the run after only the item list was rebuilt.
		if (layout.dragPosition == -1) {
			return;
		}

		// Both the scroll container and the direct parent are told not to intercept touches, so
		// moves reach the layout instead of scrolling it.
		if (layout.getParentScrollableView() != null) {
			layout.getParentScrollableView().requestDisallowInterceptTouchEvent(true);
		}
		if (layout.getParent() != null) {
			layout.getParent().requestDisallowInterceptTouchEvent(true);
		}

		ReorderLinearLayout.ChildInfo childInfo = layout.items.get(layout.dragPosition);
		childInfo.view.setAlpha(0);

		Bitmap bitmap = Bitmap.createBitmap(childInfo.view.getWidth(), childInfo.view.getHeight(), Bitmap.Config.ARGB_8888);
		childInfo.view.draw(new Canvas(bitmap));
		layout.dragItem = layout.new DragItem(childInfo.bounds, layout.touchPoint.x, layout.touchPoint.y, new BitmapDrawable(layout.getResources(), bitmap));
		if (layout.dragItem.drawable != null) {
			// The snapshot keeps the child's original alpha, e.g. 0.5 gives 127.
			layout.dragItem.drawable.setAlpha((int) (255 * childInfo.originalAlpha));
		}

		final ReorderLinearLayout.DragItem animationItem = layout.dragItem;
		if (!animationItem.reversed) {
			if (layout.dragStateListener != null) {
				int position = layout.dragPosition;
				// The listener must be a PhotoFeatureView, or this cast throws ClassCastException.
				PhotoFeatureView feature = (PhotoFeatureView) layout.dragStateListener;
				// Show a rounded snapshot of the dragged card and fade out the surrounding views
				feature.parent.setMotionEventSplittingEnabled(false);
				// linkIcon must have no parent at this point, since addView throws
				// IllegalStateException otherwise.
				feature.parent.addView(feature.linkIcon);
				CardView card = (CardView) feature.itemHolder.getChildAt(position);
				Resources resources = feature.context.getResources();
				Bitmap cardBitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
				card.draw(new Canvas(cardBitmap));
				RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(resources, cardBitmap);
				rounded.setCornerRadius(card.getRadius());
				feature.linkIcon.setImageDrawable(rounded);
				feature.linkIcon.getLayoutParams().width = 0;
				feature.linkIcon.getLayoutParams().height = 0;
				feature.linkIcon.requestLayout();
				feature.clipHolder.animate().alpha(0.0F).setDuration(200L).start();
				feature.currentIndicator.animate().alpha(0.0F).setDuration(200L).start();
			}
			animationItem.animateSettle();
		}

		// A horizontal layout auto-scrolls only inside a HorizontalScrollView, and a vertical one
		// only inside a ScrollView. Otherwise autoScroller is left as it was.
		boolean useHorizontalAutoScroll = layout.isHorizontal() && layout.getParentScrollableView() != null && layout.getParentScrollableView() instanceof HorizontalScrollView;
		if (useHorizontalAutoScroll) {
			layout.autoScroller = layout.new AutoScroller(layout.getParentScrollableView(), true);
		} else {
			boolean useVerticalAutoScroll = !layout.isHorizontal() && layout.getParentScrollableView() != null && layout.getParentScrollableView() instanceof ScrollView;
			if (useVerticalAutoScroll) {
				layout.autoScroller = layout.new AutoScroller(layout.getParentScrollableView(), false);
			}
		}
		layout.dragging = true;
	}

}
