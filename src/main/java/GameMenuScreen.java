/*
 * Runs a series of menu pages from one screen object; the inherited screenState picks which page
 * is active. The pages are a splash, a language pick, a sound pick, a title, the main menu, set
 * selection, a link page, score and help tabs, options, a quit prompt, text panels and a level
 * grid. enter() loads each page's images and tables, handleKey() reads one key and moves a cursor
 * or calls Navigator.navigate, and paint() draws the page from the same fields. Because paint and
 * handleKey read what enter stored, enter has to run first for the current state. The static
 * fields and methods hold the tab and list pages, so code outside the instance, such as the flag
 * GameScreen.inMenu, can share them.
 */
import javax.microedition.lcdui.Image;

public final class GameMenuScreen extends Screen {
    /**
     * Top-left corner of a 240 by 320 layout centred on the real screen, set in enter(). It is
     * static so the static paintList() can use it; with a 240-pixel-wide screen, originX is 0.
     */
    private static int originX;
    private static int originY;
    /**
     * Eight image slots that each state fills its own way: slot 0 is the backdrop from
     * loadBackground(), and slots 1 to 5 change meaning from state to state.
     */
    private Image[] images;
    /**
     * Row under the arrow in the language, sound, options and quit pages; its range is set by the
     * key handling of each page.
     */
    private int cursor;
    /**
     * Selected main-menu item. enter() does not reset it, so the main menu opens on the item
     * chosen last time.
     */
    private int scrollIndex;
    private int itemCount;
    /**
     * Four bytes per main-menu item: x and y offsets from the layout origin (read unsigned), a
     * picture and label type, and the state to navigate to.
     */
    private byte[] itemData;
    /**
     * slotOrder entry for the slot shown in state 6; confirmSlot() stores it as value 0.
     */
    private int slotValue;
    /**
     * Index 0 to 5 into slotOrder on the set-selection page.
     */
    private int slot;
    /**
     * Solved count returned by Gfx.getSolvedCount. State 6 shows it as "n of 15"; state 13 uses it
     * to cap how far right and down the cursor may go.
     */
    private int slotCount;
    /**
     * Selected cell 0 to 14 of the level grid in state 13.
     */
    private int slotPosition;
    /**
     * Fifteen entries of eight ints for the level grid; only parts 0 to 4 of each entry are
     * written, and getSlotValue() reads them.
     */
    private int[] slotTable;
    /**
     * Options page data: three options of four bytes each (label text, current value, value count,
     * first value text).
     */
    private byte[] settings;
    /**
     * Horizontal pixel scroll of the main-menu label, with scrollDelay counting paint frames
     * before the scroll starts.
     */
    private int scrollOffset;
    private int scrollDelay;
    /**
     * Paint counter for the title page; its low four bits drive the blinking prompt.
     */
    private int frame;
    /**
     * Static, so it lives past this object. The language page is shown only on the first pass from
     * the splash.
     */
    public static boolean started;
    private Image titleImage;
    private Image subtitleImage;
    /**
     * Maps a slot or tab index to a set index. Both Gfx.getSolvedCount and the score ids (set * 15
     * + row) use the mapped value.
     */
    public static byte[] slotOrder = new byte[] {0, 5, 2, 4, 1, 3};
    /**
     * Help section pictures stacked vertically; iconHeight is one sixth of the sheet height.
     */
    private static Image iconSheet;
    /**
     * Four equal frames side by side. Frame 0 is drawn at the left edge, frame 1 at the right,
     * frame 2 at the top when content is scrolled and frame 3 at the bottom when more lies below.
     */
    private static Image stripImage;
    /**
     * Tab 0 to 5 shared by the score page (state 8) and the help pages (state 10 and
     * handleTabKey).
     */
    private static int selectedTab;
    /**
     * Header text id for the current tab, and the section text ids; -1 means the section is
     * absent.
     */
    private static int tabText;
    private static int sectionText1;
    private static int sectionText2;
    private static int sectionText3;
    private static int sectionText4;
    /**
     * Pixel scroll of the tab content, stepped in 19-pixel rows. scrollMax is recomputed on each
     * paint, so key handling clamps against the value from the last frame drawn.
     */
    private static int scrollPos;
    private static int scrollMax;
    /**
     * Size of one section picture in iconSheet, and of one frame in stripImage.
     */
    private static int iconWidth;
    private static int iconHeight;
    private static int stripWidth;
    private static int stripHeight;
    /**
     * Per-tab flags in paintList() that pick which row of iconSheet is drawn under which section.
     */
    private static boolean hasRow1;
    private static boolean hasRow2;
    private static boolean hasRow3;
    private static boolean hasRow4;
    private static boolean hasRow5;
    private static boolean hasRow6;

