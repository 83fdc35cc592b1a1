/*
 * Drives the running program on the emulated phone by tapping fixed screen points, then checks the
 * result through private fields read by reflection, the static LevelLoader.board and sampled
 * pixels. Each test starts from the main menu; most then open level 1 with Phone.openLevelOne and
 * play its 4x4 board, calling Phone.settle before reading the board so that moves, clears and
 * undos have finished. Static state such as the unlocked levels and the sound flags outlives a
 * test, so a test that turns sound off turns it back on.
 */
package app;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 6, 9 (pause menu), 12 and 13 (board): the level-select screen and the board. */
public class GameTest {
	/**
	 * Level 1's layout row by row; 98 is what a cleared cell holds, and the seven other cells are
	 * the seven balls counted in totalTargets.
	 */
	static final int[][] LEVEL_ONE = { { 98, 98, 1, 98 }, { 0, 1, 1, 98 }, { 0, 98, 98, 98 }, { 98, 98, 1, 0 } };

	@Before
	public void menu() {
		Phone.toMenu();
	}

	/** Taps the centre of a cell of a 4x4 board. */
	static void cell(int row, int col) {
		// Cells are 24 pixels square with the 4x4 board's corner at 48,133, so cell(1,1) taps
		// 84,169; these points hold only for a 4x4 board.
		Phone.tap(60 + 24 * col, 145 + 24 * row);
	}

	static int placed(GameCanvas game) {
		// One clearing move of four balls makes this 4, and undoing it returns it to 0.
		return (Integer) Phone.get(game, "placedCount");
	}

	static void assertBoard(int[][] expected) {
		for (int r = 0; r < expected.length; r++) {
			for (int c = 0; c < expected[r].length; c++) {
				assertEquals("cell " + r + "," + c, expected[r][c], LevelLoader.board[r][c]);
			}
		}
	}

	/** The first, clearing move of level 1: the green ball at 1,1 to 2,2 lines up column 2. */
	static void clearColumnTwo(GameCanvas game) {
		cell(1, 1);
		cell(2, 2);
		Phone.settle(game);
	}

	static void solveLevelOne(GameCanvas game) {
		clearColumnTwo(game);
		// The ball at 3,3 moved to 3,0 joins the balls at 1,0 and 2,0 in a column of three,
		// clearing the last 3 of the 7 balls (4 + 3), which completes the level.
		cell(3, 3);
		cell(3, 0);
		Phone.settle(game);
		Phone.sleep(200);
	}

	@Test
	public void levelSelectOpensOnlyOpenLevelsPagesAndGoesBack() {
		Phone.tap(120, 100);
		LevelSelectCanvas select = Phone.waitFor(LevelSelectCanvas.class, 2000);
		Phone.sleep(300);
		assertEquals("level 1 drawn open", 0x3070b0, Phone.pixel(56, 50));
		assertEquals("level 3 drawn locked", 0x606060, Phone.pixel(156, 50));
		// Level 3's cell, 50 pixels right of level 2's at 124,68, is locked, so tapping it leaves
		// the same screen shown.
		Phone.tap(174, 68);
		assertSame(select, Phone.screen());
		// The arrows at either side, y 160, page forward and back; 220,305 is the Back button.
		Phone.tap(225, 160);
		assertEquals(2, Phone.get(select, "currentPage"));
		Phone.tap(15, 160);
		assertEquals(1, Phone.get(select, "currentPage"));
		Phone.tap(220, 305);
		Phone.waitFor(MainMenuCanvas.class, 2000);
	}

	@Test
	public void movedBallClearsALineOfItsColour() {
		GameCanvas game = Phone.openLevelOne();
		assertEquals(7, Phone.get(game, "totalTargets"));
		cell(1, 1);
		int[][] marks = (int[][]) Phone.get(game, "marks");
		assertEquals("reachable on the diagonal", 1, marks[2][2]);
		cell(2, 2);
		Phone.settle(game);
		// 4 is the three balls already in column 2 at rows 0, 1 and 3, plus the moved one.
		assertEquals(4, placed(game));
		for (int r = 0; r < 4; r++) {
			assertEquals(98, LevelLoader.board[r][2]);
		}
		assertEquals(98, LevelLoader.board[1][1]);
	}

	@Test
	public void undoTakesBackTheLastClearingMove() {
		GameCanvas game = Phone.openLevelOne();
		clearColumnTwo(game);
		// The button at 20,20 undoes; settle also waits out the unwinding flag.
		Phone.tap(20, 20);
		Phone.settle(game);
		assertEquals(0, placed(game));
		assertBoard(LEVEL_ONE);
	}

