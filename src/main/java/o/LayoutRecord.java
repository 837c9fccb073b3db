/*
 * Immutable record pairing an id and parent with an item state and animation, returned through the
 * StatefulRecord getters.
 */
package o;

public final class LayoutRecord implements StatefulRecord {
  public final RecordParent parent;
  
  public final long id;
  
  private RecordAnimation animation;
  
  private ItemState state;
  
  /**
   * Parameters arrive as id, parent, state, animation, and none are checked for null.
   */
  public LayoutRecord(long paramLong, RecordParent paramRecordParent, ItemState paramItemState, RecordAnimation paramRecordAnimation) {
    this.id = paramLong;
    this.parent = paramRecordParent;
    this.state = paramItemState;
    this.animation = paramRecordAnimation;
  }
  
  @Override
  public final ItemState getState() {
    return this.state;
  }
  
  @Override
  public final RecordAnimation getAnimation() {
    return this.animation;
  }
}
