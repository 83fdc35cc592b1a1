package app;

import java.util.TimerTask;

/**
 * Fired every second by the main menu's timer; each run repaints the menu and counts towards the
 * next ad request.
 */
final class RefreshTask
    extends TimerTask {
    private MainMenuCanvas menu;

    public RefreshTask(MainMenuCanvas menu) {
        this.menu = menu;
    }

    
    public final void run() {
        // Runs on the timer's thread, not on the display's event thread.
        menu.refreshAds();
    }
}
