/*
 * Entry point of the MIDlet. It stores the Display in a static field, shows a splash canvas for
 * one second, and then hands control to the bookmark list canvas. The static fields let the
 * canvases switch screens and reach each other without holding a reference to this MIDlet. exitApp
 * ends the application.
 */
package com.zentanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AboutCanvas;
import unnamed.BookmarkCanvas;
import unnamed.BookmarkCanvas2;

public class JMyWeb extends MIDlet implements CommandListener {
	public static Display display;

	public static BookmarkCanvas bookmarkScreen;
	public static BookmarkCanvas2 onlineScreen;

	public void startApp() throws MIDletStateChangeException {
		// This must be set before any canvas handles a key, because the canvases switch screens
		// through JMyWeb.display.
		display = Display.getDisplay(this);
		display.setCurrent(new AboutCanvas());

		// show the splash screen briefly before the bookmark list; the wait runs on a thread of
		// its own, so that startApp returns and the splash can be painted meanwhile
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				display.setCurrent(new BookmarkCanvas(JMyWeb.this));
			}
		}.start();
	}

	public void commandAction(Command cmd, Displayable disp) {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean uncond) {

	}

	public final void exitApp() {
		this.destroyApp(true);
		notifyDestroyed();
	}

}
