package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A sprite on the map's tiled layer that moves in steps: stepCount steps of stepSize pixels take
 * it from one cell to the next.
 */
public class Widget
{
    private int pixelX;
    private int pixelY;
    private TiledLayer tiledLayer;
    private int columns;
    private int rows;
    private int widthInTiles;
    private int heightInTiles;
    private int tileHeight;
    private int stepSize;
    private int stepCount;
    private int stepsTaken;
    private Sprite sprite;
    
    public Widget() {
        super();
    }
    
    public Widget(final int x, final int y, final int row, final int col, final Drawable layer) {
        super();
        this.pixelX = x;
        this.pixelY = y;
    }
    
    public void paint(final Graphics graphics) {
        this.sprite.setPosition(this.pixelX, this.pixelY);
        this.sprite.paint(graphics);
    }
    
    /**
     * One step in the key's direction; after stepCount steps the widget stands on the next cell.
     */
    public void handleKey(final int key) {
        if (key == -3) {
            this.pixelX -= this.stepSize;
        }
        else if (key == -4) {
            this.pixelX += this.stepSize;
        }
        else if (key == -1) {
            this.pixelY -= this.stepSize;
        }
        else if (key == -2) {
            this.pixelY += this.stepSize;
        }
        else {
            return;
        }
        if (++this.stepsTaken == this.stepCount) {
            this.endMove();
        }
    }
    
    /**
     * The tiles under the widget after its next step in the key's direction, the one ahead last;
     * null for a key that is no direction.
     */
    public final Vector findTiles(final int key) {
        final int dx = key == -3 ? -1 : key == -4 ? 1 : 0;
        final int dy = key == -1 ? -1 : key == -2 ? 1 : 0;
        if (dx == 0 && dy == 0) {
            return null;
        }
        final int tileWidth = this.tiledLayer.getCellWidth();
        final int left = this.pixelX + dx * this.stepSize - this.tiledLayer.getX();
        final int top = this.pixelY + dy * this.stepSize - this.tiledLayer.getY();
        final int firstCol = left / tileWidth;
        final int lastCol = (left + this.widthInTiles * tileWidth - 1) / tileWidth;
        final int firstRow = top / this.tileHeight;
        final int lastRow = (top + this.heightInTiles * this.tileHeight - 1) / this.tileHeight;
        final Vector tiles = new Vector();
        for (int r = firstRow; r <= lastRow; ++r) {
            for (int c = firstCol; c <= lastCol; ++c) {
                final int row = dy < 0 ? firstRow + lastRow - r : r;
                final int col = dx < 0 ? firstCol + lastCol - c : c;
                if (row >= 0 && row < this.rows && col >= 0 && col < this.columns) {
                    tiles.addElement(new Tile(this.tiledLayer.getCell(col, row), col, row));
                }
            }
        }
        return tiles;
    }
    
    /**
     * Starts a move to the next cell.
     */
    public final void beginMove() {
        this.stepsTaken = 0;
    }
    
    /**
     * Ends a move on the nearest cell.
     */
    public final void endMove() {
        this.pixelX = this.tiledLayer.getX() + this.getCellX() * this.tiledLayer.getCellWidth();
        this.pixelY = this.tiledLayer.getY() + this.getCellY() * this.tileHeight;
        this.stepsTaken = 0;
    }
    
    /**
     * The column of the cell nearest to the widget.
     */
    public final int getCellX() {
        return (this.pixelX - this.tiledLayer.getX() + this.tiledLayer.getCellWidth() / 2) / this.tiledLayer.getCellWidth();
    }
    
    /**
     * The row of the cell nearest to the widget.
     */
    public final int getCellY() {
        return (this.pixelY - this.tiledLayer.getY() + this.tileHeight / 2) / this.tileHeight;
    }
    
    public final int getCurrentTile() {
        return this.tiledLayer.getCell(this.getCellX(), this.getCellY());
    }
    
    public final int getPixelX() {
        return this.pixelX;
    }
    
    public final int getPixelY() {
        return this.pixelY;
    }
    
    public final Sprite getSprite() {
        return this.sprite;
    }
    
    /**
     * The image holds frameColumns x frameRows frames.
     */
    public final void setImage(final Image image, final int frameColumns, final int frameRows) {
        this.sprite = new Sprite(image, image.getWidth() / frameColumns, image.getHeight() / frameRows);
    }
    
    public final void setTiledLayer(final TiledLayer tiledLayer) {
        this.tiledLayer = tiledLayer;
    }
    
    public final void setColumns(final int columns) {
        this.columns = columns;
    }
    
    public final void setRows(final int rows) {
        this.rows = rows;
    }
    
    public final int getWidthInTiles() {
        return this.widthInTiles;
    }
    
    public final void setWidthInTiles(final int widthInTiles) {
        this.widthInTiles = widthInTiles;
    }
    
    public final int getHeightInTiles() {
        return this.heightInTiles;
    }
    
    public final void setHeightInTiles(final int heightInTiles) {
        this.heightInTiles = heightInTiles;
    }
    
    public final void setTileHeight(final int tileHeight) {
        this.tileHeight = tileHeight;
    }
    
    public final void setStepSize(final int stepSize) {
        this.stepSize = stepSize;
    }
    
    public final void setStepCount(final int stepCount) {
        this.stepCount = stepCount;
    }
}
