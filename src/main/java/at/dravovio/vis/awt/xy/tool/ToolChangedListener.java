/*
 * Toolbox calls this with the newly active tool on every setActiveTool.
 */
package at.dravovio.vis.awt.xy.tool;

public interface ToolChangedListener {

	void toolChanged(Tool tool);
}