    public final void enter() {
        // Cache flush comes before loading, so the new page's images are not added on top of the
        // old page's cache.
        Gfx.flushCache();
        // Shift by one halves the margin. On a 320 by 480 screen this gives originX 40 and originY
        // 80.
        originX = (AppConfig.screenWidth - 240) >> 1;
        originY = (AppConfig.screenHeight - 320) >> 1;
        // A new array on every entry, so slots left from the previous state are dropped.
        images = new Image[8];

        switch (screenState) {
            case 0: {
                // Splash picture; paint centres it using a fixed 160 by 95 size.
                images[1] = ResourceLoader.loadImage(7);
                break;
            }
            case 1: {
                // The language page starts on the stored value 1, and the sound page on the stored
                // value 2.
                cursor = Gfx.getValue(1);
                break;
            }
            case 2: {
                cursor = Gfx.getValue(2);
                break;
            }
            case 4: {
                // Title artwork, plus a subtitle strip that paint stretches under the prompt;
                // frame restarts so the blink begins in the same phase each time.
                titleImage = ResourceLoader.loadImage(159);
                subtitleImage = ResourceLoader.loadImage(11, "P5");
                frame = 0;
                break;
            }
            case 5: {
                // Main menu uses slot 1 for the logo, slots 2 and 3 for item pictures (normal and
                // selected, 50 pixels per type across), and slot 4 for the label box.
                images[1] = Gfx.loadSprite(8);
                images[2] = Gfx.loadImage(10, 2, 0);
                images[3] = Gfx.loadImage(10, 2, 1);
                images[4] = Gfx.loadSprite(11);
                Gfx.flushCache();

                // Six items when a WAP-LINK property is set, five otherwise
                String wapLink = AppConfig.getProperty("WAP-LINK");

                if (wapLink != null) {
                    itemCount = 6;
                    // Each item takes four bytes, so the chosen resource must hold at least
                    // itemCount * 4 bytes.
                    itemData = ResourceLoader.loadBytes(150);
                } else {
                    itemCount = 5;
                    itemData = ResourceLoader.loadBytes(151);
                }

                // Label scrolling restarts with no delay; scrollIndex keeps its old value.
                scrollOffset = 0;
                scrollDelay = 0;
                AppConfig.sound.play(0);
                break;
            }
            case 6: {
                loadBackground();
                // Set selection always opens on slot 0, which selectSlot() treats as unlocked.
                selectSlot(0);
                break;
            }
            case 7: {
                // Choose the WAP image from the WAP-LINK property
                String wapLink = AppConfig.getProperty("WAP-LINK");
                // A missing property is treated as empty, which is not "NO", so it falls into link
                // mode 0.
                if (wapLink == null) wapLink = "";
                String imageName;

                if (wapLink.equals("NO")) {
                    wapLinkMode = 1;
                    imageName = "NoWapLink1.png";
                } else {
                    wapLinkMode = 0;
                    imageName = "WapLink1.png";
                }

                images[1] = ResourceLoader.loadImage(imageName);
                break;
            }
            case 8: {
                // Score page: strip width is one quarter of the sheet because the sheet holds four
                // arrow frames. scrollMax starts at 0 until the first paint measures the list.
                stripImage = Gfx.loadSprite(160);
                stripWidth = Painter.imageWidth(stripImage) / 4;
                stripHeight = Painter.imageHeight(stripImage);
                selectedTab = 0;
                scrollPos = 0;
                scrollMax = 0;
                break;
            }
            case 9: {
                loadBackground();
                settings = new byte[12];

                // Each option takes four bytes: label text, current value, value count, first value text
                settings[0] = 32;
                // Sound value texts are 33 + value, so 0 shows text 33 and 1 shows text 34.
                settings[1] = Gfx.getValue(2); // Sound: 0 = on, 1 = off
                settings[2] = 2;
                settings[3] = 33;

                settings[4] = 36;
                // Language option: six values whose texts start at 1, the same ids the language
                // page draws as icons i + 1.
                settings[5] = Gfx.getValue(1);
                settings[6] = 6;
                settings[7] = 1;

                settings[8] = 35;
                // Third option takes its current value from stored value 3, the same value
                // drawFrame() reads as its palette.
                settings[9] = Gfx.getValue(3);
                settings[11] = 19;

                // Value count grows with each slot whose count reaches 15
                settings[10] = 1;

                if (Gfx.getSolvedCount(slotOrder[0]) == 15) settings[10] = 2;

                if (Gfx.getSolvedCount(slotOrder[1]) == 15) settings[10] = 3;

                if (Gfx.getSolvedCount(slotOrder[2]) == 15) settings[10] = 4;

                if (Gfx.getSolvedCount(slotOrder[3]) == 15) settings[10] = 5;

                if (Gfx.getSolvedCount(slotOrder[4]) == 15) settings[10] = 6;

                break;
            }
            case 10: {
                initTabs();
                break;
            }
            case 11: {
                cursor = 1; // Default to NO
                break;
            }
            case 12: {
                initList();
                break;
            }
            case 13: {
                loadBackground();
                // Level grid: slot 3 is the preview frame, slots 4 and 5 are cell frames, slot 1
                // the set's thumbnail sheet, and slot 2 the preview sprite loaded by
                // setSlotPosition().
                images[3] = ResourceLoader.loadImage(0);
                images[4] = Gfx.loadImage(1, 2, 0); // Slot frame
                images[5] = Gfx.loadImage(1, 2, 1); // Selected slot frame

                // Stored value 0 selects the set; both the thumbnail sheet (41 + set) and the
                // layout bytes (152 + set) are picked from it.
                int setIndex = Gfx.readInt(0);
                images[1] = ResourceLoader.loadImage(setIndex + 41);

                // Entries of 8 ints: id, size, source x, source y, score
                byte[] slotData = ResourceLoader.loadBytes(setIndex + 152);
                // Room for 15 entries; the count byte read next must not exceed 15. Entries past
                // the count stay zero, so their id and score read as 0.
                slotTable = new int[120];

                // slotData holds a count byte and then three bytes per entry: size, source x and
                // source y in the thumbnail sheet.
                int count = slotData[0];
                // Ids are consecutive per set. Example: setIndex 2 yields ids 30 to 44.
                int base = setIndex * 15;
                int j = 1;
                int k = 0;

                for (int slot = 0; slot < count; slot++) {
                    slotTable[k] = base; // level id
                    slotTable[k + 1] = slotData[j]; // size
                    slotTable[k + 2] = slotData[j + 1]; // x
                    slotTable[k + 3] = slotData[j + 2]; // y
                    // A stored score of 0 makes paint draw a placeholder glyph instead of the
                    // thumbnail.
                    slotTable[k + 4] = Gfx.getScore(base); // score
                    j += 3;
                    k += 8;
                    base++;
                }

                slotCount = Gfx.getSolvedCount(Gfx.readInt(0));

                // A negative count is clamped to 0, so the cursor starts on the first cell.
                if (slotCount < 0) slotCount = 0;

                // Fifteen solved has no next cell, so the cursor starts at 0. Otherwise it starts
                // on the first unsolved cell; with 4 solved, that is cell 4.
                if (slotCount == 15) {
                    setSlotPosition(0);
                } else {
                    setSlotPosition(slotCount);
                }
                break;
            }
            case 14: {
                initList();
                break;
            }
            case 15: {
                initList();
                break;
            }
        }
    }

    public final void release() {
        // Clears all eight slots before dropping the array. The static images (iconSheet,
        // stripImage) are left for the code that loaded them.
        for (int i = 0; i < 8; i++) {
            images[i] = null;
        }

        images = null;
        slotTable = null;
        itemData = null;
        settings = null;
    }

    public final void handleKey() {
        switch (screenState) {
            case 0: {
                // No key is read here: once animTick reaches 16, any call moves on.
                if (animTick >= 16) {
                    // The first pass goes to the language page (state 1); later passes skip to the
                    // sound page (state 2).
                    if (started) {
                        Navigator.navigate(2);
                    } else {
                        started = true;
                        Navigator.navigate(1);
                    }
                }

                break;
            }
            case 1: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        // Six languages, so the cursor stays within 0 to 5 and does not wrap.
                        if (cursor > 0) cursor--;

                        break;
                    }
                    case 9:
                    case 14: {
                        if (cursor < 5) cursor++;

                        break;
                    }
                    case 6:
                    case 17:
                    case 23: {
                        // The language index is stored, and the page moves on to the sound choice.
                        Gfx.setLanguage(cursor);
                        Navigator.navigate(2);
                        break;
                    }
                }

