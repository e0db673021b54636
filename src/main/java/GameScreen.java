/*
 * Plays one picture-logic puzzle round. load reads the chosen level's square solution grid from a
 * packed resource, derives the run-length clues for every row and column, and picks sprites and
 * layout for the 5, 10 or 15 cell size. update is a state machine keyed on state: the player moves
 * a cursor, fills or marks cells, pays growing time penalties for wrong fills, and wins once every
 * solution cell is filled. render draws the matching view from the same fields. Time counts up in
 * elapsed toward a limit of 1800, and the win score adds the time left to a size bonus. Pause,
 * menu, screen origin and scroll state are public static fields, which the static drawPanel also
 * reads; load must run before update and render, and unload releases the grids.
 */
import javax.microedition.lcdui.Image;

// Экран японского кроссворда: поле 5/10/15 клеток, лимит времени 1800, штраф за ошибки.
public final class GameScreen extends Screen {
    /**
     * Slots used: 0 clue digits, 1 tile sheet, 2 cursor frame, 3 penalty icons, 4 to 7 the row and
     * column bars and markers, 8 the result image loaded on a win.
     */
    private Image[] sprites;
    /**
     * Wrong fills so far in this load; it picks both the penalty tier and the penalty icon.
     */
    private int missCount;
    /**
     * Time used, counted up from 0; reaching 1800 ends the round, and the displays split it as
     * seconds.
     */
    private int elapsed;
    /**
     * update calls in unpaused state 0 since the last one-unit clock step; it wraps at 20.
     */
    private int frameCounter;
    private int levelId;
    /**
     * Side length of the square grid; columns and rows always equal it.
     */
    private int gridSize;
    private int columns;
    private int rows;
    private int cellSize;
    /**
     * Solution by [row][col]: 1 means the cell must be filled, and any other value counts as
     * empty.
     */
    private byte[][] solutionGrid;
    /**
     * Player marks by [row][col]: 0 untouched, 1 filled, 2 marked empty, which is also what a
     * wrong fill leaves.
     */
    private byte[][] stateGrid;
    private int boardX;
    private int boardY;
    private int boardWidth;
    private int boardHeight;
    private int innerX;
    private int innerY;
    private int innerWidth;
    private int innerHeight;
    private int spriteCellWidth;
    private int spriteCellHeight;
    /**
     * Penalty still to add while in state 4. It is not cleared once the penalty is paid, and
     * addTime only shows the time warning while it is at most 1.
     */
    private int pendingTime;
    /**
     * 0 while the win banner shows, 1 once the result card is up after 40 ticks of state 10.
     */
    private int finished;
    /**
     * Size bonus for a win: 250, 500 or 1000 for 5, 10 or 15 cells.
     */
    private int bonusBase;
    private int bonusLeft;
    /**
     * 1800 minus elapsed at the moment of the win.
     */
    private int remainingTime;
    private int cursorCol;
    private int cursorRow;
    /**
     * Most runs a line of gridSize cells can hold, since runs need a gap between them: 3, 5 or 8,
     * half the size rounded up.
     */
    private int maxRuns;
    /**
     * Runs per row; only the first rowRunCounts[row] entries of rowRuns[row] are meaningful,
     * listed left to right.
     */
    private byte[] rowRunCounts;
    private byte[][] rowRuns;
    /**
     * Same as the row tables, for columns, listed top to bottom.
     */
    private byte[] colRunCounts;
    private byte[][] colRuns;
    /**
     * Label, board and timer positions; set for a 240 by 320 area and then shifted by load to
     * centre on the real screen.
     */
    private int rowLabelX;
    private int rowLabelY;
    private int rowLabelWidth;
    private int colLabelX;
    private int colLabelY;
    private int colLabelHeight;
    /**
     * Equals the cell pitch cellSize + 1 for every size (27, 16, 11), so the markers move exactly
     * one cell per cursor step.
     */
    private int rowLabelSpacing;
    private int colLabelSpacing;
    private int rowHintWidth;
    private int colHintHeight;
    private int infoOffsetX;
    private int infoOffsetY;
    private int majorGridColor = 0xFF000000;
    private int gridColor = 0xFF101010;
    private int backgroundColor = 0xFFFFFFFF;
    public static boolean paused;
    /**
     * Pause menu item under the pointer, kept within 0 to 3.
     */
    public static int menuSelection;
    /**
     * Set while the tab list opened from the pause menu replaces the screen.
     */
    public static boolean inMenu;
    /**
     * render calls on the result card, capped at 80; results appear at 20 and 40, and the bonus
     * count-up starts after 60.
     */
    private int animTicks;
    private boolean bonusDone;
    /**
     * Time already moved into the bonus on the result card.
     */
    private int bonusAccum;
    private int timeDisplay;
    private int timeLeftForBonus;
    /**
     * Origin of the centred 240 by 320 area, used by the win and time-up text and by drawPanel.
     */
    public static int screenX;
    public static int screenY;
    /**
     * Panel decoration sheet with four frames side by side; imageWidth is the width of one frame.
     */
    public static Image sheetImage;
    private Image hintImage;
    /**
     * Horizontal margin per side of the text backing.
     */
    private int hintSpacing;
    public static int imageWidth;
    public static int imageHeight;
    /**
     * Keeps the time warning to one showing per load.
     */
    private boolean warningShown;
    /**
     * Panel scroll position in pixels, from 0 to scrollMax; scrollMax is recomputed by drawPanel
     * on each render.
     */
    public static int scrollOffset;
    public static int scrollMax;
    private int selectedPattern;
    /**
     * Solved count read at the win, which decides whether a story panel follows.
     */
    private int solvedBefore;

    /**
     * Grid line colours indexed by stored option 3.
     */
    private int[] palette = new int[]{-2964834, -2446164, -5462058, -4868683, -5844323, -5257772};
    /**
     * Horizontal shift added when drawing the board, cells, cursor, bars and clues; the stored
     * layout fields do not include it.
     */
    private int offsetX = 3;



