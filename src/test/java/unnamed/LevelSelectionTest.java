/*
 * Drives the level board by taps, a drag and keys on a 240 x 320 screen, where buttons are 40 px
 * high.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.*;

import org.junit.Test;

public class LevelSelectionTest
{
    @Test
    public void lockedLevelsAreRefusedAndAnUnlockedOneStartsPlay() {
        start();
        key(FIRE);
        // The first fire picks Play, the second leaves the intro for the board.
        key(FIRE);
        // level 3 is the third button, and locked
        touch(120, 3 * 40 + 10);
        // Tapping a locked level selects it but leaves gameState at 0.
        assertEquals(2, selectedLevel());
        assertEquals(0, MainGameCanvas.gameState);
        key(FIRE);
        assertEquals(0, MainGameCanvas.gameState);

        // a drag up by two buttons brings level 5 under that finger
        access().pointerPressed(20, 200);
        // Four 20 px moves add up to the 80 px, two-button scroll.
        for (int y = 180; y >= 120; y -= 20) {
            access().pointerDragged(20, y);
            settle();
        }
        access().pointerReleased(20, 120);
        touch(120, 3 * 40 + 10);
        assertEquals(4, selectedLevel());

        assertEquals(0, MainGameCanvas.gameState);
        // Level 1 is open, so fire starts play on it.
        while (selectedLevel() > 0) {
            key(UP);
        }
        key(FIRE);
        assertEquals(1, MainGameCanvas.gameState);
        assertEquals(1, level());
        assertEquals(1, cell(5, 1));
        assertEquals(1, ball().getCellX());
        assertEquals(1, ball().getCellY());
    }
}
