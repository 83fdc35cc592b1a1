/*
 * Draws the full-screen main menu and turns pointer releases into menu actions. The constructor
 * builds the help, level-select, settings and rating screens up front, so each action in
 * onMenuSelect only loads content and hands a screen to the midlet. A press only records state,
 * either the play sprite's pressed frame or which ad banner was touched; the release clears that
 * state, runs the action under the pointer, and opens an ad only when press and release fall in
 * the same banner. A timer, started on restart or show and cancelled on hide, runs a refresh task
 * once a second.
 */
package app;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;
import unnamed.RateItCanvas;

/*
 * Main menu screen: draws the menu and handles pointer input.
 */

public final class MainMenuCanvas extends Canvas {

	/**
	 * Host screen; its midlet is used for every screen switch and for exiting the app.
	 */
	public SplashCanvas splash; // holds the MIDlet
	
	private HelpCanvas helpScreen; // Text Screen like Instruction Setting
	LevelSelectCanvas levelSelectScreen;

	public SettingsStore settingsStore; // Game Setting class
	public Settings settings;

	/**
	 * Static, so the game audio is loaded at most once per run, the first time play is chosen with
	 * sound on.
	 */
	private static boolean firstLoad = true; // delays music load until needed

	public static boolean sound = true;

	private Sprite soundButton;
	private Sprite playButton;
	/**
	 * Play sprite frame: 1 while a press on it is held, back to 0 on any release.
	 */
	private int buttonState;

	private RateItCanvas rateMenu;
	private boolean unsupportedSize = false;

	private Timer refreshTimer;
	private int refreshTicks = 0;

	// default constructor
	public MainMenuCanvas(SplashCanvas host) {

		splash = host;
		this.setFullScreenMode(true);

		helpScreen = new HelpCanvas(this);

		settingsStore = new SettingsStore(this);
		levelSelectScreen = new LevelSelectCanvas(this);
		// Frames are half the image width, so each image holds two frames side by side; paint
		// picks frame 0 or 1.
		playButton = new Sprite(Images.playButton, Images.playButton.getWidth() / 2, Images.playButton.getHeight());
		soundButton = new Sprite(Images.soundButton, Images.soundButton.getWidth() / 2, Images.soundButton.getHeight());

		settings = new Settings(this);
		rateMenu = new RateItCanvas(this);
	}

	// main menu reset
	public final void restart() {
		// Clears ad presses left over from other screens before the menu is shown again.
		levelSelectScreen.gameBoard.stopMusic();
		AdBanner.setTopPressed(false);
		AdBanner.setBottomPressed(false);

		// Does nothing if a timer already exists, so the showNotify that follows does not add a
		// second one.
		startRefreshTimer();
		splash.midlet.showScreen(this);

	}

	// draw main menu
	protected final void paint(Graphics g) {

		if (!unsupportedSize) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());

