/*
 * Internal view of an item's state for the data-access code: an attached object and a write
 * object, cached values by index, a cache quality, locks and change flags by index with
 * last-change times, a quality-changed flag, and fireEvents.
 */
package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.Value;

public interface ItemInternal {
	
	public abstract void setObject(Object obj);
	
	public abstract Object getObject();
	
	public abstract void setWriteObject(Object obj);
	
	public abstract Object getWriteObject();
	
	public abstract void setCacheValue(int index, Value val);
	
	public abstract Value getCacheValue(int index);
	
	public abstract void setCacheQuality(Quality quality);

	public abstract int getCacheValueIndex(Value val);
	
	public abstract void setLock(boolean lock, int index);

	public abstract boolean getLock(int index);
	
	public abstract void setValueChanged(int index);

	public abstract void setAllValuesChanged();
	
	public abstract long getLastTimeValueChanged(int index);
	
	public abstract void setQualityChanged(boolean qualityChanged);
	
	public abstract boolean hasQualityChanged();
	
	public abstract void fireEvents();
	
}
