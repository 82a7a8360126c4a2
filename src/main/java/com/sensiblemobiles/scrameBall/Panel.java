/*
 * A plain rectangle: paint fills x, y, width and height using style as an RGB colour, such as
 * Theme.panelStyle. Size and position start at 0, so nothing shows until setSize is called.
 */
package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Graphics;

/**
 * A box filled in its style's colour.
 */
public final class Panel
{
    private int x;
    private int y;
    private int width;
    private int height;
    private int style;
    
    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
    
    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    public final void setStyle(final int style) {
        this.style = style;
    }
    
    public final void paint(final Graphics g) {
        g.setColor(this.style);
        g.fillRect(this.x, this.y, this.width, this.height);
    }
}
