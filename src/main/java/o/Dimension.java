/*
 * Mutable integer pair with equality over both fields and text such as 3x4.
 */
package o;

public final class Dimension {
  public int x;
  public int y;

  public Dimension() {}

  @Override
  public boolean equals(Object o){
    if (o == null || !(o instanceof Dimension)) {
      return false;
    }
    Dimension ad = (Dimension) o;
    return x == ad.x && y == ad.y;
  }

  @Override
  public int hashCode() {
    // Should return hash of all significant fields.
    return x * 32713 + y;
  }

  @Override
  public String toString() {
    return x + "x" + y;
  }
}
