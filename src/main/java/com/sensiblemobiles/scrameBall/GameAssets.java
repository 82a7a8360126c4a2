package com.sensiblemobiles.scrameBall;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Art and switches that the game's screens share.
 */
public final class GameAssets
{
    /**
     * Drawn behind the intro, game-over, level-up and win screens.
     */
    public static Image overlayImage;
    /**
     * The win screen draws the back button, not the "Menu" label.
     */
    public static boolean showBackButton = true;
    
    static {
        try {
            overlayImage = Image.createImage("/res/game/overlay.png");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
