/*
 * Checks the main menu's buttons on a 240x320 screen by tapping their points, then reads flags,
 * fields, the URLs Phone records from platform requests and printed output. Each test starts from
 * the main menu shown.
 */
package app;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.RateItCanvas;
import unnamed.SettingStore;

/** Jobs 7 to 11, 13 and 14 on the main menu: help, about, sound, more apps, exit and rate-it, banners, sizes. */
public class MenuTest {
	@Before
	public void menu() {
		Phone.toMenu();
	}

	static String text(HelpCanvas help) {
		Vector lines = ((GameConfig) Phone.get(help, "helpText")).lines;
		// Joins the trimmed lines with single spaces so that a sentence wrapped over several lines
		// can be found with contains, and checks that each line fits the screen's 240 pixels.
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			assertTrue(line, Strings.plainFont.stringWidth(line.trim()) <= 240);
			all.append(line.trim()).append(' ');
		}
		return all.toString();
	}

	@Test
	public void helpShowsTheInstructionsAndGoesBack() {
		Phone.tap(210, 220);
		HelpCanvas help = Phone.waitFor(HelpCanvas.class, 2000);
		assertTrue(text(help).contains("Move ball in any direction to create a line of 3 or more balls of same color"
				+ " to destroy them. Clear the board to complete the puzzle."));
		// Neither field goes negative, so their sum is 0 only when both are 0.
		Phone.display().pointerPressed(100, 150);
		Phone.display().pointerDragged(100, 100);
		Phone.sync();
		assertEquals("the whole text fits: it stays at its top", 0, GameConfig.selectedLevel + GameConfig.selectedPage);
		Phone.tap(220, 305);
		Phone.waitFor(MainMenuCanvas.class, 2000);
	}

	@Test
	public void aboutShowsTheLicenceText() {
		// About opens at 25,280 and help at 210,220; both are HelpCanvas screens, so the text
		// helper reads either.
		Phone.tap(25, 280);
		HelpCanvas about = Phone.waitFor(HelpCanvas.class, 2000);
		assertTrue(text(about).contains("Licence Version 2.0.0"));
		Phone.tap(220, 305);
		Phone.waitFor(MainMenuCanvas.class, 2000);
	}

	@Test
	public void soundButtonTogglesSoundAndItsFrame() {
		Sprite button = (Sprite) Phone.get(Phone.menu, "soundButton");
		// Frame 1 shows sound off and frame 0 sound on; the second tap leaves sound on for the
		// tests that follow.
		Phone.tap(85, 280);
		Phone.sleep(200);
		assertFalse(Settings.soundEnabled);
		assertFalse(MainMenuCanvas.sound);
		assertEquals(1, button.getFrame());
		Phone.tap(85, 280);
		Phone.sleep(200);
		assertTrue(Settings.soundEnabled);
		assertEquals(0, button.getFrame());
	}

	@Test
	public void moreAppsHandsTheVendorPageToThePlatformOrAlerts() {
		Phone.tap(210, 255);
		assertTrue(Phone.requests.contains("http://www.vendor.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CID"));
		// While set, platformRequest throws SecurityException, and the menu answers with an Alert;
		// finally resets it so later requests are recorded again.
		Phone.refuseRequests = true;
		try {
			Phone.tap(210, 255);
			Phone.waitFor(Alert.class, 2000);
		} finally {
			Phone.refuseRequests = false;
		}
	}

	@Test
	public void exitAndTheRateScreenOnTheSecondOpening() {
		// The count stored before a start decides whether exit at 145,280 ends the MIDlet at once
		// or shows the rate screen first; with 1 and 4 stored it is shown.
		new SettingStore(null).saveCount(0);
		StartMidlet first = Phone.start();
		Phone.tap(145, 280);
		assertNull("exited", MIDletBridge.getMIDletContext(first));

		new SettingStore(null).saveCount(1);
		Phone.start();
		Phone.tap(145, 280);
		Phone.waitFor(RateItCanvas.class, 2000);
		// The left button at 20,300 sends the rating request and returns to the menu; the right
		// one at 220,300 returns without it.
		Phone.tap(20, 300);
		Phone.waitFor(MainMenuCanvas.class, 2000);
		assertTrue(Phone.requests.contains("http://rating.example/ovi/rateit.aspx?Cid=CLIENT_ID&Appid=APP_ID"));

		new SettingStore(null).saveCount(4);
		Phone.start();
		Phone.tap(145, 280);
		Phone.waitFor(RateItCanvas.class, 2000);
		Phone.tap(220, 300);
		Phone.waitFor(MainMenuCanvas.class, 2000);
	}

	@Test
	public void adBannersDrawnTappedAndRefreshed() {
		Phone.sleep(1200);
		// the menu's buttons sit above the bottom banner
		assertNotEquals(0x00ccff, Phone.pixel(25, 295));
		Phone.assertBannersDrawnAndTapped(10);
		assertTrue(Phone.screen() instanceof MainMenuCanvas);

		// the menu counts a refresh a second towards the next ad request
		int before = (Integer) Phone.get(Phone.menu, "refreshTicks");
		// At one refresh per second, 2.1 seconds covers at least two runs of the menu's timer.
		Phone.sleep(2100);
		assertTrue((Integer) Phone.get(Phone.menu, "refreshTicks") >= before + 2);
	}

	@Test
	public void onlyWidth240OrHeight400IsSupported() {
		try {
			// 200x300 matches neither width 240 nor height 400, so the menu paints black.
			Phone.resize(200, 300);
			assertEquals(Boolean.TRUE, Phone.get(Phone.menu, "unsupportedSize"));
			Phone.menu.repaint();
			Phone.sleep(300);
			assertEquals(0x000000, Phone.pixel(5, 100));

			// Either width 240 or height 400 is enough; finally restores 240x320, which every
			// other test's tap points rely on.
			Phone.resize(300, 400);
			assertEquals(Boolean.FALSE, Phone.get(Phone.menu, "unsupportedSize"));
			Phone.resize(240, 200);
			assertEquals(Boolean.FALSE, Phone.get(Phone.menu, "unsupportedSize"));
		} finally {
			Phone.resize(240, 320);
		}
	}
}
