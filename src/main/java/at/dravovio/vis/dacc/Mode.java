package at.dravovio.vis.dacc;

/**
 * This interface provides the item IO and the group observer of a mode
 */
public interface Mode {
  /**
   * @return the item IO of this mode
   */
  ItemIO getItemIO();
  
  /**
   * @return the group observer of this mode
   */
  GroupObserver getGroupObserver();
  
}
