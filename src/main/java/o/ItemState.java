/*
 * Item record holding a given id and a size that is always 4.
 */
package o;

public final class ItemState {
  public final int id;
  public final int size;
  
  public ItemState(int paramInt) {
    this.id = paramInt;
    this.size = 4;
  }
}
