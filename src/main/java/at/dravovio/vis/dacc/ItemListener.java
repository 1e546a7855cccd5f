/*
 * Callback for a value change at an array index and for a quality change of the whole item.
 */
package at.dravovio.vis.dacc;

import java.util.EventListener;

public interface ItemListener extends EventListener{
	
	public void itemValueChanged(Item item,int index);
	
	public void itemQualityChanged(Item item);
}
