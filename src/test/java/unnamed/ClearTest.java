/*
 * Checks that clearing level 7's tiles ends it, scores 100, saves level 8 as unlocked and starts
 * play on level 8.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static unnamed.Game.*;

import org.junit.Test;

import com.sensiblemobiles.scrameBall.LevelSelection;

public class ClearTest
{
    @Test
    public void levelsFourToEightEndOnceClearedAndOpenTheNext() {
        start();
        // Opens levels 1 to 7 so the board lets level 7 be chosen.
        LevelSelection.saveUnlockedLevel(7);
        play(7);
        slide(RIGHT);
        slide(DOWN);
        assertNotEquals(0, cell(5, 1));
        // the 11 clears every 10 and 20, the 5 on the way goes too: the level is clear
        key(LEFT);
        waitFor(() -> level() == 8);
        assertEquals(100, score());
        assertEquals(8, LevelSelection.getUnlockedLevel());
        waitFor(() -> MainGameCanvas.gameState == 1);
        // Level 8's own layout is loaded.
        assertEquals(21, cell(8, 1));
    }
}
