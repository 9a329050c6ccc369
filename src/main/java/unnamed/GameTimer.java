package unnamed;

import java.util.TimerTask;

/**
 * Orama's frame clock: each run repaints the canvas, and paint advances the game by one frame.
 */
public class GameTimer extends TimerTask {

    private Orama game;

    public GameTimer(Orama game) {
        this.game = game;
    }

    public void run() {
        game.repaint();
    }
}