    /**
     * Must run before update or render, since they read the grids, clue tables, sprites and layout
     * it fills. It rebuilds everything for the level read with Gfx.readInt(1), then chooses
     * between the intro panel and play.
     */
    public final void load() {
        missCount = 0;


        // Zero-based index of the packed level; it also keys the records saved on a win.
        levelId = Gfx.readInt(1);

        sprites           = new Image[10];
        sprites[3]         = ResourceLoader.loadImage(33);

        // levelData holds a count n in byte 0, then n grid sizes in bytes 1 to n, then every
        // level's cells row by row, one byte per cell, in level order.
        byte[] levelData = ResourceLoader.loadBytes(149);
        // Клетки уровня идут после заголовка и полей всех предыдущих уровней
        int cellOffset = levelData[0] + 1;
        int sizeIndex = 1;

        // Each pass skips one earlier level by reading its size and advancing past its size*size
        // cells, leaving sizeIndex on this level's size byte. For example, with byte 0 equal to 20
        // and levelId 2 after a 5 and a 10 level, cellOffset goes 21, 46, 146, and gridSize comes
        // from byte 3.
        for (int level = 1; level <= levelId; ++level) {
            byte size = levelData[sizeIndex++];
            cellOffset += size * size;
        }

        gridSize = levelData[sizeIndex];
        columns        = rows = gridSize;

        // Cell pitch is cellSize + 1, so gridSize cells plus one frame pixel give the boardWidth
        // set below: 5*27+1 = 136, 10*16+1 = 161, 15*11+1 = 166.
        switch(gridSize) {
            case 5:
                cellSize    = 26;
                maxRuns     = 3;
                break;
            case 10:
                cellSize    = 15;
                maxRuns     = 5;
                break;
            case 15:
                cellSize    = 10;
                maxRuns     = 8;
                break;
        }

        solutionGrid = new byte[rows][columns];
        stateGrid = new byte[rows][columns];
        rowRunCounts = new byte[rows];
        rowRuns  = new byte[rows][maxRuns];
        colRunCounts = new byte[columns];
        colRuns  = new byte[columns][maxRuns];

        for (int row = 0; row < gridSize; ++row) {
            for (int col = 0; col < gridSize; col++) {
                solutionGrid[row][col] = levelData[cellOffset++];
            }
        }

        int row;
        int col;

        // A run is a stretch of consecutive cells equal to 1, and any other value closes it. For
        // example, the row 1,1,0,1,0 gives runs 2 and 1 with a count of 2, and an all-empty row
        // gives a count of 0.
        for (row = 0; row < rows; ++row) {
            int runCount = 0;
            int runLength = 0;

            for (col = 0; col < columns; ++col) {
                if (solutionGrid[row][col] != 1) {
                    if (runLength != 0) {
                        rowRuns[row][runCount] = (byte) runLength;
                        runLength = 0;
                        ++runCount;
                    }
                } else {
                    ++runLength;
                }
            }

            // A run that reaches the last column has no closing cell, so it is stored after the
            // scan.
            if (runLength != 0) {
                rowRuns[row][runCount] = (byte) runLength;
                ++runCount;
            }
            rowRunCounts[row] = (byte) runCount;
        }


        for (col = 0; col < columns; ++col) {
            int runCount = 0;
            int runLength = 0;

            for (row = 0; row < rows; ++row) {
                if (solutionGrid[row][col] != 1) {
                    if (runLength != 0) {
                        colRuns[col][runCount] = (byte) runLength;
                        runLength = 0;
                        ++runCount;
                    }
                } else {
                    ++runLength;
                }
            }

            if (runLength != 0) {
                colRuns[col][runCount] = (byte) runLength;
                ++runCount;
            }
            colRunCounts[col] = (byte) runCount;
        }

        // Clue digit sheet and the size of one glyph; drawClue uses rowHintWidth as glyph width
        // and colHintHeight as glyph height for both row and column clues.
        int resourceId;
        switch (gridSize) {
            case 5:
                resourceId = 18;
                rowHintWidth  = 22;
                colHintHeight = 24;
                break;
            case 10:
                resourceId = 19;
                rowHintWidth  = 11;
                colHintHeight = 13;
                break;
            case 15:
                resourceId = 20;
                rowHintWidth  = 8;
                colHintHeight = 8;
                break;
            default:
                resourceId = 0;
        }

        sprites[0] = Gfx.loadSprite(resourceId);

        switch (gridSize) {
            case 5:
                resourceId = 12;
                break;
            case 10:
                resourceId = 13;
                break;
            case 15:
                resourceId = 14;
                break;
            default:
                resourceId = 0;
        }

        sprites[1] = Gfx.loadSprite(resourceId);

        // Tile sheet is a 4 by 2 grid: four animation frames across, and two kinds down, with row
        // 0 for filled and row 1 for marked cells, as drawTile's kind selects.
        spriteCellWidth  = sprites[1].getWidth() / 4;
        spriteCellHeight = sprites[1].getHeight() / 2;

        switch (gridSize) {
            case 5:
                resourceId = 15;
                break;
            case 10:
                resourceId = 16;
                break;
            case 15:
                resourceId = 17;
                break;
            default:
                resourceId = 0;
        }

        sprites[2] = ResourceLoader.loadImage(resourceId);

        int rowBarId;
        int colBarId;
        int rowMarkerId;
        int colMarkerId;
        switch (gridSize) {
            case 5:
                rowBarId = 21;
                colBarId = 22;
                rowMarkerId = 23;
                colMarkerId = 24;
                break;
            case 10:
                rowBarId = 25;
                colBarId = 26;
                rowMarkerId = 27;
                colMarkerId = 28;
                break;
            case 15:
                rowBarId = 29;
                colBarId = 30;
                rowMarkerId = 31;
                colMarkerId = 32;
                break;
            default:
                rowBarId = 0;
                colBarId = 0;
                rowMarkerId = 0;
                colMarkerId = 0;
        }

        // Row and column bars behind the clues, and the markers that drawGrid moves with the
        // cursor.
        sprites[4] = Gfx.loadSprite(rowBarId);
        sprites[5] = Gfx.loadSprite(colBarId);
        sprites[6] = ResourceLoader.loadImage(rowMarkerId);
        sprites[7] = ResourceLoader.loadImage(colMarkerId);

        // Positions here are for a 240 by 320 area; the label spacings equal the cell pitch, and
        // the board size matches the pitch times gridSize plus one.
        switch (gridSize) {
            case 5:
                rowLabelX       = 10;
                rowLabelY       = 126;
                rowLabelWidth   = 72;
                colLabelX       = 84;
                colLabelY       = 45;
                colLabelHeight  = 80;
                rowLabelSpacing = 27;
                colLabelSpacing = 27;
                boardX          = 83;
                boardY          = 125;
                boardWidth      = 136;
                boardHeight     = 136;
                infoOffsetX     = 12;
                infoOffsetY     = 43;
                break;
            case 10:
                rowLabelX       = 0;
                rowLabelY       = 103;
                rowLabelWidth   = 70;
                colLabelX       = 70;
                colLabelY       = 23;
                colLabelHeight  = 79;
                rowLabelSpacing = 16;
                colLabelSpacing = 16;
                boardX          = 70;
                boardY          = 102;
                boardWidth      = 161;
                boardHeight     = 161;
                infoOffsetX     = 1;
                infoOffsetY     = 21;
                break;
            case 15:
                rowLabelX       = 1;
                rowLabelY       = 108;
                rowLabelWidth   = 68;
                colLabelX       = 70;
                colLabelY       = 28;
                colLabelHeight  = 78;
                rowLabelSpacing = 11;
                colLabelSpacing = 11;
                boardX          = 70;
                boardY          = 107;
                boardWidth      = 166;
                boardHeight     = 166;
                infoOffsetX     = 1;
                infoOffsetY     = 27;
                break;
        }

        // The shift operator binds looser than minus, so this is half the extra size: a
        // 360-pixel-wide screen gives (360 - 240) / 2 = 60, and a smaller screen gives a negative
        // shift.
        int shiftX = AppConfig.screenWidth - 240 >> 1;
        int shiftY = AppConfig.screenHeight - 320 >> 1;
        rowLabelX += shiftX;
        rowLabelY += shiftY;
        colLabelX += shiftX;
        colLabelY += shiftY;
        boardX    += shiftX;
        boardY    += shiftY;
        // Inner rectangle leaves out the one-pixel frame; drawGrid draws its lines and outline
        // inside it.
        innerX    = boardX + 1;
        innerY    = boardY + 1;
        innerWidth = boardWidth - 2;
        innerHeight = boardHeight - 2;

        // When set 0 has no solved puzzle, the intro panel (state 8) comes first, and the timer
        // is only reset when it is dismissed.
        if (Gfx.getSolvedCount(0) == 0) {
            state = 8;
            stateTicks  = 0;
            scrollOffset = 0;
            scrollMax    = 0;
            sheetImage = Gfx.loadSprite(160);
            imageWidth    = Painter.imageWidth(sheetImage) / 4;
            imageHeight = Painter.imageHeight(sheetImage);
            Input.clear();
        }
        else {
            resetTimer();
            state = 0;
        }

        // These flags are static and outlive a load, so they are cleared here, or a pause from an
        // earlier round would carry over.
        paused = false;
        inMenu = false;
        // Same centring as shiftX and shiftY, kept static for drawPanel and the centred win and
        // time-up text.
        screenX = AppConfig.screenWidth - 240 >> 1;
        screenY = AppConfig.screenHeight - 320 >> 1;
        hintImage = Gfx.loadSprite(11);
        hintSpacing = 12;
        warningShown = false;
        solvedBefore = 0;
        // Stored option 3 picks the grid line colour; an index outside palette throws, the catch
        // ignores it, and pickedColor keeps its default.
        byte paletteIndex = Gfx.getValue(3);
        int pickedColor = -8355712;

        try {
            pickedColor = palette[paletteIndex];
        } catch (Exception e) {
        }

        gridColor = pickedColor;
        // Линии каждой пятой клетки рисуются тем же цветом, затемнённым до 70%.
        // The darkened value keeps only the RGB bytes, so its top byte is 0. For example, a
        // channel of 200 becomes 140.
        majorGridColor = (pickedColor >> 16 & 255) * 7 / 10 << 16 | (pickedColor >> 8 & 255) * 7 / 10 << 8 | (pickedColor & 255) * 7 / 10;
        Gfx.flushCache();
    }

