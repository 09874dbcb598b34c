/*
 * Full-screen about page that fills the screen and draws two text lines centred horizontally, 20
 * pixels above and below the vertical middle.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas
extends Canvas {

	public AboutCanvas() {
		super();
		setFullScreenMode(true);
	}

	public final void paint(Graphics g){
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Theme.highlightTextColor);
		g.drawString("JMyWeb - Jane Roe", getWidth()/2, getHeight()/2 - 20, Graphics.TOP|Graphics.HCENTER);
		g.drawString("http://author.example", getWidth()/2, getHeight()/2 + 20, Graphics.TOP|Graphics.HCENTER);
	}
}
