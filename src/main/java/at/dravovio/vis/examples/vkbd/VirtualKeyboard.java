/*
 * Demo applet that pairs a text field with two on-screen keyboards, one on a Layout102View and one
 * on a KeyPadView, both sending to that same field. initGUI builds everything once, from init.
 * Each keyboard gets its own ButtonListener, so the two buttons toggle their keyboards
 * independently. main stands in for a browser by putting the applet in a frame and calling init
 * and start itself.
 */
package at.dravovio.vis.examples.vkbd;

import at.dravovio.vis.awt.vkbd.KeyPadView;
import at.dravovio.vis.awt.vkbd.Keyboard;
import at.dravovio.vis.awt.vkbd.Layout102;
import at.dravovio.vis.awt.vkbd.Layout102View;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class VirtualKeyboard extends Applet {

	private static final long serialVersionUID = 1L;

	/**
	 * Hosts the applet in a frame, as no applet viewer exists.
	 */
	public static void main(final String[] args) {
		java.awt.Frame f = new java.awt.Frame("VirtualKeyboard");
		VirtualKeyboard applet = new VirtualKeyboard();
		f.add(applet);
		// init is called here because nothing else calls it outside a browser; without it the
		// frame would show an applet with no components.
		applet.init();
		applet.start();
		f.setSize(320, 230);
		f.addWindowListener(new Terminate());
		f.setVisible(true);
	}

	public void init() {
		initGUI();
	}
	
	public void start() {
	}
	
	public void stop() {
	}
	
	public void destroy() {
	}
	
	public String getAppletInfo() {
		return "VirtualKeyboard info";
	}
	
	private void initGUI() {
		// Two rows: the text field fills the top one and the button panel the bottom one.
		this.setLayout(new GridLayout(2, 1));
		
		// add textbox
		TextField tf = new TextField();
		add(tf);
		
		setSize(300, 192);
		
		// create Layout102 keyboard
		Layout102 layout102view = new Layout102View();
		Font font = new Font("System", Font.ITALIC, 14);
		Font font2 = new Font("System", Font.BOLD, 8);
		layout102view.setNormalFont(font);
		layout102view.setSpecialFont(font2);
		Keyboard kb = new Keyboard(layout102view);
		kb.setTarget(tf);
		
		Container buttonPanel = new Panel();
		Button btn = new Button("Keyboard");
		btn.addActionListener(new ButtonListener(kb));
		buttonPanel.add(btn);
		
		// create KeyPadView
		KeyPadView keyPadView = new KeyPadView();
		keyPadView.setNormalFont(font);
		keyPadView.setSpecialFont(font2);
		Keyboard kb2 = new Keyboard(keyPadView);
		kb2.setTarget(tf);
		btn = new Button("KeyPad");
		btn.addActionListener(new ButtonListener(kb2));
		buttonPanel.add(btn);
		
		// add buttonPanel
		add(buttonPanel);
		
		// lay out components
		validate();
	}
	
	public void eventDispatched(AWTEvent event) {
		if(event instanceof KeyEvent) {
			KeyEvent ke = (KeyEvent) event;
			final char c = ke.getKeyChar();
		}
		
		// Prints every event it is given, key events or not, to standard output.
		System.out.println(event.toString());
	}
	
}
