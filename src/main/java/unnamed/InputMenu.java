/*
 * Turns direction keys into a waiting move that applyMove settles against the tiles returned by
 * the inherited findTiles, changing the shared MainGameCanvas.levelMap. handleKey only records a
 * state from 1 to 4, and only while state is 0. applyMove puts state back to 0 when it meets a
 * type 1 or type 4 tile, and passes the key to Widget when any other tile type marked the move
 * pending. The static pending flag is shared by every instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InputMenu extends Widget implements Drawable
{
    /**
     * 0 means idle; the values 1, 2, 3 and 4 mean key -3, -4, -1 or -2 is waiting.
     */
    public int state;
    public static int pending;
    /**
     * Set true by any tile that is not type 1 or 4, and never set false again after construction.
     */
    private boolean hasChanged;
    
    private int cursorX;
    private int cursorY;
    private int moveCount;
    
    
    public InputMenu(final MainGameCanvas parent, final int x, final int y, final int row, final int col, final Drawable layer, final int screenWidth, final int screenHeight) {
        super(x, y, row, col, layer);
        this.hasChanged = false;
        
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
    }
    
    @Override
    public final void handleKey(final int key) {
        // A waiting move blocks new keys, so a second key can't replace the state before applyMove
        // runs.
        if (this.state != 0) {
            return;
        }
        if (key == -3) {
            this.state = 1;
            return;
        }
        if (key == -4) {
            this.state = 2;
            return;
        }
        if (key == -1) {
            this.state = 3;
            return;
        }
        if (key == -2) {
            this.state = 4;
        }
    }
    
    public final void applyMove(final int key) {
        final Vector intersection;
        // A null result skips the loop, but the forwarding below still runs on the flags left by
        // earlier calls.
        if ((intersection = this.findTiles(key)) != null) {
            for (int i = 0; i < intersection.size(); ++i) {
                final Tile tile;
                // A type 5 tile is cleared to 0 and then also reaches the final else, so it sets
                // pending as well.
                if ((tile = (Tile)intersection.elementAt(i)).getType() == 5) {
                    this.cursorY = tile.getY();
                    this.cursorX = tile.getX();
                    MainGameCanvas.levelMap.setTile(this.cursorX, this.cursorY, 0);
                }
                if (tile.getType() == 4) {
                    this.cursorY = tile.getY();
                    this.cursorX = tile.getX();
                    // Key -3 advances one column and key -4 advances two; key -1 advances one row
                    // and key -2 advances two, and rows advance after endMove.
                    if (key == -3) {
                      
                        this.beginMove();
                        MainGameCanvas.levelMap.advanceColumn();
                        this.endMove();
                    }
                    else if (key == -4) {
                    
                        this.beginMove();
                        MainGameCanvas.levelMap.advanceColumn();
                        MainGameCanvas.levelMap.advanceColumn();
                        this.endMove();
                    }
                    else if (key == -1) {
                   
                        this.beginMove();
                        this.endMove();
                        MainGameCanvas.levelMap.advanceRow();
                    }
                    else if (key == -2) {
                       
                        this.beginMove();
                        this.endMove();
                       
                        MainGameCanvas.levelMap.advanceRow();
                        MainGameCanvas.levelMap.advanceRow();
                    }
                   
                    // The tile at the cursor is cleared, the move is counted and the menu goes
                    // back to idle.
                    MainGameCanvas.levelMap.setTile(this.cursorX, this.cursorY, 0);
                    ++this.moveCount;
                    InputMenu.pending = 0;
                    this.state = 0;
                }
                else if (tile.getType() == 1) {
                    InputMenu.pending = 0;
                    this.state = 0;
                }
                else {
                    // The last tile in the list decides pending, because every tile overwrites it.
                    InputMenu.pending = 1;
                    this.hasChanged = true;
                }
            }
        }
        // The key that set the state reaches Widget only when a tile other than types 1 and 4 set
        // pending and hasChanged.
        if (this.state == 1) {
            if (InputMenu.pending == 1 && this.hasChanged) {
                super.handleKey(-3);
            }
        }
        else if (this.state == 2) {
            if (InputMenu.pending == 1 && this.hasChanged) {
                super.handleKey(-4);
            }
        }
        else if (this.state == 3) {
            if (InputMenu.pending == 1 && this.hasChanged) {
                super.handleKey(-1);
            }
        }
        else if (this.state == 4 && InputMenu.pending == 1 && this.hasChanged) {
            super.handleKey(-2);
        }
    }
}
