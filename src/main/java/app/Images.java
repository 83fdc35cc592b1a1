/*
 * Loads the program's images into static fields from its constructor, which SplashCanvas calls
 * once, so other classes read them as Images fields afterwards. All loading sits in one try block.
 * The first resource that fails stops every load after it, those fields stay null, and the
 * exception is only printed. The four option icons are cut from one sheet. Each bubble folder
 * supplies five files numbered from 0, and the animation supplies ten frames numbered from 1.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Images
{
	public static Image background;
	public static Image backButton;
	public static Image yesButton;
	public static Image noButton;
	public static Image homeButton;
	public static Image retryButton;
	public static Image alertImage;
	protected static Image overlayImage;

	protected static Image unlockedLevelIcon;
	protected static Image lockedLevelIcon;
	protected static Image nextArrow;
	protected static Image prevArrow;
	protected static Image levelPageBackground;

	/**
	 * animation frames
	 */
	private static Image animationFrames[];    
	protected static Image baseImage;
	protected static Image baseAltImage;
	protected static Image borderImage;
	protected static Image borderAltImage;
	protected static Image cornerTopLeft;
	protected static Image cornerTopRight;
	protected static Image cornerBottomRight;
	protected static Image cornerBottomLeft;
	public static Image[] optionIcons;
	protected static Image playNextButton;
	protected static Image pauseButton;

	protected static Image menuBackground;

	protected static Image bubbleImages[];
	protected static Image smallBubbleImages[];
	protected static Image bubbleSpriteImages[];
	protected static Image bubbleSprite1Images[];


	protected static Image exitButton;
	protected static Image moreAppsButton;
	protected static Image helpButton;
	protected static Image playButton;
	protected static Image soundButton;
	protected static Image aboutButton;
	protected static Image undoButton;
	protected static Image topBar;

	/**
	 * The instance holds nothing; every result goes into a static field, so building another
	 * Images reloads them all.
	 */
	protected Images()
	{
		try
		{
			System.out.println("Testing ...");
			exitButton = Image.createImage("/exit.png");
			moreAppsButton = Image.createImage("/moreApps.png");
			helpButton = Image.createImage("/help.png");
			playButton = Image.createImage("/play.png");
			soundButton = Image.createImage("/sound.png");
			aboutButton = Image.createImage("/about.png");
			retryButton = Image.createImage("/game/retry.png");
			alertImage = Image.createImage("/game/alert.png");
			backButton = Image.createImage("/game/back.png");

			optionIcons = new Image[4];
			Image optionImage = Image.createImage("/game/gameOptions.png");
			menuBackground = Image.createImage("/bg.jpg");
			Image logImage = Image.createImage("/logo.png");
			// Each icon is a slice of width sheetWidth / 4 at x = index * slice. For example, a
			// 202-pixel sheet gives 50-pixel slices at 0, 50, 100 and 150, and the right 2 pixels
			// are dropped by the integer division.
			for (int index = 0; index < optionIcons.length; ++index) {
				optionIcons[index] = Image.createImage(optionImage, index *
						(optionImage.getWidth()/ optionIcons.length), 0,
						optionImage.getWidth()/ optionIcons.length,
						optionImage.getHeight(), Sprite.TRANS_NONE);
			}
			baseImage = Image.createImage("/base.png");
			baseAltImage = Image.createImage("/base1.png");
			borderImage = 
				Image.createImage("/border.png");
			borderAltImage = 
				Image.createImage("/border1.png");
			cornerTopLeft = 
				Image.createImage("/co.png");
			cornerTopRight = 
				Image.createImage("/co1.png");
			cornerBottomRight = 
				Image.createImage("/co2.png");
			cornerBottomLeft = 
				Image.createImage("/co3.png");
			undoButton = Image.createImage("/undu.png");
			topBar = Image.createImage("/uper.png");
			playNextButton = Image.createImage("/game/playNext.png");
			Image optionMenuButton = Image.createImage("/game/option.png");
			yesButton = Image.createImage("/game/yes.png");
			noButton = Image.createImage("/game/no.png");
			homeButton = Image.createImage("/game/home.png");
			pauseButton = Image.createImage("/game/pause.png");

			System.out.println("Testing ...");
			background = Image.createImage("/background.jpg");

			lockedLevelIcon = Image.createImage("/levelsImage/lock.png");
			unlockedLevelIcon = Image.createImage("/levelsImage/unlock.png");
			nextArrow = Image.createImage("/levelsImage/next.png");
			prevArrow = Image.createImage("/levelsImage/prev.png");
			levelPageBackground = Image.createImage("/levelsImage/levelPage.jpg");

			// The files run from 0.png to 4.png in each folder, so an array index equals the file
			// number.
			bubbleImages = new Image[5];
			for (int index = 0; index < bubbleImages.length; ++index) {
				bubbleImages[index] = Image.createImage("/bubble/" + index + ".png");
			}
			smallBubbleImages = new Image[5];
			for (int index = 0; index < smallBubbleImages.length; ++index) {
				smallBubbleImages[index] = Image.createImage("/smallBubble/" + index + ".png");
			}
			bubbleSpriteImages = new Image[5];
			for (int index = 0; index < bubbleSpriteImages.length; ++index) {
				bubbleSpriteImages[index] = Image.createImage("/bubbleSpt/" + index + ".png");
			}
			bubbleSprite1Images = new Image[5];
			for (int index = 0; index < bubbleSprite1Images.length; ++index) {
				bubbleSprite1Images[index] = Image.createImage("/bubbleSpt1/" + index + ".png");
			}

			overlayImage = Image.createImage("/trans.png");

			System.out.println("Testing 111");
			animationFrames = new Image[10];

			// Frames are numbered from 1 on disk, so file i goes into slot i - 1; /animation/1.png
			// lands in animationFrames[0].
			for(int i = 1; i <= 10; ++i){
				animationFrames[i - 1] = Image.createImage("/animation/" + i + ".png");
			}

			System.out.println("Testing 222");

		}
		catch(IOException ex)
		{
			// Construction still completes after a failure, so callers get no signal. Fields not
			// reached before the failure stay null.
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		System.out.println("Testing 444");

	}

}
