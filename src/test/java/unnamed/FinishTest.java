package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.*;

import org.junit.Test;

import com.sensiblemobiles.scrameBall.LevelSelection;
import com.sensiblemobiles.scrameBall.ScrameBall;

public class FinishTest
{
    @Test
    public void goalEndsTheLevelSavesTheNextAndPlayGoesOn() {
        start();
        play(1);
        slide(RIGHT);
        slide(DOWN);
        key(RIGHT);
        // the level-end ad has closed and the level-up image slides off
        waitFor(() -> MainGameCanvas.gameState == 4);
        assertEquals(100, score());
        assertEquals(2, level());
        assertEquals(2, LevelSelection.getUnlockedLevel());
        waitFor(() -> MainGameCanvas.gameState == 1);
        assertEquals(1, ball().getCellX());
        assertEquals(4, ball().getCellY());

        // back during play goes through the level-end ad to the menu; the board has level 2 open
        key(BACK);
        shows(ScrameBall.midlet.mainCanvas);
        play(2);
        assertEquals(2, level());
    }
}
