package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.scrameBall.ScrameBall;

/**
 * Starts the MIDlet in the headless emulator and plays it through the emulator's input, while
 * the game's own timer runs it.
 */
final class Game
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;

    static void start() {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", ScrameBall.class.getName()});
        waitFor(() -> ScrameBall.midlet != null && current() == ScrameBall.midlet.mainCanvas);
    }

    static Displayable current() {
        return Display.getDisplay(ScrameBall.midlet).getCurrent();
    }

    static void shows(final Displayable displayable) {
        waitFor(() -> current() == displayable);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(ScrameBall.midlet).getDisplayAccess();
    }

    static void key(final int code) {
        access().keyPressed(code);
        access().keyReleased(code);
        settle();
    }

    static void touch(final int x, final int y) {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        settle();
    }

    /**
     * Waits until the display has handled the events sent so far.
     */
    static void settle() {
        onDisplay(() -> { });
    }

    /**
     * Runs on the display's event thread, as the game's own input does.
     */
    static void onDisplay(final Runnable runnable) {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(ScrameBall.midlet).callSerially(() -> {
            runnable.run();
            done.countDown();
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        }
        catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    static void waitFor(final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            }
            catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
        // lets a paint that is under way, which may be loading a level, finish
        if (MIDletBridge.getCurrentMIDlet() == ScrameBall.midlet) {
            settle();
        }
    }

    static Object field(final Object owner, final String name) {
        try {
            final Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
        catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    static MainGameCanvas game() {
        return MainGameCanvas.instance;
    }

    static InputMenu ball() {
        return (InputMenu)field(game(), "player");
    }

    static int cell(final int col, final int row) {
        return MainGameCanvas.levelMap.getTiledLayer().getCell(col, row);
    }

    /**
     * The level board's selection, zero-based.
     */
    static int selectedLevel() {
        return (Integer)field(field(game(), "board"), "selectedLevel");
    }

    static int score() {
        return (Integer)field(game(), "score");
    }

    static int level() {
        return (Integer)field(game(), "currentLevel");
    }

    /**
     * From the main menu: Play, past the intro, and the level chosen with the keys.
     */
    static void play(final int level) {
        key(FIRE);
        if ((Boolean)field(game(), "showingIntro")) {
            key(FIRE);
        }
        while (selectedLevel() > level - 1) {
            key(UP);
        }
        while (selectedLevel() < level - 1) {
            key(DOWN);
        }
        key(FIRE);
        assertEquals(1, MainGameCanvas.gameState);
    }

    /**
     * Sends the ball one way and waits until it stops; its new player when a level was loaded.
     */
    static void slide(final int key) {
        key(key);
        waitFor(() -> ball().state == 0);
    }
}
