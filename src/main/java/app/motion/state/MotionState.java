/*
 * Keeps the motion view found inside a player view, sized to that player's layout width and
 * height. It also holds public start scale, start offset and target rectangle fields, which
 * callers fill in after construction.
 */
package app.motion.state;

import android.content.Context;
import android.view.View;

import com.rentanix.videomaker.R;

import app.motion.geometry.FloatRect;

import app.common.helper.CommonHelper;

public class MotionState
{
  public float startScaleX;
  public float startScaleY;
  public float startX;
  public float startY;
  public FloatRect target;
  public View motionView;
  public int width;
  public int height;
  public boolean isEnable = true;

  public MotionState(Context context, View playerView)
  {
    this.motionView = playerView.findViewById(R.id.motion_view);
    this.width = playerView.getLayoutParams().width;
    this.height = playerView.getLayoutParams().height;

    CommonHelper.setViewSize(this.motionView, this.width, this.height);
  }

}
