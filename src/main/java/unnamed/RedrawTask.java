package unnamed;

import java.util.TimerTask;

/**
 * Moves the game on by one tick and repaints it; the game logic runs in paint.
 */
public final class RedrawTask extends TimerTask
{
    private final MainGameCanvas canvas;
    
    public RedrawTask(final MainGameCanvas canvas) {
        super();
        this.canvas = canvas;
    }
    
    public final void run() {
        this.canvas.tick();
        this.canvas.requestRepaint();
    }
}
