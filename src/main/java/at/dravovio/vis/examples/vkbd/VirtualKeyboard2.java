/*
 * Standalone frame version of the keyboard demo, built entirely in its constructor: a text field
 * sits above a panel with two buttons, and each button opens its own Keyboard (Layout102View or
 * KeyPadView) aimed at that field. The frame is passed to both Keyboard constructors. The buttons
 * use ButtonListener2, so a click only shows and focuses a keyboard.
 */
package at.dravovio.vis.examples.vkbd;

import at.dravovio.vis.awt.vkbd.KeyPadView;
import at.dravovio.vis.awt.vkbd.Keyboard;
import at.dravovio.vis.awt.vkbd.Layout102View;

import java.awt.Button;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class VirtualKeyboard2 extends Frame {

	private static final long serialVersionUID = 1L;

	public VirtualKeyboard2() {
		this.setLayout(new GridLayout(2, 1));
		
		// add textbox
		TextField tf = new TextField();
		add(tf);
		
		setSize(320, 192);
		
		// create Layout102View keyboard
		Layout102View layout102view = new Layout102View(640, 320, false);
		Font font = new Font("System", Font.ITALIC, 18);
		Font font2 = new Font("System", Font.BOLD, 12);
		layout102view.setNormalFont(font);
		layout102view.setSpecialFont(font2);
		layout102view.setFont(font);
		Keyboard kb = new Keyboard(layout102view, this);
		// The registered listener's body is empty, so action events from this keyboard cause
		// nothing here.
		kb.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
			}
			
		});
		kb.setTarget(tf);
		
		Container buttonPanel = new Panel();
		Button btn = new Button("Layout102View");
		btn.addActionListener(new ButtonListener2(kb));
		buttonPanel.add(btn);
		
		// create KeyPadView
		KeyPadView keyPadView = new KeyPadView(400, 200, false);
		keyPadView.setNormalFont(font);
		keyPadView.setSpecialFont(font2);
		Keyboard kb2 = new Keyboard(keyPadView, this);
		kb2.setTarget(tf);
		btn = new Button("KeyPad");
		btn.addActionListener(new ButtonListener2(kb2));
		buttonPanel.add(btn);
		
		// add buttonPanel
		add(buttonPanel);
		
		// display frame
		show();
		// Closing the frame exits the program through Terminate; this listener is added after
		// show, so it is attached only once the frame is already visible.
		addWindowListener(new Terminate());
	}
	
	public static void main(final String[] args) {
		new VirtualKeyboard2();
	}

}
