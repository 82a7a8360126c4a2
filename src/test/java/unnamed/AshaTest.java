/*
 * Checks that on an Asha 501 platform the game canvas carries a BACK command that returns to the
 * main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Game.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import com.sensiblemobiles.scrameBall.ScrameBall;

public class AshaTest
{
    @Test
    public void backCommandTakesTheBackKeyPath() throws Exception {
        start();
        // Set before the first Play, which creates the game canvas, so it is already in place when
        // that canvas is built.
        System.setProperty("microedition.platform", "Nokia501/14.0.4/java_runtime_version=Nokia_Asha_1_0");
        key(FIRE);
        shows(game());
        final Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        final Command back = (Command)((Vector)commands.invoke(game())).elementAt(0);
        assertEquals(Command.BACK, back.getCommandType());
        access().commandAction(back, game());
        shows(ScrameBall.midlet.mainCanvas);
    }
}
