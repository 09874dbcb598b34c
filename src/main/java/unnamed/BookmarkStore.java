/*
 * Stores bookmarks in a record store and mirrors them in the static records Vector. Every write
 * opens the store, sets needsReload, writes and then closes the store. loadRecords rebuilds the
 * Vector only when needsReload is set. Update and delete take a list position and translate it to
 * a record id through records, so records must still match the list the index came from.
 */
package unnamed;

import com.zentanex.JMyWeb;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Screen;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class BookmarkStore {

	public static String storeName = "a";
	public static RecordStore store;
	public static Vector records;
	/**
	 * Set by every write and by the canvas before painting. It is cleared only after a non-empty
	 * store loads without error.
	 */
	public static boolean needsReload = true;

	/**
	 * Opens the store, creating it if needed. Exceptions are only printed and leave store
	 * unchanged, and the method always returns true.
	 */
	private static boolean openStore() {
		try {
			store = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return true;
	}

	private static void closeStore() {
		try {
			if (store == null) {
				return;
			}
			store.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached Vector when no reload is needed. Otherwise it reads every record, parses
	 * each one together with its id and closes the store again.
	 */
	public static Vector loadRecords() {
		if (!needsReload) {
			return records;
		}
		try {
			openStore();

			// No filter or comparator is given, so list positions follow the store's enumeration
			// order.
			RecordEnumeration enm = store.enumerateRecords(null, null, false);
			records = new Vector();
			// For an empty store, records is left as an empty Vector while null is returned.
			// needsReload stays set, so the next call reads the store again.
			if (enm.numRecords() == 0) {
				return null;
			}
			while (enm.hasNextElement()) {
				int id = enm.nextRecordId();
				byte[] rec = store.getRecord(id);
				// Decodes with the default encoding, the same one getBytes uses when the record is
				// written.
				records.addElement(Bookmark.parse(new String(rec, 0, rec.length), id));
			}
			needsReload = false;
			return records;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeStore();
		}

	}

	public static boolean addRecord(Bookmark b) {
		needsReload = true;
		openStore();
		// The stored form is Bookmark.toString(), for example title`url`tag`1.
		byte[] rec = b.toString().getBytes();
		try {
			store.addRecord(rec, 0, rec.length);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and after every caught error, which returns false.
			closeStore();
		}
		return true;
	}

	public static boolean updateRecord(int recordIndex,Bookmark b) {
        needsReload = true;
        openStore();
        byte[] rec = b.toString().getBytes();
        try {
            // recordIndex is a position in records, not a record id.
            store.setRecord(((Bookmark)records.elementAt(recordIndex)).recordId,rec, 0, rec.length);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            return false;
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            return false;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStore();
        }
        return true;
    }
	
	public static boolean deleteRecord(int recordIndex) {
		needsReload = true;
		openStore();
		try {
			store.deleteRecord(((Bookmark)records.elementAt(recordIndex)).recordId);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeStore();
		}
		return true;
	}
	   // type 0 shows an error alert, type 1 an info alert
	   public static void showAlert(int t, String s, Screen screen)
	    {
	        // The message is set for both types, and for type 0 it also becomes the title. Any
	        // other value of t leaves the title empty and sets no alert type.
	        Alert alert = new Alert("");
	        alert.setString(s);
	        switch(t){
	        case 0:
	            alert.setTitle(s);
	            alert.setType(AlertType.ERROR);
	            break;
	        case 1:
	            alert.setTitle("Info");
	            alert.setType(AlertType.INFO);
	            break;
	        }
	        // Once the alert is dismissed, the display shows the given screen, or the screen that
	        // is current when the alert comes up if screen is null.
	        if (screen == null) {
	            JMyWeb.display.setCurrent(alert);
	        } else {
	            JMyWeb.display.setCurrent(alert, screen);
	        }
	    }
}
