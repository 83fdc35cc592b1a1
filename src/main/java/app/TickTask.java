package app;

import java.util.TimerTask;

/**
 * Fired every 100 ms by the game's timer; each tick advances the level clock's tick count and
 * lets the game count ad ticks and repaint, which also moves a travelling ball.
 */
final class TickTask
    extends TimerTask {
    private GameCanvas game;

    public TickTask(GameCanvas game) {
        this.game = game;
    }

    
    public final void run() {
        // Runs on the timer's thread, beside the event thread that paints.
        game.tickCount++;
        game.onAdTick();
    }
}
