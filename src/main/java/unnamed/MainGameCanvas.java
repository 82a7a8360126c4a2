/*
 * A full-screen game canvas for a ten-by-ten tile puzzle, run as a state machine on the static
 * gameState: title (intro, then level selection), playing, a level-end ad, game over, a sliding
 * level-up banner and a win screen. paint draws the current state and, while playing, also runs
 * updateGameLogic, which checks the player's tile and position and either restarts the grid
 * through loadLevel or loads the next level file through LevelLoader. tick moves the level-up
 * slide, replays pendingKey and spawns trail effects. Key and pointer handlers route input by
 * state, with taps turned into key codes and -7 used as the exit code. onAdEvent decides where
 * play goes once a full-screen ad closes.
 */
package unnamed;

import com.sensiblemobiles.scrameBall.ScrameBall;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainGameCanvas extends Canvas implements CommandListener,
		AdListener, Drawable, smapps.AdCallback {

	/**
	 * gameState holds one of these values.
	 */
	private int stateTitle = 0;
	private int statePlaying = 1;
	private int stateGameOver = 2;
	/**
	 * stateLevelEnd shows a full-screen ad. It is entered when a level is advanced, when -7 is
	 * pressed while playing, and when the last level is passed.
	 */
	private int stateLevelEnd = 3;
	/**
	 * stateLevelUp is set only by onAdEvent when levelCleared is true, and tick sets statePlaying
	 * again once slideX passes zero.
	 */
	private int stateLevelUp = 4;
	private int stateWin = 5;

	private Image winImage;

	/**
	 * Fixed pool of 100 slots. tick fills the first null slot, clearEffects nulls every slot, and
	 * paint draws the non-null ones.
	 */
	private AnimatedSprite[] effects;
	// level selection menu
	private com.sensiblemobiles.scrameBall.LevelSelection board;

	/**
	 * Grid codes read by loadLevel, updateGameLogic and clearMarkedCells. A startCell cell places
	 * the player, and startCell and powerCell are among the codes blanked on the map after
	 * loading.
	 */
	private int startCell = 2;
	private int goalCell = 3;
	private int powerCell = 15;

	/**
	 * Stepping on ballCellB blanks every cell coded ballCellA or 21, and stepping on ballCellD
	 * blanks every cell coded ballCellC or 20. Both are read from grid, not from the map.
	 */
	private int ballCellA = 8;
	private int ballCellB = 9;
	private int ballCellC = 10;
	private int ballCellD = 11;

	/**
	 * Starts true. The first key or tap on the title screen only clears it, and later input goes
	 * to the level board.
	 */
	private boolean showingIntro;

	// HUD panel
	private com.sensiblemobiles.scrameBall.Panel hudPanel;

	private Font font;
	/**
	 * Both are 10. grid is indexed [row][col], while levelMap.setCell and getCell take (col, row).
	 */
	private int rows;
	private int columns;
	private Timer timer;
	/**
	 * x of the level-up image's centre. It starts at the canvas width and tick subtracts 5 per
	 * tick while leveling up.
	 */
	private int slideX;
	public static LevelMap levelMap;

	private Image background;

	private Image backImage;

	/**
	 * Static and not explicitly set at construction, so it starts at 0, which is stateTitle.
	 */
	public static int gameState;

	private static int screenWidth;
	private static int screenHeight;

	private InputMenu player;

	private Image brickImage;

	private Image gameOverImage;
	private Image levelUpImage;

	private Image backButtonImage;
	private Image scoreImage;
	/**
	 * 1-based. levelPaths is read at currentLevel - 1, and a value of totalLevels + 1 is what
	 * sends paint down the win path.
	 */
	private int currentLevel = 1;
	private int totalLevels = 10;

	public smapps.AdManager adBanner;

	private static int adTopHeight;
	private static int adBottomHeight;

	private ScrameBall midlet;

	private com.sensiblemobiles.scrameBall.LevelLoader levelLoader;

	/**
	 * Ten resources, where index i holds level i + 1.
	 */
	private String[] levelPaths;

	/**
	 * The current level's raw codes are kept here so that deaths and out-of-bounds moves can
	 * rebuild the same level through loadLevel.
	 */
	private int[][] grid;

	/**
	 * Only its parity is used: trail effects spawn on even ticks.
	 */
	private int tickCount;

	private int slideTicks;

	/**
	 * Counts 0 to 60 on enemy levels, and enemies are nulled at 10.
	 */
	private int enemyTicks;

	/**
	 * Focus index moved by the -1 and -2 keys, turned into setFocus calls on the ad banner.
	 */
	private int menuSelection;

	/**
	 * Highest level open in the selection board. The constructor replaces the initial 1 with the
	 * saved value.
	 */
	private int unlockedLevel;

	private Image storyImage;

	public static MainGameCanvas instance;

	/**
	 * Raised by 100 on each level advance and reset to 0 only when leaving the win screen with -7.
	 */
	private int score;

	/**
	 * Ten slots. The shown code only nulls them, while paint and the collision check skip null
	 * entries.
	 */
	private GameLayer[] enemies;

	/**
	 * Last key pressed while player.state was 0. While it is non-zero, tick passes it to
	 * player.applyMove on every tick.
	 */
	private int pendingKey;

	private Image[] numberImages;

	/**
	 * Set when a level advance goes through the ad, so that onAdEvent shows the level-up slide
	 * rather than resuming play.
	 */
	private boolean levelCleared;

	/**
	 * Set when -7 is pressed during play. After the ad closes, onAdEvent hands control back to the
	 * main canvas.
	 */
	private boolean exitPending;

	/**
	 * Set when currentLevel passes totalLevels, so that onAdEvent shows stateWin after the ad.
	 */
	private boolean winPending;

	/**
	 * Player size in pixels, set in loadLevel as tiles times tile size.
	 */
	private static int playerImageHeight;

	private static int playerImageWidth;

	/**
	 * Created only on the Asha 501, which gets no drawn back button in paint.
	 */
	private Command backCommand;

	public MainGameCanvas(ScrameBall midlet) {

		// Full-screen mode is set before the size is read, so getWidth and getHeight below see the
		// full-screen area.
		this.setFullScreenMode(true);
		slideX = getWidth();

		levelPaths = new String[] { "/res/level/level_1.txt","/res/level/level_2.txt", "/res/level/level_3.txt",
				"/res/level/level_4.txt","/res/level/level_5.txt", "/res/level/level_6.txt",
				"/res/level/level_7.txt", "/res/level/level_8.txt", "/res/level/level_9.txt", "/res/level/level_10.txt"};

		unlockedLevel = 1;
		instance = this;
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		this.midlet = midlet;

		columns = 10;
		rows = 10;

		hudPanel = new com.sensiblemobiles.scrameBall.Panel();
		// The canvas is passed twice as the banner's listener and callback, so ad events come back
		// through onAdEvent.
		adBanner = smapps.AdManager.getInstance(midlet, screenWidth,
				screenHeight, this, this, ScrameBall.isRFWP);

		adTopHeight = adBanner.getTopHeight();
		adBottomHeight = adBanner.getBottomHeight();
		// Height left between the two ad bands. With a height of 320 and bands of 50 each, it is
		// 220, so the panel is 210 high and starts at y 56.
		int panelHeight = screenHeight - (adTopHeight + adBottomHeight);

		hudPanel.setSize(Utils.percent(screenWidth, 96),
				(panelHeight - 10));
		hudPanel.setPosition(Utils.percent(
				screenWidth, 2), (adTopHeight + 6));
		hudPanel.setStyle(com.sensiblemobiles.scrameBall.Theme.panelStyle);
		// A second LevelSelection replaces this one inside the try block below, and only that one
		// is used once loading succeeds.
		board = new com.sensiblemobiles.scrameBall.LevelSelection(screenWidth, screenHeight, rows,
				columns, totalLevels);

		board.setLevelCount(totalLevels);

		showingIntro = true;

		this.enemies = new GameLayer[10];
		unlockedLevel = com.sensiblemobiles.scrameBall.LevelSelection.getUnlockedLevel();

		effects = new AnimatedSprite[100];
		// The first IOException skips every later step in this block, leaving levelMap, the timer
		// and levelLoader unset.
		try {
			brickImage = Image.createImage("/res/game/Brickes1.png");
			winImage = Image.createImage("/res/game/win.png");
			// Overlay images are 60% of the width by 20% of the height. On a 240x320 screen that
			// is 144x64.
			winImage = Utils.resizeImage(winImage,
					(screenWidth * 60) / 100, (screenHeight * 20) / 100);
			gameOverImage = Image.createImage("/res/game/gameover.png");
			gameOverImage = Utils.resizeImage(gameOverImage,
					(screenWidth * 60) / 100, (screenHeight * 20) / 100);

			levelUpImage = Image.createImage("/res/game/levelUp.png");
			levelUpImage = Utils.resizeImage(levelUpImage,
					(screenWidth * 60) / 100, (screenHeight * 20) / 100);

			backButtonImage = Image.createImage("/res/menu/back.png");
			// 20% by 12% of the screen, 48x38 on 240x320. This is the rectangle the pointer
			// handlers test for the back tap.
			backButtonImage = Utils.resizeImage(backButtonImage,
					(screenWidth * 20) / 100, (screenHeight * 12) / 100);

			background = Image.createImage("/res/game/background.png");
			background = Utils.resizeImage(background, screenWidth,
					screenHeight);

			backImage = Image.createImage("/res/game/back.png");

			scoreImage = Image.createImage("/res/game/score.png");
			scoreImage = Utils
					.resizeImage(scoreImage, (screenWidth * 14) / 100,
							(screenHeight * 6) / 100);

			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);

			storyImage = Image.createImage("/res/game/story.PNG");
			// Scaled to the canvas width minus 10, with the original height kept.
			storyImage = Utils.resizeImage(storyImage,
					(this.getWidth() - 10), storyImage.getHeight());
			// The map height leaves out the bottom ad band.
			levelMap = new LevelMap(this.getWidth(), this.getHeight() - adBanner.getBottomHeight(), columns,
					rows, 10, this, brickImage, 7);

			// The default grid is loaded before the timer starts, so the map has content from the
			// first redraw.
			levelMap.loadGrid(LevelMap.defaultGrid);
			startTimer();
			levelLoader = new com.sensiblemobiles.scrameBall.LevelLoader();
			board = new com.sensiblemobiles.scrameBall.LevelSelection(screenWidth, screenHeight, rows,
					columns, totalLevels);

			// The array must exist before loadImages fills it.
			numberImages = new Image[4];
			loadImages();

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		/*****
		 * Add BACK Button for NOKIA 501 use
		 */

		if (ScrameBall.isNokiaAsha501()) {
			backCommand = new Command("BACK", Command.BACK, 1);
			this.addCommand(backCommand);

			this.setCommandListener(this);
		}

	}

	/**
	 * Loads 1.png to 4.png into slots 0 to 3 at 13% by 15% of the screen. A failed image only
	 * leaves its own slot null and the loop goes on.
	 */
	private void loadImages() {
		for (int i = 0; i < 4; i++) {
			try {
				numberImages[i] = Image.createImage("/res/game/" + (i + 1)
						+ ".png");
				numberImages[i] = Utils.resizeImage(numberImages[i],
						(screenWidth * 13) / 100,
						(screenHeight * 15) / 100);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Drops all enemies, resets the map, and places the player on the start cell. The grid is then
	 * loaded and the marked cells cleared from the map.
	 */
	public final void loadLevel(int[][] grid) {

		// Kept so that later restarts can rebuild the same level.
		this.grid = grid;

		for (int i = 0; i < 10; i++) {

			if (enemies[i] != null) {
				enemies[i] = null;

			}
		}

		levelMap.reset();

		// x and y follow each cell's pixel position. x grows by one tile width per column and
		// resets at each row end, and y grows per row. With origin (10,40) and 20-pixel tiles, row
		// 2, column 3 is at (70,80).
		int x = levelMap.getOriginX();
		int y = levelMap.getOriginY();
		int tileHeight = levelMap.getTileHeight();
		int tileWidth = levelMap.getTileWidth();

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {

				if (grid[row][col] == startCell) {
					try {
						// The start cell is blanked on the map, and a new player is built at that
						// cell's pixel and grid position. With several start cells the last one
						// wins, and with none the previous player stays.
						levelMap.setCell(col, row, 0);
						// add the player
						player = new InputMenu(this, x, y,
								row, col, this, screenWidth, screenHeight);

						player.setTiledLayer(levelMap.getTiledLayer());
						player.setColumns(columns);
						player.setWidthInTiles(1);
						player.setHeightInTiles(1);
						player.setTileHeight(levelMap.getTileHeight());
						player.setRows(rows);

						Image playerImage = Image
								.createImage("/res/game/player.PNG");

						// With a 1x1 player and 24-pixel tiles, the image is scaled to 24x24.
						playerImageWidth = player.getWidthInTiles()
								* (levelMap.getTileWidth());
						playerImageHeight = (player.getHeightInTiles())
								* levelMap.getTileHeight();

						player.setImage(
								Utils.resizeImage(playerImage,
										playerImageWidth, playerImageHeight),
								1, 1);

						// Integer division, so 24-pixel tiles in 5 steps give a step of 4, and
						// moves fall short of a whole tile.
						player
								.setStepSize(levelMap.getTileWidth()
										/ levelMap.getSteps());
						player.setStepCount(levelMap.getSteps());

					} catch (IOException ex) {
						ex.printStackTrace();
					}

				}
				x += tileWidth;
			}
			y += tileHeight;
			x = levelMap.getOriginX();

		}

		// The raw grid goes to the map only after the player is placed, and the marker codes are
		// then blanked on the map.
		levelMap.loadGrid(grid);

		clearMarkedCells(grid);

	}

	private void updateGameLogic() {

		MainGameCanvas mainCanvas = this;

		if (mainCanvas.player != null) {
			// Reads player for null here, but the position checks below dereference it regardless.
			InputMenu.pending = 0;
		}

		// Any cell on index 0 or beyond index 9 restarts the current grid. With 10 rows and
		// columns, cellX or cellY of 0 or 10 reloads, and 1 to 9 plays on.
		if (mainCanvas.player.getCellY() > mainCanvas.columns - 1) {
			mainCanvas.clearEffects();
			mainCanvas.loadLevel(mainCanvas.grid);
			mainCanvas.clearMarkedCells(mainCanvas.grid);

		} else if (mainCanvas.player.getCellY() <= 0) {
			mainCanvas.clearEffects();
			mainCanvas.loadLevel(mainCanvas.grid);
			mainCanvas.clearMarkedCells(mainCanvas.grid);
		}

		else if (mainCanvas.player.getCellX() > mainCanvas.rows - 1) {
			mainCanvas.clearEffects();
			mainCanvas.loadLevel(mainCanvas.grid);
			mainCanvas.clearMarkedCells(mainCanvas.grid);
		}

		else if (mainCanvas.player.getCellX() <= 0) {
			mainCanvas.clearEffects();
			mainCanvas.loadLevel(mainCanvas.grid);
			mainCanvas.clearMarkedCells(mainCanvas.grid);
		}

		MainGameCanvas mainGameCanvas = this;

		boolean tilesLeft = false;

		// On levels 4 to 8 the level ends once the tiled layer holds only tiles 0, 1, 6 and 7.
		if (mainGameCanvas.currentLevel == 4
				|| mainGameCanvas.currentLevel == 5
				|| mainGameCanvas.currentLevel == 6
				|| mainGameCanvas.currentLevel == 7
				|| mainGameCanvas.currentLevel == 8) {

			// break leaves only the column loop. The row loop keeps running, but tilesLeft stays
			// true once set.
			for (int row = 0; row < mainGameCanvas.rows; row++) {
				for (int col = 0; col < mainGameCanvas.columns; col++) {
					int tileID = levelMap.getTiledLayer().getCell(
							col, row);
					if (tileID != 0 && tileID != 1 && tileID != 6 && tileID != 7) {
						tilesLeft = true;
						break;
					}
				}

			}

			if (tilesLeft == false) {
				// Finishing the highest unlocked level this way unlocks the next too, as the goal does.
				if (unlockedLevel < totalLevels && currentLevel == unlockedLevel) {
					unlockNextLevel();
				}
				mainGameCanvas.clearEffects();
				mainGameCanvas.currentLevel++;

				// No file is loaded once currentLevel passes totalLevels. paint then switches to the
				// win path.
				if (mainGameCanvas.currentLevel <= mainGameCanvas.totalLevels) {
					mainGameCanvas.grid = mainGameCanvas.levelLoader
							.load(mainGameCanvas.levelPaths[mainGameCanvas.currentLevel - 1],
									mainGameCanvas.columns, mainGameCanvas.rows);
					mainGameCanvas.clearEffects();
					mainGameCanvas.loadLevel(mainGameCanvas.grid);
					mainGameCanvas.clearMarkedCells(mainGameCanvas.grid);
					// The ad plays first. With levelCleared set, onAdEvent then shows the level-up
					// slide.
					gameState = mainGameCanvas.stateLevelEnd;
					mainGameCanvas.levelCleared = true;
					mainGameCanvas.score += 100;

				}
			}
		}

		// The goal tile unlocks the next stage only when the player is on the highest unlocked
		// stage. Finishing level 3 with unlockedLevel 3 saves 4 as the unlocked level.
		if (mainCanvas.player.getCurrentTile() == goalCell) { // Goal tile
			if (unlockedLevel < totalLevels && currentLevel == unlockedLevel) {
				mainCanvas.clearEffects();
				unlockNextLevel();
				// Example: with currentLevel and unlockedLevel both 3, unlockedLevel becomes 4 and
				// level_4.txt is loaded into grid. currentLevel, gameState and the map are left
				// unchanged in this branch.
				mainCanvas.grid = levelLoader.load(
						levelPaths[unlockedLevel - 1], columns, rows);

			} else {

				// Taken when replaying a lower level or when everything is already unlocked: the
				// next file is loaded and the level-end ad is queued.
				currentLevel += 1;
				mainCanvas.clearEffects();

				mainCanvas.score += 100;

				if (mainCanvas.currentLevel <= mainCanvas.totalLevels) {
					mainCanvas.grid = mainCanvas.levelLoader
							.load(mainCanvas.levelPaths[mainCanvas.currentLevel - 1],
									mainCanvas.columns, mainCanvas.rows);
					mainCanvas.loadLevel(mainCanvas.grid);
					mainCanvas.clearMarkedCells(mainCanvas.grid);
					mainCanvas.levelCleared = true;
					gameState = mainCanvas.stateLevelEnd;
				}
			}

		}

		else if (mainCanvas.player.getCurrentTile() == powerCell) {
			// power tile: no action
		} else if (mainCanvas.player.getCurrentTile() == ballCellB) {

			// The ball tile under the player is blanked before its matching cells are cleared.
			levelMap.setCell(mainCanvas.player.getCellX(),
					mainCanvas.player.getCellY(), 0);

			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {

					if (grid[r][c] == ballCellA || grid[r][c] == 21) {
						levelMap.setCell(c, r, 0);

					}

				}

			}

		} else if (mainCanvas.player.getCurrentTile() == ballCellD) {

			levelMap.setCell(mainCanvas.player.getCellX(),
					mainCanvas.player.getCellY(), 0);

			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					if (grid[r][c] == ballCellC || grid[r][c] == 20) {
						levelMap.setCell(c, r, 0);

					}

				}

			}
		}
		// Any enemy whose sprite overlaps the player's at pixel level restarts the current grid.
		if (gameState == statePlaying) {
			for (int i = 0; i < 10; i++) {
				if (enemies[i] != null) {
					if (enemies[i].getSprite() != null
							&& mainCanvas.player.getSprite() != null) {
						if (enemies[i]
								.getSprite()
								.collidesWith(mainCanvas.player.getSprite(), true)) {

							mainCanvas.loadLevel(mainCanvas.grid);
							mainCanvas.clearMarkedCells(mainCanvas.grid);

						}
					}
				}
			}
		}
	}

	protected final void paint(Graphics g) {

		// Set on every paint. onAdEvent forwards to the main canvas only while this is 1, so once
		// this canvas paints it handles ad events itself.
		ScrameBall.manageCallBack = 2;

		g.drawImage(background, 0, 0, 0);

		if (gameState == stateTitle) {
			// Reset on every title paint. Key and pointer selection then set it from
			// board.selectedLevel.
			currentLevel = 1;
			if (showingIntro) {
				g.drawImage(com.sensiblemobiles.scrameBall.GameAssets.overlayImage, screenWidth
						/ 2,
						screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);

				hudPanel.paint(g);
				// Clip is restored to the full screen after the panel paints, so the story image
				// and prompt are not cut off.
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setFont(font);

				g.drawImage(storyImage, this.getWidth() / 2,
						this.getHeight() / 2 + 10, Graphics.HCENTER
								| Graphics.VCENTER);

				g.setClip(0, 0, screenWidth, screenHeight);

				g.setColor(0xffffff);
				// The prompt sits 5 pixels above the bottom ad band.
				g.drawString("Press any key / touch", screenWidth / 2,
						screenHeight - adBanner.getBottomHeight() - 5, Graphics.HCENTER
								| Graphics.BOTTOM);

			} else {
				g.setColor(0xffffff);
				board.paint(g);
			}
			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);
			/********** Back Button Draw ************/
			if (ScrameBall.isNokiaAsha501() == true) {

			} else {
				g.drawImage(backButtonImage, screenWidth,
						screenHeight, Graphics.RIGHT
								| Graphics.BOTTOM);

			}

		} else if (gameState == statePlaying) {
			// Draw order puts the map below effects, effects below the player, and enemies, HUD
			// text and ads on top.
			levelMap.paint(g);
			for (int i = 0; i < 100; i++) {
				if (effects[i] != null) {
					effects[i].paint(g);
				}
			}

			player.paint(g);

			for (int i = 0; i < 10; i++) {
				if (enemies[i] != null) {
					enemies[i].paint(g);
				}

			}

			g.setColor(0x000000);
			g.setFont(font);
			g.drawString("Score:" + score, 0, adBanner.getTopHeight(),
					Graphics.LEFT | Graphics.TOP);

			g.drawString("Level:" + currentLevel, screenWidth,
					adBanner.getTopHeight(), Graphics.RIGHT
							| Graphics.TOP);

			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);
			/********** Back Button Draw ************/
			if (ScrameBall.isNokiaAsha501() == true) {

			} else {
				g.drawImage(backButtonImage, screenWidth,
						screenHeight, Graphics.RIGHT
								| Graphics.BOTTOM);

			}

			// Finishing the last level goes through the level-end ad first. winPending makes
			// onAdEvent show stateWin when that ad closes, and levelCleared is cleared so the
			// level-up screen is not chosen instead.
			if (currentLevel > totalLevels) {
				gameState = stateLevelEnd;
				winPending = true;
				levelCleared = false;

			} else {
				// Game logic runs inside paint, once per repaint while playing. Once currentLevel
				// passes totalLevels, it stops and the win path takes over instead.
				updateGameLogic();
			}
			g.setColor(0x000000);

		} else if (gameState == stateLevelEnd) {

			adBanner.setFullScreen(true);

			// When paintFullScreen returns false, the close is handled at once, so the state
			// changes within this same paint.
			if (adBanner.paintFullScreen(g)) {

			} else {
				onAdEvent(smapps.AdManager.FULLSCREEN_CLOSED);
			}

		} else if (gameState == stateGameOver) {
			g.drawImage(com.sensiblemobiles.scrameBall.GameAssets.overlayImage,
					screenWidth / 2, screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);

			g.drawImage(gameOverImage, screenWidth / 2,
					(screenHeight / 2), Graphics.HCENTER
							| Graphics.VCENTER);

			// Top-right anchored just below the game-over image: with a height of 320 and an image
			// 64 high, its top is at 229. pointerPressed tests the same rectangle.
			g.drawImage(backImage, screenWidth - 10, screenHeight / 2
					+ gameOverImage.getHeight() + 5, Graphics.RIGHT
					| Graphics.TOP);

			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);

		} else if (gameState == stateLevelUp) {
			clearEffects();
			g.drawImage(com.sensiblemobiles.scrameBall.GameAssets.overlayImage,
					screenWidth / 2, screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);

			// Centred on slideX, which tick moves left until the slide ends.
			g.drawImage(levelUpImage, slideX, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);

		} else if (gameState == stateWin) {

			g.drawImage(com.sensiblemobiles.scrameBall.GameAssets.overlayImage,
					screenWidth / 2, screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);

			g.drawImage(winImage, screenWidth / 2,
					(screenHeight / 2), Graphics.HCENTER
							| Graphics.VCENTER);

			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);

			// Without the back-button flag, a "Menu" label is drawn in the same corner instead.
			if (com.sensiblemobiles.scrameBall.GameAssets.showBackButton == true) {
				/********** Back Button Draw ************/
				if (ScrameBall.isNokiaAsha501() == true) {

				} else {
					g.drawImage(backButtonImage, screenWidth,
							screenHeight, Graphics.RIGHT
									| Graphics.BOTTOM);
					g.drawImage(backButtonImage, screenWidth,
							screenHeight, Graphics.RIGHT
									| Graphics.BOTTOM);

				}
			} else {
				g.setColor(0xffffff);
				g.drawString("Menu", screenWidth, screenHeight, Graphics.RIGHT
						| Graphics.BOTTOM);
			}

		}
	}

	protected final void keyPressed(int keyCode) {
		if (gameState == statePlaying) {

			// Only a key arriving while player.state is 0 becomes pendingKey for tick to replay.
			// It is also applied at once when InputMenu.pending is 0.
			if (player.state == 0) {
				pendingKey = keyCode;
			}

			if (InputMenu.pending == 0) {
				player.handleKey(keyCode);
			}

			if (keyCode == -1) {
				// -1 steps menuSelection through 2, 1, 0 and wraps below 0 to 2. -2 steps through
				// 1, 2 and wraps past 2 to 1. Starting from 0, -1 gives 2 and
				// setFocus(false,false).
				if (menuSelection <= 0) {
					menuSelection = 2;
				} else {
					menuSelection--;
				}

				if (menuSelection == 1) {
					adBanner.setFocus(true, false);
				} else if (menuSelection == 2) {
					adBanner.setFocus(false, false);
				}
			} else if (keyCode == -2) {
				if (menuSelection >= 2) {
					menuSelection = 1;
				} else {
					menuSelection++;
				}

				if (menuSelection == 1) {
					adBanner.setFocus(false, false);
				} else if (menuSelection == 2) {
					adBanner.setFocus(false, true);
				}

			} else if (keyCode == -5) {
				if (menuSelection == 1) {
				} else if (menuSelection == 2) {
				}
			}

		} else if (gameState == stateTitle) {

			// The first key only leaves the intro. After that, keys move the board selection,
			// which is zero-based.
			if (showingIntro) {
				showingIntro = false;
			} else {
				board.handleKey(keyCode);
				currentLevel = (board.selectedLevel + 1);
			}

		} else if (gameState == stateLevelEnd) {
			adBanner.handleKey(keyCode);

		} else if (gameState == stateGameOver) {

			if (keyCode == -1) {
				// Game over cycles through 1 to 3. Selection 1 focuses one ad band, 3 the other,
				// and 2 leaves focus as it was.
				if (menuSelection <= 1) {
					menuSelection = 3;
				} else {
					menuSelection--;
				}

				if (menuSelection == 1) {
					adBanner.setFocus(true, false);

				} else {
					if (menuSelection == 2) {
					} else {
						if (menuSelection == 3) {
							adBanner.setFocus(false, true);
						} else {
							adBanner.setFocus(false, false);
						}
					}
				}
			} else if (keyCode == -2) {
				if (menuSelection >= 3) {
					menuSelection = 1;
				} else {
					menuSelection++;
				}

				if (menuSelection == 1) {
					adBanner.setFocus(true, false);
				} else {
					if (menuSelection == 2) {
					} else {
						if (menuSelection == 3) {
							adBanner.setFocus(false, true);
						} else {
							adBanner.setFocus(false, false);
						}
					}
				}

			} else if (keyCode == -5) {
				if (menuSelection == 1) {
				} else {
					if (menuSelection == 2) {
					} else {
					}
				}
			}

		}
		// -7 is checked after the state dispatch. During play it queues the level-end ad with
		// exitPending. On the win screen it returns to the main canvas and resets score, level and
		// the title state. From any other state it returns to the main canvas.
		if (keyCode == -7) {
			clearEffects();
			if (gameState == statePlaying) {
				gameState = stateLevelEnd;
				exitPending = true;
			} else if (gameState == stateWin) {
				ScrameBall.midlet.callMainCanvas();
				gameState = stateTitle;
				score = 0;
				currentLevel = 1;
				loadLevel(grid);
			} else {
				ScrameBall.midlet.callMainCanvas();
			}

		}

		// Every key also reaches the ad banner, and the canvas repaints.
		adBanner.handleKey(keyCode);
		repaint();
	}

	protected final void keyReleased(int keyCode) {
	}

	protected final void pointerPressed(int x, int y) {

		if (gameState == stateTitle) {

			// Bottom-right rectangle the size of backButtonImage. Hitting it sends -7, and the
			// same tap still goes on to the intro or board handling below.
			if (y > screenHeight - backButtonImage.getHeight()
					&& y < screenHeight && x > screenWidth
					- backButtonImage.getWidth() && x < screenWidth) {
				keyPressed(-7);
			}
			if (showingIntro) {
				showingIntro = false;

			} else {
				board.handlePointer(x, y);
				currentLevel = (board.selectedLevel + 1);
			}
		}

		if (gameState == stateGameOver) {

			// Same rectangle as the back image drawn in paint for game over.
			if (y > screenHeight / 2 + gameOverImage.getHeight() + 5
					&& y < screenHeight / 2 + gameOverImage.getHeight() + 5
							+ backImage.getHeight() && x < screenWidth - 10
					&& x > screenWidth - 10 - backImage.getWidth()) {
				gameState = stateTitle;
				ScrameBall.midlet.callMainCanvas();
			}
		} else {
			if (gameState == stateWin) {
				if (y > screenHeight - backButtonImage.getHeight()
						&& y < screenHeight && x > screenWidth
						- backButtonImage.getWidth() && x < screenWidth) {
					keyPressed(-7);
				}
			}
		}

		if (gameState == stateLevelEnd) {

			adBanner.handlePointer(x, y);

		}

		if (gameState == statePlaying) {

			// Taps in the top or bottom ad band, left of the back-button width, focus that band,
			// and taps elsewhere clear the focus.
			if (y > 0 && y < adBanner.getTopHeight()) {
				if (x > 0 && x < screenWidth - backButtonImage.getWidth()) {
					adBanner.setFocus(true, false);
				}
			} else if (y > screenHeight - adBanner.getBottomHeight()
					&& y < screenHeight) {
				if (x > 0 && x < screenWidth - backButtonImage.getWidth()) {
					adBanner.setFocus(false, true);

				}
			} else {
				adBanner.setFocus(false, false);
			}
			if (ScrameBall.isNokiaAsha501() == true) {

			} else {

				if (y > screenHeight - backButtonImage.getHeight()
						&& y < screenHeight
						&& x > screenWidth - backButtonImage.getWidth()
						&& x < screenWidth) {
					keyPressed(-7);
					// Returning here skips the direction mapping and the banner call below.
					return;
				}
			}

			// Fixed pixel thresholds, not scaled to the screen. Horizontal bands are tested first,
			// so a tap at (100,300) sends -2, and one at (100,200) sends nothing.
			if (x < 50) {
				keyPressed(-3);
			} else if (x > 150) {
				keyPressed(-4);
			} else if (y < 100) {
				keyPressed(-1);
			} else if (y > 250) {
				keyPressed(-2);
			}

		}

		adBanner.handlePointer(x, y);

		repaint();

	}

	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
	}

	protected final void pointerDragged(int x, int y) {

		super.pointerDragged(x, y);
		if (gameState == stateTitle) {

			// Only the vertical drag position is passed, for the level board.
			board.handleDrag(y);
		}
	}

	public final void tick() {

		tickCount++;

		if (gameState == stateLevelUp) {
			slideTicks++;
			// From a width of 240, the slide ends on the 49th tick, when slideX reaches -5.
			slideX -= 5;

			if (slideX < 0) {
				gameState = statePlaying;
				slideX = this.getWidth();
				slideTicks = 0;

			}

		} else if (gameState == statePlaying) {

			if (pendingKey != 0) {

				// While the player is moving, each even tick drops an effect at the player's pixel
				// position into the first free slot. Setting e to 100 ends the search, and a full
				// pool gets no new effect.
				if (player.state != 0 && tickCount % 2 == 0) {

					for (int e = 0; e < 100; e++) {
						if (effects[e] == null) {
							effects[e] = new AnimatedSprite(
									player.getPixelX(), 0,
									player.getPixelY());
							e = 100;
						}
					}
				}
				player.applyMove(pendingKey);
			}

			// Level selection is zero-based (currentLevel = selectedLevel + 1), so selectedLevel 5
			// is level 6. enemyTicks cycles from 0 to 60, and enemies are dropped at tick 10.
			if (board.selectedLevel == 5) {
				enemyTicks++;
				if (enemyTicks == 10) {
					for (int i = 0; i < 10; i++) {
						if (enemies[i] != null) {
							enemies[i] = null;

						}
					}

				}
				if (enemyTicks == 20) {

				} else if (enemyTicks == 60) {
					enemyTicks = 0;
				}
			} else if (currentLevel >= 6) {

				enemyTicks++;
				if (enemyTicks == 10) {
					for (int i = 0; i < 10; i++) {
						if (enemies[i] != null) {
							enemies[i] = null;

						}
					}

				}
				if (enemyTicks == 20) {

				} else if (enemyTicks == 60) {
					enemyTicks = 0;
				}

			}
		}

	}

	/**
	 * Saves the level after the highest unlocked level as unlocked. The new board is made after
	 * the save, so it shows that level open.
	 */
	private void unlockNextLevel() {
		unlockedLevel++;
		// Both callers require currentLevel to equal unlockedLevel, so the saved value equals the
		// incremented unlockedLevel.
		com.sensiblemobiles.scrameBall.LevelSelection.saveUnlockedLevel(currentLevel + 1);
		board = new com.sensiblemobiles.scrameBall.LevelSelection(screenWidth, screenHeight, rows,
				columns, totalLevels);
	}

	private void clearEffects() {
		for (int i = 0; i < 100; i++) {
			if (effects[i] != null) {
				effects[i] = null;
			}
		}

	}

	private void startTimer() {
		// The null check keeps it to one timer. The task runs at once and then every 30 ms.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RedrawTask(this), 0, 30);
		}
	}

	public final void clearMarkedCells(int[][] grid) {

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				// Marker codes 2, 14, 15, 16, 17, 18 and 19 are blanked on the map only. grid
				// keeps them for later reloads.
				if (grid[row][col] == startCell || grid[row][col] == 14
						|| grid[row][col] == 16 || grid[row][col] == powerCell
						|| grid[row][col] == 17 || grid[row][col] == 18
						|| grid[row][col] == 19) {
					levelMap.setCell(col, row, 0);
				}

			}
		}

	}

	public final void onAdEvent(int event) {

		// While the main canvas owns callbacks, the event is forwarded and this method returns
		// without repainting.
		if (ScrameBall.manageCallBack == 1) {
			ScrameBall.midlet.mainCanvas.onAdEvent(event);
			return;
		} else {
			if (event == smapps.AdManager.FULLSCREEN_CLOSED) {
				System.out
						.println("inside maingame canvas advertisement cal back");
				// levelCleared takes priority over winPending, and with neither set, play resumes.
				if (levelCleared) {
					gameState = stateLevelUp;
					levelCleared = false;
					clearEffects();
				}
				else if (winPending) {
					gameState = stateWin;
					winPending = false;
					clearEffects();

				} else {
					gameState = statePlaying;
					clearEffects();
				}

				// Checked after the state is set, so an exit during play still lands on the main
				// canvas once the ad closes.
				if (exitPending) {
					exitPending = false;
					clearEffects();
					ScrameBall.midlet.callMainCanvas();
				}
			}

		}
		repaint();
	}

	public final void requestRepaint() {
		this.repaint();
	}

	public final void commandAction(Command c, Displayable d) {
		// The BACK command takes the same path as the -7 exit key.
		if (c == backCommand) {
			this.keyPressed(-7);
		}

	}
}
