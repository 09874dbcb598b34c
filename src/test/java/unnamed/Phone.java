/*
 * Test helper: starts the real MIDlet in MicroEmulator's Headless and works it as the emulator
 * does, on the display's event thread: keys and commands, and the strings a canvas paints. It also
 * reads the record store and waits for a condition by polling.
 */
package unnamed;

import com.zentanex.JMyWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

final class Phone {
	static void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.zentanex.JMyWeb" });
	}

	static Displayable current() {
		return JMyWeb.display == null ? null : JMyWeb.display.getCurrent();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the task on the display's event thread, after what is queued there, and waits for it. */
	static void onEventThread(Runnable task) {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		JMyWeb.display.callSerially(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(15, TimeUnit.SECONDS)) {
				throw new AssertionError("event thread timed out");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	/** Presses the keys on whatever is current, as the phone's keypad does. */
	static void keys(int... codes) {
		for (int code : codes) {
			display().keyPressed(code);
		}
		onEventThread(() -> {
		});
	}

	/** Gives the screen the command with this label, as its soft key does. */
	static void command(Displayable screen, String label) {
		onEventThread(() -> display().commandAction(new Command(label, Command.OK, 1), screen));
	}

	/** What a canvas's paint draws, its strings joined by '|', as in screen(canvas::paint). */
	static String screen(Consumer<Graphics> paint) {
		StringBuilder text = new StringBuilder("|");
		onEventThread(() -> paint.accept(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				text.append(s).append('|');
			}
			public void fillRect(int x, int y, int width, int height) {
			}
			public void drawRect(int x, int y, int width, int height) {
			}
			public void setColor(int rgb) {
			}
			public void setFont(Font font) {
			}
		}));
		return text.toString();
	}

	static void assertShows(String part, String screen) {
		if (!screen.contains(part)) {
			throw new AssertionError(part + " not in " + screen);
		}
	}

	interface StoreTask {
		void run(RecordStore store) throws RecordStoreException;
	}

	/** Works on the bookmark store "a" on the event thread, where the MIDlet works on it too. */
	static void withStore(StoreTask task) {
		onEventThread(() -> {
			try {
				RecordStore store = RecordStore.openRecordStore("a", true);
				task.run(store);
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The records of the bookmark store, sorted. */
	static List<String> records() {
		List<String> records = new ArrayList<>();
		withStore(store -> {
			for (RecordEnumeration all = store.enumerateRecords(null, null, false); all.hasNextElement();) {
				records.add(new String(all.nextRecord()));
			}
		});
		Collections.sort(records);
		return records;
	}
}
