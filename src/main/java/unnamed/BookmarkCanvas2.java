/*
 * Shows bookmarks loaded by a background BookmarkFetcher thread as a paged list with a header,
 * soft-key footer and pop-up menu. Construction registers the canvas as JMyWeb.onlineScreen and
 * starts a fetch. The fetcher fills the shared static results and totalResults, then calls refresh
 * to repaint. keyPressed changes selectedIndex, menuOpen and menuIndex, which paint reads, and
 * starts further fetches; commandAction handles the user-id form.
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

public final class BookmarkCanvas2
extends Canvas
implements CommandListener{

	// device specific key codes
	private static final int KEY_UP = -1;
	private static final int KEY_DOWN = -2;
	private static final int KEY_LEFT = -3;
	private static final int KEY_FIRE = -5;
	private static final int KEY_SOFT_LEFT = -6;
	private static final int KEY_SOFT_RIGHT = -7;

	/**
	 * Cached once in the constructor, after full-screen mode is set.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Drawing cursor: paint restarts it at 0 and moves it down past the header and then past each
	 * row.
	 */
	public int paintY = 0;
	private int selectedIndex = 0;

	private boolean menuOpen = false;

	/**
	 * paint shows the loading message while this thread is alive.
	 */
	private Thread fetcher = null;

	private int menuIndex = 0;
	private String menuItems[] = {"Save","Open", "Change User"};

	public JMyWeb midlet = null;

	/**
	 * Runs before the public constructor sets midlet, so the fetch starts first; the fetcher only
	 * uses this canvas for refresh.
	 */
	private BookmarkCanvas2() {
		super();
		setFullScreenMode(true);
		screenHeight = getHeight();
		screenWidth = getWidth();
		JMyWeb.onlineScreen = this;
		startFetch();
	}

	public BookmarkCanvas2(JMyWeb master) {
		this();
		midlet = master;
	}

	private void startFetch(){
		fetcher = new BookmarkFetcher(this);
		fetcher.start();
	}

	private Form userForm = null;

	public final void paint(Graphics g){

		//clear and draw background
		g.setColor(Theme.backgroundColor);
		g.fillRect(0, 0, screenWidth, screenHeight);

		paintY = 0;
		g.setFont(Font.getDefaultFont());
		g.setColor(Theme.dividerColor);
		// The fourth argument is a height, so the header is 18 pixels tall and the list starts at
		// y = 18.
		g.fillRect(0, paintY, screenWidth / 2, paintY += 18);

		g.setColor(Theme.headerRightTextColor);
		g.drawString("MyWeb", screenWidth / 4, 0, Graphics.TOP | Graphics.HCENTER);

		g.setColor(Theme.headerColor);
		g.fillRect(screenWidth / 2, paintY - 18, screenWidth, paintY);

		g.setColor(Theme.headerTextColor);
		g.drawString("Y! MyWeb", (screenWidth / 4) * 3, 0, Graphics.TOP | Graphics.HCENTER);
		if(fetcher.isAlive()){
			g.drawString("Fetching ..", screenWidth/2, (screenHeight - paintY)/2, Graphics.TOP|Graphics.HCENTER);
		}else if(BookmarkFetcher.results!=null && !BookmarkFetcher.results.isEmpty()){
			// Keeps the selection inside the loaded results, for example when a next-page fetch
			// added nothing.
			if(selectedIndex>=BookmarkFetcher.results.size()) selectedIndex = BookmarkFetcher.results.size()-1;
			final int ITEMS_PER_PAGE = 5;
			// Splits the space between the 18-pixel header and footer into five rows: a 216-pixel
			// screen gives (216-36)/5 = 36.
			final int listAreaHeight = (screenHeight-18-18)/ITEMS_PER_PAGE;
			// selectedIndex 7 gives page 1, rows 5 to 9, with pageEnd capped at the number loaded.
			final int pageIndex = selectedIndex/ITEMS_PER_PAGE;
			final int pageStart = pageIndex*ITEMS_PER_PAGE;
			final int pageEnd = pageStart+ITEMS_PER_PAGE>BookmarkFetcher.results.size()?BookmarkFetcher.results.size():pageStart+ITEMS_PER_PAGE;
			for(int i=pageStart;i<pageEnd;i++){
				if(selectedIndex == i){
					g.setColor(Theme.selectionColor);
					g.fillRect(0,paintY, screenWidth, listAreaHeight);
					g.setColor(Theme.highlightTextColor);
				}else{
					g.setColor(Theme.textColor);
				}

				g.setFont(Theme.titleFont);
				g.drawString(((Bookmark)BookmarkFetcher.results.elementAt(i)).title, 2, paintY, Graphics.TOP|Graphics.LEFT);

				g.setFont(Theme.urlFont);
				g.drawString(((Bookmark)BookmarkFetcher.results.elementAt(i)).tag, 2, paintY+17, Graphics.TOP|Graphics.LEFT);

				paintY += listAreaHeight;
			}
		}else{
			g.drawString("No Bookmark", screenWidth/2, (screenHeight - paintY)/2, Graphics.TOP|Graphics.HCENTER);
		}

		//draw menu options
		g.setFont(Theme.urlFont);
		g.setColor(Theme.footerColor);
		g.fillRect(0, screenHeight - 18, screenWidth, screenHeight);
		g.setColor(Theme.footerTextColor);
		g.drawString(menuOpen?"Cancel":"Exit", 0, screenHeight - 18, Graphics.TOP|Graphics.LEFT);
		g.drawString("Menu", screenWidth, screenHeight - 18, Graphics.TOP|Graphics.RIGHT);
		// Compares the 1-based selection with the server's total, which may exceed what is loaded.
		if(BookmarkFetcher.results!=null && BookmarkFetcher.results.size()!=0)
			g.drawString((selectedIndex+1)+" of "+BookmarkFetcher.totalResults, screenWidth/2, screenHeight - 18, Graphics.TOP|Graphics.HCENTER);

		if(menuOpen){

			g.setColor(0x5D7CBA);
			g.setFont(Theme.menuFont);
			int menuHeight = 70;
			g.fillRect(screenWidth - 65, screenHeight - menuHeight, 65, menuHeight - 18);
			// Three items share four slots of 70 / 4 = 17 pixels each, so all fit in the 52-pixel
			// box.
			final int menuItemHeight = menuHeight / (menuItems.length+1);

			for(int i=0; i<menuItems.length; i++){
				if(menuIndex == i){
					g.setColor(0x3EBA);
					g.fillRect(screenWidth - 65, screenHeight - menuHeight + menuItemHeight*i, 65, menuItemHeight);
					g.setColor(0xFFFFFF);
				}else{
					g.setColor(0x000000);
				}
				g.drawString(menuItems[i], screenWidth - 32, screenHeight - menuHeight + menuItemHeight*i + 3, Graphics.TOP|Graphics.HCENTER);
			}

		}
	}

	/**
	 * Key checks are independent and run in order. Open and save clear menuOpen before the later
	 * checks run, and keys 0, 3 and 4 act without the menu.
	 */
	public final void keyPressed(int keyCode){

		if(keyCode == KEY_LEFT){
			if(JMyWeb.bookmarkScreen==null){
				JMyWeb.display.setCurrent(new BookmarkCanvas(midlet));
			}else{
				JMyWeb.bookmarkScreen.paintY = 0;
				JMyWeb.display.setCurrent(JMyWeb.bookmarkScreen);
			}
		}

		// Only http or https addresses go to platformRequest, and nothing when no loaded bookmark
		// is selected; the menu closes even if the request fails.
		if((keyCode == KEY_FIRE && menuOpen && menuIndex==1)||(keyCode==Canvas.KEY_NUM0)){
			try{
				String target = selectedIndex < BookmarkFetcher.results.size() ? ((Bookmark)BookmarkFetcher.results.elementAt(selectedIndex)).url : null;
				if(isWebUrl(target)){
					midlet.platformRequest(target);
				}
			}catch (ConnectionNotFoundException cnfe) {
				cnfe.printStackTrace();
			}
			menuOpen = false;
			paintY = 0;
			repaint();
		}

		if(keyCode == KEY_DOWN && !menuOpen){
			selectedIndex++;
			paintY = 0;
			// Stepping one past the loaded items while the server reports more starts the
			// next-page fetch: with 10 of 25 loaded, down from 9 gives 10. Otherwise the selection
			// wraps to 0.
			if(BookmarkFetcher.results.size()<BookmarkFetcher.totalResults && selectedIndex == BookmarkFetcher.results.size()){
				fetcher = new BookmarkFetcher(this);
				fetcher.start();
			}else if(selectedIndex>=BookmarkFetcher.results.size()){
				selectedIndex = 0;
			}
			repaint();
		}

		if(keyCode == KEY_UP && !menuOpen){
			selectedIndex--;
			paintY = 0;
			if(selectedIndex<0){
				selectedIndex = Math.max(0, BookmarkFetcher.results.size()-1);
			}
			repaint();
		}

		if(keyCode == KEY_SOFT_RIGHT){
			menuOpen = true;
			paintY = 0;
			repaint();
		}

		if(keyCode == KEY_SOFT_LEFT){
			if(menuOpen){
				menuOpen = false;
				paintY = 0;
				repaint();
			}else{
				midlet.exitApp();
			}
		}

		if(keyCode == KEY_DOWN && menuOpen){
			menuIndex++;
			paintY = 0;
			if(menuIndex>=menuItems.length){
				menuIndex=0;
			}
			repaint();
		}

		if(keyCode == KEY_UP && menuOpen){
			menuIndex--;
			paintY = 0;
			if(menuIndex<0){
				menuIndex=menuItems.length-1;
			}
			repaint();
		}

		if((keyCode==KEY_FIRE && menuOpen && menuIndex==2)||(keyCode==Canvas.KEY_NUM3 )){
			// commandAction reads item 0 of this form as the new user id.
			userForm = new Form("MyWeb - Add");
			TextField user = new TextField("Y! User", "", 50, TextField.ANY);
			userForm.append(user);
			userForm.addCommand(new Command("CHANGE", Command.OK, 1));
			userForm.addCommand(new Command("BACK", Command.BACK, 1));
			userForm.setCommandListener(this);
			JMyWeb.display.setCurrent(userForm);
		}

		if((keyCode==KEY_FIRE && menuOpen && menuIndex==0)||(keyCode==Canvas.KEY_NUM4 )){
			if(selectedIndex < BookmarkFetcher.results.size()){
				BookmarkStore.addRecord((Bookmark)BookmarkFetcher.results.elementAt(selectedIndex));
			}
			menuOpen = false;
			paintY = 0;
			repaint();
		}
	}

	public final synchronized void refresh(){
		repaint();
	}

	private static boolean isWebUrl(String url){
		if(url == null) return false;
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * CHANGE stores the typed id, empties the shared results so the next request starts at result
	 * 1, and fetches again; BACK only returns to the list.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command.getLabel() == "BACK"){
			paintY = 0;
			menuOpen = false;
			JMyWeb.display.setCurrent(JMyWeb.onlineScreen);
		}else if(command.getLabel() == "CHANGE"){
			BookmarkFetcher.yahooId = ((TextField)userForm.get(0)).getString();
			paintY = 0;
			menuOpen = false;
			userForm = null;
			BookmarkFetcher.results.removeAllElements();
			fetcher = new BookmarkFetcher(this);
			fetcher.start();
			JMyWeb.display.setCurrent(JMyWeb.onlineScreen);
		}
	}
}