	@Test
	public void levelCompleteRetryNextAndHome() {
		GameCanvas game = Phone.openLevelOne();
		solveLevelOne(game);
		assertEquals(Boolean.TRUE, Phone.get(game, "levelComplete"));
		assertEquals("dialog drawn", 0x203050, Phone.pixel(30, 100));

		// The dialog's three buttons sit at y 215: retry at x 45, next at 120 and home at 195.
		Phone.tap(45, 215);
		assertEquals("retry", Boolean.FALSE, Phone.get(game, "levelComplete"));
		assertEquals(1, Phone.get(game, "currentLevel"));
		assertBoard(LEVEL_ONE);

		solveLevelOne(game);
		Phone.tap(120, 215);
		assertEquals("next", 2, Phone.get(game, "currentLevel"));
		assertBoard(new int[][] { { 2, 3, 0, 0 } });
		// Reloading from the store shows that the move to level 2 also saved its unlock, index 1.
		Phone.menu.settingsStore.loadSettings();
		assertTrue(SettingsStore.unlockedLevels[1]);

		game = Phone.openLevelOne();
		solveLevelOne(game);
		Phone.tap(195, 215);
		Phone.waitFor(MainMenuCanvas.class, 2000);
	}

	@Test
	public void pauseMenuStopsTheClock() {
		GameCanvas game = Phone.openLevelOne();
		Phone.tap(220, 20);
		assertEquals(Boolean.TRUE, Phone.get(game, "menuOpen"));
		// With the pause menu open the clock must not advance over 1.5 seconds; 70,160 resumes and
		// 170,160 returns to the menu.
		int seconds = (Integer) Phone.get(game, "elapsedSeconds");
		Phone.sleep(1500);
		assertEquals(seconds, Phone.get(game, "elapsedSeconds"));

		Phone.tap(70, 160);
		assertEquals("resumed", Boolean.FALSE, Phone.get(game, "menuOpen"));
		Phone.sleep(1500);
		assertTrue((Integer) Phone.get(game, "elapsedSeconds") > seconds);

		// Key -7 opens the same pause menu; sync waits for the key event to be handled.
		Phone.display().keyPressed(-7);
		Phone.sync();
		assertEquals("right soft key", Boolean.TRUE, Phone.get(game, "menuOpen"));
		Phone.tap(170, 160);
		Phone.waitFor(MainMenuCanvas.class, 2000);
	}

	@Test
	public void pauseMenuSoundIconDropsThePlayer() {
		GameCanvas game = Phone.openLevelOne();
		final List<String> calls = new ArrayList<String>();
		// The proxy player records each method called on it and returns null, so the test sees
		// start and close.
		game.audioController.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
				new Class[] { Player.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		clearColumnTwo(game);
		assertTrue("a clearing move plays the sound", calls.contains("start"));

		Phone.tap(220, 20);
		// The pause menu's sound icon at 120,160 clears both sound flags and drops the player.
		Phone.tap(120, 160);
		assertFalse(Settings.soundEnabled);
		assertFalse(MainMenuCanvas.sound);
		assertTrue(calls.contains("close"));
		assertNull(game.audioController.player);

		Phone.tap(220, 20);
		Phone.sleep(300);
		assertEquals("muted icon", 0x707070, Phone.pixel(100, 140));
		Phone.tap(120, 160);
		assertTrue(Settings.soundEnabled);
		assertTrue(MainMenuCanvas.sound);
	}

	@Test
	public void boardAdBannersDrawnTappedAndRefreshed() {
		GameCanvas game = Phone.openLevelOne();
		int ticks = (Integer) Phone.get(game, "adTicks");
		Phone.sleep(500);
		// Over 500 ms at one tick per 100 ms, at least 3 ticks leaves room for a late timer.
		assertTrue("ad ticks counted each 100 ms", (Integer) Phone.get(game, "adTicks") >= ticks + 3);
		Phone.assertBannersDrawnAndTapped(50);
	}

	@Test
	public void progressKeptAcrossARestart() {
		GameCanvas game = Phone.openLevelOne();
		solveLevelOne(game);
		Phone.tap(195, 215);
		Phone.waitFor(MainMenuCanvas.class, 2000);

		// a new start reads the store into fresh flags
		SettingsStore.unlockedLevels = new boolean[120];
		// The flags were just cleared, so level 2's cell at 124,68 opens only if start reads the
		// unlock back from the store.
		Phone.start();
		Phone.tap(120, 100);
		Phone.waitFor(LevelSelectCanvas.class, 2000);
		Phone.tap(124, 68);
		Phone.waitFor(GameCanvas.class, 2000);
		assertEquals(2, Phone.get(game, "currentLevel"));
	}
}
