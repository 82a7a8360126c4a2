/*
 * Lays out one button per level in a scrollable column and turns keys, taps and drags into a
 * selection and a scroll offset clamped to that column. Choosing a level below the unlocked count
 * reads /res/level/level_N.txt into a grid, hands it to the game canvas and sets
 * MainGameCanvas.gameState to 1. The unlocked count is decimal text in record 1 of a record store,
 * read once when the board is built.
 */
package com.sensiblemobiles.scrameBall;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.MainGameCanvas;

/**
 * The level board: a column of levels that a drag scrolls. Levels above the unlocked one are
 * locked; choosing an unlocked one loads its file and starts play on it.
 */
public final class LevelSelection
{
    private static final String storeName = "ScrameBall";
    /**
     * Zero-based: level 1 is 0.
     */
    public int selectedLevel;
    private int screenWidth;
    private int screenHeight;
    private int rows;
    private int columns;
    private int levelCount;
    /**
     * One-based count of open levels: indices below it are unlocked, so 2 opens levels 1 and 2.
     */
    private int unlockedLevel;
    private int buttonHeight;
    private int scrollY;
    /**
     * Last pointer y, so each drag scrolls by the distance moved since the previous event.
     */
    private int dragY;
    
    public LevelSelection(final int screenWidth, final int screenHeight, final int rows, final int columns, final int totalLevels) {
        super();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.rows = rows;
        this.columns = columns;
        this.levelCount = totalLevels;
        this.buttonHeight = screenHeight / 8;
        this.unlockedLevel = getUnlockedLevel();
    }
    
    public final void setLevelCount(final int levelCount) {
        this.levelCount = levelCount;
    }
    
    private int buttonY(final int level) {
        // The first button starts one button height down; with 40 px buttons and no scroll, level
        // 3 (index 2) sits at y 120.
        return (level + 1) * this.buttonHeight - this.scrollY;
    }
    
    public final void paint(final Graphics g) {
        for (int i = 0; i < this.levelCount; ++i) {
            final boolean locked = i >= this.unlockedLevel;
            g.setColor(locked ? 0x707070 : 0x3060c0);
            g.fillRect(this.screenWidth / 4, this.buttonY(i), this.screenWidth / 2, this.buttonHeight - 4);
            if (i == this.selectedLevel) {
                g.setColor(0xffcc00);
                g.drawRect(this.screenWidth / 4 - 2, this.buttonY(i) - 2, this.screenWidth / 2 + 3, this.buttonHeight - 1);
            }
            g.setColor(0xffffff);
            g.drawString("Level " + (i + 1) + (locked ? " locked" : ""), this.screenWidth / 2, this.buttonY(i) + 2, Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    public final void handleKey(final int key) {
        // Key codes -1, -2 and -5 move up, move down and choose; the selection stays within 0 ..
        // levelCount - 1.
        if (key == -1 && this.selectedLevel > 0) {
            --this.selectedLevel;
        }
        else if (key == -2 && this.selectedLevel < this.levelCount - 1) {
            ++this.selectedLevel;
        }
        else if (key == -5) {
            this.choose();
        }
        // keep the selected level in the middle of the screen
        this.scroll(this.buttonY(this.selectedLevel) - this.screenHeight / 2);
    }
    
    public final void handlePointer(final int x, final int y) {
        this.dragY = y;
        // Undoes the scroll and the one-button top gap: y 130 with no scroll gives 130 - 40 = 90,
        // index 2. The tap must also fall strictly inside the middle half of the width.
        final int offset = y + this.scrollY - this.buttonHeight;
        if (offset >= 0 && offset / this.buttonHeight < this.levelCount && x > this.screenWidth / 4 && x < this.screenWidth * 3 / 4) {
            this.selectedLevel = offset / this.buttonHeight;
            this.choose();
        }
    }
    
    public final void handleDrag(final int y) {
        // Moving the finger up makes this positive and scrolls the column up: a drag from 200 to
        // 120 scrolls 80 px, two 40 px buttons.
        this.scroll(this.dragY - y);
        this.dragY = y;
    }
    
    private void scroll(final int by) {
        // The limit leaves one spare button below the last: 10 levels of 40 px on 320 px give 480
        // - 320 = 160. When the levels fit on screen the limit is negative and the scroll stays 0.
        this.scrollY = Math.max(0, Math.min(this.scrollY + by, (this.levelCount + 2) * this.buttonHeight - this.screenHeight));
    }
    
    /**
     * Starts play on the selected level if it is unlocked.
     */
    private void choose() {
        // A locked selection leaves the board and the game state as they are.
        if (this.selectedLevel < this.unlockedLevel) {
            final int[][] grid = new LevelLoader().load("/res/level/level_" + (this.selectedLevel + 1) + ".txt", this.columns, this.rows);
            MainGameCanvas.instance.loadLevel(grid);
            MainGameCanvas.gameState = 1;
        }
    }
    
    /**
     * The highest unlocked level, kept in the record store; 1 while none is saved.
     */
    public static int getUnlockedLevel() {
        int level = 1;
        try {
            final RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                level = Integer.parseInt(new String(store.getRecord(1)));
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return level;
    }
    
    public static void saveUnlockedLevel(final int level) {
        try {
            final RecordStore store = RecordStore.openRecordStore(storeName, true);
            final byte[] data = Integer.toString(level).getBytes();
            // Record 1 is overwritten once it exists; otherwise the first add creates it.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            }
            else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
