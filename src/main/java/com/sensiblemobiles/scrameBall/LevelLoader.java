/*
 * Turns a resource of decimal numbers into a rows x columns grid, filled row-major: the nth number
 * goes to row n / columns, column n % columns. Any non-digit ends a number, and cells no number
 * reaches stay 0.
 */
package com.sensiblemobiles.scrameBall;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file: its tile codes, row after row, separated by spaces or line ends.
 */
public final class LevelLoader
{
    public final int[][] load(final String path, final int columns, final int rows) {
        final int[][] grid = new int[rows][columns];
        try {
            final InputStream in = this.getClass().getResourceAsStream(path);
            int cell = 0;
            int value = -1;
            int c;
            // The body also runs for the final -1, which stores a number that ends the file with
            // no separator.
            do {
                c = in.read();
                if (c >= '0' && c <= '9') {
                    value = (value < 0 ? 0 : value * 10) + c - '0';
                }
                else if (value >= 0) {
                    grid[cell / columns][cell % columns] = value;
                    ++cell;
                    value = -1;
                }
            } while (c != -1);
            in.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return grid;
    }
}
