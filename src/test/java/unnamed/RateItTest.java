/*
 * Checks the openings count that SettingStore keeps in its record store and the openings on which
 * the rate dialog is shown, by storing a count and starting the program again through Phone.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import app.Phone;

/** The openings count in its record store and the rate-it schedule. */
public class RateItTest {
	/** The count stored before this opening; the program started once more. */
	static void open(int storedBefore) {
		new SettingStore(null).saveCount(storedBefore);
		Phone.start();
	}

	static int stored() {
		new SettingStore(null).loadCount();
		return SettingStore.openCount;
	}

	@Test
	public void countRoundTripsAndAnEmptyStoreKeepsTheCount() throws Exception {
		Phone.start();
		new SettingStore(null).saveCount(7);
		SettingStore.openCount = 0;
		assertEquals(7, stored());

		SettingStore store = new SettingStore(null);
		// With the record store deleted, loadCount leaves the static count as it was, here 3.
		RecordStore.deleteRecordStore("rateitRMS378");
		SettingStore.openCount = 3;
		store.loadCount();
		assertEquals(3, SettingStore.openCount);
	}

	@Test
	public void rateScreenOnlyOnItsOpeningsAndTheCountStopsAt27() {
		// Each start adds one to the stored count, 2 becoming 3, but a count of 27 stays 27.
		open(2);
		assertFalse("3rd", RateItCanvas.rateDialogShown);
		assertEquals(3, stored());
		open(24);
		assertTrue("25th", RateItCanvas.rateDialogShown);
		open(27);
		assertFalse("28th", RateItCanvas.rateDialogShown);
		assertEquals(27, stored());
	}
}
