/*
 * Like ItemListener, except that a quality change is also reported with an array index.
 */
package at.dravovio.vis.dacc;

import java.util.EventListener;

public interface ItemValueListener extends EventListener{
	
	public void itemValueChanged(Item item,int index);
	
	public void itemQualityChanged(Item item,int index);
	
}