                break;
            }
            case 2: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        cursor = 0;

                        break;
                    }
                    case 9:
                    case 14: {
                        cursor = 1;

                        break;
                    }
                    case 6:
                    case 17:
                    case 23: {
                        // Apply sound setting
                        Gfx.setOption(2, (cursor == 0) ? 0 : 1);
                        Sound.setEnabled(cursor == 0);
                        Navigator.navigate(4);
                        break;
                    }
                }

                break;
            }
            case 4: {
                int key = Input.getKey();

                // Only keys 6 and 17 leave the title. The title images are dropped first because
                // the main menu does not use them.
                switch (key) {
                    case 6:
                    case 17: {
                        titleImage = null;
                        subtitleImage = null;
                        Navigator.navigate(5);
                        break;
                    }
                }

                break;
            }
            case 5: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        // Up and down move by two items, left and right by one, so the items form
                        // two columns. Any move restarts the label at offset 0 and waits 15 frames
                        // before it scrolls.
                        if (scrollIndex >= 2) {
                            scrollIndex -= 2;
                            scrollOffset = 0;
                            scrollDelay = 15;
                        }

                        break;
                    }
                    case 5:
                    case 15: {
                        if (scrollIndex > 0) {
                            scrollIndex--;
                            scrollOffset = 0;
                            scrollDelay = 15;
                        }

                        break;
                    }
                    case 6:
                    case 17:
                    case 23: {
                        Sound.stop();

                        // Fourth byte of the selected item is the target state
                        int idx = scrollIndex << 2;
                        byte targetScreen = itemData[idx + 3];
                        Navigator.navigate(targetScreen);
                        break;
                    }
                    case 7:
                    case 16: {
                        if (scrollIndex < itemCount - 1) {
                            scrollIndex++;
                            scrollOffset = 0;
                            scrollDelay = 15;
                        }

                        break;
                    }
                    case 9:
                    case 14: {
                        // With itemCount 5, down from item 2 reaches 4, but item 3 has no item
                        // below and stays.
                        if (scrollIndex < itemCount - 2) {
                            scrollIndex += 2;
                            scrollOffset = 0;
                            scrollDelay = 15;
                        }

                        break;
                    }
                }

                break;
            }
            case 6: {
                int key = Input.getKey();

                switch (key) {
                    case 5:
                    case 15: {
                        // Left and right browse all six slots even when a slot is locked;
                        // confirming is what the lock controls.
                        if (slot > 0) selectSlot(slot - 1);

                        break;
                    }
                    case 6:
                    case 17:
                    case 23: {
                        if (slot == 0) {
                            confirmSlot();
                        } else {
                            // Only when the previous slot is complete
                            // Confirming a later slot needs the previous slot's count to be 15;
                            // slot 0 can always be confirmed.
                            if (Gfx.getSolvedCount(slotOrder[slot - 1]) == 15) {
                                confirmSlot();
                            }
                        }

                        break;
                    }
                    case 7:
                    case 16: {
                        if (slot < 5) selectSlot(slot + 1);

                        break;
                    }
                    // Key 22 leaves set selection and returns to the main menu.
                    case 22: {
                        Navigator.navigate(5);
                        break;
                    }
                }

                break;
            }
            case 7: {
                int key = Input.getKey();

                switch (key) {
                    // Only key 23 acts. In link mode 0 it opens the property's address with an
                    // http prefix and moves to state 128 when openUrl returns 0. In mode 1 it
                    // returns to the main menu.
                    case 23: {
                        if (wapLinkMode == 0) {
                            int status = AppConfig.openUrl("http://" + AppConfig.getProperty("WAP-LINK"));

                            if (status == 0) {
                                Navigator.navigate(128);
                            }
                        } else {
                            Navigator.navigate(5);
                        }

                        break;
                    }
                }

                // Key 22 is checked only in link mode 0; in mode 1 only key 23 leaves the page.
                if (wapLinkMode == 0 && Input.getKey() == 22) {
                    Navigator.navigate(5);
                }

                break;
            }
            case 8: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        // Scrolling moves one 19-pixel row, then clamps at the top.
                        if (scrollPos > 0) scrollPos -= 19;

                        if (scrollPos < 0) scrollPos = 0;

                        break;
                    }
                    case 5:
                    case 15: {
                        // Changing tab resets the scroll, since each tab has its own content
                        // height.
                        if (selectedTab > 0) {
                            selectedTab--;
                            scrollPos = 0;
                        }

                        break;
                    }
                    case 7:
                    case 16: {
                        if (selectedTab < 5) {
                            selectedTab++;
                            scrollPos = 0;
                        }

                        break;
                    }
                    case 9:
                    case 14: {
                        // Clamped to scrollMax, which the last paint measured; before the first
                        // paint it is 0, so down does nothing.
                        if (scrollPos < scrollMax) scrollPos += 19;

                        if (scrollPos >= scrollMax) scrollPos = scrollMax;

                        break;
                    }
                    case 22: {
                        // The strip sheet is dropped when leaving; enter() reloads it on the next
                        // visit.
                        stripImage = null;
                        Navigator.navigate(5);
                        break;
                    }
                }

                break;
            }
            case 9: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        if (cursor > 0) cursor--;

                        break;
                    }
                    case 5:
                    case 15: {
                        adjustValue(-1);
                        break;
                    }
                    case 7:
                    case 16: {
                        adjustValue(1);
                        break;
                    }
                    case 9:
                    case 14: {
                        // Rows 0 to 2 are the three options, and rows 3 and 4 are the two entries
                        // below them.
                        if (cursor < 4) cursor++;

                        break;
                    }
                    case 17:
                    case 23: {
                        // Only keys 17 and 23 confirm here. Rows 3 and 4 open states 14 and 15;
                        // any option row returns to the main menu, because option changes already
                        // took effect through adjustValue().
                        if (cursor == 3) {
                            Navigator.navigate(14);
                        } else if (cursor == 4) {
                            Navigator.navigate(15);
                        } else {
                            Navigator.navigate(5);
                        }

                        break;
                    }
                    case 22: {
                        Navigator.navigate(5);
                        break;
                    }
                }
                break;
            }
            case 10: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        if (scrollPos > 0) scrollPos -= 19;

                        if (scrollPos < 0) scrollPos = 0;

                        break;
                    }
                    case 5:
                    case 15: {
                        if (selectedTab > 0) {
                            selectedTab--;
                            scrollPos = 0;
                        }

                        break;
                    }
                    case 7:
                    case 16: {
                        if (selectedTab < 5) {
                            selectedTab++;
                            scrollPos = 0;
                        }

                        break;
                    }
                    case 9:
                    case 14: {
                        if (scrollPos < scrollMax) scrollPos += 19;

                        if (scrollPos >= scrollMax) scrollPos = scrollMax;

                        break;
                    }
                    case 22: {
                        // Help tabs drop both static images on exit; initTabs() loads them again.
                        iconSheet = null;
                        stripImage = null;
                        Navigator.navigate(5);
                        break;
                    }
                }

                break;
            }
            case 11: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        // Cursor 0 is the upper entry; confirming it goes to state 128 and
                        // anything else returns to the main menu.
                        cursor = 0; // YES

                        break;
                    }
                    case 9:
                    case 14: {
                        cursor = 1; // NO

                        break;
                    }
                    case 6:
                    case 17:
                    case 23: {
                        if (cursor == 0) {
                            Navigator.navigate(128);
                        } else {
                            Navigator.navigate(5);
                        }

                        break;
                    }
                }

                break;
            }
            case 12: {
                handleListKey();
                break;
            }
            case 13: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        // moveCursor() ignores moves that leave 0..14, so up from the top row does
                        // nothing.
                        moveCursor(-5); // Up one row
                        break;
                    }
                    case 5:
                    case 15: {
                        moveCursor(-1);
                        break;
                    }
                    case 6:
                    case 17:
                    case 23: {
                        // The selected cell's level id is stored as value 1 before the game state
                        // 64 opens.
                        Gfx.setValue(1, getSlotValue(slotPosition, 0)); // level id
                        Navigator.navigate(64);
                        break;
                    }
                    case 7:
                    case 16: {
                        // Right can reach the first unsolved cell but not go past it. With
                        // slotCount 4, the cursor moves from 3 to 4 but not from 4 to 5.
                        if (slotPosition < slotCount) moveCursor(1);

                        break;
                    }
                    case 9:
                    case 14: {
                        // Down needs the target to be at most slotCount - 1 after adding 5. With
                        // slotCount 10, cell 4 can go to 9; with slotCount 4, cell 0 cannot go
                        // down.
                        if (slotPosition + 4 < slotCount) moveCursor(5); // Down one row

                        break;
                    }
                    case 22: {
                        // Back goes to set selection, which reopens on slot 0.
                        Navigator.navigate(6);
                        break;
                    }
                }

                break;
            }
            case 14: {
                handleListKey();
                break;
            }
            case 15: {
                int key = Input.getKey();

                switch (key) {
                    case 3:
                    case 13: {
                        // Same scroll rules as handleListKey(), applied to GameScreen's list
                        // fields.
                        if (GameScreen.scrollOffset > 0) GameScreen.scrollOffset -= 19;

                        if (GameScreen.scrollOffset < 0) GameScreen.scrollOffset = 0;

                        break;
                    }
                    case 9:
                    case 14: {
                        if (GameScreen.scrollOffset < GameScreen.scrollMax) GameScreen.scrollOffset += 19;

                        if (GameScreen.scrollOffset >= GameScreen.scrollMax) GameScreen.scrollOffset = GameScreen.scrollMax;

                        break;
                    }
                    case 22: {
                        // Input is cleared before leaving so the back key does not also act on the
                        // options page.
                        Input.clear();
                        GameScreen.sheetImage = null;
                        Navigator.navigate(9);
                        break;
                    }
                }

                break;
            }
        }

        // Each call consumes at most the one key read above, whatever the state.
        Input.clear();
    }

    public final void paint() {
        switch (screenState) {
            case 0: {
                // Opaque white fill, then the logo centred using a fixed 160 by 95 size.
                Painter.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 0xffffffff);
                Painter.drawImage(images[1], (AppConfig.screenWidth - 160) >> 1, (AppConfig.screenHeight - 95) >> 1);
                break;
            }
            case 1: {
                Gfx.beginPaint();
                Gfx.drawBox(originX + 24, originY + 85, 192, 170);
                Gfx.drawText(originX + 29, originY + 90, 182, 45, 0, 1, 0);

                int x = originX + 79;
                int y = originY + 140;

                // Six language icons 17 pixels apart, starting 140 below the origin; the arrow
                // (glyph 68) sits 15 pixels left of the icons on the cursor row.
                for (int i = 0; i < 6; i++) {
                    Gfx.drawIcon(x, y, i + 1, 0);

                    if (i == cursor) Gfx.drawGlyph(originX + 64, y, 68, 0); // 68 = right arrow

                    y += 17;
                }

                Gfx.flush(1);
                break;
            }
            case 2: {
                Gfx.beginPaint();
                Gfx.drawBox(originX + 20, originY + 105, 200, 110);
                Gfx.drawText(originX + 25, originY + 110, 190, 45, 7, 1, 0);
                Gfx.drawIcon(originX + 100, originY + 165, 8, 0);
                Gfx.drawIcon(originX + 100, originY + 185, 9, 0);

                int arrowY;

                // Arrow y matches the icon rows: 165 for cursor 0, 185 for cursor 1.
                if (cursor == 1) {
                    arrowY = 185;
                } else {
                    arrowY = 165;
                }

                Gfx.drawGlyph(originX + 85, originY + arrowY, 68, 0);
                Gfx.flush(1);
                break;
            }
            case 4: {
                Painter.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 0xff000000);
                Painter.drawImage(titleImage, originX, originY);

                // The subtitle is stretched to the prompt's width plus 34 around its center.
                int textWidth = Gfx.getTextWidth(85);
                // rx centres text 85 within the 240-pixel layout, and cx is its midpoint. The
                // strip is drawn 278 pixels down.
                int rx = originX + ((240 - textWidth) >> 1);
                int dy = originY + 256 + 22;
                int cx = rx + (textWidth >> 1);

                drawCentered(subtitleImage, cx, dy, textWidth + 34);

                // Blinking prompt
                if ((frame & 0xf) > 3) {
                    Gfx.drawIcon(rx, dy, 85, 0);
                }

                frame++;
                break;
            }
            case 5: {
                Gfx.beginPaint();
                Gfx.drawBackdrop(animTick);
                Painter.drawImage(images[1], (AppConfig.screenWidth - 223) >> 1, originY + 18);

                int idx = 0;

                // Each item gets a 50 by 50 shaded frame, then a 50-pixel cell of the picture
                // strip chosen by type; the selected item uses the second strip.
                for (int i = 0; i < itemCount; i++) {
                    int x = originX + (itemData[idx] & 0xff);
                    int y = originY + (itemData[idx + 1] & 0xff);
                    int type = itemData[idx + 2];
                    boolean selected = i == scrollIndex;

                    drawFrame(x, y, 50, 50, 3);
                    Painter.drawRegion(images[selected ? 3 : 2], x, y, type * 50, 0, 50, 50, 0);
                    idx += 4;
                }

                // Label text of the selected item
                byte type = itemData[(scrollIndex << 2) + 2];
                int labelId = 0;

                // Types 0 to 5 map to label texts. Any other type leaves labelId at 0.
                switch (type) {
                    case 0: labelId = 11; break;
                    case 1: labelId = 14; break;
                    case 2: labelId = 13; break;
                    case 3: labelId = 12; break;
                    case 4: labelId = 45; break;
                    case 5: labelId = 16; break;
                }

                int labelX = (AppConfig.screenWidth - 134) >> 1;
                int labelY = AppConfig.screenHeight - 36;
                Painter.drawImage(images[4], labelX, labelY);
                int labelW = Painter.imageWidth(images[4]);
                int txtW = Gfx.getTextWidth(labelId);
                // The clip is 4 pixels in from each side of the label box and 19 pixels high, so
                // scrolled text is cut at the box edges.
                Painter.save();
                Painter.clip(labelX + 4, labelY, labelW - 8, 19);

                // Scroll labels wider than the box after a short delay
                if (txtW > labelW - 12) {
                    if (scrollDelay > 0) {
                        scrollDelay--;
                    } else {
                        scrollOffset += 2;

                        if (scrollOffset > txtW) scrollOffset = -labelW;
                    }
                }

                Gfx.drawIcon(labelX + 4 - scrollOffset, labelY, labelId, 0);
                Painter.restore();
                Gfx.flush(1);
                break;
            }
            case 6: {
                Gfx.beginPaint();
                drawTitle(18);
                drawFrame(originX + 60, originY + 80, 120, 120, 3);
                Painter.drawImage(images[1], originX + 60, originY + 80);
                // Slot name text is 19 + slot. The left arrow (glyph 51) shows when slot > 0, and
                // the right arrow (glyph 68) when slot < 5.
                Gfx.drawText(0, originY + 208, AppConfig.screenWidth, AppConfig.screenHeight, 19 + slot, 1, 0);

                if (slot > 0) Gfx.drawGlyph(originX + 15, originY + 208, 51, 0);

                if (slot < 5) Gfx.drawGlyph(originX + 240 - 27, originY + 208, 68, 0);

                Gfx.drawText(0, originY + 230, AppConfig.screenWidth, AppConfig.screenHeight, 25, 1, 2);

                // "solved / 15" under the picture: two digits, glyph 44, then 15, within a
                // 60-pixel-wide block.
                int y = originY + 252;
                int x = (AppConfig.screenWidth - 60) >> 1;
                Gfx.drawNumber(x, y, slotCount, 2);
                Gfx.drawGlyph(x + 24, y, 44, 2);
                Gfx.drawNumber(x + 36, y, 15, 2);
                Gfx.flush(3);
                break;
            }
            case 7: {
                Painter.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 0xff000000);

                // The link picture is centred using its real size; paint skips it if loading gave
                // null.
                if (images[1] != null) {
                    int w = Painter.imageWidth(images[1]);
                    int h = Painter.imageHeight(images[1]);
                    int x = (AppConfig.screenWidth - w) >> 1;
                    int y = (AppConfig.screenHeight - h) >> 1;
                    Painter.drawImage(images[1], x, y);
                }

                if (wapLinkMode == 0) {
                    Gfx.flush(3);
                } else {
                    Gfx.flush(1);
                }

                break;
            }
            case 8: {
                final int layoutX = originX;
                final int layoutY = originY;
                Painter.save();
                Gfx.beginPaint();

                // Header text for the selected tab
                tabText = 38;

                switch (selectedTab) {
                    case 0: tabText = 38; break;
                    case 1: tabText = 43; break;
                    case 2: tabText = 40; break;
                    case 3: tabText = 41; break;
                    case 4: tabText = 39; break;
                    case 5: tabText = 42; break;
                }

                // Box height leaves room for three quarters of an arrow frame. With stripHeight
                // 16, it is 300 - 12 - 16 = 272.
                final int totalHeight = 300 - (stripHeight * 3 / 4) - 16;
                Gfx.drawBox(layoutX + 16, layoutY + 12, 208, totalHeight + 8);

                int gridX = layoutX + 20;
                int gridY = layoutY + 16;
                int arrowSize = stripWidth / 3;

                // Tab 0 shows only the right arrow, tab 5 only the left, and the middle tabs show
                // both, so arrows appear only where the tab can still change.
                switch (selectedTab) {
                    case 0:
                        Painter.drawRegion(stripImage, gridX + 200 - arrowSize, gridY + 9, stripWidth, 0, stripWidth, stripHeight, 0);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Painter.drawRegion(stripImage, gridX - stripWidth + arrowSize, gridY + 9, 0, 0, stripWidth, stripHeight, 0);
                        Painter.drawRegion(stripImage, gridX + 200 - arrowSize, gridY + 9, stripWidth, 0, stripWidth, stripHeight, 0);
                        break;
                    case 5:
                        Painter.drawRegion(stripImage, gridX - stripWidth + arrowSize, gridY + 9, 0, 0, stripWidth, stripHeight, 0);
                        break;
                }

                Gfx.drawText(gridX, gridY, 176, totalHeight, tabText, 1, 1);

                // The header takes 76 pixels; the score rows scroll within the rest.
                gridY += 76;
                int viewportHeight = totalHeight - 76;
                Painter.drawRect(gridX, gridY, 200, viewportHeight);

                int pos = gridY;
                int drawY = 0;
                int labelW = Gfx.getTextWidth(84);
                int labelX = (200 - (labelW + 108)) >> 1;

                // Fifteen rows of 19 pixels each: text 84, the row number, glyph 43, then the
                // score or four glyph-40 placeholders when the score is 0 or less.
                for (int row = 0; row < 15; row++) {
                    Gfx.drawIcon(gridX + labelX, pos - scrollPos, 84, 0);
                    Gfx.drawNumber(gridX + labelX + labelW + 12, pos - scrollPos, row + 1, 0, true);
                    Gfx.drawGlyph(gridX + labelX + labelW + 36, pos - scrollPos, 43, 0);

                    // Score ids are set * 15 + row; on tab 1, set 5, row 0 reads score 75.
                    int slot = slotOrder[selectedTab] * 15 + row;
                    int score = Gfx.getScore(slot);

                    if (score > 0) {
                        Gfx.drawNumber(gridX + labelX + labelW + 60, pos - scrollPos, score, 4);
                    } else {
                        Gfx.drawGlyph(gridX + labelX + labelW + 60, pos - scrollPos, 40, 0);
                        Gfx.drawGlyph(gridX + labelX + labelW + 72, pos - scrollPos, 40, 0);
                        Gfx.drawGlyph(gridX + labelX + labelW + 84, pos - scrollPos, 40, 0);
                        Gfx.drawGlyph(gridX + labelX + labelW + 96, pos - scrollPos, 40, 0);
                    }

                    pos += 19;
                    drawY += 19;
                }

                Painter.restore();
                // scrollMax is rebuilt each frame from the 285 pixels of rows. With a 196-pixel
                // viewport, it is 89; when the rows fit, it stays 0 and no arrows are drawn.
                scrollMax = 0;

                if (drawY > viewportHeight) {
                    scrollMax = drawY - viewportHeight;

                    if (scrollPos > 0) {
                        Painter.drawRegion(stripImage, layoutX + ((240 - stripWidth) >> 1), layoutY, stripWidth << 1, 0, stripWidth, stripHeight, 0);
                    }

                    if (scrollPos < scrollMax) {
                        Painter.drawRegion(stripImage, layoutX + ((240 - stripWidth) >> 1), layoutY + (300 - stripHeight), stripWidth * 3, 0, stripWidth, stripHeight, 0);
                    }
                }

                Gfx.flush(2);
                break;
            }
            case 9: {
                Gfx.beginPaint();
                drawTitle(12);

                int y = 82;

                // Three options 45 pixels apart from y 82: the label, then the value text (first
                // value text + value) 17 pixels lower, highlighted on the cursor row.
                for (int i = 0; i < 3; i++) {
                    boolean selected = i == cursor;
                    Gfx.drawText(0, y, AppConfig.screenWidth, AppConfig.screenHeight, settings[i << 2], 1, 0); // Label
                    byte optValue = settings[(i << 2) + 1];
                    Gfx.drawText(0, y + 17, AppConfig.screenWidth, AppConfig.screenHeight, settings[(i << 2) + 3] + optValue, 1, selected ? 2 : 0); // Value

                    if (selected) {
                        if (optValue > 0) Gfx.drawGlyph(8, y + 17, 51, 0); // Left arrow

                        // The right arrow shows while value < count - 1; with a theme count of 1,
                        // neither arrow shows.
                        if (optValue < settings[(i << 2) + 2] - 1) {
                            Gfx.drawGlyph(AppConfig.screenWidth - 20, y + 17, 68, 0); // Right arrow
                        }
                    }

                    y += 45;
                }

                // After the loop y is 217, so the two entries sit at 217 and 239 and highlight
                // when cursor is 3 or 4.
                Gfx.drawText(0, y, AppConfig.screenWidth, AppConfig.screenHeight, 86, 1, (cursor == 3) ? 2 : 0);
                y += 22;
                Gfx.drawText(0, y, AppConfig.screenWidth, AppConfig.screenHeight, 87, 1, (cursor == 4) ? 2 : 0);
                Gfx.flush(3);
                break;
            }
            case 10: {
                paintList();
                break;
            }
            case 11: {
                Gfx.beginPaint();
                Gfx.drawBox(originX + 9, originY + 95, 222, 130);
                Gfx.drawText(originX + 14, originY + 100, 212, 45, 17, 1, 0);
                Gfx.drawIcon(originX + 101, originY + 180, 8, 0); // YES
                Gfx.drawIcon(originX + 101, originY + 200, 9, 0); // NO

                int arrowY;

                if (cursor == 0) {
                    arrowY = 180;
                } else {
                    arrowY = 200;
                }

                Gfx.drawGlyph(originX + 81, originY + arrowY, 68, 0);
                Gfx.flush(1);
                break;
            }
            case 12: {
                showPanel();
                break;
            }
            case 13: {
                Gfx.beginPaint();
                drawTitle(30);

                int rowY = originY + 160;
                int colX = originX + 20;
                int i = 0;

                // A grid of 3 rows by 5 cells, 42 pixels apart across and 37 down, starting 160
                // below the origin; cell index i runs 0 to 14 in reading order.
                for (int r = 0; r < 3; r++) {
                    int x = colX;

                    for (int c = 0; c < 5; c++) {
                        boolean selected = i == slotPosition;
                        drawFrame(x, rowY, 32, 32, 2);
                        Painter.drawImage(images[selected ? 5 : 4], x, rowY);
                        int si = i << 3;

                        if (slotTable[si + 4] != 0) {
                            int w = slotTable[si + 1];
                            // Thumbnail of size w is centred in the 32-pixel cell; w 20 gives a
                            // 6-pixel inset. Its source corner comes from parts 2 and 3 of the
                            // entry.
                            Painter.drawRegion(images[1], x + ((32 - w) >> 1), rowY + ((32 - w) >> 1), slotTable[si + 2], slotTable[si + 3], w, w, 0);
                        } else {
                            Gfx.drawGlyph(x + 10, rowY + 6, 36, 1);
                        }

                        // Corner glyph i is drawn in style 0 for the selected cell and style 2
                        // otherwise.
                        Gfx.drawGlyph(x - 2, rowY - 5, i, selected ? 0 : 2);
                        i++;
                        x += 42;
                    }

                    rowY += 37;
                }

                int levelId = getSlotValue(slotPosition, 0);
                int score = Gfx.getScore(levelId);
                int rx = originX + 130;
                int ry = originY + 60;
                Gfx.drawNumber(originX + 40, originY + 60, score, 0);
                drawFrame(rx, ry, 91, 91, 2);
                Painter.drawImage(images[3], rx, ry);

                // The animated preview is drawn only when the selected entry has a nonzero score.
                if (score != 0) {
                    // Part 1, the entry's size, goes to drawSpriteEx together with animTick and
                    // the level id.
                    int size = getSlotValue(slotPosition, 1);
                    Gfx.drawSpriteEx(rx + 2, ry + 2, images[2], size, animTick, 4, levelId, false);
                }

                Gfx.flush(3);
                break;
            }
            case 14: {
                showPanel();
                break;
            }
            case 15: {
                // Same panel drawing as showPanel(), with text 89 instead of 88.
                GameScreen.drawPanel(89);
                Gfx.flush(2);
                break;
            }
        }
    }

    private void loadBackground() {
        images[0] = Gfx.loadSprite(9);
    }

    private void drawTitle(int textId) {
        // Needs images[0] from loadBackground(). States 6, 9 and 13 load it in enter() before
        // painting.
        Painter.drawImage(images[0], (AppConfig.screenWidth - 223) >> 1, 0);

        int w = Gfx.getTextWidth(textId);
        Gfx.drawIcon((AppConfig.screenWidth - w) >> 1, 2, textId, 1);
    }

    /**
     * The frame is shifted offset pixels right and down. The two rectangles leave the four corner
     * pixels unpainted. Palette values outside 1..5 use the default color.
     */
    private static void drawFrame(int x, int y, int w, int h, int offset) {
        // Palette is stored value 3, the third option on the options page, so changing that option
        // recolours every frame.
        byte palette = Gfx.getValue(3);

        int color;
        switch (palette) {
            case 1: color = 0xff904040; break;
            case 2: color = 0xff514b8b; break;
            case 3: color = 0xff494949; break;
            case 4: color = 0xff3f7c33; break;
            case 5: color = 0xff698495; break;
            default: color = 0xff7e6936; break;
        }

        // Two overlapping rectangles give rounded corners
        Painter.fillRect(x + offset + 1, y + offset, w - 2, h, color);
        Painter.fillRect(x + offset, y + offset + 1, w, h - 2, color);
    }

    private void selectSlot(int index) {
        slotValue = slotOrder[index];
        slot = index;

        // Slot 0 always shows its own picture (34). A later slot shows its picture only when the
        // set before it in slotOrder has 15 solved, and picture 40 otherwise.
        if (index == 0) {
            images[1] = ResourceLoader.loadImage(index + 34);
        } else {
            // Shown only when the previous slot is complete
            if (Gfx.getSolvedCount(slotOrder[index - 1]) == 15) {
                images[1] = ResourceLoader.loadImage(index + 34);
            } else {
                images[1] = ResourceLoader.loadImage(40);
            }
        }

        // The count shown is for this slot's own set, whether or not it is unlocked.
        slotCount = Gfx.getSolvedCount(slotOrder[index]);
    }

    private void confirmSlot() {
        // Stored value 0 is the set that enter() reads back with Gfx.readInt(0) in state 13.
        Gfx.setValue(0, slotValue);
        Navigator.navigate(13);
    }

    private int getSlotValue(int pos, int part) {
        // Part offsets are within an 8-int entry; position 3, part 1 reads index 25.
        return slotTable[(pos << 3) + part];
    }

    private void moveCursor(int delta) {
        int target = slotPosition + delta;

        // Out-of-range moves are dropped, not clamped. From position 2, a move of -5 gives -3,
        // which is ignored.
        if (target >= 0 && target < 15) {
            setSlotPosition(target);
        }
    }

    private void setSlotPosition(int pos) {
        slotPosition = pos;
        int levelId = getSlotValue(pos, 0);
        // Preview sprite id is 47 + level id. animTick is reset so drawSpriteEx in paint restarts
        // from the beginning for the new cell.
        images[2] = ResourceLoader.loadImage(levelId + 47);
        Gfx.lastIndex = -1;
        animTick = 0;
    }

    private void adjustValue(int delta) {
        // Rows 3 and 4 have no value, so left and right do nothing there.
        if (cursor > 2) return;

        int off = cursor << 2;
        byte value = settings[off + 1];
        byte count = settings[off + 2];
        int next = value + delta;

        // The value is clamped to 0..count-1. Left on sound value 0 stays 0 but still runs the
        // handler below, which re-enables sound and plays sound 5 again.
        if (next < 0) next = 0;

        if (next > count - 1) next = count - 1;

        // With a count of at least 1, the clamp always leaves next inside this range.
        if (next >= 0 && next < count) {
            settings[off + 1] = (byte) next;

            switch (cursor) {
                // Turning sound back on also plays sound 5.
                case 0: // Sound: ON / OFF
                    Gfx.setOption(2, (next == 0) ? 0 : 1);
                    Sound.setEnabled(next == 0);
                    if (next == 0) {
                        AppConfig.sound.play(5);
                        return;
                    }
                    break;
                case 1:
                    // Language changes are applied at once, so the next paint already uses the new
                    // texts.
                    Gfx.setLanguage(next);
                    return;
                case 2:
                    Gfx.setTheme(next);
                    // The backdrop sprite is dropped and fetched again after setTheme.
                    images[0] = null;
                    loadBackground();
                    break;
            }
        }
    }

    /**
     * Public entry for the help tabs. It resets tab and scroll but not scrollMax, which
     * paintList() recomputes on the first frame.
     */
    public static void initTabs() {
        iconSheet = ResourceLoader.loadImage(158); // Six stacked section images
        iconWidth = Painter.imageWidth(iconSheet);
        iconHeight = Painter.imageHeight(iconSheet) / 6;
        selectedTab = 0;
        scrollPos = 0;
        stripImage = Gfx.loadSprite(160); // Scroll arrows, four frames
        stripWidth = Painter.imageWidth(stripImage) / 4;
        stripHeight = Painter.imageHeight(stripImage);
    }

    public static void handleTabKey() {
        // Same moves as state 10 in handleKey(). The early returns end the switch without changing
        // the result, and no Input.clear() is made here.
        switch (Input.getKey()) {
            case 3:
            case 13: {
                if (scrollPos > 0) scrollPos -= 19;

                if (scrollPos < 0) {
                    scrollPos = 0;
                    return;
                }

                break;
            }
            case 5:
            case 15: {
                if (selectedTab > 0) {
                    selectedTab--;
                    scrollPos = 0;
                    return;
                }

                break;
            }
            case 7:
            case 16: {
                if (selectedTab < 5) {
                    selectedTab++;
                    scrollPos = 0;
                    return;
                }

                break;
            }
            case 9:
            case 14: {
                if (scrollPos < scrollMax) scrollPos += 19;

                if (scrollPos >= scrollMax) {
                    scrollPos = scrollMax;
                    return;
                }

                break;
            }
            // Back leaves by clearing GameScreen.inMenu and dropping both sheets, without calling
            // Navigator.
            case 22: {
                GameScreen.inMenu = false;
                iconSheet = null;
                stripImage = null;
                break;
            }
        }
    }

    public static void paintList() {
        final int layoutX = originX;
        final int layoutY = originY;
        Painter.save();
        Gfx.beginPaint();

        // All section ids and row flags are reset each frame, so only the current tab's switch
        // case decides what is drawn.
        sectionText1 = -1;
        sectionText2 = -1;
        sectionText3 = -1;
        sectionText4 = -1;

        hasRow1 = false;
        hasRow2 = false;
        hasRow3 = false;
        hasRow4 = false;
        hasRow5 = false;
        hasRow6 = false;

        // Texts and section images for the selected tab
        switch (selectedTab) {
            // Tab 2 puts sheet rows 0 and 1 under its two sections. Tab 3 puts rows 2, 3 and 4
            // under sections 2, 3 and 4, and tab 4 puts row 5 under section 2.
            case 0: tabText = 46; sectionText1 = 47; break;
            case 1: tabText = 48; sectionText1 = 49; sectionText2 = 50; break;
            case 2: tabText = 51; sectionText1 = 52; sectionText2 = 53; hasRow1 = true; hasRow2 = true; break;
            case 3: tabText = 54; sectionText1 = 55; sectionText2 = 56; sectionText3 = 57; sectionText4 = 58; hasRow3 = true; hasRow4 = true; hasRow5 = true; break;
            case 4: tabText = 59; sectionText1 = 60; sectionText2 = 61; hasRow6 = true; break;
            case 5: tabText = 62; sectionText1 = 63; break;
        }

        final int totalHeight = 300 - (stripHeight * 3 / 4) - 16;
        // Minus binds tighter than shift, so this is (240 - iconWidth) / 2.
        int w = 240 - iconWidth >> 1;  // Center list horizontally
        Gfx.drawBox(layoutX + (w - 4) - 2, layoutY + 12, iconWidth + 8 + 4, totalHeight + 8);

        int lx = w + layoutX;
        int ly = layoutY + 16;
        int arrowSize = stripWidth / 3;

        switch (selectedTab) {
            case 0:
                Painter.drawRegion(stripImage, lx + iconWidth - arrowSize + 2, ly + 9, stripWidth, 0, stripWidth, stripHeight, 0);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                Painter.drawRegion(stripImage, lx - stripWidth + arrowSize - 2, ly + 9, 0, 0, stripWidth, stripHeight, 0);
                Painter.drawRegion(stripImage, lx + iconWidth - arrowSize + 2, ly + 9, stripWidth, 0, stripWidth, stripHeight, 0);
                break;
            case 5:
                Painter.drawRegion(stripImage, lx - stripWidth + arrowSize - 2, ly + 9, 0, 0, stripWidth, stripHeight, 0);
                break;
        }

        Painter.drawRect(lx - 4, ly, iconWidth + 8, totalHeight);
        // The header scrolls with the content, and Gfx.lastHeight afterwards holds the height it
        // took.
        Gfx.drawText(lx + 2, ly - scrollPos, iconWidth - 12, totalHeight, tabText, 1, 1);
        int lastHeight = Gfx.lastHeight;

        // Sections start below the header text, at least 57 pixels down
        int drawY = ly + 57;
        // Sections start 57 below the top or 19 below the header, whichever is lower. A header 80
        // pixels high puts the first section at ly + 99.
        if (lastHeight >= 57) {
            drawY = ly + lastHeight + 19;
        }

        // Each present section adds its text height plus 19, and also iconHeight when a picture
        // row follows; the picture sits 2 pixels below the text.
        if (sectionText1 != -1) {
            Gfx.drawText(lx, drawY - scrollPos, iconWidth, totalHeight, sectionText1, 1, 0);
            if (hasRow1) {
                Painter.drawRegion(iconSheet, lx, drawY - scrollPos + Gfx.lastHeight + 2, 0, 0, iconWidth, iconHeight, 0);
                drawY += Gfx.lastHeight + iconHeight + 19;
            } else {
                drawY += Gfx.lastHeight + 19;
            }
        }

        if (sectionText2 != -1) {
            Gfx.drawText(lx, drawY - scrollPos, iconWidth, totalHeight, sectionText2, 1, 0);
            if (hasRow2) {
                Painter.drawRegion(iconSheet, lx, drawY - scrollPos + Gfx.lastHeight + 2, 0, iconHeight, iconWidth, iconHeight, 0);
                drawY += Gfx.lastHeight + iconHeight + 19;
            } else if (hasRow3) {
                Painter.drawRegion(iconSheet, lx, drawY - scrollPos + Gfx.lastHeight + 2, 0, iconHeight << 1, iconWidth, iconHeight, 0);
                drawY += Gfx.lastHeight + iconHeight + 19;
            } else if (hasRow6) {
                Painter.drawRegion(iconSheet, lx, drawY - scrollPos + Gfx.lastHeight + 2, 0, iconHeight * 5, iconWidth, iconHeight, 0);
                drawY += Gfx.lastHeight + iconHeight + 19;
            } else {
                drawY += Gfx.lastHeight + 19;
            }
        }

        if (sectionText3 != -1) {
            Gfx.drawText(lx, drawY - scrollPos, iconWidth, totalHeight, sectionText3, 1, 0);
            if (hasRow4) {
                Painter.drawRegion(iconSheet, lx, drawY - scrollPos + Gfx.lastHeight + 2, 0, iconHeight * 3, iconWidth, iconHeight, 0);
                drawY += Gfx.lastHeight + iconHeight + 19;
            } else {
                drawY += Gfx.lastHeight + 19;
            }
        }

        if (sectionText4 != -1) {
            Gfx.drawText(lx, drawY - scrollPos, iconWidth, totalHeight, sectionText4, 1, 0);
            if (hasRow5) {
                Painter.drawRegion(iconSheet, lx, drawY - scrollPos + Gfx.lastHeight + 2, 0, iconHeight << 2, iconWidth, iconHeight, 0);
                // The last section adds no 19-pixel gap, so the content ends right at its text or
                // picture.
                drawY += Gfx.lastHeight + iconHeight;
            } else {
                drawY += Gfx.lastHeight;
            }
        }

        Painter.restore();
        scrollMax = 0;

        // drawY includes the 16-pixel top inset, so the overflow counts from layoutY. Content
        // ending 400 below layoutY with totalHeight 272 gives scrollMax 128.
        if (drawY - layoutY > totalHeight) {
            scrollMax = drawY - layoutY - totalHeight;

            if (scrollPos > 0) {
                Painter.drawRegion(stripImage, layoutX + ((240 - stripWidth) >> 1), layoutY, stripWidth << 1, 0, stripWidth, stripHeight, 0);
            }

            if (scrollPos < scrollMax) {
                Painter.drawRegion(stripImage, layoutX + ((240 - stripWidth) >> 1), layoutY + (300 - stripHeight), stripWidth * 3, 0, stripWidth, stripHeight, 0);
            }
        }

        Gfx.flush(2);
    }

    private static void initList() {
        // Fills GameScreen's layout and scroll fields that its drawPanel() and handleListKey()
        // use; the sheet is the same four-frame arrow sprite, 160.
        GameScreen.screenX = (AppConfig.screenWidth - 240) >> 1;
        GameScreen.screenY = (AppConfig.screenHeight - 320) >> 1;
        GameScreen.scrollOffset = 0;
        GameScreen.scrollMax = 0;
        GameScreen.sheetImage = Gfx.loadSprite(160);
        GameScreen.imageWidth = Painter.imageWidth(GameScreen.sheetImage) / 4;
        GameScreen.imageHeight = Painter.imageHeight(GameScreen.sheetImage);
        // Clears pending input so the key that opened the panel does not scroll it.
        Input.clear();
    }

    private static void handleListKey() {
        switch (Input.getKey()) {
            case 3:
            case 13: {
                if (GameScreen.scrollOffset > 0) GameScreen.scrollOffset -= 19;
                if (GameScreen.scrollOffset < 0) GameScreen.scrollOffset = 0;
                break;
            }
            case 9:
            case 14: {
                // Steps a 19-pixel row down, then clamps to GameScreen.scrollMax. With scrollMax
                // 0, the offset is held at 0.
                if (GameScreen.scrollOffset < GameScreen.scrollMax) GameScreen.scrollOffset += 19;
                if (GameScreen.scrollOffset >= GameScreen.scrollMax) GameScreen.scrollOffset = GameScreen.scrollMax;
                break;
            }
            case 22: {
                // Back clears input and drops the sheet, then returns to the options page.
                Input.clear();
                GameScreen.sheetImage = null;
                Navigator.navigate(9);
                break;
            }
        }
    }

    private static void showPanel() {
        GameScreen.drawPanel(88);
        Gfx.flush(2);
    }

    public static void drawCentered(Image image, int cx, int y, int maxWidth) {
        if (image == null) {
            return;
        }

        int w = Painter.imageWidth(image);
        int h = Painter.imageHeight(image);

        // Images already at least as wide as the target are simply centred on cx.
        if (w >= maxWidth) {
            Painter.drawImage(image, cx - (w / 2), y);
            return;
        }

        // Stretch by repeating the middle quarter between the two ends
        int seg = w >> 2;
        int count = maxWidth - seg * 3;
        int gap = count / seg;
        int totalExtra = seg * 3 + gap * seg;
        int x = cx - totalExtra / 2;

        Painter.drawRegion(image, x, y, 0, 0, seg << 1, h, 0);
        x += seg << 1;

        for (int i = 0; i < gap; i++) {
            Painter.drawRegion(image, x, y, seg << 1, 0, seg, h, 0);
            x += seg;
        }

        Painter.drawRegion(image, x, y, w - seg, 0, seg, h, 0);
    }
}