			g.drawImage(Images.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

			soundButton.setRefPixelPosition(getWidth() / 4, getHeight() - Images.soundButton.getHeight() - 				AdBanner.getBottomHeight());
			if (sound) {
				soundButton.setFrame(0);
			} else {
				soundButton.setFrame(1);
			}
			soundButton.paint(g);

				// The play hit box in both pointer methods is built from these same numbers, 25
				// either side of the centre and 60 above the middle, so change them together; on a
				// 240-wide screen it spans x 95 to 145.
				playButton.setRefPixelPosition(getWidth() / 2 - 25, getHeight() / 2- Images.playButton.getHeight() / 2- 60);
			playButton.setFrame(buttonState);
			playButton.paint(g);

			g.drawImage(Images.aboutButton, 0, getHeight() -  AdBanner.getBottomHeight(), Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(Images.exitButton, getWidth() / 2, getHeight() -  							AdBanner.getBottomHeight(),Graphics.LEFT | Graphics.BOTTOM);

			// More-apps hangs down from three-quarters height and help stands on that line, both
			// at the right edge; the release tests mirror this split.
			g.drawImage(Images.moreAppsButton, getWidth(), getHeight() * 3 / 4,Graphics.RIGHT | Graphics.TOP);
			g.drawImage(Images.helpButton, getWidth(), getHeight() * 3 / 4, 														Graphics.RIGHT | Graphics.BOTTOM);

			g.setClip(0, 0, getWidth(), getHeight());
			AdBanner.setLayout(getWidth(), getHeight(), 2, getHeight() - 2);
			AdBanner.setColor(0xccff);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);

		} else {
			g.setFont(Strings.boldFont);
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
			g.drawString("Not supported in this mode", getWidth() / 2,getHeight() / 2 - Strings.boldFont.getHeight(),
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please turn into Normal mode", getWidth() / 2,getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		}

	}

	protected final void sizeChanged(int width, int height) {
		// A size is flagged only when both dimensions differ: 240x320 and 320x400 stay supported,
		// while 320x240 is flagged.
		if (width != 240 && height != 400) {
			unsupportedSize = true;

		} else {

			unsupportedSize = false;
		}
	}

	/**
	 * Handles the selected menu option
	 */
	private void onMenuSelect(int option) {

		if (option == 0) {

			// Settings are reloaded before the level list is shown, and the first level is forced
			// open whatever was stored.
			settingsStore.loadSettings();
			SettingsStore.unlockedLevels[0] = true;

			splash.midlet.showScreen(levelSelectScreen);
			// firstLoad keeps later visits from loading the audio again.
			if (Settings.soundEnabled && firstLoad) {

				levelSelectScreen.gameBoard.audioController.load();
				firstLoad = false;
			}

		}  else if (option == 1) {
			GameConfig.selectedLevel = 0;
		GameConfig.selectedPage = 0;
			helpScreen.loadHelp(Strings.instructionText);
		splash.midlet.showScreen(helpScreen);

		} else if (option == 2) {
			try {
				StartMidlet midlet = splash.midlet;
				String url = "http://www.vendor.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CID";
				try {
					System.out.println(url);
					// A true result means the request is served only after the midlet exits, so
					// the app is destroyed then; false leaves the menu running.
					if (midlet.platformRequest(url)) {
						midlet.destroyApp(true);
					}

				} catch (ConnectionNotFoundException ce) {
					Alert al = new Alert("Error Found");
					al.setString("Please check your GPRS connection settings...");
					al.setTimeout(2000);
					midlet.showScreen(al);
				} catch (SecurityException se) {
					Alert al = new Alert("Error Found");
					al.setString("Please check your GPRS connection settings...");
					al.setTimeout(2000);
					midlet.showScreen(al);
				} catch (Exception e) {
					Alert al = new Alert("Error Found");
					al.setString("Please check your GPRS connection settings...");
					al.setTimeout(2000);
					midlet.showScreen(al);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (option == 3) {
			GameConfig.selectedLevel = 0;
		GameConfig.selectedPage = 0;
helpScreen.loadHelp(" >     Lines Ball >     Licence Version 2.0.0 >     Powered by Northwind Studio >      >     Email: info@vendor.example >     Support: support@vendor.example >     Sales: sales@vendor.example >      >     All Rights Reserved >     www.vendor.example >      >      >        ");
splash.midlet.showScreen(helpScreen);

} else if (option == 4) {
// Exit shows the rating screen while rateDialogShown is set; otherwise the app closes at once.
if (RateItCanvas.rateDialogShown ) {
splash.midlet.showScreen(rateMenu);
} else {
splash.midlet.destroyApp(true);
}
}

	}

	/**
	 * @inheritDoc
	 */
	protected final void pointerPressed(int x, int y) {

		// A press in a banner that holds an ad records which banner, for the release to act on; a
		// press in an empty bottom banner clears both flags.
		if ((y > 0 && y < AdBanner.getTopHeight())) {
			if (AdBanner.hasTopAd()) {
				AdBanner.setTopPressed(true);
				AdBanner.setBottomPressed(false);
			}

		} else if ((y > getHeight() - AdBanner.getBottomHeight() && y < getHeight())) {
			if (AdBanner.hasBottomAd()) {
				AdBanner.setBottomPressed(true);
				AdBanner.setTopPressed(false);
			} else {

				AdBanner.setBottomPressed(false);
				AdBanner.setTopPressed(false);
			}

		} else if (x >= getWidth() / 2 - 25 && x < getWidth() / 2 + 25&& y >= getHeight() / 2- Images.playButton.getHeight() / 2 - 60
				&& y < getHeight() / 2 + Images.playButton.getHeight() / 2 - 60) {


			buttonState = 1;
		}

		this.repaint();
	}

	/**
	 * @inheritDoc
	 */
	protected final void pointerReleased(int x, int y) {
		buttonState = 0;

		// The first matching area wins; this corner test uses the back image size and calls
		// keyPressed, which here only repaints.
		if (x > getWidth() - (Images.backButton.getWidth() + 10)  &&x < getWidth() && y > getHeight()
				- Images.backButton.getHeight() && y < getHeight()) {

			// back button is handled like the right soft key
			keyPressed(-7);

		} else if (x >= getWidth() / 2 - 25 && x < getWidth() / 2 + 25
				&& y >= getHeight() / 2- Images.playButton.getHeight() / 2 - 60

				&& y < getHeight() / 2 + Images.playButton.getHeight() / 2 - 60) {
			onMenuSelect(0);

		} else if (x > 0  && x < Images.aboutButton.getWidth()
				&& y > getHeight() - Images.aboutButton.getHeight() - 					AdBanner.getBottomHeight()
				&& y < getHeight() -  AdBanner.getBottomHeight()) {


		onMenuSelect(3);

		} else if (x > getWidth() / 2 && x < getWidth() / 2 + Images.exitButton.getWidth()
				&& y > getHeight() - Images.exitButton.getHeight()
						- AdBanner.getBottomHeight()

				&& y < getHeight() - 
							AdBanner.getBottomHeight()) {
			onMenuSelect(4);

		} else if (x > getWidth() - Images.moreAppsButton.getWidth() 						&& x < getWidth()

				&& y > getHeight() * 3 / 4 && y < getHeight() * 3 / 4
						+ Images.moreAppsButton.getHeight()) {
			onMenuSelect(2);

		} else if (x > getWidth() - Images.helpButton.getWidth()

				&& x < getWidth() && y < getHeight() * 3 / 4&& y > getHeight() * 3 / 4
						- Images.helpButton.getHeight()) {
			onMenuSelect(1);


		}  else if (x > getWidth() / 4 && x < getWidth() / 4 + Images.soundButton.getWidth() / 2
				&& y > getHeight() - Images.soundButton.getHeight()
						-  AdBanner.getBottomHeight()

				&& y < getHeight() -  AdBanner.getBottomHeight()) {

			// Flips from the stored Settings.soundEnabled rather than the sound field and keeps
			// both in step before apply; any failure is only printed.
			try {
				if (Settings.soundEnabled) {
					settings.setSound(false);
					sound = false;
				} else {
					settings.setSound(true);
					sound = true;

				}

				settings.apply();

			} catch (Exception e) {
				System.out.println("Errore in Sound");
			}

		}
		// Runs apart from the button chain: an ad opens only when this release lands in the banner
		// whose press flag is still set.
		if ((y > 0 && y < AdBanner.getTopHeight())) {
			if (AdBanner.topPressed) {
				AdBanner.openTopAd();
				AdBanner.setTopPressed(false);
			}

		} else if ((y > getHeight() - AdBanner.getBottomHeight() && y < getHeight())) {
			if (AdBanner.bottomPressed) {
				AdBanner.openBottomAd();
				AdBanner.setBottomPressed(false);
			}


		}
		// Every release clears both flags, so a press released elsewhere can never open an ad
		// later.
		AdBanner.setBottomPressed(false);
		AdBanner.setTopPressed(false);

		this.repaint();

	}

	/**
	 * @inheritDoc
	 */
	protected final void keyPressed(int keyCode) {
		this.repaint();
	}

	/**
	 * Stops the refresh timer while the menu is hidden
	 */
	protected final void hideNotify() {
		// A cancelled java.util.Timer cannot be scheduled again, so it is dropped and showNotify
		// builds a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		
		super.hideNotify();
	}
	
	/**
	 * Restarts the refresh timer when the menu is shown
	 */
	protected final void showNotify() {
		startRefreshTimer();
		
		super.showNotify();
	}
	
	/**
	 * Starts the timer that periodically refreshes the menu
	 */
	private void startRefreshTimer() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			// First run after half a second, then once a second.
			refreshTimer.schedule(new RefreshTask(this), 500, 1000);
		}
	}
	
	/**
	 * Refresh the screen and ask for new ads now and then
	 */
	public final void refreshAds() {
		refreshTicks++;
		// At one tick per second, new ads are requested on ticks 30, 60 and so on, about every 30
		// seconds. The refreshTicks > 25 test adds nothing beyond the modulo check.
		if ((refreshTicks > 25) && (refreshTicks % 30 == 0)) {
			System.out
					.println("---In Mainmenu Requesting for updated Ads----");
			
			AdBanner.requestAds();
		}
		
		this.repaint();
	}
}
