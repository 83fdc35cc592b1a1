/*
 * Checks the game's rules mostly below the tap level, on one GameCanvas opened once for the class.
 * layout starts level 66 to get an 8x8 board, empties it and writes the cells given, keeping
 * LevelLoader.board and the grid's pieceType alike. chain asks the ChainChecker how many balls a
 * line through a cell marks; tapCell shows the board again and taps a cell, for reachable marks
 * and moves. The last tests call LevelLoader, SettingsStore and GameConfig directly.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: lines, reachable cells, moves, levels, the store, the text box. */
public class RulesTest {
	/**
	 * Shared by all tests; since each test starts on the menu, tapCell shows it again before
	 * tapping.
	 */
	static GameCanvas game;

	@BeforeClass
	public static void board() {
		game = Phone.openLevelOne();
	}

	@Before
	public void menu() {
		Phone.toMenu();
	}

	/** An empty 8x8 board, level 66's size, with the given cells set as "row,col=type". */
	static void layout(String... cells) {
		// Level 66 is in the 8x8 band, so rows, cols and grid cover every cell written below.
		game.startLevel(66);
		game.stopMusic();
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				set(r, c, 98);
			}
		}
		for (String cell : cells) {
			// "3,2=1" splits at the comma and the equals sign into row 3, column 2, type 1.
			String[] p = cell.split("[,=]");
			set(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		}
	}

	static void set(int r, int c, int type) {
		// chain reads a ball's type from the grid, while tests compare LevelLoader.board, so both
		// copies are written.
		LevelLoader.board[r][c] = type;
		game.grid[r][c].pieceType = type;
	}

	/** Shows the board and taps a cell of the 8x8 layout. */
	static void tapCell(int row, int col) {
		if (Phone.screen() != game) {
			Phone.menu.splash.midlet.showScreen(game);
			Phone.waitFor(GameCanvas.class, 2000);
		}
		// The 8x8 board's 24-pixel cells start at x 0 and y 85, so tapCell(3,3) taps 84,169.
		Phone.tap(col * 24 + 12, 85 + row * 24 + 12);
	}

	static int chain(int row, int col) {
		game.chainChecker.markChains(row, col, game.grid[row][col].pieceType);
		// The count is read before clearMarks, which leaves no marks behind; the walls test checks
		// that through anyMarked.
		int count = game.chainChecker.markCount;
		game.chainChecker.clearMarks();
		return count;
	}

	@Test
	public void linesOfThreeOrMoreInEveryDirection() {
		layout("3,2=1", "3,3=1", "3,4=1");
		assertEquals("row", 3, chain(3, 4));
		layout("1,5=2", "2,5=2", "3,5=2", "4,5=2");
		assertEquals("column of four from its middle", 4, chain(2, 5));
		layout("0,0=3", "1,1=3", "2,2=3");
		assertEquals("diagonal", 3, chain(2, 2));
		layout("2,5=4", "3,4=4", "4,3=4");
		assertEquals("anti-diagonal from its middle", 3, chain(3, 4));
	}

	@Test
	public void wallsEmptyCellsOtherColoursAndPairsClearNothing() {
		// The wall at 5,1 cuts the row, leaving 5,0 alone and only a pair at 5,2 and 5,3, so
		// nothing is marked.
		layout("5,0=2", "5,1=99", "5,2=2", "5,3=2");
		assertEquals("wall", 0, chain(5, 0));
		layout("6,0=3", "6,1=98", "6,2=3", "6,3=3");
		assertEquals("empty cell", 0, chain(6, 0));
		layout("2,2=1", "2,3=0", "2,4=1");
		assertEquals("other colour", 0, chain(2, 2));
		layout("7,0=4", "7,1=4");
		assertEquals("pair", 0, chain(7, 1));
		assertFalse(ChainChecker.anyMarked);
	}

	@Test
	public void reachableCellsStopAtBallsAndWalls() {
		// From 3,3 the ball reaches along its row, column and both diagonals to the board's edge,
		// stopping before the wall at 3,5, the ball at 1,3 and the ball at 6,6; 0,6 lies on the
		// anti-diagonal and 5,5 just before 6,6.
		layout("3,3=1", "3,5=99", "1,3=2", "6,6=0");
		tapCell(3, 3);
		int[][] marks = (int[][]) Phone.get(game, "marks");
		assertEquals(1, marks[3][4]);
		assertNotEquals("wall", 1, marks[3][5]);
		assertNotEquals("behind the wall", 1, marks[3][6]);
		assertEquals(1, marks[2][3]);
		assertNotEquals("ball", 1, marks[1][3]);
		assertNotEquals("behind the ball", 1, marks[0][3]);
		assertEquals(1, marks[7][3]);
		assertEquals(1, marks[3][0]);
		assertEquals(1, marks[0][0]);
		assertEquals(1, marks[0][6]);
		assertEquals(1, marks[6][0]);
		assertEquals(1, marks[5][5]);
		assertNotEquals("behind a ball on the diagonal", 1, marks[7][7]);
		assertNotEquals("off every line", 1, marks[1][2]);
	}

	@Test
	public void aMoveWithNoLineReturnsTheBall() {
		// Moving 3,3 to 3,2 leaves only pairs: 3,1 beside it, and 5,0 two steps down its
		// anti-diagonal with 4,1 empty; so the ball goes back, nothing is placed and the board is
		// unchanged.
		layout("3,3=1", "3,1=1", "5,0=1");
		int[][] before = new int[8][];
		for (int r = 0; r < 8; r++) {
			before[r] = LevelLoader.board[r].clone();
		}
		tapCell(3, 3);
		assertEquals(1, ((int[][]) Phone.get(game, "marks"))[3][2]);
		tapCell(3, 2);
		Phone.settle(game);
		assertEquals(1, game.grid[3][3].pieceType);
		assertEquals(98, game.grid[3][2].pieceType);
		for (int r = 0; r < 8; r++) {
			// Only the first eight columns of each row belong to the 8x8 layout, so only they are
			// compared.
			assertArrayEquals(before[r], java.util.Arrays.copyOf(LevelLoader.board[r], 8));
		}
		assertEquals(0, Phone.get(game, "placedCount"));
	}

	@Test
	public void levelSizesByBandAndASmallerLevelAfterALargerOne() {
		LevelLoader loader = (LevelLoader) Phone.get(game, "levelLoader");
		// Levels 1 to 5 are 4x4, 6 to 25 5x5, 26 to 45 6x6, 46 to 65 7x7 and 66 to 120 8x8; each
		// band's first and last level is loaded.
		int[][] bands = { { 1, 4 }, { 5, 4 }, { 6, 5 }, { 25, 5 }, { 26, 6 }, { 45, 6 }, { 46, 7 }, { 65, 7 },
				{ 66, 8 }, { 120, 8 } };
		for (int[] band : bands) {
			loader.loadLevel(band[0]);
			assertEquals("level " + band[0], band[1], game.rows);
			assertEquals("level " + band[0], band[1], game.cols);
		}
		loader.loadLevel(1);
		assertEquals(4, game.rows);
		for (int r = 0; r < 4; r++) {
			assertArrayEquals(GameTest.LEVEL_ONE[r], java.util.Arrays.copyOf(LevelLoader.board[r], 4));
		}
		// Level 121 is past the last, so the board keeps level 1's size of 4.
		loader.loadLevel(121);
		assertEquals("no such level: the size stays", 4, game.rows);
	}

	@Test
	public void storedLevelsRoundTripAndAnEmptyStoreOpensLevelOne() throws Exception {
		boolean[] flags = new boolean[120];
		flags[0] = flags[7] = flags[119] = true;
		// The flags opened are levels 1, 8 and 120; clearing the static array before loading shows
		// they came from the store.
		Phone.menu.settingsStore.saveSettings(true, 0, flags, 0);
		SettingsStore.unlockedLevels = new boolean[120];
		Phone.menu.settingsStore.loadSettings();
		assertArrayEquals(flags, SettingsStore.unlockedLevels);

		// With the store gone, opening level select leaves only level 1 open.
		RecordStore.deleteRecordStore("vmsV00012378");
		SettingsStore.unlockedLevels = new boolean[120];
		Phone.tap(120, 100);
		Phone.waitFor(LevelSelectCanvas.class, 2000);
		assertTrue(SettingsStore.unlockedLevels[0]);
		assertFalse(SettingsStore.unlockedLevels[1]);
	}

	@Test
	public void levelCellsOpenWhereTheyAreDrawn() {
		boolean[] all = new boolean[120];
		java.util.Arrays.fill(all, true);
		Phone.menu.settingsStore.saveSettings(true, 0, all, 0);
		Phone.tap(120, 100);
		LevelSelectCanvas select = Phone.waitFor(LevelSelectCanvas.class, 2000);
		Phone.sleep(200);
		// 74,96 lies between level 1's cell at 74,68 and the row below it, so nothing opens.
		Phone.tap(74, 96);
		assertSame("a gap opens nothing", select, Phone.screen());
		// With every level unlocked, this point still falls inside the page's last cell, level 15,
		// not a gap.
		Phone.tap(190, 285);
		Phone.waitFor(GameCanvas.class, 2000);
		assertEquals("lower right corner of the last cell", 15, Phone.get(game, "currentLevel"));
	}

	@Test
	public void textBreaksAtMarksWrapsAndScrollsWithinItsEnds() {
		int lineHeight = Strings.plainFont.getHeight();
		// Two marks in a row give an empty line, so four lines come out; the height fits three,
		// making visibleLines 3.
		GameConfig box = new GameConfig("one>two>>three", 240, 3 * lineHeight);
		assertEquals(java.util.Arrays.asList("one", "two", "", "three"), box.lines);

		String words = "Move ball in any direction to create a line of three or more";
		// A 60-pixel width forces wrapping; since a new line drops the spaces before its first
		// word, joining with single spaces gives back the single-spaced text.
		box = new GameConfig(words, 60, 3 * lineHeight);
		StringBuilder joined = new StringBuilder();
		for (Object line : box.lines) {
			assertTrue(line + " fits", Strings.plainFont.stringWidth((String) line) <= 60);
			joined.append(joined.length() == 0 ? "" : " ").append(line);
		}
		assertEquals(words, joined.toString());
		assertTrue(box.lines.size() > 3);

		// Both scroll fields are static and shared with the help screen, so they are reset first;
		// at the top -1 stays at 0, and twenty -2 keys stop at lines.size() - 3.
		GameConfig.selectedLevel = GameConfig.selectedPage = 0;
		box.handleKey(-1);
		assertEquals("top end", 0, GameConfig.selectedPage * 3 + GameConfig.selectedLevel);
		for (int i = 0; i < 20; i++) {
			box.handleKey(-2);
		}
		assertEquals("bottom end", box.lines.size() - 3, GameConfig.selectedPage * 3 + GameConfig.selectedLevel);
	}
}
