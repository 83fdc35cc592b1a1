/*
 * Runs one level of a bubble-piece board game on a full-screen touch canvas and draws everything
 * for it. startLevel reads the level's layout from the shared LevelLoader.board, where 99 is a
 * wall, NONE is an empty cell and any other value is a piece type, and it builds one BallMover per
 * cell in grid. A first tap selects a piece and marks, in marks, the empty cells it can reach
 * along eight straight lines; a second tap on a marked cell starts the move. paint both draws and
 * advances state: each call steps the move, the burst of cells ChainChecker has marked (emptying
 * them and pushing them onto an undo slot), the undo replay, the seconds count and the completion
 * check, so play moves forward only as often as the canvas repaints. Pointer releases drive undo,
 * the pause menu, the level-complete buttons and the ad banners, while a java.util.Timer running
 * TickTask every 100 ms is stopped and restarted with the pause menu and with visibility changes.
 */
package app;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import unnamed.AdBanner;

public final class GameCanvas extends Canvas{
    private LevelSelectCanvas host;
    /**
     * One BallMover per cell of the current level, indexed [row][column]; startLevel fills the
     * whole rows x cols area, walls and empty cells included, so code inside that area treats
     * every entry as non-null, while cells outside it stay null.
     */
    protected BallMover[][] grid;
    private LevelLoader levelLoader;
    protected ChainChecker chainChecker;
    /**
     * Static, so shared by every instance: true from startLevel until paint shows the
     * level-complete dialog; while false, pointerReleased treats taps in the dialog's button areas
     * as retry, next or home.
     */
    private static boolean playing;
    /**
     * Set by the retry tap just before startLevel, which always leaves it false again.
     */
    private static boolean restarting;
    /**
     * Largest board size, 13 rows by 8 columns; every array here is sized from these, so a level's
     * rows and cols must not exceed them.
     */
    protected static int rowCount = 13;
    protected static int colCount = 8;
    /**
     * Board value for an empty cell a piece can move into; 99 stands for a wall, and both are
     * skipped when counting, drawing and selecting pieces.
     */
    protected static final int NONE = 98;
    /**
     * Size of the level being played; these start at the maximum and are read after
     * LevelLoader.loadLevel to centre the board and to bound every scan over it.
     */
    protected int rows = rowCount;
    protected int cols = colCount;
    /**
     * Only reset here, to 1 by startLevel; paint adds a second to elapsedSeconds on each paint
     * where it is a multiple of ten.
     */
    int tickCount;
    /**
     * Undo slots, one per completed burst: each holds the BallMovers of the burst cells other than
     * the landing cell, then the mover that was selected; there are (13 * 8) / 3 + 1 = 35 slots.
     */
    private Vector[] cellStacks;
    /**
     * Slot the running burst writes into; after each burst it grows by one while below 34, so it
     * stays within 0..34, and an undo steps it back by one.
     */
    private int stackIndex = 0;
    /**
     * Piece type recorded per slot from the burst cells on the first burst frame; an undo writes
     * this single type back into every cell of the slot.
     */
    private int[] stackTypes;
    /**
     * Pulse animation per piece type, cut into four frames, shown on the selected piece; it is
     * indexed by pieceType, so selectable types lie in 0..4.
     */
    private Sprite[] pulseSprites;
    /**
     * Burst animation per piece type, cut into five frames, indexed by BallMover.movingType during
     * a burst and by stackTypes during an undo.
     */
    private Sprite[] burstSprites;
    /**
     * Pixel offset of cell (0,0); together with offsetX it centres a smaller level inside the 13 x
     * 8 area, with 25 extra pixels at the top.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    public SoundPlayer audioController;
    /**
     * Reach map for the selected piece: 1 marks a cell it may move to, and also the piece's own
     * cell; 999 marks every other cell. It is refilled on each selection.
     */
    private int[][] marks;
    /**
     * Cell size is taken from the first bubble image, so Images must be loaded before this canvas
     * is built; pieces are placed at column times cellWidth and row times cellHeight.
     */
    private int cellWidth = Images.bubbleImages[0].getWidth();
    private int cellHeight = Images.bubbleImages[0].getHeight();
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    private int animFrame = 0;
    private int totalTargets = 0;
    private int placedCount = 0;
    /**
     * Working copy of the unlocked flags for 120 levels, refreshed from settings and saved back by
     * startLevel.
     */
    private boolean[] levelUnlocked;
    private int borderSize;
    /**
     * Direction of the pulse on the selected piece; paint flips expanding and shrinking together
     * at frames 3 and 0.
     */
    private boolean expanding = true;
    private boolean shrinking;
    private boolean pieceSelected = false;
    /**
     * Current pulse frame, bouncing between 0 and 3.
     */
    private int pulseFrame = 0;
    /**
     * Set by sizeChanged; while true, paint only shows the unsupported-size notice.
     */
    private boolean unsupportedSize = false;
    private boolean levelComplete = false;
    /**
     * Static, shared across instances; 1-based number of the level in play, capped at 120 by
     * startLevel.
     */
    private static int currentLevel = 1;
    /**
     * Cell of the selected piece, which is also the piece that moves and whose mover goes last
     * into the undo slot.
     */
    protected int selRow = 0;
    protected int selCol = 0;
    /**
     * Landing cell of the current move, chosen by the second tap; startLevel seeds it from the
     * level's empty cells. The burst leaves this cell out of the undo slot.
     */
    protected int targetRow = 0;
    protected int targetCol = 0;
    /**
     * True while the selected piece is travelling; paint steps its mover once per call.
     */
    boolean moving = false;
    /**
     * Cleared while a burst or undo animation runs; pointerPressed then ignores moves and
     * selections, and pointerReleased ignores undo.
     */
    boolean canInput = true;
    /**
     * Slot an undo replays; kept equal to stackIndex after each burst, so decrementing it points
     * at the last filled slot.
     */
    private int activeStack = 0;
    /**
     * True from an undo tap until paint has replayed and restored the slot.
     */
    private boolean unwinding = false;
    private boolean menuOpen = false;
    /**
     * The single tick timer, set to null whenever it is stopped, because a cancelled
     * java.util.Timer cannot schedule tasks again.
     */
    private Timer timer;
    /**
     * Number of onAdTick calls, used to space out ad refreshes.
     */
    private int adTicks = 0;
    /**
     * Seconds shown on the level-complete dialog, counted by paint while playing with no menu
     * open.
     */
    private int elapsedSeconds = 0;