    /**
     * Drops the grids, run tables and the two panel images so they can be collected. The null
     * checks let a repeat call skip the arrays; sprites and layout fields are left as they are.
     */
    public final void unload() {
        if (rowRunCounts != null) {
            rowRunCounts = null;

            for (int i = 0; i < rows; ++i) {
                rowRuns[i] = null;
            }

            rowRuns = null;
        }

        if (colRunCounts != null) {
            colRunCounts = null;

            for (int i = 0; i < columns; ++i) {
                colRuns[i] = null;
            }

            colRuns = null;
        }

        if (solutionGrid != null) {
            for (int i = 0; i < rows; ++i) {
                solutionGrid[i] = null;
            }

            solutionGrid = null;
        }

        if (stateGrid != null) {
            for (int i = 0; i < rows; ++i) {
                stateGrid[i] = null;
            }

            stateGrid = null;
        }

        hintImage  = null;
        sheetImage = null;
    }

    /**
     * Advances the state machine one step: state decides how input and stateTicks are used, then
     * every state other than 6, 7, 8, 10 and 11 also gets pause menu handling. Keys come from
     * Input.getKey, and input is cleared at the end so a press is handled in this call only.
     */
    public final void update() {
        switch(state) {
            default:
                break;
            case 0: // Ввод на поле
                if (!paused) {
                    // Keys come in pairs: 3/13 move up, 9/14 down, 5/15 left, 7/16 right, 6/17
                    // fill and 11/12 mark. Key 23 has no case here; the pause code after the
                    // switch handles it.
                    switch (Input.getKey()) {
                        case 3:
                        case 13:
                            this.moveCursor(0, -1);
                            break;
                        case 5:
                        case 15:
                            this.moveCursor(-1, 0);
                            break;
                        case 6:
                        case 17:

                            // Fill acts on an untouched cell, and on a marked cell it removes the
                            // mark; a filled cell ignores the key.
                            switch (this.stateGrid[this.cursorRow][this.cursorCol]) {
                                case 0:

                                    // A correct fill plays the fill animation in state 1 before
                                    // the cell is stored; a wrong one goes to state 4, which later
                                    // stores the cell as marked.
                                    if (this.solutionGrid[this.cursorRow][this.cursorCol] == 1) {
                                        this.state = 1;
                                        this.stateTicks  = 0;
                                        AppConfig.sound.play(5);
                                    } else {
                                        this.state = 4;
                                        this.stateTicks  = 0;

                                        // Penalty doubles with each miss and stops growing at the
                                        // third: 120, then 240, then 480 for every later miss.
                                        // missCount is raised after the switch, so the first miss
                                        // reads 0.
                                        switch (this.missCount) {
                                            case 0:
                                                this.pendingTime = 120;
                                                break;
                                            case 1:
                                                this.pendingTime = 240;
                                                break;
                                            default:
                                                this.pendingTime = 480;
                                                break;
                                        }

                                        ++this.missCount;
                                        AppConfig.sound.play(6);
                                    }

                                    break;
                                case 2:
                                    this.startUnmark();
                                    break;
                            }
                            break;
                        case 7:
                        case 16:
                            this.moveCursor(1, 0);
                            break;
                        case 9:
                        case 14:
                            this.moveCursor(0, 1);
                            break;
                        case 11:
                        case 12:
                            // Mark only toggles: an untouched cell starts the mark animation, a
                            // marked one starts unmarking, and a filled one is left alone.
                            switch (this.stateGrid[this.cursorRow][this.cursorCol]) {
                                case 0:
                                    this.state = 2;
                                    this.stateTicks  = 0;
                                    AppConfig.sound.play(6);
                                    break;
                                case 2:
                                    this.startUnmark();
                                    break;
                            }
                            break;
                    }

                    // The clock ticks only here, in unpaused state 0, one unit per 20 calls; the
                    // animation, penalty and warning states stop it, though a penalty adds its own
                    // time.
                    ++this.frameCounter;
                    if (this.frameCounter >= 20) {
                        this.frameCounter = 0;
                        this.addTime(1);
                    }
                }
                break;
            case 1: // Закраска клетки
                // The cell is stored only once stateTicks reaches 3, the last tile frame that
                // render draws for this animation.
                if (!paused && this.stateTicks >= 3) {
                    this.stateGrid[this.cursorRow][this.cursorCol] = 1;
                    // The win check looks only at cells the solution fills; marks on empty cells
                    // do not matter, and extra fills cannot occur because wrong fills end as
                    // marks.
                    boolean solved = true;

                    int row;
                    search:
                    for (row = 0; row < this.rows; ++row) {
                        for (int col = 0; col < this.columns; ++col) {
                            if (this.solutionGrid[row][col] == 1 && this.stateGrid[row][col] != 1) {
                                solved = false;
                                break search;
                            }
                        }
                    }

                    if (solved) {
                        this.state = 10;
                        this.stateTicks  = 0;
                        // The solved count is read before any of the save calls that follow.
                        this.solvedBefore = Gfx.getSolvedCount(Gfx.readInt(0));
                        Gfx.saveBest(this.levelId, this.elapsed);
                        // Score is the time left plus the size bonus: finishing a 10 by 10 with
                        // elapsed 300 gives 1500 + 500 = 2000, which setRecord stores.
                        int total = 1800 - this.elapsed;
                        this.remainingTime = total;

                        switch (this.gridSize) {
                            case 5:
                                total += 250;
                                this.bonusBase = 250;
                                break;
                            case 10:
                                total += 500;
                                this.bonusBase = 500;
                                break;
                            case 15:
                                total += 1000;
                                this.bonusBase = 1000;
                        }

                        this.bonusLeft = this.bonusBase;
                        Gfx.setRecord(this.levelId, total);
                        if (Gfx.isBetter(this.levelId, this.elapsed)) {
                            Gfx.saveBest(this.levelId, this.elapsed);
                        }

                        // Result image for this level, shown on the result card once finished is
                        // 1.
                        this.sprites[8] = ResourceLoader.loadImage(47 + this.levelId);
                        this.finished = 0;
                        this.animTicks = 0;
                        this.bonusDone = false;
                        this.bonusAccum = 0;
                        // timeDisplay stays fixed for the card, while render counts
                        // timeLeftForBonus down as it moves into bonusAccum.
                        this.timeDisplay = 1800 - this.elapsed;
                        this.timeLeftForBonus = this.timeDisplay;
                        Input.clear();
                        Gfx.menuSelection = -1;
                        AppConfig.sound.play(3);
                    } else {
                        this.state = 0;
                    }
                }
                break;
            case 2: // Пометка пустой клетки
                if (!paused && this.stateTicks >= 3) {
                    // Marking, and unmarking below, also wait for stateTicks 3 so the tile
                    // animation ends before the cell changes.
                    this.stateGrid[this.cursorRow][this.cursorCol] = 2;
                    this.state = 0;
                }
                break;
            case 3: // Снятие пометки
                if (!paused && this.stateTicks >= 3) {
                    this.stateGrid[this.cursorRow][this.cursorCol] = 0;
                    this.state = 0;
                }
                break;
            case 4: // Штраф за ошибочную закраску, начисляется постепенно
                if (!paused) {
                    // The penalty is added in growing slices, pendingTime >> (8 - (stateTicks +
                    // 1)), since minus binds tighter than the shift. With 120 and one call per
                    // tick, ticks 0 to 7 add 0, 1, 3, 7, 13, 24, 36 and 35, and tick 8 adds the
                    // last 1, 120 in all.
                    if (this.stateTicks >= 8) {
                        // state is set to 0 before the final addTime, so a time-up or warning set
                        // by that call stays in force.
                        this.stateGrid[this.cursorRow][this.cursorCol] = 2;
                        this.state = 0;
                        if (this.pendingTime > 0) {
                            this.addTime(this.pendingTime);
                        }
                    } else {
                        int penalty = this.pendingTime >> 8 - (this.stateTicks + 1);
                        // Capping at pendingTime - 1 keeps at least 1 for the final step at tick
                        // 8.
                        if (penalty >= this.pendingTime) {
                            penalty = this.pendingTime - 1;
                        }

                        this.addTime(penalty);
                        this.pendingTime -= penalty;
                    }
                }
                break;
            case 5: // Предупреждение о скором конце времени
                // The warning takes no input and does not check paused; after 48 ticks play
                // resumes, and the clock stays stopped while it shows.
                if (this.stateTicks > 48) {
                    this.state = 0;
                }
                break;
            case 6: // Прокручиваемый текст после победы
                // Panel scrolling moves 19 pixels per press and clamps to 0 to scrollMax. States
                // 6, 7 and 8 differ only in where key 23 leads.
                switch (Input.getKey()) {
                    case 3:
                    case 13:
                        if (scrollOffset > 0) {
                            scrollOffset -= 19;
                        }

                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        break;
                    case 9:
                    case 14:
                        if (scrollOffset < scrollMax) {
                            scrollOffset += 19;
                        }

                        if (scrollOffset >= scrollMax) {
                            scrollOffset = scrollMax;
                        }
                        break;
                    // Leaving a panel drops sheetImage, which drawPanel draws from.
                    case 23:
                        Input.clear();
                        sheetImage = null;
                        Navigator.navigate(6);
                }
                break;
            case 7: // Финальный прокручиваемый текст
                switch (Input.getKey()) {
                    case 3:
                    case 13:
                        if (scrollOffset > 0) {
                            scrollOffset -= 19;
                        }

                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        break;
                    case 9:
                    case 14:
                        if (scrollOffset < scrollMax) {
                            scrollOffset += 19;
                        }

                        if (scrollOffset >= scrollMax) {
                            scrollOffset = scrollMax;
                        }
                        break;
                    case 23:
                        Input.clear();
                        sheetImage = null;
                        Sound.stop();
                        Navigator.navigate(5);
                }
                break;
            case 8: // Вступительный текст перед игрой
                switch (Input.getKey()) {
                    case 3:
                    case 13:
                        if (scrollOffset > 0) {
                            scrollOffset -= 19;
                        }

                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        break;
                    case 9:
                    case 14:
                        if (scrollOffset < scrollMax) {
                            scrollOffset += 19;
                        }

                        if (scrollOffset >= scrollMax) {
                            scrollOffset = scrollMax;
                        }
                        break;
                    // Dismissing the intro enters play with a fresh clock.
                    case 23:
                        Input.clear();
                        sheetImage = null;
                        this.resetTimer();
                        this.state = 0;
                }
                break;
            case 10: // Победа
                // The banner shows for 40 ticks before the result card, and only then is input
                // read.
                if (this.stateTicks > 40) {
                    this.finished = 1;
                }
                if (this.finished == 1) {
                    // Fill or key 23 first skips the bonus count-up by jumping animTicks to 80 and
                    // putting the whole time left into bonusAccum; a second key 23 then moves on,
                    // while fill after that does nothing.
                    switch (Input.getKey()) {
                        case 6:
                        case 17:
                            if (!this.bonusDone) {
                                this.animTicks = 80;
                                this.bonusAccum = 1800 - this.elapsed;
                                this.bonusDone = true;
                            }
                            break;
                        case 23:
                            if (!this.bonusDone) {
                                this.animTicks = 80;
                                this.bonusAccum = 1800 - this.elapsed;
                                this.bonusDone = true;
                                break;
                            }

                            int slot = Gfx.readInt(0);
                            // A story panel follows only when the set had 14 solved puzzles before
                            // this win. Slot 3 gets the final panel (state 7), and any other slot gets
                            // panel 71 + slotOrder[slot].
                            if (this.solvedBefore == 14) {
                                if (slot == 3) {
                                    this.state = 7;
                                    this.stateTicks  = 0;
                                    scrollOffset = 0;
                                    scrollMax    = 0;
                                    Input.clear();
                                    AppConfig.sound.play(8);
                                    break;
                                }
                                byte pattern = GameMenuScreen.slotOrder[slot];
                                this.state = 6;
                                this.stateTicks  = 0;
                                scrollOffset = 0;
                                scrollMax    = 0;
                                // Option values 0 to 4 map to themes 1 to 5, and any other value
                                // leaves theme 0.
                                int paletteId = 0;
                                switch (Gfx.getValue(3)) {
                                    case 0:
                                        paletteId = 1;
                                        break;
                                    case 1:
                                        paletteId = 2;
                                        break;
                                    case 2:
                                        paletteId = 3;
                                        break;
                                    case 3:
                                        paletteId = 4;
                                        break;
                                    case 4:
                                        paletteId = 5;
                                }

                                Gfx.setTheme(paletteId);
                                sheetImage = Gfx.loadSprite(160);
                                imageWidth    = Painter.imageWidth(sheetImage) / 4;
                                imageHeight = Painter.imageHeight(sheetImage);
                                this.selectedPattern = pattern;
                                Input.clear();
                                break;
                            }
                            // Without a story panel the win goes straight to screen 13, the same
                            // screen as time-up.
                            Navigator.navigate(13);
                            break;
                    }
                }
                break;
            case 11: // Время вышло
                // Time-up shows its text for 32 ticks, then leaves to screen 13.
                if (this.stateTicks > 32) {
                    Navigator.navigate(13);
                }
        }

        if (this.state != 10 && this.state != 11 && this.state != 6 && this.state != 7 && this.state != 8) {
            // Input is cleared after pausing so the same press is not read again below as picking
            // item 0, which would unpause at once.
            if (!paused && Input.getKey() == 23) {
                menuSelection = 0;
                paused   = true;
                Input.clear();
            }

            if (paused) {
                Gfx.flushCache();
                if (inMenu) {
                    // While the tab list is open it takes all keys, and the pause list waits.
                    GameMenuScreen.handleTabKey();
                } else {
                    switch (Input.getKey()) {
                        default:
                            break;
                        case 6:
                        case 17:
                        case 23:
                            switch (menuSelection) {
                                case 0:
                                    paused = false;
                                    Input.clear();
                                    break;
                                case 1:
                                    // Option 2 equal to 1 means sound off: item 1 flips it,
                                    // enabling sound with a tone or disabling it silently.
                                    if (Gfx.getValue(2) == 1) {
                                        Gfx.setOption(2, 0);
                                        Sound.setEnabled(true);
                                        AppConfig.sound.play(5);
                                    } else {
                                        Gfx.setOption(2, 1);
                                        Sound.setEnabled(false);
                                    }
                                    break;
                                case 2:
                                    inMenu = true;
                                    GameMenuScreen.initTabs();
                                    break;
                                case 3:
                                    paused  = false;
                                    Navigator.navigate(5);
                            }
                            break;
                        case 3:
                        case 13:
                            // The selection moves through items 0 to 3 without wrapping.
                            if (menuSelection > 0) {
                                --menuSelection;
                            }
                            break;
                        case 9:
                        case 14:
                            if (menuSelection < 3) {
                                ++menuSelection;
                            }
                    }
                }
            }
        }
        Input.clear();
    }

