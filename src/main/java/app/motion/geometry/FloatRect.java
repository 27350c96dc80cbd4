/*
 * Holds a rectangle as four public float edges that callers may change after construction.
 */
package app.motion.geometry;

public class FloatRect {
  public float left;
  public float top;
  public float right;
  public float bottom;

  public FloatRect(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
