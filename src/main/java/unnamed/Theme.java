/*
 * Shared colours and fonts that the bookmark canvas reads when painting. The colour fields are
 * non-final statics, so changing one affects every later paint. The fonts are small system and
 * monospace fonts, fetched once when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Theme {

	public static int backgroundColor = 0xD86CAD;
	public static int textColor = 0x000000;
	public static final Font urlFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font titleFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static int selectionColor = 0xD80082;
	public static int highlightTextColor = 0xFFFFFF;
	public static int headerColor = 0xCC6600;
	public static int headerTextColor = 0x000000;
	public static int dividerColor = 0x787F6A;
	public static int headerRightTextColor = 0x000000;
	public static int footerColor = 0x363E6A;
	public static int footerTextColor = 0xFFFFFF;
	public static final Font menuFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

}