    /**
     * Draws the view for the current state from the fields update changes. The board is skipped
     * while the tab list is open, and the pause menu is drawn over states 0 to 5 and 11 while
     * paused.
     */
    public final void render() {
        Gfx.beginPaint();
        if (!inMenu) {
            switch (state) {
                case 0:
                    drawGrid();
                    drawTimer();
                    drawCursor();
                    break;
                case 1:
                    drawGrid();
                    drawTimer();
                    // Fill and mark animations overlay one tile at the cursor, using stateTicks as
                    // the frame column; unmarking plays the mark frames backwards as 3 -
                    // stateTicks.
                    drawCellAt(cursorCol, cursorRow, 0, stateTicks);
                    drawCursor();
                    break;
                case 2:
                    drawGrid();
                    drawTimer();
                    drawCellAt(cursorCol, cursorRow, 1, stateTicks);
                    drawCursor();
                    break;
                case 3:
                    drawGrid();
                    drawTimer();
                    drawCellAt(cursorCol, cursorRow, 1, 3 - stateTicks);
                    drawCursor();
                    break;
                case 4: {
                    drawGrid();
                    drawTimer();
                    // During a penalty the mark appears over ticks 0 to 2, then holds its last
                    // frame.
                    if (this.stateTicks < 3) {
                        this.drawCellAt(this.cursorCol, this.cursorRow, 1, this.stateTicks);
                    } else {
                        this.drawCellAt(this.cursorCol, this.cursorRow, 1, 3);
                    }

                    this.drawCursor();
                    // Icon index is missCount - 1 held at 2, the same three tiers as the penalty:
                    // misses 1, 2 and 3 or more give icons 0, 1 and 2, each 16 pixels wide in
                    // sprites[3].
                    int iconIndex = this.missCount - 1;
                    if (this.missCount > 3) {
                        iconIndex = 2;
                    }

                    // Значок штрафа над клеткой, у правого края поля сдвинут влево
                    int shift = this.cursorCol > this.columns / 2 ? -1 : 0;
                    int cellX = this.boardX + 1 + 1 + (this.cursorCol + shift) * (this.cellSize + 1);
                    int cellY = this.boardY + 1 + 1 + this.cursorRow * (this.cellSize + 1);
                    // The icon shifts 2 pixels sideways on alternate pairs of ticks and rises 2
                    // pixels per tick from the cell's top.
                    int iconX = cellX + (this.cellSize >> 1) + ((this.stateTicks >> 1 & 1) << 1);
                    Painter.drawRegion(this.sprites[3], iconX, cellY - (this.stateTicks << 1), iconIndex << 4, 0, 16, 10, 0);
                    break;
                }
                case 5: {
                    drawGrid();
                    drawTimer();
                    // The warning text is centred over the board; if wider, its right edge is put
                    // on the board's right edge. For example, text 100 wide on a 136-pixel board
                    // starts 18 pixels in.
                    int textWidth = Gfx.getTextWidth(82);
                    int textX = boardX + (boardWidth - textWidth >> 1);

                    if (textWidth > boardWidth) {
                        textX = boardX + boardWidth - textWidth;
                    }

                    int textY = boardY + (boardHeight - 19 >> 1);
                    int backWidth = textWidth + hintSpacing * 2;
                    // Blinks: drawn only while the low three bits of stateTicks are 4 to 7.
                    if ((stateTicks & 7) > 3) {
                        GameMenuScreen.drawCentered(hintImage, textX + (textWidth >> 1), textY, backWidth);
                        Gfx.drawIcon(textX, textY, 82, 0);
                    }
                    break;
                }
                case 6:
                    drawPanel(71 + selectedPattern);
                    break;
                case 7:
                    drawPanel(77);
                    break;
                case 8:
                    drawPanel(63);
                    break;
                case 10:
                    // The banner centres on the 240-pixel area with a backing margin of one and a
                    // half hintSpacing per side.
                    if (finished == 0) {
                        drawGrid();
                        drawTimer();
                        int textWidth = Gfx.getTextWidth(80);
                        int textX = screenX + (240 - textWidth >> 1);
                        int textY = screenY + 19;
                        int backWidth = textWidth + hintSpacing * 3;
                        GameMenuScreen.drawCentered(hintImage, textX + (textWidth >> 1), textY, backWidth);
                        Gfx.drawIcon(textX, textY, 80, 0);
                    } else {
                        Gfx.beginPaint();
                        int left = screenX + 15;
                        int top = screenY + 16;
                        Gfx.drawBox(left - 3, top - 3, 210 + 6, 280);
                        int valueX = left + 210 - 51;
                        Gfx.drawIcon(left + 3, top + 3, 67, 0);
                        int timeY = top + 3 + 34;
                        Gfx.drawIcon(left + 3, timeY, 31, 0);
                        // Time left split into minutes and seconds: 1500 gives 25 and 0.
                        int minutes = timeDisplay / 60;
                        int seconds = timeDisplay - minutes * 60;
                        Gfx.drawNumber(valueX - 12, timeY, minutes, 0, true);
                        Gfx.drawGlyph(valueX + 12, timeY, 43, 0);
                        Gfx.drawNumber(valueX + 24, timeY, seconds, 0, true);
                        Gfx.drawSpriteEx(left + 3 + 105, top + 3 + 102, sprites[8], gridSize, stateTicks, 4, levelId, true);
                        Gfx.drawIcon(left + 3, top + 3 + 153, 68, 0);
                        Gfx.drawNumber(valueX, top + 3 + 153, bonusBase, 4);
                        // Result lines appear in turn as animTicks, which counts render calls,
                        // passes 20 and 40.
                        if (animTicks > 20) {
                            Gfx.drawIcon(left + 3, top + 3 + 187, 69, 0);
                            Gfx.drawNumber(valueX, top + 3 + 187, remainingTime, 4);
                        }

                        if (animTicks > 40) {
                            Gfx.drawIcon(left + 3, top + 3 + 221, 70, 0);
                            // The final line ends at bonusLeft plus the whole time left, the same
                            // total stored with setRecord.
                            Gfx.drawNumber(valueX, top + 3 + 221, bonusLeft + bonusAccum, 4);
                        }

                        Gfx.flush(1);
                        if (animTicks < 80) {
                            ++animTicks;
                        }

                        // Оставшееся время переносится в бонус: сначала минутами, потом по секунде
                        if (!bonusDone && animTicks > 60) {
                            // One step per render call: with 125 left, two calls move 60 each,
                            // five calls move 1 each, and the next sets bonusDone.
                            int minutesLeft = this.timeLeftForBonus / 60;
                            int secondsLeft = this.timeLeftForBonus - minutesLeft * 60;
                            if (minutesLeft > 0) {
                                this.bonusAccum += 60;
                                this.timeLeftForBonus -= 60;
                            } else if (secondsLeft > 0) {
                                ++this.bonusAccum;
                                --this.timeLeftForBonus;
                            } else {
                                this.bonusDone = true;
                            }
                        }
                    }
                    break;
                case 11: {
                    drawGrid();
                    drawTimer();
                    int textWidth = Gfx.getTextWidth(83);
                    int textX = screenX + (240 - textWidth >> 1);
                    int textY = screenY + 19;
                    int backWidth = textWidth + hintSpacing * 3;
                    GameMenuScreen.drawCentered(hintImage, textX + (textWidth >> 1), textY, backWidth);
                    Gfx.drawIcon(textX, textY, 83, 0);
                }
            }
        }


        if (paused) {
            switch (state) {
                default:
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 11:
                    if (inMenu) {
                        GameMenuScreen.paintList();
                        break;
                    }

                    // The pause box is 90% of the screen width and 114 pixels high, centred; rows
                    // are 19 pixels apart, and the pointer glyph sits on row menuSelection.
                    int menuWidth = AppConfig.screenWidth * 9 / 10;
                    int menuX = AppConfig.screenWidth - menuWidth >> 1;
                    int lineY = AppConfig.screenHeight - 114 >> 1;
                    Gfx.drawBox(menuX, lineY, menuWidth, 114);
                    lineY += 19;
                    Gfx.drawGlyph(menuX + 2, lineY + menuSelection * 19, 68, 0);
                    // Item labels in order are 78, 32 with the sound state, 45 and 79, matching
                    // selections 0 to 3 in update.
                    Gfx.drawIcon(28, lineY, 78, 0);
                    lineY += 19;
                    Gfx.drawIcon(28, lineY, 32, 0);
                    int soundLabel;
                    // Label 34 shows when option 2 is 1, the sound-off value that update toggles.
                    if (Gfx.getValue(2) == 1) {
                        soundLabel = 34;
                    } else {
                        soundLabel = 33;
                    }

                    Gfx.drawIcon(Gfx.getTextWidth(32) + 28 + 10, lineY, soundLabel, 1);
                    lineY += 19;
                    Gfx.drawIcon(28, lineY, 45, 0);
                    lineY += 19;
                    Gfx.drawIcon(28, lineY, 79, 0);
            }
        }

        if (!inMenu) {
            Gfx.flush(1);
        }

    }

