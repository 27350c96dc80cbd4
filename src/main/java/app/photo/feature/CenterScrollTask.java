/*
 * Snaps the photo strip to the item at its centre, then re-enables split touch events on the
 * parent.
 */
package app.photo.feature;

public class CenterScrollTask
  implements Runnable
{
  public final PhotoFeatureView owner;

  public CenterScrollTask(PhotoFeatureView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.scrollToItem(this.owner.getCenteredIndex());
    this.owner.parent.setMotionEventSplittingEnabled(true);
  }
}
