/*
 * Loads two four-frame strip images and animates the first as a MIDP Sprite, which paint
 * positions, draws and advances every call. paint cycles frames 0 to 3, moving on one frame every
 * three calls, so the animation speed follows how often paint is called. If either image fails to
 * load, the stack trace is printed and sprite stays null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite
{
    private int x;
    private int y;
    private int imageIndex;
    /**
     * The whole image width makes one frame and a quarter of its height makes another, so the
     * frames are stacked top to bottom; a 32x128 image gives 32x32 frames.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * The second image is cut across instead, so a 128x32 image also gives 32x32 frames.
     */
    private int secondFrameWidth;
    private int secondFrameHeight;
    private Sprite sprite;
    private Image image;
    private Image image2;
    private int frame;
    private int tickCount;
    private String[] firstPath = new String[] {"/res/game/animation1.png"};
    private String[] secondPath = new String[] {"/res/game/animation2.png"};

    public AnimatedSprite(final int x, final int imageNo, final int y) {
        super();
        System.out.println("image nooo is " + 0);
        this.x = x;
        // Zero is the only valid index, since each path array holds one entry.
        this.imageIndex = 0;
        this.y = y;
        try {
            this.image = Image.createImage(this.firstPath[this.imageIndex]);
            this.image2 = Image.createImage(this.secondPath[this.imageIndex]);
            this.secondFrameWidth = this.image2.getWidth() / 4;
            this.secondFrameHeight = this.image2.getHeight();
            this.frameWidth = this.image.getWidth();
            this.frameHeight = this.image.getHeight() / 4;
            this.sprite = new Sprite(this.image, this.frameWidth, this.frameHeight);
            // the second sprite is built but never kept
            new Sprite(this.image2, this.secondFrameWidth, this.secondFrameHeight);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void paint(final Graphics graphics) {
        // The frame is set before the counter moves, so frame 0 is drawn on calls 1 to 3 and frame
        // 1 from call 4.
        this.sprite.setFrame(this.frame);
        this.sprite.setPosition(this.x, this.y);
        // advance to the next of the four frames every third call
        ++this.tickCount;
        if (this.tickCount == 3) {
            this.tickCount = 0;
            if (this.frame < 3) {
                ++this.frame;
            }
            else {
                this.frame = 0;
            }
        }
        this.sprite.paint(graphics);
    }
}
