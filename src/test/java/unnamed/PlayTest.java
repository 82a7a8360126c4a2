/*
 * Plays levels through the emulator with all ten open, each test starting from the main menu, and
 * checks the ball's sliding, tile effects, reloads and the final win.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.scrameBall.LevelSelection;
import com.sensiblemobiles.scrameBall.ScrameBall;

public class PlayTest
{
    @BeforeClass
    public static void startWithAllLevelsOpen() {
        start();
        // Unlocks every level once, so each test can choose any.
        LevelSelection.saveUnlockedLevel(10);
    }

    @Before
    public void backToTheMenu() {
        if (current() != ScrameBall.midlet.mainCanvas) {
            // A test that ended inside the game is taken back to the menu before the next.
            key(BACK);
            shows(ScrameBall.midlet.mainCanvas);
        }
    }

    @Test
    public void ballSlidesStepByStepUntilAWallAndLeavesATrail() {
        play(1);
        key(RIGHT);
        // Tiles are 240 / 10 = 24 px and the map starts at x 0, so a pixel x that is not a
        // multiple of 24 catches the ball mid-step.
        waitFor(() -> ball().getPixelX() % 24 != 0);
        waitFor(() -> ball().state == 0);
        assertEquals(4, ball().getCellX());
        assertEquals(4 * 24, ball().getPixelX());
        assertEquals(1, ball().getCellY());
        assertTrue(((AnimatedSprite[])field(game(), "effects"))[0] != null);
    }

    @Test
    public void borderCellReloadsTheLevel() {
        play(1);
        // A walled 10 x 10 grid, indexed [row][col], with a 2 at column 1, a 5 at column 6 and an
        // opening at column 9 of row 1.
        final int[][] grid = new int[10][10];
        for (int i = 0; i < 10; ++i) {
            grid[0][i] = grid[9][i] = grid[i][0] = grid[i][9] = 1;
        }
        grid[1][1] = 2;
        grid[1][6] = 5;
        grid[1][9] = 0;
        onDisplay(() -> game().loadLevel(grid));
        key(RIGHT);
        // The 5 is cleared as the ball passes; reaching the opening reloads the grid, putting the
        // ball back at column 1 and the 5 back.
        waitFor(() -> cell(6, 1) == 0);
        waitFor(() -> ball().state == 0);
        assertEquals(1, ball().getCellX());
        assertEquals(5, cell(6, 1));
    }

    @Test
    public void tilesFiveAreClearedFourStopsAndNineClearsEight() {
        play(2);
        slide(UP);
        slide(RIGHT);
        slide(DOWN);
        assertEquals(0, cell(3, 4));
        assertEquals(5, cell(4, 4));
        assertEquals(5, ball().getCellY());

        backToTheMenu();
        play(3);
        slide(RIGHT);
        assertEquals(5, ball().getCellX());
        assertEquals(0, cell(6, 1));

        backToTheMenu();
        play(6);
        slide(RIGHT);
        slide(DOWN);
        assertEquals(8, cell(8, 1));
        slide(LEFT);
        assertEquals(0, cell(8, 1));
        assertEquals(0, cell(1, 5));
        assertEquals(0, cell(4, 8));
        assertEquals(5, cell(3, 3));
    }

    @Test
    public void levelTenIsPlayedAndItsGoalWinsAndBackResets() {
        // Level 9's route ends on its goal, which brings level 10 after the level-up state 4.
        play(9);
        slide(RIGHT);
        slide(DOWN);
        slide(RIGHT);
        slide(DOWN);
        slide(LEFT);
        key(DOWN);
        // the level-up slide, then level 10 from its start
        waitFor(() -> MainGameCanvas.gameState == 4);
        waitFor(() -> MainGameCanvas.gameState == 1);
        assertEquals(10, level());
        slide(RIGHT);
        assertEquals(1, MainGameCanvas.gameState);
        assertEquals(8, ball().getCellX());
        key(DOWN);
        // Level 10's goal ends in state 5, and back then resets score and level.
        waitFor(() -> MainGameCanvas.gameState == 5);
        key(BACK);
        shows(ScrameBall.midlet.mainCanvas);
        assertEquals(0, score());
        assertEquals(1, level());
    }
}
