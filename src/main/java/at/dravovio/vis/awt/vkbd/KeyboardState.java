package at.dravovio.vis.awt.vkbd;

/**
 * The modifier flags of one keyboard, shared by all of its keys. The rules on them live in the
 * layout's toggles and in KeyButton.
 */
public class KeyboardState {

	private boolean shift;
	private boolean ctrl;
	private boolean alt;
	private boolean capsLock;
	private Redrawable kb;

	public boolean isShift() {
		return shift;
	}

	public void setShift(boolean shift) {
		this.shift = shift;
	}

	public boolean isCtrl() {
		return ctrl;
	}

	public void setCtrl(boolean ctrl) {
		this.ctrl = ctrl;
	}

	public boolean isAlt() {
		return alt;
	}

	public void setAlt(boolean alt) {
		this.alt = alt;
	}

	public boolean isCapsLock() {
		return capsLock;
	}

	public void setCapsLock(boolean capsLock) {
		this.capsLock = capsLock;
	}

	/**
	 * @param kb the keyboard to redraw when a flag changes what the keys show
	 */
	public void setKb(Redrawable kb) {
		this.kb = kb;
	}

	public void redrawKeyboard() {
		if (kb != null) {
			kb.redraw();
		}
	}
}
