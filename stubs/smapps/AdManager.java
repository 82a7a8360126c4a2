/*
 * Stand-in for the smapps ad SDK, which can't be had here. It shows no ads: its top and bottom
 * banners are empty bands, and its full-screen ad is always already closed (paintFullScreen
 * answers false).
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager
{
    public static final int FULLSCREEN_CLOSED = 1;
    private static final int bandHeight = 30;
    
    public static AdManager getInstance(final MIDlet midlet, final int width, final int height, final AdCallback callback, final Canvas canvas, final boolean rfwp) {
        return new AdManager();
    }
    
    public final int getTopHeight() {
        return bandHeight;
    }
    
    public final int getBottomHeight() {
        return bandHeight;
    }
    
    public final void setFullScreen(final boolean fullScreen) {
    }
    
    public final void paint(final Graphics g, final int x, final int y) {
    }
    
    public final boolean paintFullScreen(final Graphics g) {
        return false;
    }
    
    public final void setFocus(final boolean top, final boolean bottom) {
    }
    
    public final void handleKey(final int key) {
    }
    
    public final void handlePointer(final int x, final int y) {
    }
}
