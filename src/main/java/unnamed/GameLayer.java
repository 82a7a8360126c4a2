/*
 * Draws exactly what Widget draws and adds nothing of its own.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameLayer extends Widget implements Drawable
{
    
    @Override
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
    }
}
