/*
 * Integer percentages and nearest-neighbour image scaling.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Utils
{
    public static int percent(final int value, final int percent) {
        // Truncating integer math: percent(240, 15) is 3600 / 100 = 36.
        return value * percent / 100;
    }
    
    /**
     * Scales by nearest neighbour, keeping transparency.
     */
    public static Image resizeImage(final Image image, final int width, final int height) {
        final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();
        final int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Each target pixel takes the source pixel at the proportional row and column;
                // halving a 48-wide image, x 5 reads source column 10.
                pixels[y * width + x] = source[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
