/*
 * Decides on each construction whether the rating prompt is due, and draws it as a full-screen
 * dialog. The constructor bumps the persisted launch count through SettingStore, and loadCount
 * must run before SettingStore.openCount is read. It then sets the static rateDialogShown flag for
 * launches 2, 5, 10, 15 and 25. Key presses and taps on the bottom corners both end in keyPressed,
 * which clears the flag and restarts the controller; for code -6 it also asks the platform to open
 * the rating page.
 */
package unnamed;

import app.Images;
import app.MainMenuCanvas;
import app.Strings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/*
 * Screen asking the user to rate the game
 */
public final class RateItCanvas extends Canvas {
    
    private SettingStore store;
    private int openCounter = 0;
     /**
      * Static, so it can be read without an instance of the canvas; either key resets it to false.
      */
     public static boolean rateDialogShown = false;
    private MainMenuCanvas controller;
    
    public RateItCanvas(MainMenuCanvas controller) {
        this.controller = controller;
        setFullScreenMode(true);
        
        store = new SettingStore(this);
        store.loadCount();
        // openCount holds what loadCount read, or 0 if nothing was read. For example, a stored 4
        // gives openCounter 5, which is saved and triggers the prompt.
        openCounter = SettingStore.openCount+1;
        System.out.println("openCounter: "+openCounter);
        // Counts of 28 and above are not saved, so the stored value stops at 27. Every later
        // launch then computes 28 again, which keeps the prompt off from then on.
        if(openCounter < 28)
            store.saveCount(openCounter);
        
        rateDialogShown = false;
        if(openCounter == 2 || openCounter == 5 || openCounter == 10 || openCounter == 15 || openCounter == 25)
            rateDialogShown = true;
        else
            rateDialogShown = false;
        
    }
       
    protected final void paint(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(),getHeight());
        
        g.drawImage(Images.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

        String line1 = Strings.rateText;
        String line2 = Strings.suggestionText;
        
        showDialogMessage(g, line1, line2, this);
        
        // The Yes button is anchored bottom-left and No bottom-right; pointerReleased maps those
        // corners to keys -6 and -7.
        g.drawImage(Images.yesButton, 0, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(Images.noButton, this.getWidth(), this.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        
    }
    
    public void showDialogMessage ( Graphics g, String line1, String line2, Displayable screen) {
        // The box is five bold lines tall and vertically centred. With a 16-pixel font on a
        // 320-pixel screen it spans y 120 to 200, and the two text lines sit one and two font
        // heights below its top.
        int boxHeight=  5*Strings.boldFont.getHeight();
        int alertBoxYPos = screen.getHeight()/2 - boxHeight/2;
        
        String title = "Lines Ball";
        g.setFont(Strings.boldFont);
        g.setColor(0x00CCFF);
        // The title bar is one bold line high across the top and is drawn before the box, so on a
        // short screen the box covers it.
        g.fillRect(0, 0, screen.getWidth(), Strings.boldFont.getHeight());
        g.setColor(0x000000);
        g.drawString(title, screen.getWidth()/2, 0, Graphics.HCENTER | Graphics.TOP);
        
        g.setColor(0x00CCFF);
        g.fillRoundRect(0, alertBoxYPos, screen.getWidth(), boxHeight, 20,20);
        g.setColor(0x993399);
        g.drawRoundRect(0, alertBoxYPos, screen.getWidth(), boxHeight, 20,20);

        g.setColor(0x000000);
        g.setFont(Strings.plainFont);
        g.drawString(line1, screen.getWidth()/2, alertBoxYPos+ Strings.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        g.drawString(line2, screen.getWidth()/2, alertBoxYPos+(Strings.boldFont.getHeight()*2), Graphics.HCENTER | Graphics.TOP);
    }
    
    protected final void keyPressed(int keyCode) {
         switch (keyCode) {
              case -6:
                    // Both keys clear the flag and restart the controller first. Key -6 then hands
                    // the rating address to the platform, and any exception from that request is
                    // ignored, so the restart still stands.
                    rateDialogShown = false;
                    controller.restart();
                    try {
                        controller.splash.midlet.platformRequest("http://rating.example/ovi/rateit.aspx?Cid=CLIENT_ID&Appid=APP_ID");
                    } catch (Exception ex) {
                      
                    }
                    break;
              case -7: 
                    rateDialogShown = false;
                    controller.restart();
                    break;
         }
    }

    protected final void pointerReleased(int x, int y) {
        // Hit areas are sized from optionIcons[0] rather than the button images, and use strict
        // bounds. For a 40x30 icon on a 240x320 screen the left area is x 1-44, y 291-319; taps
        // outside both areas do nothing.
        if( x > 0 && x < Images.optionIcons[0].getWidth()+5 && y > this.getHeight() - Images.optionIcons[0].getHeight() && y < this.getHeight() ){
            keyPressed(-6);
        }else if( x > this.getWidth() - Images.optionIcons[0].getWidth()-5 && x < this.getWidth() && y > this.getHeight() - Images.optionIcons[0].getHeight() && y < this.getHeight() ){
            keyPressed(-7);
        }
    }
    
}
