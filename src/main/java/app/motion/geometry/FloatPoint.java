/*
 * Holds a mutable, serializable pair of float x and y coordinates.
 */
package app.motion.geometry;

import java.io.Serializable;

public class FloatPoint
  implements Serializable
{
  public float x;
  public float y;
  
  public FloatPoint(float x, float y)
  {
    this.x = x;
    this.y = y;
  }
}
