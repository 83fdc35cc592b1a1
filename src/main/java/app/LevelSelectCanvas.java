/*
 * Full-screen level picker that shows 120 levels as pages of 5 rows by 3 columns. It draws a
 * locked or unlocked icon for each level from SettingsStore.unlockedLevels and starts GameCanvas
 * on a tap of an unlocked cell. paint computes the grid origin and writes the level number of each
 * cell of the current page into levelGrid. pointerReleased hit-tests against those stored values,
 * so a tap maps to the right level only once the current page has been painted. Arrow taps change
 * currentPage, while the back button resets it to 1 and returns to the main menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectCanvas extends Canvas {
	MainMenuCanvas mainMenu;
	private int rows, columns;
	private int spacing;
	private int gridOriginX, gridOriginY;
	private int pageCount, levelCount;
	private int currentPage = 1;
	private int cellWidth, cellHeight;
	private int[][] levelGrid;
	private Font levelFont;
	private int horizontalGap;
	private int verticalGap;
	public GameCanvas gameBoard;

	private boolean unsupportedSize = false;

	public LevelSelectCanvas(MainMenuCanvas menu) {
		setFullScreenMode(true);
		mainMenu = menu;
		gameBoard = new GameCanvas(this);
		rows = 5;
		columns = 3;
		spacing = 6;
		horizontalGap = 10;
		verticalGap = 10;
		levelCount = 120;
		// The page count is rounded up. 120 / 15 is exactly 8, giving 8 pages, whereas 121 levels
		// would give 8.07 and so 9 pages.
		pageCount = levelCount / (rows * columns);
		float p = (float) levelCount / (rows * columns);
		if (p > pageCount) {
			pageCount = (int) (p + 1);
		} else {
			pageCount = levelCount / (rows * columns);
		}
		// Cell size comes from the unlocked icon, so Images must already be loaded when this
		// constructor runs.
		cellWidth = Images.unlockedLevelIcon.getWidth();
		cellHeight = Images.unlockedLevelIcon.getHeight();

		levelGrid = new int[rows][columns];
	}

	private void drawPageDots(Graphics g, int totalDots, int currentDot) {
		// Dots are 10 pixels wide on a 16-pixel pitch and centred by half of totalDots * 16. With
		// 8 pages the row starts 64 pixels left of centre, 15 pixels above the grid, and the
		// current page is green while the others are red.
		int xPos = getWidth() / 2 - (totalDots * 16) / 2;
		int yPos = gridOriginY - 15;

		for (int index = 1; index <= totalDots; index++) {
			if (index != currentDot)
				g.setColor(194, 8, 23);
			else
				g.setColor(23, 148, 9);

			g.fillRoundRect(xPos, yPos, 10, 10, 10, 10);
			xPos += 16;
		}
	}

	protected final void paint(Graphics g) {

		if(!unsupportedSize){
			g.setColor(0xffffff);
			g.setClip(0, 0, getWidth(), getHeight());
			g.fillRect(0, 0, getWidth(), getHeight());

			g.drawImage(Images.levelPageBackground, getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

			if (pageCount > 1) {
				if (currentPage > 1) {
					g.drawImage(Images.prevArrow, 0, getHeight() / 2
							- Images.prevArrow.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
				}
				if (currentPage < pageCount) {
					g.drawImage(Images.nextArrow, getWidth()
							- Images.nextArrow.getWidth(), getHeight() / 2
							- Images.prevArrow.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
				}
			}

			// Zero-based index of the first level on this page; page 2 starts at 15, which is
			// level 16.
			int count = rows * columns * (currentPage - 1);

			// Example: on a 240-wide screen with 60-pixel icons, (240 - 66 * 3) / 2 + 3 gives 24.
			gridOriginX = (getWidth() - (cellWidth + spacing) * columns)
			/ 2 + spacing / 2;
			gridOriginY = (getHeight() - (cellHeight + spacing) * rows)
			/ 2 + spacing / 2;
			g.setColor(0);
			levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
			g.setFont(levelFont);

			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					// Every cell gets a number, even one past levelCount, which is why the tap
					// handler compares levelGrid with levelCount before indexing unlockedLevels.
					levelGrid[row][column] = (count + 1);
					int xPos = gridOriginX
					+ (cellWidth + horizontalGap) * column;
					int yPos = gridOriginY
					+ (cellHeight + verticalGap) * row;

					// Cells beyond levelCount draw nothing, and count stops advancing there.
					if (count < levelCount) {
						if (SettingsStore.unlockedLevels[count]) {
							g.drawImage(Images.unlockedLevelIcon, xPos, yPos, Graphics.TOP | Graphics.LEFT);
							int index = count + 1;
							g.setColor(255);
							g.drawString(index + "", xPos + cellWidth / 2 - Strings.titleFont.stringWidth(index + "")/2, yPos + cellHeight/2 - Strings.titleFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(Images.lockedLevelIcon, xPos, yPos,
									Graphics.TOP | Graphics.LEFT);
							g.setColor(0);
						}

						count++;
					}
				}
			}

			drawPageDots(g, pageCount, currentPage);
			// back button in the bottom right corner
			Image back = Images.backButton;
			if (back != null) {
				g.drawImage(back, getWidth(), getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
				g.setFont(Strings.plainFont);
			}

		}
		else {
			g.setFont(Strings.boldFont);
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
			g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2 - Strings.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please turn into Normal mode", getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.TOP);
		}
	}

	
	protected final void sizeChanged(int w, int h) {
		if(w == 240 || h == 400)
		{
			unsupportedSize = false;
		}
		else{
			unsupportedSize = true;
		}
	}

	
	protected final void pointerPressed(int x, int y) {
	}

	
	protected final void pointerReleased(int x, int y) {
		if (pageCount > 1) {
			// Each arrow's hit area is a band at a screen edge, vertically centred, with the
			// previous arrow's size; the right band also uses prevArrow's width.
			if (x > 0
					&& x < Images.prevArrow.getWidth()
					&& y > getHeight() / 2 - Images.prevArrow.getHeight() / 2
					&& y < getHeight() / 2 + Images.prevArrow.getHeight() / 2) {
				if (currentPage > 1)
					currentPage--;
			} else if (x < getWidth()
					&& x > getWidth() - Images.prevArrow.getWidth()
					&& y > getHeight() / 2 - Images.prevArrow.getHeight() / 2
					&& y < getHeight() / 2 + Images.prevArrow.getHeight() / 2) {
				if (currentPage < pageCount)
					currentPage++;
			}
		}

		// The back tap is tested after the arrows and before the grid, so it wins over any cell
		// beneath it and skips the grid loop entirely.
		if (x > getWidth() - (Images.backButton.getWidth() + 10)
				&& x < getWidth()
				&& y > getHeight() - Images.backButton.getHeight()
				&& y < getHeight()) 
		{
			currentPage = 1;
			mainMenu.restart();
		} 
		else {
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					// Hit tests step by the same gaps as the drawing, and they rely on the grid
					// origin stored by the last paint.
					if (x > gridOriginX
							+ (cellWidth + horizontalGap) * column
							&& x < gridOriginX + (cellWidth + horizontalGap)
							* column + cellWidth
							&& y > gridOriginY
							+ (cellHeight + verticalGap) * row
							&& y < gridOriginY + (cellHeight + verticalGap)
							* row + cellHeight) {
						// The levelCount check keeps levelGrid - 1 inside unlockedLevels for
						// filler cells on a page past the last level.
						if (levelGrid[row][column] <= levelCount
								&& SettingsStore.unlockedLevels[levelGrid[row][column] - 1]) {
							int levelNo = levelGrid[row][column];
							if (levelNo != -1) {
								// The page is reset before switching, so coming back shows page 1;
								// startLevel runs before the game screen is shown.
								currentPage = 1;
								gameBoard.startLevel(levelNo);
								System.out.println("InLoad level" + levelNo);
								mainMenu.splash.midlet.showScreen(gameBoard);
							}
						}
						
						System.out.println("TotalScreen " + pageCount);
						System.out.println("currentScreen " + currentPage);
						System.out.println("CurentIndex " + levelGrid[row][column]);
						System.out.println("---------------------");
					}
				}
			}
		}
		repaint();
	}
}
