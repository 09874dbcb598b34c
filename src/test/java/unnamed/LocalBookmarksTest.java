/*
 * Drives the real MIDlet through Phone on the emulator to check the local bookmark list: the
 * splash, adding, editing, deleting, paging, viewing and the menu. One MIDlet start in startMidlet
 * serves every test, so all jobs share the list screen, the collected messages and the emulator's
 * in-memory record store. emptyList clears the store before each job and puts the selection on the
 * first row. Name order runs the jobs 1 to 7 in sequence, which holds only while their numbers
 * stay single digits.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentanex.JMyWeb;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** Jobs 1 to 7 on the local list, in order: job 7 ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalBookmarksTest {
	/**
	 * Set from whether JMyWeb.bookmarkScreen was still null at the moment Phone.start returned, so
	 * true means the list did not exist yet.
	 */
	private static boolean startAppReturnedBeforeTheList;
	/**
	 * Time from first seeing the AboutCanvas to first seeing the list; both ends are found by 20
	 * ms polling, so it is only accurate to about that step.
	 */
	private static long splashMillis;
	private static BookmarkCanvas list;
	/**
	 * A synchronized Vector, because the Message listener adds to it while a test polls and reads
	 * it, possibly on other threads.
	 */
	private static final List<String> messages = new Vector<>();

	@BeforeClass
	public static void startMidlet() throws Exception {
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		Phone.start();
		startAppReturnedBeforeTheList = JMyWeb.bookmarkScreen == null;
		Phone.waitFor(() -> Phone.current() instanceof AboutCanvas);
		long shown = System.currentTimeMillis();
		Phone.waitFor(() -> Phone.current() instanceof BookmarkCanvas);
		splashMillis = System.currentTimeMillis() - shown;
		list = JMyWeb.bookmarkScreen;
	}

	@Before
	public void emptyList() throws Exception {
		// Runs on the event thread, where the MIDlet also uses the store, and deletes every
		// record, so a job sees only the records it adds itself.
		Phone.withStore(store -> {
			for (RecordEnumeration all = store.enumerateRecords(null, null, false); all.hasNextElement();) {
				store.deleteRecord(all.nextRecordId());
			}
		});
		JMyWeb.display.setCurrent(list);
		// down on the empty list puts the selection on the first row
		Phone.screen(list::paint);
		Phone.keys(-2);
	}

	private static void add(String... titles) {
		Phone.onEventThread(() -> {
			for (String title : titles) {
				BookmarkStore.addRecord(new Bookmark(title, "http://" + title + ".example", "tag"));
			}
		});
		Phone.screen(list::paint);
	}

	/** The title of the bookmark at this list position; the list follows the store's order. */
	private static String title(int position) {
		// Reading BookmarkStore.records means no job assumes the order in which the record store
		// enumerates, for example that "one" comes before "two".
		return ((Bookmark) BookmarkStore.records.elementAt(position)).title;
	}

	/** Fills the open form and gives it the command. */
	private static void submit(String command, String... values) {
		// Values fill the form's items in order (title, url, tag), matching the stored form
		// "title`url`tag`1".
		for (int i = 0; i < values.length; i++) {
			((TextField) list.form.get(i)).setString(values[i]);
		}
		Phone.command(list.form, command);
	}

	/** The "Null" alert comes up; its OK returns to the list. */
	private static void refused() throws InterruptedException {
		// Polls until the current screen is the alert whose text is Null; making the list current
		// directly replaces pressing the alert's OK.
		Phone.waitFor(() -> Phone.current() instanceof Alert && "Null".equals(((Alert) Phone.current()).getString()));
		JMyWeb.display.setCurrent(list);
	}

	@Test
	public void job1SplashThenEmptyList() throws Exception {
		assertTrue(startAppReturnedBeforeTheList);
		// The AboutCanvas must stay up for more than 800 ms before the list replaces it.
		assertTrue(splashMillis > 800);
		Phone.assertShows("|MyWeb|Y! MyWeb|No Bookmark|Exit|Menu|", Phone.screen(list::paint));
	}

	@Test
	public void job2AddStoresOnlyCompleteBookmarks() throws Exception {
		// Key 1 opens the add form directly; the stored record is title, url and tag joined by
		// backquotes, ending in 1.
		Phone.keys(Canvas.KEY_NUM1);
		submit("ADD", "News", "http://news.example", "daily");
		assertEquals(asList("News`http://news.example`daily`1"), Phone.records());
		Phone.assertShows("|News|daily|Exit|Menu|1 of 1|", Phone.screen(list::paint));

		// -7 opens the menu and -5 picks its first item, Add, so the menu leads to the same form
		// as key 1.
		Phone.keys(-7, -5);
		// A blank title, even with a url, and then a blank url, even with a title, each bring up
		// the Null alert and store nothing.
		submit("ADD", "", "http://blank.example", "");
		refused();
		Phone.keys(Canvas.KEY_NUM1);
		submit("ADD", "Blank url", "", "");
		refused();
		Phone.keys(Canvas.KEY_NUM1);
		// BACK leaves the form without storing, so only the News record remains after all three
		// attempts.
		submit("BACK", "Backed out", "http://back.example", "");
		assertEquals(1, Phone.records().size());
	}

	@Test
	public void job3EditOverwritesTheSelectedRecord() throws Exception {
		add("one", "two");
		// The selection starts on the first row, so one down moves it to the second, and key 2
		// opens the edit form filled from title(1).
		Phone.keys(-2, Canvas.KEY_NUM2);
		String other = title(0);
		assertEquals(title(1), ((TextField) list.form.get(0)).getString());
		submit("SAVE", "Edited", "http://edited.example", "new");
		// Only the selected record is overwritten; the other keeps the url and tag that add gave
		// it.
		assertEquals(asList("Edited`http://edited.example`new`1", other + "`http://" + other + ".example`tag`1"),
				Phone.records());
	}

	@Test
	public void job4DeleteKeepsTheSelectionInTheList() throws Exception {
		// up, edit, view and delete on the empty list leave the keys working
		Phone.keys(-1, Canvas.KEY_NUM2, Canvas.KEY_NUM0, Canvas.KEY_NUM3);
		add("one", "two", "three");
		// Up from the first row wraps to the last, position 2, which key 3 deletes; the counter
		// then shows 2 of 2, so the selection stayed in range.
		Phone.keys(-1);
		String deleted = title(2);
		Phone.keys(Canvas.KEY_NUM3);
		assertEquals(2, Phone.records().size());
		assertFalse(Phone.records().toString().contains(deleted));
		Phone.assertShows("|2 of 2|", Phone.screen(list::paint));

		// The same delete through the menu: open it, move down from Add to Delete and pick it,
		// leaving 1 of 1.
		Phone.keys(-7, -2, -5);
		assertEquals(1, Phone.records().size());
		Phone.assertShows("|Exit|Menu|1 of 1|", Phone.screen(list::paint));
	}

	@Test
	public void job5BrowseWrapsByPagesOfFiveAndReadsTheStore() throws Exception {
		// Six bookmarks on pages of five: the first page paints rows 0 to 4, each followed by its
		// tag, and the counter 1 of 6.
		add("a", "b", "c", "d", "e", "f");
		String first = Phone.screen(list::paint);
		assertTrue(first, first.startsWith("|MyWeb|Y! MyWeb|" + title(0) + "|tag|" + title(1) + "|tag|"));
		assertTrue(first, first.endsWith("|" + title(4) + "|tag|Exit|Menu|1 of 6|"));
		// Up from row 0 wraps to row 5, whose page holds only that row, so the heading is followed
		// directly by title(5) and 6 of 6; down then wraps back to row 0.
		Phone.keys(-1);
		assertTrue(Phone.screen(list::paint).endsWith("|Y! MyWeb|" + title(5) + "|tag|Exit|Menu|6 of 6|"));
		Phone.keys(-2);
		// a restart starts with nothing in memory and reads the record store again
		BookmarkStore.records = null;
		// With the in-memory list cleared, painting must rebuild exactly the same first page from
		// the store.
		assertEquals(first, Phone.screen(list::paint));
		// the list closes the store after reading it, so it can be deleted
		Phone.onEventThread(() -> {
			try {
				RecordStore.deleteRecordStore("a");
			} catch (RecordStoreException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void job6ViewHandsTheUrlToThePhone() throws Exception {
		add("news");
		// Key 0 views the selected bookmark; the emulator reports the url it is handed through a
		// Message, which the listener collects, so the test polls for it.
		Phone.keys(Canvas.KEY_NUM0);
		Phone.waitFor(() -> messages.toString().contains("URL: http://news.example"));
	}

	@Test
	public void job7MenuOpensAndClosesAndExitEndsTheMidlet() throws Exception {
		Phone.keys(-7);
		// -7 opens the menu, painted with Cancel and Menu on the soft keys, followed by its four
		// items.
		Phone.assertShows("|Cancel|Menu|Add|Delete|Modify|View|", Phone.screen(list::paint));
		// -6 (Cancel) closes the menu, -7 reopens it and -3 closes it again, so no item is painted
		// afterwards.
		Phone.keys(-6, -7, -3);
		assertFalse(Phone.screen(list::paint).contains("Add"));
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof JMyWeb);
		// With no menu open, -6 on the list exits; the test then polls until the emulator's
		// current MIDlet is no longer a JMyWeb.
		Phone.onEventThread(() -> list.keyPressed(-6));
		Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof JMyWeb));
	}
}
