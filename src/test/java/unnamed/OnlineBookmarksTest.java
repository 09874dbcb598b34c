/*
 * Runs the MIDlet against the local BookmarkService process, which receives its requests through
 * the emulator's HTTP proxy setting, to check the online list. The jobs cover fetching pages of
 * ten, copying into the local list, opening urls, changing user and losing the service. All jobs
 * share one service process, one MIDlet start and JMyWeb.onlineScreen. Each job starts where the
 * previous one left the selection, the user and the fetched results, so they pass only in name
 * order, which the two-digit numbers keep.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentanex.JMyWeb;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/**
 * Jobs 8 to 13 against the stand-in service of stubs/, reached as the emulator's HTTP proxy. The
 * tests run in order on one online list; job 13 stops the service.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineBookmarksTest {
	private static Process service;
	private static final List<String> messages = new Vector<>();

	@BeforeClass
	public static void startServiceAndMidlet() throws Exception {
		// Launches the service with this JDK's java in single-file source mode; port 0 lets it
		// pick a free port.
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BookmarkService.java", "0",
				"stubs/bookmarks.txt").redirectErrorStream(true).start();
		// The service's first output line ends in the chosen port after the last colon. That port
		// becomes the emulator's HTTP proxy on the loopback address, so the MIDlet's requests for
		// the service's host reach the process.
		String listening = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", listening.substring(listening.lastIndexOf(':') + 1));
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		Phone.start();
		Phone.waitFor(() -> Phone.current() instanceof BookmarkCanvas);
	}

	@AfterClass
	public static void stopService() {
		service.destroy();
	}

	private static BookmarkCanvas2 online() {
		return JMyWeb.onlineScreen;
	}

	/** The online list once no fetch is running. */
	private static String fetched() throws InterruptedException {
		// Polls paints until Fetching .. is gone, then paints once more to return the settled
		// screen.
		Phone.waitFor(() -> !Phone.screen(online()::paint).contains("Fetching .."));
		return Phone.screen(online()::paint);
	}

	/** Key 3 opens the user form; the command is given with the typed user. */
	private static void changeUser(String command, String user) throws InterruptedException {
		Phone.keys(Canvas.KEY_NUM3);
		Phone.waitFor(() -> Phone.current() instanceof Form);
		Form form = (Form) Phone.current();
		((TextField) form.get(0)).setString(user);
		Phone.command(form, command);
		// Waits for the online list to be current again, whichever command closed the form.
		Phone.waitFor(() -> Phone.current() == online());
	}

	@Test
	public void job08ListsTenAndFetchesTheNextTen() throws Exception {
		// -4 moves from the local list to the online list, which fetches the first ten of
		// demo_user's twelve; the screen shows rows 1 to 5.
		Phone.keys(-4);
		Phone.assertShows("|Daily News|news|Weather|daily|Search|tools|Recipes|cooking|Maps|travel|Exit|Menu|1 of 12|",
				fetched());
		assertEquals(10, BookmarkFetcher.results.size());
		assertEquals(12, BookmarkFetcher.totalResults);
		// Ten downs go from row 1 to row 11, past the ten loaded, which fetches the next page: the
		// two remaining, making 12 results.
		Phone.keys(-2, -2, -2, -2, -2, -2, -2, -2, -2, -2);
		Phone.assertShows("|Stocks|money|Radio|fun|Exit|Menu|11 of 12|", fetched());
		assertEquals(12, BookmarkFetcher.results.size());
	}

	@Test
	public void job09SaveCopiesIntoTheLocalList() throws Exception {
		// Key 4 copies the selected Stocks (11 of 12); then up moves to Sports, and the menu's
		// first item copies it as well. Records come back sorted, so Sports is listed first.
		Phone.keys(Canvas.KEY_NUM4, -1, -7, -5);
		assertEquals("[Sports`http://sports.example/scores`news`1, Stocks`https://stocks.example/quotes`money`1]",
				Phone.records().toString());
	}

	@Test
	public void job10OpenHandsOnlyWebUrlsToThePhone() throws Exception {
		Phone.keys(-1, -1);
		// Two ups from Sports at row 10 reach row 8, index 7, whose url is ftp.
		assertEquals("ftp://files.example/pub", ((Bookmark) BookmarkFetcher.results.elementAt(7)).url);
		// Key 0 on the ftp row gives no message. Three more ups reach row 5, Maps, and the menu's
		// second item opens it, so the single message carries the maps https url.
		Phone.keys(Canvas.KEY_NUM0, -1, -1, -1, -7, -2, -5);
		Phone.waitFor(() -> messages.size() == 1);
		assertTrue(messages.get(0).endsWith("URL: https://maps.example/?q=home&z=12"));
	}

	@Test
	public void job11ChangeUserLoadsTheTypedUserFromTheFirst() throws Exception {
		// BACK leaves the user and the 12 results as they were.
		changeUser("BACK", "web_fan");
		assertEquals("demo_user", BookmarkFetcher.yahooId);
		assertEquals(12, BookmarkFetcher.results.size());
		// CHANGE loads web_fan's two bookmarks from the first, replacing both the results and the
		// total.
		changeUser("CHANGE", "web_fan");
		Phone.assertShows("|Forum|talk|Blog|reading|Exit|Menu|", fetched());
		assertEquals(2, BookmarkFetcher.results.size());
		assertEquals(2, BookmarkFetcher.totalResults);
	}

	@Test
	public void job12LeftReturnsToTheLocalListWithTheSaved() throws Exception {
		Phone.keys(-3);
		Phone.waitFor(() -> Phone.current() == JMyWeb.bookmarkScreen);
		String screen = Phone.screen(JMyWeb.bookmarkScreen::paint);
		assertTrue(screen, screen.contains("|Stocks|money|") && screen.contains("|Sports|news|"));
	}

	@Test
	public void job13ServiceDownKeepsWhatTheListHad() throws Exception {
		Phone.keys(-4);
		changeUser("CHANGE", "demo_user");
		Phone.assertShows("|2 of 12|", fetched());
		// Waiting for the process to end ensures the next fetch finds no service.
		service.destroy();
		service.waitFor();
		// Nine downs from row 2 would reach row 11, beyond the ten loaded; that fetch fails, so
		// the list stays at 10 of 12 and keeps its ten results.
		Phone.keys(-2, -2, -2, -2, -2, -2, -2, -2, -2);
		Phone.assertShows("|Sports|news|Exit|Menu|10 of 12|", fetched());
		assertEquals(10, BookmarkFetcher.results.size());
		changeUser("CHANGE", "web_fan");
		// With no service, the new user's fetch leaves an empty list.
		Phone.assertShows("|No Bookmark|Exit|Menu|", fetched());
		// up, open and save on the empty list leave the keys working
		Phone.keys(-1, Canvas.KEY_NUM0, Canvas.KEY_NUM4);
		// -3 returns to the local list, as in job 12.
		Phone.keys(-3);
		Phone.waitFor(() -> Phone.current() == JMyWeb.bookmarkScreen);
	}
}
