/*
 * Shows the logo with a progress bar during startup, then hands over to the main menu. The
 * constructor loads images synchronously and builds the main menu. It then schedules RepaintTask
 * every second after 100 ms and starts a DataLoader thread, whose Strings constructor sets
 * dataReady. Each paint advances frame by one. Once frame reaches splashFrames, the canvas holds
 * frame back until dataReady is set, then cancels the timer and calls mainMenu.restart().
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas
    extends Canvas {
    public StartMidlet midlet;
    private MainMenuCanvas mainMenu;
    private Image logoImage;
    private Timer timer;
    private int frame = 0;
    public static boolean dataReady = false;
    private int splashFrames = 4;

    private boolean unsupportedSize = false;

    public SplashCanvas(StartMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        new Images();
        try {
            logoImage = Image.createImage("/logo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mainMenu = new MainMenuCanvas(this);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 100L, 1000L);
        }
        try {
            (new Thread(new DataLoader(this))).start();
        } catch (Exception e) {
            System.out.println("tInitLangData: Exception Found = " + e);

        }
    }

    
    public final void paint(Graphics g) 
    {
    	if(!unsupportedSize)
    	{
    		g.setColor(255, 255, 255);
    		g.fillRect(0, 0, getWidth(), getHeight());
    		// Frames 0 to 3 always show the logo, so the splash lasts at least four paints, about
    		// four timer ticks.
    		if (frame >= 0 && frame < splashFrames) 
    		{
    			g.drawImage(logoImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
    		}
    		else 
    		{
    			if (dataReady) 
    			{
    				if (timer != null) 
    				{
    					timer.cancel();
    					timer = null;
    				}
    				mainMenu.restart();
    			}
    			else{
    				// Stepping back, followed by the ++ below, leaves frame at 4, so each waiting
    				// paint returns to this branch and draws the bar at three steps.
    				--frame;
    				g.drawImage(logoImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
    			}
    		}

    		int maxWidth = getWidth() - 20;
    		int maxHeight = getHeight() - 20;
    		int spaceLeft = maxWidth - 20;
    		// The bar's inner width is split into splashFrames steps. On a 240-wide screen
    		// spaceLeft is 200 and each step is 50, so frame 4 fills the full 200.
    		int widthStep = spaceLeft / splashFrames;
    		g.setColor(0x3090C7);
    		g.drawRect(20, maxHeight, maxWidth - 20, 15);
    		g.setColor(0xCC9900);
    		g.fillRect(20 + 1, maxHeight + 1, widthStep * frame, 14);		

    		++frame;
    	}
    	else{
              g.setFont(Strings.boldFont);
              g.setColor(0, 0, 0);
              g.fillRect(0, 0, getWidth(), getHeight());
              g.setColor(255, 255, 255);
              g.drawString("Not supported in this mode", getWidth()/2, getHeight()/2 - Strings.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
              g.drawString("Please turn into Normal mode", getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.TOP);
    	}
    }

    
    protected final void sizeChanged(int w, int h) {
        if (w == 240 || h == 400) {
            unsupportedSize = false;
        } else {
            unsupportedSize = true;
        }
    }

    
    public final void keyPressed(final int keyCode) {}

    
    public final void refresh() {
        repaint();
    }
}