    /**
     * Draws a scrolling text panel for textId and sets scrollMax for update. Being static, it
     * reads only the static screen origin, image size and scroll fields.
     */
    public static void drawPanel(int textId) {
        int left = screenX;
        int top = screenY;
        Gfx.beginPaint();
        // Text height leaves room within 300 pixels for three quarters of an image frame and a
        // 16-pixel margin.
        int viewHeight = 300 - imageHeight * 3 / 4 - 16;
        Gfx.drawBox(left + 11, top + 12, 210 + 8, viewHeight + 8);
        int textX = left + 15;
        int textY = top + 16;
        Painter.save();
        // The clip keeps text moved up by scrollOffset inside the view; save and restore limit it
        // to this draw.
        Painter.clip(textX - 4, textY, 210 + 4, viewHeight);
        Gfx.drawBar(textX + 4, textY + 4 - scrollOffset, 210 - 8, viewHeight, textId, 1, 0);
        Painter.restore();
        // Gfx.scrollPos as left after drawing the text, plus 19, is taken as the text height, and
        // the part beyond viewHeight becomes scrollMax. For example, 400 against a view of 250
        // gives 150, which update's 19-pixel steps reach and clamp to.
        Gfx.scrollPos += 19;
        scrollMax = 0;
        if (Gfx.scrollPos > viewHeight) {
            scrollMax = Gfx.scrollPos - viewHeight;
            if (scrollOffset > 0) {
                // Frame 2 of sheetImage shows at the top while scrolled away from the start, and
                // frame 3 at the bottom while more text lies below.
                Painter.drawRegion(sheetImage, left + (240 - imageWidth >> 1), top, imageWidth << 1, 0, imageWidth, imageHeight, 0);
            }

            if (scrollOffset < scrollMax) {
                Painter.drawRegion(sheetImage, left + (240 - imageWidth >> 1), top + (300 - imageHeight), imageWidth * 3, 0, imageWidth, imageHeight, 0);
            }
        }
    }

