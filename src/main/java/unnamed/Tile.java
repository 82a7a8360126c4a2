package unnamed;

/**
 * One cell of the map: its level code, its column (x) and its row (y).
 */
public final class Tile
{
    private final int type;
    private final int x;
    private final int y;
    
    public Tile(final int type, final int x, final int y) {
        super();
        this.type = type;
        this.x = x;
        this.y = y;
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final int getX() {
        return this.x;
    }
    
    public final int getY() {
        return this.y;
    }
}
