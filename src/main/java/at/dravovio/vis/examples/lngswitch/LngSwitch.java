/*
 * Shows a small AWT window with two labels and three buttons, all of whose texts come from the
 * "caption" category of a LanguageManager. The constructor registers the frame as the manager's
 * locale listener, adds that category for the default locale, builds the layout and fills every
 * text once through updateLang before showing the window. A button press only hands a new Locale
 * to the manager. The texts are rewritten in localeChanged, which runs updateLang again.
 */
package at.dravovio.vis.examples.lngswitch;

import at.dravovio.util.language.ILocaleListener;
import at.dravovio.util.language.LanguageManager;
import at.dravovio.util.language.LocaleEvent;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

public final class LngSwitch extends Frame implements ILocaleListener,
		ActionListener {
	private static final long serialVersionUID = 1L;
	// management
	private LanguageManager lngManager;
	// view
	private Panel labelPane = new Panel();
	private Label text1 = new Label();
	private Label text2 = new Label();
	private Panel controlPane = new Panel();
	private Button langDe = new Button();
	private Button langEn = new Button();
	private Button langEnUs = new Button();

	/**
	 * constructor
	 */
	public LngSwitch() {
		// init language manager
		this.lngManager = new LanguageManager();
		this.lngManager.addLocaleListener(this);
		// The category must be added before updateLang runs, because every lookup there asks for
		// "caption".
		this.lngManager.addCategory("caption", Locale.getDefault());
		// view init: first labels
		this.labelPane.setLayout(new GridLayout(1, 2));
		this.labelPane.add(this.text1);
		this.labelPane.add(this.text2);
		this.add(this.labelPane, BorderLayout.CENTER);
		// controls
		this.controlPane.setLayout(new GridLayout(1, 3));
		this.langDe.addActionListener(this);
		this.controlPane.add(this.langDe);
		this.langEn.addActionListener(this);
		this.controlPane.add(this.langEn);
		this.langEnUs.addActionListener(this);
		this.controlPane.add(this.langEnUs);
		this.add(this.controlPane, BorderLayout.SOUTH);
		// update screen to current language
		updateLang();
		// register window listener
		this.addWindowListener(new TheWindowAdapter());
		// Size is set before setVisible so the frame first appears at 300 by 100 pixels.
		this.setSize(300, 100);
		this.setVisible(true);
	}

	/**
	 * start application here
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// No reference is kept because the constructor already makes the frame visible.
		new LngSwitch();
	}

	/**
	 * update language specific data
	 */
	private void updateLang() {
		// Each call reads one key of the "caption" category for the manager's current locale and
		// overwrites the matching label or button text.
		this.text1.setText(this.lngManager.getString("caption", "Key1"));
		this.text2.setText(this.lngManager.getString("caption", "Key2"));
		this.langDe.setLabel(this.lngManager.getString("caption", "langDe"));
		this.langEn.setLabel(this.lngManager.getString("caption", "langEn"));
		this.langEnUs.setLabel(this.lngManager.getString("caption", "langEnUs"));
	}

	/**
	 * @see at.dravovio.util.language.ILocaleListener#localeChanged(at.dravovio.util.language.LocaleEvent)
	 */
	public void localeChanged(final LocaleEvent le) {
		this.updateLang();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent e) {
		// Sources are compared by identity, so at most one of the three independent checks
		// matches. "de" and "en" give language-only locales, while the third button adds the
		// country "US".
		if (e.getSource() == this.langDe) this.lngManager.setLocale(new Locale(
				"de", ""));
		if (e.getSource() == this.langEn) this.lngManager.setLocale(new Locale(
				"en", ""));
		if (e.getSource() == this.langEnUs) this.lngManager
				.setLocale(new Locale("en", "US"));
	}

	/**
	 * Both windowClosing and windowClosed end the JVM with status 0, so closing the window stops
	 * the program without a separate dispose step. All other window events are ignored.
	 */
	private final class TheWindowAdapter implements WindowListener {
		public void windowActivated(final WindowEvent arg0) {
		}

		public void windowClosed(final WindowEvent arg0) {
			System.exit(0);
		}

		public void windowClosing(final WindowEvent arg0) {
			System.exit(0);
		}

		public void windowDeactivated(final WindowEvent arg0) {
		}

		public void windowDeiconified(final WindowEvent arg0) {
		}

		public void windowIconified(final WindowEvent arg0) {
		}

		public void windowOpened(final WindowEvent arg0) {
		}
	}
}