    /**
     * Moves by the given column and row deltas and clamps to the grid without wrapping: from
     * column 4 of 5, a step right stays at 4.
     */
    private void moveCursor(int x, int y) {
        this.cursorCol += x;
        this.cursorRow += y;
        if (this.cursorCol < 0) {
            this.cursorCol = 0;
        }

        if (this.cursorCol >= this.columns) {
            this.cursorCol = this.columns - 1;
        }

        if (this.cursorRow < 0) {
            this.cursorRow = 0;
        }

        if (this.cursorRow >= this.rows) {
            this.cursorRow = this.rows - 1;
        }

    }

    /**
     * Starts the unmark animation, shared by the fill and mark keys; update clears the cell once
     * stateTicks reaches 3.
     */
    private void startUnmark() {
        this.state = 3;
        this.stateTicks = 0;
        AppConfig.sound.play(6);
    }



    /**
     * Draws the board background, lines, stored marks, cursor bars and markers, and the clues for
     * every row and column not yet solved. Every x position gets offsetX added here.
     */
    private void drawGrid() {
        int i;
        Painter.fillRect(boardX + offsetX, boardY, boardWidth, boardHeight, backgroundColor);
        int left = innerX + offsetX;
        int top = innerY;
        int right = offsetX + innerX + innerWidth - 1;
        int bottom = innerY + innerHeight - 1;
        // The first line sits one pitch below the inner top, in the gap after the first row of
        // cells.
        int lineY = top + cellSize + 1;
        int lineCount = 1;

        // Каждая пятая линия сетки выделяется
        for (i = 1; i <= rows - 1; ++i) {
            // lineCount marks every fifth line as major: a 10 grid has 9 lines with only the fifth
            // darker, a 15 grid darkens the fifth and tenth, and a 5 grid has 4 lines, none of
            // them major.
            if (lineCount == 5) {
                Painter.drawLine(left, lineY, right, lineY, majorGridColor);
                lineCount = 0;
            } else {
                Painter.drawLine(left, lineY, right, lineY, gridColor);
            }

            ++lineCount;
            lineY += cellSize + 1;
        }

        int lineX = left + cellSize + 1;
        lineCount = 1;

        for (i = 1; i <= columns - 1; ++i) {
            if (lineCount == 5) {
                Painter.drawLine(lineX, top, lineX, bottom, majorGridColor);
                lineCount = 0;
            } else {
                Painter.drawLine(lineX, top, lineX, bottom, gridColor);
            }
            ++lineCount;
            lineX += cellSize + 1;
        }

        Painter.drawRect(left, top, innerWidth, innerHeight, gridColor);
        int rowX = boardX + 1 + offsetX;
        int cellY = boardY + 1 + 1;

        // Stored marks draw at frame 3, the last animation frame; kind is mark - 1, so 1 draws the
        // filled row and 2 the marked row.
        for (int row = 0; row < rows; ++row) {
            int cellX = rowX + 1;
            for (int col = 0; col < columns; ++col) {
                byte mark = stateGrid[row][col];
                if (mark > 0) {
                    drawTile(cellX, cellY, mark - 1, 3);
                }
                cellX += cellSize + 1;
            }
            cellY += cellSize + 1;
        }

        Painter.drawImage(sprites[4], rowLabelX + offsetX, rowLabelY);
        int markerY = rowLabelY + cursorRow * rowLabelSpacing;
        Painter.drawImage(sprites[6], rowLabelX + offsetX, markerY);
        Painter.drawImage(sprites[5], colLabelX + offsetX, colLabelY);
        int markerX = colLabelX + cursorCol * colLabelSpacing;
        Painter.drawImage(sprites[7], markerX + offsetX, colLabelY);

        // Подсказки строк; у решённой строки не рисуются
        int clueY = rowLabelY;
        for (int row = 0; row < rows; ++row) {
            byte count = rowRunCounts[row];
            // Row clues are right-aligned to the label area and drawn from the last run leftwards,
            // rowHintWidth + 1 apart, so the first run ends up leftmost.
            int clueX = offsetX + rowLabelX + rowLabelWidth - (rowHintWidth + 2);
            // A row counts as solved when every solution cell in it is filled; marks on other
            // cells do not count.
            boolean solved = true;

            for (int col = 0; col < columns; ++col) {
                byte mark = stateGrid[row][col];
                byte wall = solutionGrid[row][col];
                if (wall == 1 && mark != wall) {
                    solved = false;
                    break;
                }
            }

            if (!solved) {
                for (int run = count - 1; run >= 0; --run) {
                    this.drawClue(clueX, clueY + 2, this.rowRuns[row][run]);
                    clueX -= this.rowHintWidth - 1 + 2;
                }
            }
            clueY += cellSize + 1;
        }

        // Подсказки столбцов; у решённого столбца не рисуются
        int clueX = offsetX + this.colLabelX;

        for (int col = 0; col < this.columns; ++col) {
            byte count = this.colRunCounts[col];
            // Column clues stack upwards from the bottom of the label area, last run lowest,
            // colHintHeight + 2 apart.
            int colClueY = this.colLabelY + this.colLabelHeight - (this.colHintHeight + 2);
            boolean solved = true;

            for (int row = 0; row < this.rows; ++row) {
                byte mark = this.stateGrid[row][col];
                byte wall = this.solutionGrid[row][col];
                if (wall == 1 && mark != wall) {
                    solved = false;
                    break;
                }
            }

            if (!solved) {
                for (int run = count - 1; run >= 0; --run) {
                    this.drawClue(clueX + 2, colClueY, this.colRuns[col][run]);
                    colClueY -= this.colHintHeight + 2;
                }
            }

            clueX += this.cellSize + 1;
        }
    }

