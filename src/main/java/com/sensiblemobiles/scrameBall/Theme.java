package com.sensiblemobiles.scrameBall;

/**
 * The styles of the game's panels: their fill colours.
 */
public final class Theme
{
    public static int panelStyle = 0x203050;
}
