/*
 * Drives the game through its menu with simulated key presses and touches, checking which screen
 * shows after each: it starts play, skips the intro, goes back with the back key and then by
 * touch, and finally exits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sensiblemobiles.scrameBall.ScrameBall;

public class StartTest
{
    @Test
    public void menuPlayIntroBoardBackAndExit() {
        start();
        key(FIRE);
        shows(game());
        assertEquals(0, MainGameCanvas.gameState);
        assertTrue((Boolean)field(game(), "showingIntro"));
        // The RIGHT key ends the intro, so the flag is false before BACK is tried.
        key(RIGHT);
        assertEquals(false, field(game(), "showingIntro"));
        key(BACK);
        shows(ScrameBall.midlet.mainCanvas);

        // the title state again, now on the board: a touch on the back button
        key(FIRE);
        shows(game());
        touch(235, 315);
        shows(ScrameBall.midlet.mainCanvas);

        key(DOWN);
        access().keyPressed(FIRE);
        // Exiting from the menu is confirmed only by waiting until the current MIDlet is no longer
        // this game's.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != ScrameBall.midlet);
    }
}
