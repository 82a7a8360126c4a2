/*
 * Draws two menu items centred on a black screen and moves a selection between them by keys or
 * taps. Play builds the game canvas on first use, reuses it afterwards, resets
 * MainGameCanvas.gameState to 0 and shows it; Exit calls notifyDestroyed.
 */
package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AdListener;
import unnamed.MainGameCanvas;

/**
 * The main menu: Play shows the game on its title state, Exit ends the MIDlet.
 */
public final class MainCanvas extends Canvas implements AdListener
{
    private static final String[] items = new String[] {"Play", "Exit"};
    private int selection;
    private MainGameCanvas game;
    
    public MainCanvas() {
        super();
        this.setFullScreenMode(true);
    }
    
    protected final void paint(final Graphics g) {
        // Marks the menu as the screen that takes ad events, each time it paints.
        ScrameBall.manageCallBack = 1;
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        for (int i = 0; i < items.length; ++i) {
            g.setColor(i == this.selection ? 0xffcc00 : 0xffffff);
            g.drawString(items[i], this.getWidth() / 2, this.itemY(i), Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    private int itemY(final int item) {
        return this.getHeight() / 3 + item * this.getHeight() / 6;
    }
    
    protected final void keyPressed(final int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            // Up and down both flip between the two items, 0 and 1.
            this.selection = 1 - this.selection;
        }
        else if (keyCode == -5) {
            this.choose();
        }
        this.repaint();
    }
    
    protected final void pointerPressed(final int x, final int y) {
        for (int i = 0; i < items.length; ++i) {
            // Each item's hit band runs down to the next item's top; on a 320 px screen Play
            // covers y 106 to 158 and Exit 159 to 211.
            if (y >= this.itemY(i) && y < this.itemY(i + 1)) {
                this.selection = i;
                this.choose();
            }
        }
    }
    
    private void choose() {
        if (this.selection == 0) {
            if (this.game == null) {
                this.game = new MainGameCanvas(ScrameBall.midlet);
            }
            MainGameCanvas.gameState = 0;
            Display.getDisplay(ScrameBall.midlet).setCurrent(this.game);
        }
        else {
            ScrameBall.midlet.notifyDestroyed();
        }
    }
    
    public final void onAdEvent(final int event) {
        this.repaint();
    }
}
