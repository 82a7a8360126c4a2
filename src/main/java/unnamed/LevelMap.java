package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The level's map on a TiledLayer. Its cells hold the level codes themselves, so tile n of the
 * tile image is drawn for code n and 0 is empty.
 */
public final class LevelMap
{
    /**
     * The grid loaded before a level is chosen: an empty map.
     */
    public static int[][] defaultGrid = new int[10][10];
    
    private TiledLayer tiledLayer;
    private int steps;
    private int columnsAdvanced;
    private int rowsAdvanced;
    
    /**
     * Square tiles, width / columns wide, on the bottom of the width x height area. The tile
     * image holds tilesPerRow square tiles a row and is scaled to the tile size; steps is the
     * number of steps that a widget takes from one cell to the next.
     */
    public LevelMap(final int width, final int height, final int columns, final int rows, final int steps, final Drawable canvas, final Image tiles, final int tilesPerRow) {
        super();
        final int tileSize = width / columns;
        final Image scaled = Utils.resizeImage(tiles, tilesPerRow * tileSize, tiles.getHeight() * tilesPerRow / tiles.getWidth() * tileSize);
        this.tiledLayer = new TiledLayer(columns, rows, scaled, tileSize, tileSize);
        this.tiledLayer.setPosition((width - columns * tileSize) / 2, height - rows * tileSize);
        this.steps = steps;
    }
    
    public final void loadGrid(final int[][] grid) {
        for (int row = 0; row < this.tiledLayer.getRows(); ++row) {
            for (int col = 0; col < this.tiledLayer.getColumns(); ++col) {
                this.tiledLayer.setCell(col, row, grid[row][col]);
            }
        }
    }
    
    public final void reset() {
        this.tiledLayer.fillCells(0, 0, this.tiledLayer.getColumns(), this.tiledLayer.getRows(), 0);
        this.columnsAdvanced = 0;
        this.rowsAdvanced = 0;
    }
    
    public final void setCell(final int col, final int row, final int type) {
        this.tiledLayer.setCell(col, row, type);
    }
    
    /**
     * The cell that a widget met; x is the column, y the row.
     */
    public final void setTile(final int x, final int y, final int type) {
        this.setCell(x, y, type);
    }
    
    /**
     * Counts the columns and rows that widgets were moved on by, since the last reset.
     */
    public final void advanceColumn() {
        ++this.columnsAdvanced;
    }
    
    public final void advanceRow() {
        ++this.rowsAdvanced;
    }
    
    public final TiledLayer getTiledLayer() {
        return this.tiledLayer;
    }
    
    public final int getOriginX() {
        return this.tiledLayer.getX();
    }
    
    public final int getOriginY() {
        return this.tiledLayer.getY();
    }
    
    public final int getTileWidth() {
        return this.tiledLayer.getCellWidth();
    }
    
    public final int getTileHeight() {
        return this.tiledLayer.getCellHeight();
    }
    
    public final int getSteps() {
        return this.steps;
    }
    
    public final void paint(final Graphics graphics) {
        this.tiledLayer.paint(graphics);
    }
}