    /**
     * Draws glyph value - 1 from sprites[0], so a run of 1 uses the first glyph; one glyph size
     * serves both row and column clues.
     */
    private void drawClue(int x, int y, int value) {
        Painter.drawRegion(sprites[0], x, y, (value - 1) * rowHintWidth, 0, rowHintWidth, colHintHeight, 0);
    }

    /**
     * Copies one cell of the tile sheet, with frame choosing the column and kind the row.
     */
    private void drawTile(int x, int y, int kind, int frame) {
        Painter.drawRegion(sprites[1], x, y, frame * spriteCellWidth, kind * spriteCellHeight, spriteCellWidth, spriteCellHeight, 0);
    }

    /**
     * A cell's tile sits two pixels past the board corner plus one pitch per cell, with offsetX
     * added.
     */
    private void drawCellAt(int col, int row, int kind, int frame) {
        int x = boardX + 1 + 1 + col * (cellSize + 1);
        int y = boardY + 1 + 1 + row * (cellSize + 1);
        drawTile(x + offsetX, y, kind, frame);
    }



    /**
     * The cursor frame is drawn one pixel up and left of the cell's grid corner so it can surround
     * the cell.
     */
    private void drawCursor() {
        int left = offsetX + boardX + 1;
        int top = boardY + 1;
        int x = left + cursorCol * (cellSize + 1);
        int y = top + cursorRow * (cellSize + 1);
        Painter.drawImage(sprites[2], x - 1, y - 1);
    }



