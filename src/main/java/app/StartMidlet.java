/*
 * MIDlet entry point. The constructor builds SplashCanvas, which loads images and starts the
 * loading thread, then shows it; later screens switch through showScreen. startApp sets up
 * AdBanner with fixed arguments and only prints any exception.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;

public class StartMidlet extends MIDlet {
    /**
     * display of this MIDlet
     */
    public Display display;
    /**
     * splash screen reference 
     */
    private SplashCanvas splash;
    
    public StartMidlet() {
        Runtime.getRuntime().gc();
        splash = new SplashCanvas(this);
        System.out.println("Welcome pageeeeeeeee="+splash);
        // display is assigned only after the splash is built, so nothing called from
        // SplashCanvas's constructor may use showScreen.
        display = Display.getDisplay(this);
        showScreen(splash);
    }
    // Starts the application.
    
    public void startApp() {
    	try{
    		Runtime.getRuntime().gc();
            new AdBanner(this);
            AdBanner.init(240, 320, 2, 300);
            AdBanner.start();
            
		}catch (Exception e) {
			e.printStackTrace();
		}      	
    }
    /**
     * pause application whenever application comes in background
     */
    
    public void pauseApp() {
        
    }
    // Override the destroyApp method.
    /**
     * Override the destroyApp method.
     */
    public void destroyApp(boolean unconditional) {
    	try{
    	Runtime.getRuntime().gc();
        notifyDestroyed();
    	}catch (Exception e) {
    		
		}
    }
    
    public final void showScreen(Displayable displayable) {
        // Every screen change in the shown code goes through here, so display must be set before
        // the first call.
        display.setCurrent(displayable);
    }
    
}
