package app;

import java.util.TimerTask;

/**
 * Fired every 100 ms by the game's timer; each tick advances the level clock's tick count and
 * lets the game count ad ticks and repaint, which also moves a travelling ball.
 */
final class TickTask
    extends TimerTask {
    private GameCanvas game;
    private GameCanvas canvas;

    public TickTask(GameCanvas game, GameCanvas canvas) {
        this.game = game;
        this.canvas = canvas;
    }

    
    public final void run() {
        GameCanvas.setTickCount(game, GameCanvas.getTickCount(game) + 1);
        canvas.onAdTick();
    }
}