    /**
     * Builds the parts that live as long as the canvas: chain checker, sound player, undo slots,
     * per-type sprites and the fixed 13 x 8 arrays; no level exists until startLevel runs.
     */
    public GameCanvas(LevelSelectCanvas levelSelect){
        this.host = levelSelect;
        setFullScreenMode(true);
        chainChecker = new ChainChecker(this);
        audioController = new SoundPlayer(this);
        // Both arrays get (13 * 8) / 3 + 1 = 35 slots, one more than the highest index stackIndex
        // can reach.
        cellStacks = new Vector[(rowCount * colCount) / 3 + 1];
        stackTypes = new int[(rowCount * colCount) / 3 + 1];

        for (int i = 0; i < (rowCount * colCount) / 3 + 1; i++){
            cellStacks[i] = new Vector();
        }

        pulseSprites = new Sprite[5];
        burstSprites = new Sprite[5];

        for (int i = 0; i < 5; i++){
            // Each pulse strip is split into four equal frames across its width and each burst
            // strip below into five; paint's frame counters stay within 0..3 and 0..4 to match.
            pulseSprites[i] = new Sprite(Images.bubbleSprite1Images[i],
                    Images.bubbleSprite1Images[i].getWidth() / 4,
                    Images.bubbleSprite1Images[i].getHeight());
            // Reference pixel at the frame centre, so setRefPixelPosition can put the sprite on a
            // cell's centre point.
            pulseSprites[i].defineReferencePixel(pulseSprites[i].getWidth() / 2,
                    pulseSprites[i].getHeight() / 2);
            burstSprites[i] = new Sprite(Images.bubbleSpriteImages[i],
                    Images.bubbleSpriteImages[i].getWidth() / 5,
                    Images.bubbleSpriteImages[i].getHeight());
            burstSprites[i].defineReferencePixel(burstSprites[i].getWidth() / 2,
                    burstSprites[i].getHeight() / 2);
        }

        grid = new BallMover[rowCount][colCount];
        marks = new int[rowCount][colCount];
        // One flag per level, sized to the 120-level cap.
        levelUnlocked = new boolean[120];
        levelLoader = new LevelLoader(this);
    }


    /**
     * Unlocks and saves the given level, resets the game state and builds
     * the board for it.
     *
     * @param level   the level to start
     */
    public final void startLevel(int level){
        /******** clamp the level and unlock it *****/
        currentLevel = level;

        // Only the upper end is capped; a level of 0 or less would make the index currentLevel - 1
        // below negative, so callers pass 1 or more.
        if (level >= 120){
            currentLevel = 120;
        }
        // Stored settings are reloaded first so the static SettingsStore.unlockedLevels is current
        // before it is copied; it must hold no more than 120 entries.
        host.mainMenu.settingsStore.loadSettings();

        for (int i = 0; i < SettingsStore.unlockedLevels.length; i++){
            levelUnlocked[i] = SettingsStore.unlockedLevels[i];
        }
        levelUnlocked[currentLevel - 1] = true;
        // Persists the unlock flags, now including the level being started.
        host.mainMenu.settingsStore.saveSettings(true, level, levelUnlocked, 0);

        /******* Reset the game state *************/
        if (GameCanvas.restarting && currentLevel > 1){
            GameCanvas.restarting = false;
        }

        GameCanvas.playing = true;
        levelComplete = false;
        GameCanvas.restarting = false;
        menuOpen = false;
        canInput = true;
        // Counters restart at 1, so the first counted second comes when tickCount reaches 10.
        tickCount = 1;
        elapsedSeconds = 1;
        activeStack = 0;
        selRow = 0;
        selCol = 0;
        moving = false;
        expanding = true;
        shrinking = false;
        pieceSelected = false;
        pulseFrame = 0;
        animFrame = 0;
        stackIndex = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        // This resets marks over the previous level's rows and cols, since loadLevel has not run
        // yet; selecting a piece refills marks in any case.
        clearMarks();
        chainChecker.clearMarks();
        BallMover.hit = false;

        // Clears the whole 13 x 8 grid, not just the old level's area, so cells outside the new
        // level stay null.
        for (int r = 0; r < rowCount; r++){
            for (int c = 0; c < colCount; c++){
                grid[r][c] = null;
            }
        }
        // Starts the tick timer only if none is running, so restarting a level does not add a
        // second timer.
        startTimer();
        /******* Clear the undo stacks */
        for (int i = 0; i < (rowCount * colCount) / 3 + 1; i++){
            cellStacks[i].removeAllElements();
        }
        // Everything below reads LevelLoader.board and rows and cols for the new level, so it has
        // to follow this call.
        levelLoader.loadLevel(GameCanvas.currentLevel);
        // Centres a narrower or shorter level: with 6 columns and 30-pixel cells, offsetX = (8 -
        // 6) * 15 = 30, one cell's width of margin on each side.
        offsetX = (colCount - cols) * (cellWidth / 2);
        offsetY = (rowCount - rows) * (cellHeight / 2) + 25;

        // NONE marks an empty cell. The break only leaves the inner loop, so if several cells are
        // empty the scan ends on the first empty cell of the last row that has one.
        for (int r = 0; r < rows; r++){
            for (int c = 0; c < cols; c++){
                if (LevelLoader.board[r][c] == NONE){
                    targetRow = r;
                    targetCol = c;

                    break;
                }
            }
        }

        // A BallMover is built for every cell, including walls (99) and empty cells (NONE), so
        // grid[r][c] is non-null across the whole rows x cols area.
        for (int r = 0; r < rows; r++){
            for (int c = 0; c < cols; c++){
                // Each mover starts at its cell's top-left pixel and keeps its own row and column,
                // which the undo replay uses to find its cell again.
                grid[r][c] = new BallMover(this, (c * cellWidth) + offsetX,
                        (r * cellHeight) + offsetY, LevelLoader.board[r][c], r,
                        c);
            }
        }

        // totalTargets counts piece cells, neither wall nor empty: a 5 x 8 level with 5 walls and
        // 2 empty cells gives 40 - 5 - 2 = 33.
        int count = 0;

        // count the cells that have to be filled
        for (int row = 0; row < rows; row++){
            for (int col = 0; col < cols; col++){
                if ((LevelLoader.board[row][col] != 99) &&
                        (LevelLoader.board[row][col] != NONE)){
                    count++;
                }
            }
        }
        // placedCount rises by each burst's size and falls on undo; the level counts as complete
        // when it equals this total, so a level with no pieces completes on its first paint.
        totalTargets = count;
        placedCount = 0;
        // Drops any banner press left over from the previous screen.
        AdBanner.setTopPressed(false);
        AdBanner.setBottomPressed(false);
    }


