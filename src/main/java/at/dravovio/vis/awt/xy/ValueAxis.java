/*
 * Axis that also serves as a background layer and carries its own AxisLabel, which every
 * constructor creates and installs as the label component. Render settings given to the axis are
 * passed on to the label so both draw alike.
 */
package at.dravovio.vis.awt.xy;

public class ValueAxis extends Axis implements BackGroundLayer {
	private static final long serialVersionUID = 1L;
	
	private AxisLabel axisLabel;
	
	public ValueAxis() {
		super();
		initAxisLabel();
	}
	
	public ValueAxis(Range range) {
		super(range);
		initAxisLabel();
	}
	
	public ValueAxis(PixelTransformation pixelTransformation) {
		super(pixelTransformation);
		initAxisLabel();
	}
	
	private void initAxisLabel() {
		axisLabel = new AxisLabel(this);
		axisLabel.setRenderSettings(getRenderSettings());
		setLabelComponent(axisLabel);
	}

	public AxisLabel getAxisLabel() {
		return axisLabel;
	}
	
	public void setRenderSettings(RenderSettings renderSettings) {
		super.setRenderSettings(renderSettings);
		// Forward the settings so the label keeps matching the axis after a change.
		axisLabel.setRenderSettings(renderSettings);
	}
	
	
	
}
