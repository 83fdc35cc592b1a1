package app;

/**
 * The sound setting, switched from the main menu's sound button and the pause menu's sound icon.
 */
public final class Settings {
	public static boolean soundEnabled = true;

	private MainMenuCanvas mainMenu;
	/**
	 * Set when apply closed the game's player, so only a dropped player is loaded again; the first
	 * load stays with the menu's first Play.
	 */
	private boolean dropped = false;

	public Settings(MainMenuCanvas mainMenu) {
		this.mainMenu = mainMenu;
	}

	/**
	 * This only stores the flag; apply() closes or loads the player.
	 */
	public final void setSound(boolean on) {
		soundEnabled = on;
	}

	/**
	 * Sound off closes and drops the game's player, so no move or undo sound plays; sound on loads
	 * it again if it was dropped.
	 */
	public final void apply() {
		SoundPlayer audio = mainMenu.levelSelectScreen.gameBoard.audioController;
		if (!soundEnabled) {
			// A player that is already null is left alone, and dropped keeps its value.
			if (audio.player != null) {
				audio.player.close();
				audio.player = null;
				dropped = true;
			}
		} else if (dropped) {
			audio.load();
			dropped = false;
		}
	}
}