    /**
     * Resets reach marks over the current rows x cols; 999 is just a value other than 1, the only
     * value the code tests for.
     */
    private void clearMarks(){
        for (int r = 0; r < rows; r++){
            for (int c = 0; c < cols; c++){
                marks[r][c] = 999;
            }
        }
    }


    /**
     * Draws one frame and advances play in the same call, in this order: board frame, floor tiles,
     * move hints, pieces, pulse, then one of move, return or burst, then undo replay, counters,
     * completion dialog, pause menu and banners, so later layers sit on top of earlier ones.
     */
    protected final void paint(Graphics g){
        // Returns before touching any board data, so this notice can show even before a level has
        // been loaded.
        if (unsupportedSize){
            g.setFont(Strings.boldFont);
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", getWidth() / 2,
                    (getHeight() / 2) - Strings.boldFont.getHeight(),
                    Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please turn into Normal mode", getWidth() / 2,
                    getHeight() / 2, Graphics.HCENTER | Graphics.TOP);

            return;
        }

        g.setFont(Strings.plainFont);

        /****** Base background image******************/
        g.setColor(0x333333);
        // The dark fill covers whatever the centred background image does not reach.
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(Images.background, getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);

        /*****Adding Top and Menu Bar**************/
        g.drawImage(Images.topBar, 0, 0, Graphics.TOP | Graphics.LEFT);

