package unnamed;

/**
 * Marks what is laid out on the game's canvas: the canvas itself and the widgets it holds.
 */
public interface Drawable
{
}
