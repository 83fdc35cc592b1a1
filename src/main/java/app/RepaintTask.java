/*
 * Timer task that makes the SplashCanvas repaint on each tick by calling refresh.
 */
package app;

import java.util.TimerTask;

final class RepaintTask
    extends TimerTask {
    private SplashCanvas splash;

    public RepaintTask(SplashCanvas splash) {
        this.splash = splash;
    }

    
    public final void run() {
        splash.refresh();
    }
}
