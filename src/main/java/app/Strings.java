/*
 * Holds the shared fonts as static finals and the user-facing text in static fields that the
 * constructor fills. DataLoader runs that constructor on its thread, which also sets
 * SplashCanvas.dataReady and so ends the splash wait. The text fields stay null until the
 * constructor has run.
 */
package app;

import javax.microedition.lcdui.Font;

public final class Strings {
	public static final Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font systemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public static final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	private static String[] menuLabels;

	public static String rateText;
	public static String suggestionText;

	public static String congratsTitle;
	public static String levelCompletedTitle;
	public static String instructionText;

	public Strings()
	{	
		rateText = "Rate it in the store, "; //Please Rate ....
		suggestionText = "or suggest to make it better.";
		menuLabels = new String[] {"Play", "Score", "More_Apps", "Option", "Exit"};
		System.out.println("Langage  222");
		congratsTitle = "Congratulation!";
		levelCompletedTitle = "Level Completed";
		instructionText = " >      >     " +
				"Move ball in any direction to create a line of " +
				"3 or more balls of same color to destroy them. " +
				"Clear the board to complete the puzzle." +
				"  >      >      >     ";
		// The flag is set last, after every text field has been assigned, so the splash moves on
		// only once that text exists.
		SplashCanvas.dataReady = true;
	}
}