    /**
     * Clears the clock when play begins, in load or after the intro is dismissed.
     */
    private void resetTimer() {
        elapsed = 0;
        frameCounter = 0;
    }



    /**
     * All time passes through here, both the clock tick and penalty slices, so time-up and the
     * warning are checked in one place.
     */
    private void addTime(int v) {
        elapsed += v;
        // Reaching 1800 ends the round at once, even mid-penalty: elapsed 1795 plus a slice of 10
        // gives 1805 and state 11.
        if (elapsed >= 1800) {
            this.state = 11;
            this.stateTicks  = 0;
            AppConfig.sound.play(4);
            return;
        }

        // The warning fires once per load, 60 seconds before the 1800 limit, and waits while more
        // than 1 of a penalty is still pending. Time up returns first, so it is never replaced.
        if (this.pendingTime <= 1 && !this.warningShown && this.elapsed >= 1740) {
            this.warningShown = true;
            this.state = 5;
            this.stateTicks  = 0;
            AppConfig.sound.play(7);
        }
    }



    /**
     * Shows time left rather than elapsed; in state 11 elapsed can be past 1800, so remaining is
     * held at 0.
     */
    private void drawTimer() {
        int remaining = 1800 - elapsed;
        if (remaining < 0) {
            remaining = 0;
        }

        int px = AppConfig.screenWidth - 240 >> 1;
        int py = AppConfig.screenHeight - 320 >> 1;
        Gfx.drawSeconds(px + infoOffsetX, py + infoOffsetY, remaining);
    }
}
