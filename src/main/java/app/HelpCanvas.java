/*
 * Full-screen canvas that shows text held in a GameConfig built from that text and the area above
 * the back button. It forwards drags and keys to that object and returns to the main menu on key
 * -7. loadHelp must run before the first paint or key event, because paint and keyPressed use
 * helpText without a null check. A touch release over the back image is sent through keyPressed as
 * -7, the same path as the soft key.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpCanvas
extends Canvas {

	private MainMenuCanvas mainMenu;
	private GameConfig helpText;

	private boolean unsupportedSize = false;
	private int lastPointerY = 0;

	public HelpCanvas(MainMenuCanvas mainMenu)
	{
		this.mainMenu = mainMenu;
		setFullScreenMode(true);
	}
	/**
	 * Any text of one character or less, including an empty one, shows a fixed message instead; a
	 * null text throws.
	 */
	public final void loadHelp(String text){
		if(text.length() > 1){
			// The height leaves out the back image's height, so GameConfig gets only the area
			// above the bottom strip where paint draws the button.
			helpText = new GameConfig(text, getWidth(), getHeight() - Images.backButton.getHeight());
		}
		else{
			helpText = new GameConfig("No Help file found", getWidth(), getHeight() - Images.backButton.getHeight());
		}
	}

	
	public final void paint(Graphics g)
	{
		if(!unsupportedSize){
			
			g.setFont(Strings.plainFont);
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			helpText.draw(g);

			g.setColor(255, 255, 255);
			g.setFont(Strings.boldFont);
			g.setClip(0, 0, getWidth(), getHeight());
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
		// A width of 240 or a height of 400 is enough. For example, 240x320 and 320x400 both pass,
		// while 320x240 does not.
		if(w == 240 || h == 400)
		{
			unsupportedSize = false;
		}
		else{
			unsupportedSize = true;
		}
	}

	
	protected final void pointerPressed(int x, int y) {
		lastPointerY = y;
		repaint();
	}

	
	protected final void pointerReleased(int x, int y)
	{
		// The hit box is the back image widened 10 pixels to the left, over a bottom strip of the
		// image's height. The bounds are strict, so taps on the edge pixels miss.
		if(x > (getWidth() - (Images.backButton.getWidth() + 10)) && x < getWidth() && y > getHeight() - Images.backButton.getHeight() && y < getHeight())
		{
			keyPressed(-7);
		}

		repaint();
	}

	
	protected final void pointerDragged(int x, int y)
	{
		// Each move is compared only with the press point, since lastPointerY is not updated while
		// dragging. Every move below the press sends -2, and every move above it sends -1.
		if(y > lastPointerY)
		{
			helpText.handleKey(-2);
		}
		else if(y < lastPointerY)
		{
			helpText.handleKey(-1);
		}
		repaint();
	}

	
	public final void keyPressed(int keyCode)
	{
		helpText.handleKey(keyCode);

		// handleKey has already received -7 before the menu restarts.
		if(keyCode == -7)
		{
			mainMenu.restart();
		}

		repaint();
	}
}
