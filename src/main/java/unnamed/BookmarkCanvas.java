/*
 * Full-screen list of bookmarks with a pop-up menu to add, delete, edit or open them. Each paint
 * forces BookmarkStore to reload, then draws a header, a page of five rows around bookmarkIndex, a
 * footer and, when menuOpen is set, the menu box. keyPressed moves a cursor and either acts
 * directly or opens a Form. The Form's commands come back to commandAction, which writes through
 * BookmarkStore and returns to JMyWeb.bookmarkScreen.
 */
package unnamed;

import com.zentanex.JMyWeb;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class BookmarkCanvas extends Canvas implements CommandListener{
	private int width = 0;
	private int height = 0;
	/**
	 * Running y offset while painting. paint resets it to 0 first, so every frame starts from the
	 * top.
	 */
	public int paintY = 0;
	public JMyWeb midlet;
	private boolean menuOpen = false;
	private int menuIndex = 0;
	private int bookmarkIndex = 0;
	/**
	 * The order matters: menuIndex 0 to 3 selects Add, Delete, Modify and View in keyPressed.
	 */
	private String[] menuItems = { "Add", "Delete", "Modify", "View" };
	  /**
	   * The Form being edited. commandAction reads its fields by position: 0 is the title, 1 the
	   * url and 2 the tag.
	   */
	  public Form form = null;
	
	
	public BookmarkCanvas(JMyWeb midlet) {
		this();
		this.midlet = midlet;
		
	}
	/**
	 * Registers itself in JMyWeb.bookmarkScreen so the form commands can return here. Width and
	 * height are read once, after switching to full-screen mode.
	 */
	private BookmarkCanvas() {
		setFullScreenMode(true);
		height = getHeight();
		width = getWidth();
		JMyWeb.bookmarkScreen = this;
	}

	public final void paint(Graphics g) {
		g.setColor(Theme.backgroundColor);
		g.fillRect(0, 0, width, height);
		paintY = 0;
		g.setFont(Font.getDefaultFont());
		g.setColor(Theme.headerColor);
		// paintY += 18 makes the header 18 pixels tall and leaves paintY at its bottom edge for
		// the rows that follow.
		g.fillRect(0, 0, width / 2, paintY += 18);
		g.setColor(Theme.highlightTextColor);
		g.drawRect(0, 0, width / 2, paintY);
		g.setColor(Theme.headerTextColor);

		g.drawString("MyWeb", width / 4, 0, Graphics.HCENTER | Graphics.TOP);

		g.setColor(Theme.dividerColor);
		g.fillRect(width / 2, 0, width, paintY);
		g.setColor(Theme.headerRightTextColor);
		g.drawString("Y! MyWeb", width / 4 * 3, 0, Graphics.HCENTER | Graphics.TOP);
		g.setColor(Theme.dividerColor);
		g.fillRect(0, paintY, width, 2);
		// Forcing needsReload makes every repaint re-read the whole store, so any write through
		// BookmarkStore shows on the next paint.
		BookmarkStore.needsReload = true;
		BookmarkStore.loadRecords();
		// records can be null before the first load, and is an empty Vector when the store holds
		// nothing.
		if (BookmarkStore.records == null || BookmarkStore.records.isEmpty()) {
			g.drawString("No Bookmark", width / 2, (height - paintY) / 2,
					Graphics.HCENTER | Graphics.TOP);
		} else {
			// Clamps the selection after a delete shrinks the list. For example, deleting the last
			// of four bookmarks turns index 3 into 2.
			if (bookmarkIndex >= BookmarkStore.records.size()) {
				bookmarkIndex = BookmarkStore.records.size() - 1;
			}
			// five bookmarks per page
			int rowHeight = (height - 18 - 18) / 5;
			// Integer division already floors. For example, bookmarkIndex 7 gives start 5, so rows
			// 5 to 9 are shown and row 7 is highlighted.
			int start = 5 * (bookmarkIndex / 5);
			int end = start + 5 > BookmarkStore.records.size() ? BookmarkStore.records
					.size()
					: start + 5;
			// Each row draws the title at its top and the tag 17 pixels lower, in the highlight
			// colours if it is the selected row.
			for (int row = start; row < end; row++) {
				if (bookmarkIndex == row) {
					g.setColor(Theme.selectionColor);
					g.fillRect(0, paintY, width, rowHeight);
					g.setColor(Theme.highlightTextColor);
				} else {
					g.setColor(Theme.textColor);
				}
				g.setFont(Theme.titleFont);
				g.drawString(
						((Bookmark) BookmarkStore.records.elementAt(row)).title,
						2, paintY, Graphics.LEFT | Graphics.TOP);
				g.setFont(Theme.urlFont);
				g.drawString(
						((Bookmark) BookmarkStore.records.elementAt(row)).tag,
						2, paintY + 17, Graphics.LEFT | Graphics.TOP);

				paintY += rowHeight;
			}

		}
		g.setFont(Theme.urlFont);
		g.setColor(Theme.footerColor);
		// The footer fills the bottom 18 pixels. The left label reads Cancel while the menu is
		// open, matching the key that closes the menu instead of exiting.
		g.fillRect(0, height - 18, width, height);
		g.setColor(Theme.footerTextColor);
		g.drawString(menuOpen ? "Cancel" : "Exit", 0, (height - 18),
				Graphics.LEFT | Graphics.TOP);// left
		g.drawString("Menu", width, height - 18, Graphics.RIGHT
				| Graphics.TOP);
		if (BookmarkStore.records != null && BookmarkStore.records.size() != 0) {
			// Shows a 1-based position. For example, index 0 of 3 records reads "1 of 3".
			g.drawString((bookmarkIndex + 1) + " of "
					+ BookmarkStore.records.size(), width / 2, height - 18,
					Graphics.HCENTER | Graphics.TOP);
		}

		if (menuOpen) {
			g.setColor(0x5D7CBA);
			g.setFont(Theme.menuFont);
			g.fillRect(width - 65, height - 90, 65, 72);
			// With four items each one gets 90 / 5 = 18 pixels, so the items span 72 pixels. That
			// matches the box, which ends exactly at the top of the footer.
			int mHeight = 90 / (menuItems.length + 1);
			for (int i = 0; i < menuItems.length; i++) {
				if (menuIndex == i) {
					g.setColor(0x003EBA);
					g.fillRect(width - 65, height - 90 + (mHeight * i), 65,
							mHeight);
					g.setColor(0xFFFFFF);
				} else {
					g.setColor(0x000000);
				}
				g
						.drawString(menuItems[i], width - 32, height - 90
								+ (mHeight * i) + 3, Graphics.HCENTER
								| Graphics.TOP);
			}

		}
	}

	/**
	 * The key checks are independent ifs rather than else-ifs, so the menuOpen test in each one is
	 * what stops a single key from moving both the menu cursor and the list cursor.
	 */
	public final void keyPressed(int keyCode) {

		// With the menu closed, this key shows JMyWeb.onlineScreen with paintY reset to 0 if it
		// exists, and otherwise creates a new BookmarkCanvas2.
		if (keyCode == -4 && !menuOpen) {
			if (JMyWeb.onlineScreen == null) {
				JMyWeb.display.setCurrent(new BookmarkCanvas2(midlet));
			} else {
				JMyWeb.onlineScreen.paintY = 0;
				JMyWeb.display.setCurrent(JMyWeb.onlineScreen);
			}
		}
		if ((keyCode == -3 || keyCode == -10) && menuOpen) {
			menuOpen = false;
			paintY = 0;
			repaint();
		}
		// This key only opens the menu and never toggles it; other keys close it.
		if (keyCode == -7) {
			menuOpen = true;
			paintY = 0;
			repaint();
		}
		if (keyCode == -2 && menuOpen) {
			// Both cursors wrap around. With four items, moving down from index 3 returns to 0,
			// and moving up from 0 goes to 3.
			menuIndex++;
			paintY = 0;
			if (menuIndex >= menuItems.length) {
				menuIndex = 0;
			}
			repaint();
		}
		if (keyCode == -2 && !menuOpen) {
			bookmarkIndex++;
			paintY = 0;
			if (bookmarkIndex >= BookmarkStore.records.size()) {
				bookmarkIndex = 0;
			}
			repaint();
		}
		if (keyCode == -1 && menuOpen) {
			menuIndex--;
			paintY = 0;
			if (menuIndex < 0) {
				menuIndex = menuItems.length - 1;
			}
			repaint();
		}
		if (keyCode == -1 && !menuOpen) {
			bookmarkIndex--;
			paintY = 0;
			if (bookmarkIndex < 0) {
				bookmarkIndex = Math.max(0, BookmarkStore.records.size() - 1);
			}
			repaint();
		}
		// If the menu is open this key only closes it; with the menu closed it exits the
		// application through midlet.exitApp().
		if (keyCode == -6) {
			if (menuOpen) {
				menuOpen = false;
				paintY = 0;
				repaint();
			} else {
				midlet.exitApp();
			}
		}

		// Each action runs either from the menu, with key -5 on the matching menuIndex, or
		// directly from a key code even while the menu is closed: 49 adds, 50 edits, 51 deletes
		// and 48 opens.
		if ((keyCode == -5 && menuOpen && menuIndex == 0) || keyCode == Canvas.KEY_NUM1) {
			form=new Form("MyWeb - Add");
			TextField titleField = new TextField("Title", "", 50, TextField.ANY);
            TextField urlField = new TextField("Url", "http://", 50, TextField.NON_PREDICTIVE | TextField.URL);
            TextField tagField = new TextField("Tag", "", 50, TextField.ANY);
            // Fields are appended in title, url, tag order, which commandAction relies on through
            // form.get(0), get(1) and get(2).
            form.append(titleField);
            form.append(urlField);
            form.append(tagField);
            // These label strings are what commandAction compares to tell the commands apart.
            form.addCommand(new Command("ADD", Command.OK, 1));
            form.addCommand(new Command("BACK", Command.BACK, 1));
            form.setCommandListener(this);
            
            JMyWeb.display.setCurrent(form);
		}
		if (((keyCode == -5 && menuOpen && menuIndex == 2) || keyCode == Canvas.KEY_NUM2)
				&& bookmarkIndex < BookmarkStore.records.size()) {
			form=new Form("MyWeb - Edit");
			// The edit form is prefilled from the selected bookmark. SAVE later overwrites that
			// same record through updateRecord.
			TextField titleField = new TextField("Title",  ((Bookmark) BookmarkStore.records.elementAt(bookmarkIndex)).title, 50, TextField.ANY);
            TextField urlField = new TextField("Url",  ((Bookmark) BookmarkStore.records.elementAt(bookmarkIndex)).url, 50, TextField.NON_PREDICTIVE | TextField.URL);
            TextField tagField = new TextField("Tag",  ((Bookmark) BookmarkStore.records.elementAt(bookmarkIndex)).tag, 50, TextField.ANY);
            form.append(titleField);
            form.append(urlField);
            form.append(tagField);
            form.addCommand(new Command("SAVE", Command.OK, 1));
            form.addCommand(new Command("BACK", Command.BACK, 1));
            form.setCommandListener(this);
            JMyWeb.display.setCurrent(form);
		}
		if ((keyCode == -5 && menuOpen && menuIndex == 1) || keyCode == Canvas.KEY_NUM3) {
			// Deletes by list position, which BookmarkStore maps to a recordId. The repaint then
			// reloads the list and clamps the selection. An empty list has nothing to delete.
			if (bookmarkIndex < BookmarkStore.records.size()) {
				BookmarkStore.deleteRecord(bookmarkIndex);
			}
			menuOpen = false;
			paintY = 0;
			repaint();
		}
		if ((keyCode == -5 && menuOpen && menuIndex == 3) || keyCode == Canvas.KEY_NUM0) {
			try {
			    // Passes the url to the platform to handle, if there is a bookmark. A
			    // ConnectionNotFoundException is only printed, and the menu closes either way.
			    if (bookmarkIndex < BookmarkStore.records.size()) {
			        midlet.platformRequest(  ((Bookmark) BookmarkStore.records
				    .elementAt(bookmarkIndex)).url);
			    }
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			menuOpen = false;
			paintY = 0;
			repaint();
		}
	}
	  /**
	   * Handles the form commands by label. ADD and SAVE validate the input, write through
	   * BookmarkStore, drop the form and return to the list, whose next paint reloads the store.
	   */
	  public final  void commandAction(Command command, Displayable displayable){
		    if(command.getLabel() == "ADD"){
		        Bookmark bookmark=new Bookmark(((TextField)form.get(0)).getString(),((TextField)form.get(1)).getString(),((TextField)form.get(2)).getString());
		        // A blank title or url is not stored. The list is put up first, so that the error
		        // alert shows over it and returns to it.
		        if(bookmark.title.equals("") || bookmark.url.equals("")){
		        JMyWeb.display.setCurrent(JMyWeb.bookmarkScreen);
		        BookmarkStore.showAlert(0,"Null",null);
		        }else{
		            BookmarkStore.addRecord(bookmark);
		            JMyWeb.display.setCurrent(JMyWeb.bookmarkScreen);
		        }
		        paintY=0;
		        menuOpen=false;
		        form=null;
		    }
		    else if(command.getLabel() == "SAVE"){
		        Bookmark bookmark=new Bookmark(((TextField)form.get(0)).getString(),((TextField)form.get(1)).getString(),((TextField)form.get(2)).getString());
                if(bookmark.title.equals("") || bookmark.url.equals("")){
                    JMyWeb.display.setCurrent(JMyWeb.bookmarkScreen);
                    BookmarkStore.showAlert(0,"Null",null);
                }else{
                    // Uses bookmarkIndex as it was when the edit form was opened.
                    BookmarkStore.updateRecord(bookmarkIndex,bookmark);
                    JMyWeb.display.setCurrent(JMyWeb.bookmarkScreen);
                }
                
		        paintY=0;
                menuOpen=false;
                form=null;
		    }
		    // BACK stores nothing and leaves form as it is; the next Add or Edit builds a fresh
		    // form.
		    if(command.getLabel() == "BACK"){
                paintY=0;
                menuOpen=false;
                JMyWeb.display.setCurrent(JMyWeb.bookmarkScreen);
            }
		}
}
