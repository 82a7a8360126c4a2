package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it starts on the main menu.
 */
public final class ScrameBall extends MIDlet
{
    public static ScrameBall midlet;
    /**
     * 1 while the main menu is painted, 2 while the game is: the screen that takes the ad events.
     */
    public static int manageCallBack;
    /**
     * Handed to the ad SDK.
     */
    public static boolean isRFWP;
    public MainCanvas mainCanvas;
    
    public ScrameBall() {
        super();
        midlet = this;
        this.mainCanvas = new MainCanvas();
    }
    
    public static boolean isNokiaAsha501() {
        final String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("Nokia501");
    }
    
    public final void callMainCanvas() {
        Display.getDisplay(this).setCurrent(this.mainCanvas);
    }
    
    protected final void startApp() {
        this.callMainCanvas();
    }
    
    protected final void pauseApp() {
    }
    
    protected final void destroyApp(final boolean unconditional) {
    }
}