        /**** Boundary Drawing Started********************/
        for (int r = 0; r < rows; r++){
            // Frame around the playable area: walls get an edge on each side facing a non-wall
            // cell, playable cells on the outer rows and columns get an edge outside the board,
            // and corner pieces close outside and inside corners. Horizontal positions step by
            // cellHeight like vertical ones, so they line up with pieces placed at c * cellWidth
            // only when cells are square.
            for (int c = 0; c < cols; c++){
                borderSize = Images.borderImage.getHeight();

                // For a wall, each edge image is drawn just inside the wall cell on the side
                // facing the playable neighbour: the right edge at (c + 1) * cellHeight -
                // borderSize, the left edge at c * cellHeight, and likewise for bottom and top.
                if (LevelLoader.board[r][c] == 99){
                    if ((((c + 1) < cols) &&
                            (LevelLoader.board[r][c + 1] != 99))){
                        g.drawImage(Images.borderAltImage,
                                offsetX + ((c + 1) * cellHeight) - borderSize,
                                offsetY + (r * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }

                    if (((c - 1) >= 0) && (LevelLoader.board[r][c - 1] != 99)){
                        g.drawImage(Images.borderAltImage,
                                offsetX + (c * cellHeight), offsetY + (r * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }

                    if ((((r + 1) < rows) &&
                            (LevelLoader.board[r + 1][c] != 99))){
                        g.drawImage(Images.borderImage, offsetX + (c * cellHeight),
                                offsetY + ((r + 1) * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                    }

                    if (((r - 1) >= 0) && (LevelLoader.board[r - 1][c] != 99)){
                        g.drawImage(Images.borderImage, offsetX + (c * cellHeight),
                                offsetY + (r * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                // Playable cells in the last column get the edge just outside their right side
                // plus both corners; those in column 0 get it outside their left side. Because
                // this is else-if, a one-column level draws only the right edge.
                if ((LevelLoader.board[r][c]) != 99){
                    if (c == (cols - 1)){
                        g.drawImage(Images.borderAltImage,
                                offsetX + ((c + 1) * cellHeight),
                                offsetY + (r * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(Images.cornerTopRight,
                                offsetX + ((c + 1) * cellHeight),
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(Images.cornerBottomRight,
                                offsetX + ((c + 1) * cellHeight),
                                offsetY + ((r + 1) * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }
                    else
                    if (c == 0){
                        g.drawImage(Images.borderAltImage,
                                offsetX + (c * cellHeight) - borderSize,
                                offsetY + (r * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(Images.cornerTopLeft,
                                offsetX + (c * cellHeight) - borderSize,
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(Images.cornerBottomLeft,
                                offsetX + (c * cellHeight) - borderSize,
                                offsetY + ((r + 1) * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                // The same for the bottom and top rows; on the bottom row, corners are added only
                // next to walls, while the top row always draws both corners.
                if ((LevelLoader.board[r][c]) != 99){
                    if (r == (rows - 1)){
                        g.drawImage(Images.borderImage,
                                offsetX + (c * cellHeight),
                                offsetY + ((r + 1) * cellHeight),
                                Graphics.TOP | Graphics.LEFT);

                        if ((((c - 1) >= 0) &&
                                (LevelLoader.board[r][c - 1] == 99))){
                            g.drawImage(Images.cornerBottomLeft,
                                    offsetX + (c * cellHeight) - borderSize,
                                    offsetY + ((r + 1) * cellHeight),
                                    Graphics.TOP | Graphics.LEFT);
                        }

                        if ((((c + 1) < cols) &&
                                (LevelLoader.board[r][c + 1] == 99))){
                            g.drawImage(Images.cornerBottomRight,
                                    offsetX + ((c + 1) * cellHeight),
                                    offsetY + ((r + 1) * cellHeight),
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    else
                    if (r == 0){
                        g.drawImage(Images.borderImage,
                                offsetX + (c * cellHeight),
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(Images.cornerTopLeft,
                                offsetX + (c * cellHeight) - borderSize,
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(Images.cornerTopRight,
                                offsetX + ((c + 1) * cellHeight),
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                // Inside corners: a playable cell with walls on two adjacent sides gets a corner
                // piece where those two walls meet; the four checks below cover the four
                // orientations.
                if ((r > 0) && (c > 0)){
                    if ((LevelLoader.board[r][c] != 99) &&
                            (LevelLoader.board[r - 1][c] == 99) &&
                            (LevelLoader.board[r][c - 1] == 99)){
                        g.drawImage(Images.cornerTopLeft,
                                offsetX + (c * cellHeight) - borderSize,
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                if ((r > 0) && (c < (cols - 1))){
                    if ((LevelLoader.board[r][c] != 99) &&
                            (LevelLoader.board[r - 1][c] == 99) &&
                            (LevelLoader.board[r][c + 1] == 99)){
                        g.drawImage(Images.cornerTopRight,
                                offsetX + ((c + 1) * cellHeight),
                                offsetY + (r * cellHeight) - borderSize,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                if ((r < (rows - 1)) && (c > 0)){
                    if ((LevelLoader.board[r][c] != 99) &&
                            (LevelLoader.board[r][c - 1] == 99) &&
                            (LevelLoader.board[r + 1][c] == 99)){
                        g.drawImage(Images.cornerBottomLeft,
                                offsetX + (c * cellHeight) - borderSize,
                                offsetY + ((r + 1) * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                if ((r < (rows - 1)) && (c < (cols - 1))){
                    if ((LevelLoader.board[r][c] != 99) &&
                            (LevelLoader.board[r][c + 1] == 99) &&
                            (LevelLoader.board[r + 1][c] == 99)){
                        g.drawImage(Images.cornerBottomRight,
                                offsetX + ((c + 1) * cellHeight),
                                offsetY + ((r + 1) * cellHeight),
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        /***** Boundary Drawing Ended*********************/
        /***** 2nd pass for drawing base sprites *********/
        for (int r = 0; r < rows; r++){
            // Checkerboard under playable cells: baseAltImage where r + c is odd, baseImage where
            // it is even; for example (0,1) and (1,0) take the alt tile, (0,0) and (1,1) the plain
            // one.
            for (int c = 0; c < cols; c++){
                if ((LevelLoader.board[r][c]) != 99){
                    if ((r % 2) == 0){
                        if (c % 2 != 0){
                            g.drawImage(Images.baseAltImage,
                                    offsetX + (c * cellHeight),
                                    offsetY + (r * cellHeight),
                                    Graphics.TOP | Graphics.LEFT);

                            continue;
                        }
                    }
                    else
                    if (c % 2 == 0){
                        g.drawImage(Images.baseAltImage,
                                offsetX + (c * cellHeight),
                                offsetY + (r * cellHeight),
                                Graphics.TOP | Graphics.LEFT);

                        continue;
                    }

                    g.drawImage(Images.baseImage, offsetX + (c * cellHeight),
                            offsetY + (r * cellHeight),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // mark the cells the selected piece can move to
        if (pieceSelected && !moving){
            // Hints are drawn before the pieces, as small bubbles in the selected piece's type on
            // reachable cells; marks also holds the selected cell itself, which the pulse sprite
            // covers later in the frame.
            for (int row = 0; row < rows; row++){
                for (int col = 0; col < cols; col++){
                    if ((marks[row][col] == 1) &&
                            (LevelLoader.board[row][col] != 99) &&
                            (grid[row][col] != null)){
                        g.drawImage(Images.smallBubbleImages[grid[selRow][selCol].pieceType],
                                grid[row][col].startX, grid[row][col].startY,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        // draw the pieces on the board
        for (int r = 0; r < rows; r++){
            for (int c = 0; c < cols; c++){
                // With a selection and no return in progress, every piece except the selected one
                // is drawn here; the pulse sprite below draws the selected one instead.
                if (pieceSelected && !BallMover.hit && (grid[r][c] != null) &&
                        grid[r][c].active &&
                        (grid[r][c].pieceType != 99) &&
                        (grid[r][c].pieceType != NONE) &&
                        (grid[r][c] != grid[selRow][selCol])){
                    g.drawImage(Images.bubbleImages[grid[r][c].pieceType],
                            grid[r][c].startX, grid[r][c].startY,
                            Graphics.TOP | Graphics.LEFT);
                }
                else
                if ((grid[r][c] != null) && !BallMover.hit &&
                        grid[r][c].active && !grid[r][c].isMoving &&
                        (grid[r][c].pieceType != 99) &&
                        (grid[r][c].pieceType != NONE)){
                    // Without a selection, pieces whose mover is travelling are skipped, since
                    // drawTravel draws them further down.
                    g.drawImage(Images.bubbleImages[grid[r][c].pieceType],
                            grid[r][c].startX, grid[r][c].startY,
                            Graphics.TOP | Graphics.LEFT);
                }
                else
                if ((grid[r][c] != null) && BallMover.hit &&
                        (grid[r][c] != grid[targetRow][targetCol]) &&
                        grid[r][c].active && (grid[r][c].pieceType != 99) &&
                        (grid[r][c].pieceType != NONE)){
                    // While BallMover.hit is set, the landing cell's mover is left out and the
                    // selected mover draws itself through drawReturning.
                    g.drawImage(Images.bubbleImages[grid[r][c].pieceType],
                            grid[r][c].startX, grid[r][c].startY,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        if (pieceSelected && !moving){
            if ((selRow != 99) && (selCol != 99) && (selRow != 98) &&
                    (selCol != 98) && (grid[selRow][selCol] != null)){
                // The sprite is chosen by the selected piece's type and centred on its cell.
                pulseSprites[grid[selRow][selCol].pieceType].setRefPixelPosition(grid[selRow][selCol].startX +
                        (cellWidth / 2), grid[selRow][selCol].startY +
                        (cellHeight / 2));
                pulseSprites[grid[selRow][selCol].pieceType].setFrame(pulseFrame);

                // The frame is set before the counter moves, so successive paints show 0, 1, 2, 3,
                // 2, 1, 0, 1 and so on: reaching 3 flips to shrinking, reaching 0 flips back to
                // expanding.
                if (expanding){
                    pulseFrame++;
                }
                else
                if (shrinking){
                    pulseFrame--;
                }

                if (pulseFrame == 3){
                    shrinking = true;
                    expanding = false;
                }
                else
                if (pulseFrame == 0){
                    expanding = true;
                    shrinking = false;
                }

                pulseSprites[grid[selRow][selCol].pieceType].paint(g);
            }
        }

        // One step per paint, so the move's speed depends on how often the canvas is repainted.
        if (moving && (grid[selRow][selCol] != null)){
            grid[selRow][selCol].drawTravel(g);
            grid[selRow][selCol].advance();
        }
        else
        if (BallMover.hit){
            grid[selRow][selCol].drawReturning(g);
        }
        else
        if (ChainChecker.anyMarked && !BallMover.hit){
            // Burst over the cells ChainChecker marked, playing frames 0 to 4 of the moving piece
            // type's burst sprite.
            for (int row = 0; row < rows; row++){
                for (int col = 0; col < cols; col++){
                    if (chainChecker.marks[row][col] == 1){
                        burstSprites[BallMover.movingType].setRefPixelPosition(grid[row][col].startX +
                                (cellWidth / 2),
                                grid[row][col].startY + (cellHeight / 2));
                        burstSprites[BallMover.movingType].setFrame(animFrame);
                        burstSprites[BallMover.movingType].paint(g);

                        // Recorded once, on the first frame, before the cells are emptied; the
                        // landing cell is left out of the slot.
                        if ((animFrame == 0) &&
                                (grid[row][col] != grid[targetRow][targetCol])){
                            cellStacks[stackIndex].addElement(grid[row][col]);
                            stackTypes[stackIndex] = grid[row][col].pieceType;
                        }

                        // Emptied on every frame, in both the mover and the shared board, so from
                        // the second paint on only the burst sprite shows there and the cell can
                        // be a move target again.
                        grid[row][col].pieceType = NONE;
                        LevelLoader.board[row][col] = NONE;
                    }
                }
            }

            // Five paints in all: the paints showing frames 0, 1, 2 and 3 each bump animFrame, and
            // the one showing frame 4 finishes the burst and resets it to 0; input stays off in
            // between.
            if (animFrame < 4){
                canInput = false;
                animFrame++;
            }
            else{
                // Adds the checker's count of burst cells to the progress counter before its marks
                // are cleared.
                placedCount += chainChecker.markCount;
                chainChecker.clearMarks();
                ChainChecker.anyMarked = false;
                animFrame = 0;
                canInput = true;
                // The selected mover goes last into the slot, so an undo also refills the cell the
                // move started from.
                cellStacks[stackIndex].addElement(grid[selRow][selCol]);

                // Stops growing at 34, the last slot; any further burst keeps appending into that
                // same slot and activeStack stays on it.
                if (stackIndex < (((rowCount * colCount) / 3))){
                    stackIndex++;
                    activeStack = stackIndex;
                }
            }
        }

        // Undo replay: the burst frames run backwards, 4 down to 0, over every mover in the slot,
        // and then the slot's recorded type is written back.
        if (unwinding){
            for (int i = 0; i < cellStacks[activeStack].size(); i++){
                BallMover m = (BallMover) cellStacks[activeStack].elementAt(i);
                burstSprites[stackTypes[activeStack]].setRefPixelPosition(m.startX +
                        (cellWidth / 2), m.startY + (cellHeight / 2));
                burstSprites[stackTypes[activeStack]].setFrame(4 - animFrame);
                burstSprites[stackTypes[activeStack]].paint(g);
            }

            if (animFrame < 4){
                canInput = false;
                animFrame++;
            }
            else{
                // Takes the slot's size back off the progress counter, one per restored cell.
                placedCount -= cellStacks[activeStack].size();

                for (int i = 0; i < cellStacks[activeStack].size(); i++){
                    BallMover m = (BallMover) cellStacks[activeStack].elementAt(i);
                    // Each mover's own row and column locate its cell; the shared board is updated
                    // too, so move marking sees the cell as occupied again.
                    grid[m.row][m.column].pieceType = stackTypes[activeStack];
                    LevelLoader.board[m.row][m.column] = stackTypes[activeStack];
                }

                // Emptied so the slot can be filled by the next burst; stackIndex was already
                // stepped back together with activeStack.
                cellStacks[activeStack].removeAllElements();
                canInput = true;
                unwinding = false;
                animFrame = 0;
            }
        }

        g.setFont(Strings.systemFont);
        g.setColor(255, 255, 255);
        // Progress as cleared piece cells over total piece cells, right-aligned 60 pixels from the
        // right edge.
        g.drawString(placedCount + "/" + totalTargets, getWidth() - 60, 15,
                Graphics.TOP | Graphics.RIGHT);

        // The tick task fires every 100 ms and one in ten ticks, when tickCount % 10 == 0, adds a
        // second. This only works if the task advances tickCount
        // between repaints.
        if (playing && !menuOpen){
            if ((tickCount % 10) == 0){
                elapsedSeconds++;
            }
        }
        g.drawString("Level: " + currentLevel, 60, 15,
                Graphics.TOP | Graphics.LEFT);

        /****** Checking Whether Level COmpleted or Not****************/
        if (placedCount == totalTargets){
            // Checked on every paint; once set it stays set until startLevel clears it.
            levelComplete = true;
        }

        if (levelComplete){
            // Splits elapsedSeconds: 3725 gives 3725 / 3600 = 1 hour, (3725 - 3600) / 60 = 2
            // minutes and 125 - 120 = 5 seconds, shown as 01 :02 :05.
            hours = elapsedSeconds / 3600;
            minutes = (elapsedSeconds - (hours * 3600)) / 60;
            seconds = (elapsedSeconds - (hours * 3600)) - (minutes * 60);

            String subhead1 = Strings.congratsTitle;
            String subhead = Strings.levelCompletedTitle;
            g.setFont(Strings.titleFont);
            g.setColor(255, 255, 255);
            g.drawImage(Images.overlayImage, 0, 0,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(Images.alertImage, getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            g.drawString(subhead1,
                    (getWidth() / 2) - (Strings.titleFont.stringWidth(subhead1) / 2),
                    (getHeight() / 2) - (2 * Strings.titleFont.getHeight()),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString(subhead,
                    (getWidth() / 2) - (Strings.titleFont.stringWidth(subhead) / 2),
                    (getHeight() / 2) - Strings.titleFont.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("Time: ",
                    (getWidth() / 2) - (Strings.titleFont.stringWidth(subhead) / 2),
                    ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);

            // Each part is padded to two digits with a leading "0" when it is 9 or less; larger
            // values are drawn as they are.
            if (hours > 9){
                g.drawString(hours + "",
                        (getWidth() / 2) - 18,
                        ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            }
            else{
                g.drawString("0" + hours,
                        (getWidth() / 2) - 18,
                        ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            }

            if (minutes > 9){
                g.drawString(" :" + minutes, getWidth() / 2,
                        ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            }
            else{
                g.drawString(" :0" + minutes, getWidth() / 2,
                        ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            }

            if (seconds > 9){
                g.drawString(" :" + seconds,
                        (getWidth() / 2) + 30,
                        ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            }
            else{
                g.drawString(" :0" + seconds,
                        (getWidth() / 2) + 30,
                        ((getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            }

            // Retry sits at the dialog's bottom-left, next in the middle and home at the
            // bottom-right; pointerReleased tests the same rectangles, so positions here and there
            // must change together.
            g.drawImage(Images.retryButton,
                    (getWidth() / 2) - (Images.alertImage.getWidth() / 2),
                    (getHeight() / 2) + (Images.alertImage.getHeight() / 2),
                    Graphics.BOTTOM | Graphics.LEFT);

            g.drawImage(Images.playNextButton,
                    (getWidth() / 2) - (Images.playNextButton.getWidth() / 2),
                    (getHeight() / 2) + (Images.alertImage.getHeight() / 2),
                    Graphics.BOTTOM | Graphics.LEFT);

            g.drawImage(Images.homeButton,
                    (getWidth() / 2) + (Images.alertImage.getWidth() / 2),
                    (getHeight() / 2) + (Images.alertImage.getHeight() / 2),
                    Graphics.BOTTOM | Graphics.RIGHT);
            // Cleared on each paint of the dialog, which hides pause and undo and lets
            // pointerReleased act on the dialog buttons.
            GameCanvas.playing = false;
        }
        g.setColor(0, 255, 255);

        /********* Pause Option**************/
        if (playing && !menuOpen){
            // Pause at the top-right and undo at the top-left; pointerPressed and pointerReleased
            // hit-test these same corners.
            g.drawImage(Images.pauseButton, this.getWidth(), 0,
                    Graphics.RIGHT | Graphics.TOP);

            g.drawImage(Images.undoButton, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        /***** Sound and Menu option******/
        if (playing && menuOpen){
            g.drawImage(Images.overlayImage, 0, 0,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(Images.alertImage, getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);

            // Icon row start: with a 240-pixel screen and 40-pixel icons, (240 - 120) / 40 * 3 +
            // 20 = 29, so the three icons sit at x 49, 89 and 129. pointerReleased repeats this
            // formula for its hit test.
            int initspaceX = ((getWidth() - 120) / Images.optionIcons[0].getWidth()) *
                    3;
            initspaceX += 20;

            // With sound off, the middle slot shows optionIcons[3]; it lands on the same x as in
            // the other branch when that icon is as wide as icon 0.
            if (!Settings.soundEnabled){
                for (int i = 0; i < 3; i++){
                    if (i == 1){
                        g.drawImage(Images.optionIcons[3],
                                initspaceX + Images.optionIcons[3].getWidth() +
                                20,
                                (getHeight() / 2) -
                                (Images.optionIcons[3].getHeight() / 2),
                                Graphics.TOP | Graphics.LEFT);
                    }
                    else{
                        g.drawImage(Images.optionIcons[i],
                                initspaceX + (Images.optionIcons[0].getWidth() * i) +
                                20,
                                (getHeight() / 2) -
                                (Images.optionIcons[0].getHeight() / 2),
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            else{
                initspaceX = ((getWidth() - 120) / Images.optionIcons[0].getWidth()) *
                        3;
                initspaceX += 20;

                for (int i = 0; i < 3; i++){
                    g.drawImage(Images.optionIcons[i],
                            initspaceX + (Images.optionIcons[0].getWidth() * i) +
                            20,
                            (getHeight() / 2) -
                            (Images.optionIcons[0].getHeight() / 2),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // During play the banners are laid out with 40 as the third argument and, with the menu or
        // dialog up, with 2; pointerPressed likewise tests the top banner below the pause button
        // during play and from y 0 otherwise.
        if (!menuOpen && !levelComplete){
            if (!menuOpen && playing){
                g.setClip(0, 0, getWidth(), getHeight());
                AdBanner.setLayout(getWidth(), getHeight(), 40,
                        getHeight() - 2);
                AdBanner.setColor(0xccff);
                AdBanner.paintTop(g);
                AdBanner.paintBottom(g);
            }
        }
        else{
            g.setClip(0, 0, getWidth(), getHeight());
            AdBanner.setLayout(getWidth(), getHeight(), 2,
                    getHeight() - 2);
            AdBanner.setColor(0xccff);
            AdBanner.paintTop(g);
            AdBanner.paintBottom(g);
        }
    }


    protected final void sizeChanged(int w, int h){
        // Either dimension matching is enough: 240 x 320 and 360 x 400 pass, 320 x 240 does not.
        if (!((w == 240) || (h == 400))){
            unsupportedSize = true;
        }
        else{
            unsupportedSize = false;
        }
    }


    /**
     * Handles a press in three stages: banner presses, which act on release, then the pause
     * button, then the board, where a tap on a marked empty cell starts the move and a tap on any
     * piece selects it and recomputes its reach.
     */
    protected final void pointerPressed(int x, int y){
        if (!menuOpen && !levelComplete){
            if (!menuOpen && playing){
                // The bottom banner band is the last getBottomHeight pixels of the screen; a press
                // there is only armed when a bottom ad is present.
                if ((y > (this.getHeight() - AdBanner.getBottomHeight())) &&
                        (y < this.getHeight())){
                    if (AdBanner.hasBottomAd()){
                        AdBanner.setBottomPressed(true);
                        AdBanner.setTopPressed(false);
                        this.repaint();
                    }
                }
                else
                if ((y > Images.pauseButton.getHeight()) &&
                        (y < (Images.pauseButton.getHeight() +
                        AdBanner.getTopHeight()))){
                    // During play the top banner band starts just below the pause button's height.
                    AdBanner.setTopPressed(true);
                    AdBanner.setBottomPressed(false);
                    this.repaint();
                }
            }
        }
        else{
            // With the menu or dialog showing, the top banner band starts at y 0.
            if ((y > 0) && (y < AdBanner.getTopHeight())){
                if (AdBanner.hasTopAd()){
                    AdBanner.setTopPressed(true);
                    AdBanner.setBottomPressed(false);
                    this.repaint();
                }
            }
            else{
                if ((y > (this.getHeight() - AdBanner.getBottomHeight())) &&
                        (y < this.getHeight())){
                    if (AdBanner.hasBottomAd()){
                        AdBanner.setBottomPressed(true);
                        AdBanner.setTopPressed(false);
                        this.repaint();
                    }
                }
            }
        }

        if (playing && !menuOpen){
            // A tap on the pause button is handled as the right soft key, which toggles the menu.
            if ((x >= (this.getWidth() - Images.pauseButton.getWidth())) &&
                    (x <= this.getWidth()) && (y >= 0) &&
                    (y <= Images.pauseButton.getHeight())){
                this.keyPressed(-7);
            }
        }

        // Second tap: only with a piece selected, no burst pending and input allowed.
        if (pieceSelected && !ChainChecker.anyMarked && canInput){
            for (int row = 0; row < rows; row++){
                for (int col = 0; col < cols; col++){
                    if (((grid[row][col] != null) &&
                            (grid[row][col].pieceType != 99) &&
                            (grid[row][col].pieceType == NONE)) &&
                            (marks[row][col] == 1)){
                        // Strict bounds, so a tap exactly on a cell edge hits neither cell.
                        if (((x > grid[row][col].startX) &&
                                (x < (grid[row][col].startX + cellWidth)) &&
                                (y > grid[row][col].startY) &&
                                (y < (grid[row][col].startY + cellHeight)))){
                            targetRow = row;
                            targetCol = col;

                            //select where to go
                            grid[selRow][selCol].startMove(grid[selRow][selCol].startX,
                                    grid[selRow][selCol].startY,
                                    grid[targetRow][targetCol].startX,
                                    grid[targetRow][targetCol].startY,
                                    grid[selRow][selCol].pieceType);
                            // isMoving lets paint skip the piece's static image while drawTravel
                            // draws it in flight.
                            moving = true;
                            pieceSelected = false;
                            grid[selRow][selCol].isMoving = true;
                            repaint();

                            break;
                        }
                    }
                }
            }
        }

        // Any other tap drops the selection before the loop below may pick a new piece.
        if (!moving && canInput){
            pieceSelected = false;
        }

        // Selecting a piece marks its own cell and, in each of eight directions, every consecutive
        // empty cell up to the first non-empty cell or the board edge; walls and other pieces both
        // stop a ray.
        for (int row = 0; row < rows; row++){
            for (int col = 0; col < cols; col++){
                if ((grid[row][col] != null) &&
                        (grid[row][col].pieceType != 99) &&
                        (grid[row][col].pieceType != NONE) && canInput){
                    if (((x > grid[row][col].startX) &&
                            (x < (grid[row][col].startX + cellWidth)) &&
                            (y > grid[row][col].startY) &&
                            (y < (grid[row][col].startY + cellHeight)))){
                        selRow = row;
                        selCol = col;
                        pieceSelected = true;

                        // mark the empty cells reachable in a straight line

                        try{
                            int count = 0;


                            // count is the longer board side, enough steps for a diagonal ray to
                            // cross the whole board.
                            if (rows > cols){
                                count = rows;
                            }
                            else{
                                count = cols;
                            }

                            clearMarks();
                            marks[row][col] = 1;

                            //move down
                            for (int i = row; i < rows; i++){
                                // Example: for a piece at (2,3) with (3,3) and (4,3) empty and a
                                // piece at (5,3), the downward ray marks rows 3 and 4 and stops.
                                if ((i + 1) < rows){
                                    if (LevelLoader.board[i +
                                            1][col] == NONE){
                                        marks[i +
                                                1][col] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move up
                            for (int i = row; i > 0; i--){
                                if (i > 0){
                                    if (LevelLoader.board[i -
                                            1][col] == NONE){
                                        marks[i -
                                                1][col] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move right
                            for (int i = col; i < cols; i++){
                                if ((i + 1) < cols){
                                    if (LevelLoader.board[row][i +
                                            1] == NONE){
                                        marks[row][i +
                                                1] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move left
                            for (int i = col; i > 0; i--){
                                if (i > 0){
                                    if (LevelLoader.board[row][i -
                                            1] == NONE){
                                        marks[row][i -
                                                1] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move NW
                            int xx = 0;

                            // Diagonal rays: step xx grows by one each round; once a step leaves
                            // the board nothing is marked and, with no break there, the remaining
                            // rounds just fail the bounds test.
                            for (int j = 0; j < count; j++){
                                xx++;

                                if (((col - xx) >= 0) &&
                                        ((row - xx) >= 0)){
                                    if (LevelLoader.board[row -
                                            xx][col - xx] == NONE){
                                        marks[row -
                                                xx][col - xx] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move SE
                            xx = 0;

                            for (int j = 0; j < count; j++){
                                xx++;

                                if (((col + xx) < cols) &&
                                        ((row + xx) < rows)){
                                    if (LevelLoader.board[row +
                                            xx][col + xx] == NONE){
                                        marks[row +
                                                xx][col + xx] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move NE
                            xx = 0;

                            for (int j = 0; j < count; j++){
                                xx++;

                                if (((col + xx) < cols) &&
                                        ((row - xx) >= 0)){
                                    if (LevelLoader.board[row -
                                            xx][col + xx] == NONE){
                                        marks[row -
                                                xx][col + xx] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }

                            //move SW
                            xx = 0;

                            for (int j = 0; j < count; j++){
                                xx++;

                                if (((col - xx) >= 0) &&
                                        ((row + xx) < rows)){
                                    if (LevelLoader.board[row +
                                            xx][col - xx] == NONE){
                                        marks[row +
                                                xx][col - xx] = 1;
                                    }
                                    else{
                                        break;
                                    }
                                }
                            }
                        }
                        catch (Exception e){
                            // Any exception from the marking is only printed; the selection stays
                            // set and a repaint follows.
                            e.printStackTrace();
                        }

                        // Repaints to show the hints and the pulse; the break leaves only the
                        // column loop, so later rows are still scanned.
                        this.repaint();

                        break;
                    }
                }
                else{
                    if (!pieceSelected){
                        pieceSelected = false;
                    }
                }
            }
        }
    }


    protected final void pointerDragged(int x, int y){
    }


    /**
     * Banner taps take effect on release: a press armed in pointerPressed opens its ad, and any
     * other release clears both flags.
     */
    protected final void pointerReleased(int x, int y){
        if (!menuOpen && playing){
            if (AdBanner.bottomPressed){
                AdBanner.openBottomAd();
                AdBanner.setBottomPressed(false);
                this.repaint();
            }
            else
            if (AdBanner.topPressed){
                AdBanner.openTopAd();
                AdBanner.setTopPressed(false);
                this.repaint();
            }
            else{
                AdBanner.setTopPressed(false);
                AdBanner.setBottomPressed(false);
            }
        }
        else
        if (menuOpen || levelComplete){
            if (AdBanner.topPressed){
                AdBanner.openTopAd();
                AdBanner.setTopPressed(false);
                this.repaint();
            }
            else
            if (AdBanner.bottomPressed){
                AdBanner.openBottomAd();
                AdBanner.setBottomPressed(false);
                this.repaint();
            }
            else{
                AdBanner.setTopPressed(false);
                AdBanner.setBottomPressed(false);
            }
        }

        if (playing && !menuOpen && !levelComplete){
            // The undo area is the top-left square sized by the undo image's height, honoured only
            // when no replay is running and input is allowed.
            if (((x > 0) && (x < Images.undoButton.getHeight())) &&
                    ((y > 0) && (y < Images.undoButton.getHeight())) &&
                    !unwinding && canInput){
                // With no completed burst there is nothing to undo, so only a repaint follows.
                if (activeStack > 0){
                    activeStack--;
                    stackIndex--;
                    System.out.println("counter...." + activeStack);
                    unwinding = true;
                    SoundPlayer.play(audioController.player, 1);
                }

                this.repaint();
            }
        }

        // Retry needs only playing to be false, not levelComplete, and restarts the same level.
        if (!playing &&
                (x > ((getWidth() / 2) - (Images.alertImage.getWidth() / 2))) &&
                (x <= (((getWidth() / 2) -
                (Images.alertImage.getWidth() / 2)) +
                Images.retryButton.getWidth())) &&
                (y < ((getHeight() / 2) + (Images.alertImage.getHeight() / 2))) &&
                (y >= (((getHeight() / 2) +
                (Images.alertImage.getHeight() / 2)) -
                Images.retryButton.getHeight()))){
            restarting = true;
            startLevel(currentLevel);
        }
        else
        if (!playing && levelComplete &&
                (x > (getWidth() / 2) - (Images.playNextButton.getWidth() / 2)) &&
                (x <= ((getWidth() / 2) +
                (Images.playNextButton.getWidth() / 2))) &&
                (y < ((getHeight() / 2) + (Images.alertImage.getHeight() / 2))) &&
                (y >= (((getHeight() / 2) +
                (Images.alertImage.getHeight() / 2)) -
                Images.playNextButton.getHeight()))){
            // Next level, reachable only from the completion dialog; startLevel caps the number at
            // 120.
            startLevel(currentLevel + 1);
        }
        else
        if (!playing &&
                (x > (((getWidth() / 2) + (Images.alertImage.getWidth() / 2)) -
                Images.homeButton.getWidth())) &&
                (x <= ((getWidth() / 2) +
                (Images.alertImage.getWidth() / 2))) &&
                (y < ((getHeight() / 2) + (Images.alertImage.getHeight() / 2))) &&
                (y >= (((getHeight() / 2) +
                (Images.alertImage.getHeight() / 2)) -
                Images.homeButton.getHeight()))){
            // Home behaves like the menu's third option, which also starts the next level first
            // when this one is complete.
            onMenuChoice(2);
        }

        if (menuOpen && playing){
            // Same layout formula as paint, so icon i is hit when the tap falls strictly inside
            // its square.
            int initspaceX = ((getWidth() - 120) / Images.optionIcons[0].getWidth()) *
                    3;
            initspaceX += 20;

            for (int i = 0; i < 3; i++){
                if ((x >
                        (initspaceX + (Images.optionIcons[0].getWidth() * i) +
                        20)) &&
                        (x <
                        ((initspaceX + (Images.optionIcons[0].getWidth() * i) +
                        20) + Images.optionIcons[0].getWidth())) &&
                        (y > ((getHeight() / 2) - (Images.optionIcons[0].getHeight() / 2))) &&
                        (y <
                        (((getHeight() / 2) -
                        (Images.optionIcons[0].getHeight() / 2)) +
                        Images.optionIcons[0].getHeight()))){
                    onMenuChoice(i);

                    break;
                }
            }
        }
    }


    /**
     * Only the right soft key code -7 is acted on, opening or closing the pause menu; every key
     * press still repaints.
     */
    protected final void keyPressed(int keyCode){
        switch (keyCode){
        case -7:
            System.out.println("RightSoftKey");

            if (!menuOpen){
                // Opening the menu stops the tick timer and the music, and paint stops counting
                // seconds while the menu is open.
                stopMusic();
                menuOpen = true;
            }
            else{
                startTimer();
                menuOpen = false;
            }
            break;
        }
        this.repaint();
    }

    /**
     * Acts on a pause-menu icon index: 0 resumes, 1 flips sound, 2 returns to the main menu.
     */
    private void onMenuChoice(int option){
        if (option == 0){
            //resume
            startTimer();
            menuOpen = false;
        }
        else
        if (option == 1){
            //sound on/off
            try{
                // Flips both the stored setting and MainMenuCanvas.sound, applies it, then closes
                // the menu and restarts the timer; a failure is only printed and leaves the menu
                // open.
                if (Settings.soundEnabled){
                    host.mainMenu.settings.setSound(false);
                    MainMenuCanvas.sound = false;
                }
                else{
                    host.mainMenu.settings.setSound(true);
                    MainMenuCanvas.sound = true;
                }
                host.mainMenu.settings.apply();
                menuOpen = false;
                startTimer();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        if (option == 2){
            //menu
            if (levelComplete){
                System.out.println("level complete");
                // Starting the next level here unlocks and saves it before control returns to the
                // main menu.
                startLevel(currentLevel + 1);
            }
            host.mainMenu.restart();
        }
    }


    /**
     * Held keys act like repeated presses, so holding the soft key toggles the menu on each
     * repeat.
     */
    protected final void keyRepeated(int keyCode){
        this.keyPressed(keyCode);
    }

    private void startTimer(){
        if (timer == null){
            timer = new Timer();
            // First tick after 100 ms, then one every 100 ms.
            timer.schedule(new TickTask(this), 100, 100);
        }
    }

    /**
     * Cancels and drops the timer so startTimer can create a fresh one, then stops the player; a
     * failure to stop is printed and ignored.
     */
    public final void stopMusic(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }

        Player mp = audioController.player;

        if (mp != null){
            try{
                mp.stop();
            }
            catch (Exception e){
                System.out.println("stop ex==> " + e);

                return;
            }
        }
    }

    /**
     * Public hook so other classes can ask for a new frame.
     */
    public final void requestRepaint(){
        repaint();
    }

    /**
     * When the canvas is hidden, ticks and sound stop.
     */
    protected final void hideNotify(){
        stopMusic();
        super.hideNotify();
    }

    protected final void showNotify(){
        // On return, ticks restart unless the pause menu is open, which stays paused until it is
        // resumed.
        if (!menuOpen){
            startTimer();
        }
        super.showNotify();
    }

    /**
     * Counts calls and requests new ads on every 300th, the first at call 300 since the > 25 test
     * already holds then; every call also repaints.
     */
    public final void onAdTick(){
        adTicks++;

        if ((adTicks > 25) && ((adTicks % 300) == 0)){
            System.out.println("---In gamecanvas Requesting for updated Ads----");
            AdBanner.requestAds();
        }
        repaint();
    }

}
