/*
 * Shows a map window with four tabs, chosen by GameClient.current. Tab 0 draws the current map
 * shrunk by scaleX and marks listed items, wild allies, quest targets, party members and
 * attackable players on it. Tab 1 is a three-column grid of zone slots, tab 2 shows the points of
 * region currentIndex, and tab 3 shows the points of region miniMapRegion. onStateChanged stores
 * the chosen tab in pendingLayout, and the next drawContent recycles the shared mapImage, loads
 * that tab's image and creates its ScrollPane once. getFrames emits touch targets whose ids send
 * taps back to applyAnimationFrame, while onUpdate runs actionTimer down to close the window or
 * change tab.
 */
package unnamed;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public final class MapScreen extends BaseScreen5
{
    /**
     * Tab restored by the constructor; onStateChanged writes every tab change here, so it outlives
     * each MapScreen instance.
     */
    public static int savedMode = 0;
    /**
     * Image for the tab on show, held statically; onReset and each new layout in drawContent
     * recycle it and set it to null before anything replaces it.
     */
    public static ImageBuffer mapImage;

    /**
     * Label position recorded by drawContent on tabs 2 and 3 during tutorial step 10; onUpdate
     * places the tutorial popup relative to it, together with buttonY.
     */
    public int buttonX;
    /**
     * Countdown in onUpdate calls: 10 after a move or travel tap, so the window closes ten updates
     * later on tabs 0 and 2; 0 means idle and lets tab 0 follow the player; -1 marks a refused
     * travel.
     */
    public int actionTimer;
    public int buttonY;
    /**
     * Tap effect placed at the tapped map point; onUpdate advances it and drops it once it reports
     * expired.
     */
    public SpawnerEntity popup;
    /**
     * Zone selection grid for tab 1, replaced whenever buildSlotGrid runs.
     */
    public SlotButton slotGrid;
    /**
     * Index of the tab 2 point just tapped; drawContent shifts that label by one pixel while
     * actionTimer runs, and -1 means none.
     */
    public int selectedIndex = -1;
    /**
     * Region index that onUpdate copies into currentIndex when the timer ends on tab 3; -1 means
     * none.
     */
    public int pendingIndex = -1;
    /**
     * Tab whose image and layer drawContent still has to set up; -1 when nothing is pending.
     */
    public int pendingLayout = -1;
    /**
     * Index into the skill tree list and into labels for the region that tab 2 shows; never
     * negative after the constructor.
     */
    public int currentIndex = 0;
    /**
     * Region whose points tab 3 shows, each labelled with labels[i] for its point index i.
     */
    public final int miniMapRegion;
    public final String[] labels;
    /**
     * Tap marker; starts as a plain SpriteEntity and becomes the shared SpinnerDrawable after the
     * first tap on a map layer.
     */
    public SpriteEntity cursor;
    /**
     * Divisor from world to local map pixels, and the factor back. With mapScale 3 it is 3, or 6
     * when the slot handler kind is 4, so a creature at x 600 is drawn at 100 or 50.
     */
    public final int scaleX;
    /**
     * One scrolling layer per tab, indexed by tab number. drawContent creates entries 0, 2 and 3
     * on first use; nothing fills entry 1, because tab 1 draws slotGrid.
     */
    public final ListWidget[] spriteLayers;
    /**
     * Zone slots shown on tab 1, in the same order as the grid cells; onZoneList swaps in a new
     * array.
     */
    public SlotInfo[] slots;
    /**
     * MenuItem2 entries in the same order as the ids and names of the menu list, so the list's
     * selectedIndex indexes this vector directly.
     */
    public final Vector menuItems;
    /**
     * Drop-down list for jumping to an item or ally; onEvent receives its selections under id
     * -2000.
     */
    public final ScrollingItemList menuWidget;

    /**
     * Builds the tabs, the zone grid and the destination menu, then restores the last tab, sends
     * packet -6 and refreshes sound.
     */
    public MapScreen(BaseScreen handler)
    {
        super(handler);
        miniMapRegion = 6;
        labels = UiStrings.regionNames;
        cursor = new SpriteEntity(0, 0, 0, -1);
        openWindow(320);

        // The cast to short comes before the doubling, so only the low 16 bits of mapScale are
        // kept in that case.
        int scale = GameClient.getInstance().mapScale;
        if (GameClient.getInstance().currentSlotHandler().kind == 4)
            scale = (short) scale * 2;
        scaleX = scale;

        String mapName = GameConfig2.getInstance().mapDefs[GameClient.getInstance().ownerId].name;
        if (mapName.length() > 13)
            TextRenderer.splitTwoLines(mapName);

        // All four slots start null; drawContent fills them lazily for the tabs that use a
        // scrolling image.
        spriteLayers = new ScrollPane[4];
        // Tab strip model with id -1000, titled and populated from UiStrings, laid out at x 88
        // with 4 options.
        ListModel titleModel = new ListModel(-1000);
        titleModel.title = UiStrings.mapTitle;
        titleModel.items = UiStrings.mapTabs;
        layoutOptions(titleModel, 88, 4);

        // Nine empty slots fill a 3 by 3 grid until onZoneList supplies the server's list.
        slots = new SlotInfo[9];
        for (int i = 0; i < slots.length; i++)
            slots[i] = new SlotInfo();

        // Must run before the menu panel is added, because the panel's position and width are
        // taken from slotGrid.
        buildSlotGrid();

        Vector vector = new Vector();
        boolean portalAdded = false;

        // One menu entry per actionList item, labelled as name plus the title in brackets when the
        // title is not empty; name "A" with title "B" gives "A (B)".
        for (int i = 0; i < GameClient.getInstance().actionList.size(); i++)
        {
            InventoryItem item = (InventoryItem) GameClient.getInstance().actionList.get(i);
            String label;
            if (item.info().title.length() > 0)
                label = TextUtil.appendAndClose(new StringBuilder().append(item.info().name).append(" ("), item.info().title, ")");
            else
                label = item.info().name;

            short type = item.typeId;
            // Only the first entry of type 48 is listed; selecting it picks the nearest one
            if (type == 48)
            {
                if (!portalAdded)
                {
                    vector.add(new MenuItem2(type, label, 0));
                    portalAdded = true;
                }
            } else
            {
                vector.add(new MenuItem2(type, label, 0));
            }
        }

        // Wild allies are added with kind 1, which makes onEvent search allies rather than
        // actionList when one is picked.
        for (int i = 0; i < GameClient.getInstance().allies.size(); i++)
        {
            Monster ni = (Monster) GameClient.getInstance().allies.elementAt(i);
            if (ni.wild)
                vector.add(new MenuItem2(ni.typeId, ni.currentType().levelName, 1));
        }

        menuItems = vector;
        // The none option at index 0 has id -1 and shifts every real entry up by one; onEvent
        // ignores a selection of 0.
        menuItems.insertElementAt(new MenuItem2(-1, UiStrings.noneOption), 0);

        // The ids and names arrays hold the values of menuItems in the same order, after the none
        // entry has been inserted.
        int size = menuItems.size();
        short[] ids = new short[size];
        String[] names = new String[menuItems.size()];

        for (int i = 0; i < menuItems.size(); i++)
        {
            ids[i] = (short) ((MenuItem2) menuItems.get(i)).id;
            names[i] = ((MenuItem2) menuItems.get(i)).text;
        }

        // At most seven rows are visible; with twelve entries the list shows 7 and scrolls.
        int rows = size > 7 ? 7 : size;

        // Id -2000 is the one onEvent handles, and the list starts on the none option.
        ListModel listModel = new ListModel(-2000, ids, names);
        // Initial position just above the zone grid; onUpdate moves the list 24 pixels above the
        // active layer on every update.
        menuWidget = addPanel(slotGrid.x + 1, slotGrid.y - 10, slotGrid.width - 4, rows, 0, this, listModel);
        listModel.selectedIndex = 0;
        addWidget(menuWidget, 0);
        titleModel.selectedIndex = -1;
        // Region of the current map. It may be negative when the map has no region, and the region
        // tab then falls back to region 0.
        currentIndex = GameClient.findRegionIndex(GameClient.getInstance().ownerId);
        if (currentIndex < 0)
            currentIndex = 0;

        // In the trial period tabs 0 and 1 are flagged as enabled in tabBar and the screen always
        // opens on tab 2.
        if (GameConfig2.isTrialPeriod())
        {
            tabBar.enabledFlags[0] = true;
            tabBar.enabledFlags[1] = true;
            savedMode = 2;
        }

        // no tab is shown yet, so the remembered one is laid out (its image loaded) anew
        GameClient.current = -1;
        onStateChanged(savedMode);

        new Packet((byte) -6).send();

        SoundManager.getInstance().refresh();
    }

    /**
     * Returns true only when the current map belongs to a region and one of that region's points
     * has the destination's key code as unitId; a map with no region (negative index) always gives
     * false.
     */
    public static boolean isInRegion(KeyEventData destination)
    {
        int region = GameClient.findRegionIndex(GameClient.getInstance().ownerId);
        if (region >= 0)
        {
            CellUnit[] points = (CellUnit[]) GameConfig2.getInstance().skillTrees[region].data;
            for (int i = 0; i < points.length; i++)
            {
                if (points[i].unitId == destination.currentKeyCode)
                    return true;
            }
        }
        return false;
    }

    /**
     * Frees the shared image when the screen resets, so the next open loads it again, and
     * refreshes sound unless the screen is busy.
     */
    @Override
    public final void onReset()
    {
        ImageBuffer image = mapImage;
        if (image != null)
        {
            image.recycle();
            mapImage = null;
        }

        if (!busy)
            SoundManager.getInstance().refresh();
    }

    /**
     * Adds touch targets to those from the superclass. Tab 1 gets one for the whole grid (id
     * 5001), tabs 2 and 3 get a pair per visible point (id 4000 + index), and any tab with a layer
     * gets a target covering it (id -1001).
     */
    @Override
    public final Vector getFrames()
    {
        Vector vector = super.getFrames();
        int tab = GameClient.current;
        ListWidget[] layers = spriteLayers;

        if (tab == 1)
        {
            vector.addElement(slotGrid.createMessage(5001, this));
        }
        else if ((tab == 2 || tab == 3) && layers[tab] != null)
        {
            // Tab 2 uses the current region with 22-pixel hit squares; tab 3 uses miniMapRegion
            // with 40-pixel squares.
            int region = currentIndex;
            int size;

            if (tab == 3)
            {
                region = miniMapRegion;
                size = 40;
            } else
            {
                size = 22;
            }

            // An index past the end of the skill tree list falls back to region 0 instead of
            // failing.
            if (region >= GameConfig2.getInstance().skillTrees.length)
                region = 0;

            CellUnit[] points = (CellUnit[]) GameConfig2.getInstance().skillTrees[region].data;
            for (int i = 0; i < points.length; i++)
            {
                // Points whose unitId is not a valid map index get no target; drawContent skips
                // the same points on tab 2.
                if (points[i].unitId < 0 || points[i].unitId >= GameConfig2.getInstance().mapDefs.length)
                    continue;

                // The square is centred on the point in screen space: a point at posX 100 in a
                // layer at x 14 with size 22 gives left 103 and right 125.
                int half = size / 2;
                int left = points[i].posX + layers[GameClient.current].x - half;
                int top = points[i].posY + layers[GameClient.current].y - half;
                int right = left + size;
                int bottom = top + size;

                // Targets are made only for squares that touch the visible area from (4, 29) to
                // (innerWidth + 4, bottomY + 29), and are then clipped to it.
                if (AppUtils.rectanglesOverlap(left, top, right, bottom, 4, 29, getInnerWidth() + 4, getBottomY() + 29))
                {
                    int clipLeft = left < 4 ? 4 : left;
                    int clipTop = top < 29 ? 29 : top;
                    int clipRight = right > getInnerWidth() + 4 ? getInnerWidth() + 4 : right;
                    if (bottom > getBottomY() + 29)
                        bottom = getBottomY() + 29;

                    // Targets for region points use ids from 4000 upwards
                    int targetId = i + 4000;
                    // Point 2 gets id 4002; applyAnimationFrame subtracts 4000 to recover the
                    // index, and the label target below reuses the same id so taps on the name act
                    // the same.
                    vector.addElement(new Message2(targetId, clipLeft, clipTop, clipRight, bottom, layers[GameClient.current], this));

                    String s;
                    int labelY;
                    // On tab 2 the label is the map name, starting at the point's y; on tab 3 it
                    // is labels[i], starting 4 pixels above the square's clipped bottom.
                    if (GameClient.current == 2)
                    {
                        s = GameConfig2.getInstance().mapDefs[points[i].unitId].name;
                        labelY = points[i].posY + layers[GameClient.current].y;
                    } else
                    {
                        s = labels[i];
                        labelY = bottom - 4;
                    }

                    // On tab 2 a label is never narrower than 40 pixels, the same minimum
                    // drawContent uses for its frames, so the target matches the drawn box.
                    int textWidth = TextRenderer.stringWidth(TextRenderer.smallFont, s);
                    if (textWidth < 40 && GameClient.current == 2)
                        textWidth = 40;

                    // The label box is centred on the point, 11 pixels tall, and clipped to the
                    // same visible area as the square.
                    int labelLeft = points[i].posX + layers[GameClient.current].x - textWidth / 2;
                    int labelRight = textWidth + labelLeft;
                    int labelBottom = labelY + 11;
                    if (labelLeft < 4)
                        labelLeft = 4;
                    int labelTop = labelY < 29 ? 29 : labelY;
                    if (labelRight > getInnerWidth() + 4)
                        labelRight = getInnerWidth() + 4;
                    int clippedBottom = labelBottom > getBottomY() + 29 ? getBottomY() + 29 : labelBottom;
                    vector.addElement(new Message2(targetId, labelLeft, labelTop, labelRight, clippedBottom, layers[GameClient.current], this));
                }
            }
        }

        // Full-layer target with id -1001. The switch in applyAnimationFrame has no case for it,
        // but its ScrollPane source still turns a tap into a map position.
        ListWidget layer = layers[GameClient.current];
        if (layer != null)
        {
            short left = layer.x;
            short top = layer.y;
            vector.addElement(new Message2(-1001, left, top, left + layer.width, top + layer.height, layer, this));
        }

        return vector;
    }

    /**
     * Draws tab 0: the title and the player's coordinates, the map layer, then layered markers
     * (items, their labels, wild allies, quest targets, party members, attackable players and the
     * player), and last the tap effects.
     */
    public final void paintLocalMap(Canvas2 g)
    {
        // Both branches use the same font and text; the trial period only moves the title to a
        // fixed spot after the menu with anchor 0, while otherwise it is drawn at the layer's
        // right edge with anchor 1.
        boolean large = GameConfig2.isTrialPeriod();
        ListWidget[] layers = spriteLayers;
        TextRenderer font;
        String title;
        int titleX;
        int titleY;
        int anchor;

        if (large)
        {
            font = TextRenderer.smallFont;
            title = GameConfig2.getInstance().mapDefs[GameClient.getInstance().ownerId].name + UiStrings.zoneSeparator
                    + (int) GameClient.getInstance().zone;
            titleX = menuWidget.x + 90;
            titleY = layers[GameClient.current].y - 12;
            anchor = 0;
        } else
        {
            font = TextRenderer.smallFont;
            title = GameConfig2.getInstance().mapDefs[GameClient.getInstance().ownerId].name + UiStrings.zoneSeparator
                    + (int) GameClient.getInstance().zone;
            ListWidget layer = layers[GameClient.current];
            titleX = layer.x + layer.width;
            titleY = layer.y - 12;
            anchor = 1;
        }
        TextRenderer.drawFontText(font, g, title, titleX, titleY, anchor, -1118703, -10275328);

        // The coordinate line is drawn under a temporary offset of (3, 59), and resetOrigin then
        // puts the origin back at the window position before the layer is painted.
        g.setOffset(3, 59);
        TextRenderer.drawFontText(TextRenderer.smallFont, g,
                "XY: " + (int) Creature.getActiveCreature().x + ", " + (int) Creature.getActiveCreature().y, 10,
                getBottomY() - 40, 0, -6488, -10275328);
        resetOrigin(g, x, y);
        paintSprite(g, layers[GameClient.current]);

        // Every actionList item gets an icon at its world position divided by the scale; type 48
        // gets a different colour.
        int scale = scaleX;
        for (int i = 0; i < GameClient.getInstance().actionList.size(); i++)
        {
            InventoryItem item = (InventoryItem) GameClient.getInstance().actionList.elementAt(i);
            int px = item.x / scale;
            int py = item.y / scale;
            g.setColor(item.typeId == 48 ? -350348 : -2560);
            IconRenderer.drawIcon(g, 37, 0, px, py, 3);
        }

        // Labels are built for all items, but type 48 items are left out, so they show only an
        // icon.
        Vector vector = new Vector();
        for (int i = 0; i < GameClient.getInstance().actionList.size(); i++)
        {
            InventoryItem item = (InventoryItem) GameClient.getInstance().actionList.elementAt(i);
            MapLabel label = new MapLabel();
            label.x = item.x / scale;
            label.y = item.y / scale;
            label.name = item.info().name;
            label.title = item.info().title;
            TextRenderer small = TextRenderer.smallFont;
            label.width = TextRenderer.stringWidth(small, label.name);
            label.height = TextRenderer.lineHeight(small) - 1;
            if (item.typeId != 48)
                vector.add(label);
        }

        // The overlap pass below depends on this order, since only labels after the current one in
        // the sorted list are moved.
        Collections.sort(vector, MapLabel.ORDER);

        // Move overlapping labels upwards
        int index = 0;
        // For each label, k runs from the next index up to but not including the last element of
        // the vector.
        while (index < vector.size())
        {
            MapLabel label = (MapLabel) vector.elementAt(index);
            index++;
            for (int k = index; k < vector.size() - 1; k++)
            {
                MapLabel other = (MapLabel) vector.elementAt(k);
                int labelX = label.x;
                int labelHalf = label.width / 2;
                int otherX = other.x;
                int otherHalf = other.width / 2;
                // The horizontal test treats each label as centred on x with half its width on
                // either side; the vertical test uses y to y + height.
                if (labelX - labelHalf < otherHalf + otherX && labelHalf + labelX > otherX - otherHalf)
                {
                    int labelY = label.y;
                    int otherY = other.y;
                    if (labelY < other.height + otherY && label.height + labelY > otherY)
                    {
                        // The other label is put 6 pixels above this one: label at y 50 with
                        // height 8 and other at y 54 overlap (54 < 58), so the other moves to 44.
                        labelY -= 6;
                        other.y = labelY;
                    }
                }
            }
        }

        // Names are skipped entirely when the slot handler code is 87. Otherwise each label is
        // pulled 3 pixels inside the map width; text 40 wide at x 10 has half 20 and is moved to x
        // 23.
        if (GameClient.getInstance().currentSlotHandler().code != 87)
        {
            for (int i = 0; i < vector.size(); i++)
            {
                MapLabel label = (MapLabel) vector.elementAt(i);
                TextRenderer small = TextRenderer.smallFont;
                int textWidth = TextRenderer.stringWidth(small, label.name);
                int half = textWidth / 2;
                if (label.x - half < 3)
                    label.x = half + 3;
                if (label.x + half + 3 > GameClient.getInstance().mapWidth / scale)
                    label.x = GameClient.getInstance().mapWidth / scale - 3 - half;

                // Labels appear only when debugFlag is off and the handler kind is not 9; the
                // title goes 14 pixels above the point and the name 7 above.
                if (!GameConfig2.debugFlag && GameClient.getInstance().currentSlotHandler().kind != 9)
                {
                    if (label.title.length() > 0)
                        TextRenderer.drawFontText(small, g, label.title, label.x, label.y - 14, 2, -16711681, -16777216);
                    TextRenderer.drawFontText(small, g, label.name, label.x, label.y - 7, 2, -2560, -16777216);
                }
            }
        }

        // Wild allies are marked at their home positions, while onEvent walks to their current
        // positions.
        g.setColor(-16647317);
        for (int i = 0; i < GameClient.getInstance().allies.size(); i++)
        {
            Monster ni = (Monster) GameClient.getInstance().allies.elementAt(i);
            if (ni.wild)
            {
                int px = ni.homeX / scale;
                int py = ni.homeY / scale;
                IconRenderer.drawIcon(g, 37, 0, px, py, 3);
                TextRenderer.drawFontText(TextRenderer.smallFont, g, ni.currentType().levelName, px, py - 7, 2, -16647317, -13553359);
            }
        }

        g.setColor(-48128);
        // Quest markers are hidden when hideQuests is set or the handler kind is 5, 6, 19 or 20.
        if (!GameClient.getInstance().hideQuests && GameClient.getInstance().currentSlotHandler().kind != 5
                && GameClient.getInstance().currentSlotHandler().kind != 6
                && GameClient.getInstance().currentSlotHandler().kind != 19
                && GameClient.getInstance().currentSlotHandler().kind != 20)
        {
            for (int i = 0; i < GameClient.getInstance().questMarkers.size(); i++)
            {
                Marker6 marker = (Marker6) GameClient.getInstance().questMarkers.elementAt(i);
                // Only markers tied to a quest or a task are drawn.
                if (marker.questId >= 0 || marker.taskId >= 0)
                {
                    short markerX = marker.x;
                    short markerY = marker.y;
                    Position portal;
                    try
                    {
                        // When a spawn point is found whose y differs from the marker's by more
                        // than 1, the marker is drawn there instead; a null result or any
                        // exception keeps the marker's own position.
                        portal = GameCallbackHandler.findSpawnPoint(markerX, markerY);
                        if (portal != null)
                        {
                            int distance = markerY - portal.y;
                            Random random = AppUtils.random;
                            if (distance <= 0)
                                distance = -distance;
                            if (distance <= 1)
                                portal = null;
                        } else
                        {
                            portal = null;
                        }
                    } catch (Exception e)
                    {
                        portal = null;
                    }
                    if (portal != null)
                    {
                        markerX = portal.x;
                        markerY = portal.y;
                    }

                    // row is the marker's y less 24, scaled: y 300 at scale 3 gives 92. Rows under
                    // 60 get an arrow pinned at y 10, and the name is then placed from that pinned
                    // value.
                    int pointY = markerY;
                    int row = (pointY - 24) / scale;
                    if (row < 60)
                    {
                        CacheKeys.drawSprite(g, 95, -270, (markerX - 20) / scale, 10, 40);
                        pointY = 10;
                    } else
                    {
                        int angle;
                        int arrowX;
                        // Markers below (mapHeight - 20) / scale get a bottom arrow only when
                        // ownerId is 56 or 48; otherwise no arrow is drawn for them.
                        if (row > (GameClient.getInstance().mapHeight - 20) / scale)
                        {
                            int bottomRow = (GameClient.getInstance().mapHeight - 68) / scale;
                            if (GameClient.getInstance().ownerId == 56 || GameClient.getInstance().ownerId == 48)
                            {
                                angle = -90;
                                arrowX = (markerX - 48) / scale;
                                row = bottomRow - 2;
                                CacheKeys.drawSprite(g, 95, angle, arrowX, row, 40);
                            }
                        } else
                        {
                            int base;
                            // A marker in the right half gets angle 0 shifted 40 left, and one in
                            // the left half gets -360 shifted 20 left.
                            if (markerX > GameClient.getInstance().mapWidth / 2)
                            {
                                angle = 0;
                                base = markerX - 40;
                            } else
                            {
                                angle = -360;
                                base = markerX - 20;
                            }
                            arrowX = base / scale;
                            CacheKeys.drawSprite(g, 95, angle, arrowX, row, 40);
                        }
                    }

                    // The name sits 48 world units above the point, is clamped 5 pixels inside the
                    // map, and is pushed down 12 when too high. For a pinned arrow at scale 3, (10
                    // - 48) / 3 is -12, which becomes 0.
                    int textX = markerX / scale;
                    pointY -= 48;
                    int textY = pointY / scale;
                    if (textY > GameClient.getInstance().mapHeight / scale - 5)
                        textY = GameClient.getInstance().mapHeight / scale - 5;

                    String name = GameConfig2.getInstance().mapDefs[marker.mapId].name;
                    TextRenderer normal = TextRenderer.smallFont;
                    if (textX - TextRenderer.stringWidth(normal, name) / 2 < 5)
                        textX = TextRenderer.stringWidth(normal, name) / 2 + 5;
                    if (textX > GameClient.getInstance().mapWidth / scale - TextRenderer.stringWidth(normal, name) / 2 - 5)
                        textX = GameClient.getInstance().mapWidth / scale - TextRenderer.stringWidth(normal, name) / 2 - 5;
                    if (textY < 12)
                        textY += 12;

                    TextRenderer markerFont;
                    // Both branches use the bold font; ownerId 56 and 48 only move the name 4
                    // pixels left.
                    if (GameClient.getInstance().ownerId != 56 && GameClient.getInstance().ownerId != 48)
                    {
                        markerFont = TextRenderer.boldFont;
                    } else
                    {
                        markerFont = TextRenderer.boldFont;
                        textX -= 4;
                    }
                    TextRenderer.drawFontText(markerFont, g, name, textX, textY, 2, -48128, -16777216);
                }
            }
        }

        g.setColor(-16711681);
        // Party members are looked up by name; those not found and the player's own entry are
        // skipped.
        if (GameClient.getInstance().party != null)
        {
            for (int i = 0; i < GameClient.getInstance().party.members.size(); i++)
            {
                ItemRecord member = (ItemRecord) GameClient.getInstance().party.members.elementAt(i);
                Creature other = GameClient.getInstance().findPlayer(member.title);
                if (other != null && !other.playerName.equals(Creature.getActiveCreature().playerName))
                {
                    int px = other.x / scale;
                    int py = other.y / scale;
                    IconRenderer.drawIcon(g, 37, 0, px, py, 3);
                    TextRenderer.drawFontText(TextRenderer.smallFont, g, other.playerName, px, py - 7, 2, -16711681, -13553359);
                }
            }
        }

        g.setColor(-3407617);
        // Only players for whom canAttack returns true are marked.
        for (int i = 0; i < GameClient.getInstance().players.size(); i++)
        {
            Creature q = (Creature) GameClient.getInstance().players.get(i);
            if (q != null && GameClient.getInstance().canAttack(q))
            {
                int px = q.x / scale;
                int py = q.y / scale;
                IconRenderer.drawIcon(g, 37, 0, px, py, 3);
                TextRenderer.drawFontText(TextRenderer.smallFont, g, q.playerName, px, py - 7, 2, -3407617, -13553359);
            }
        }

        // The player's own mark is drawn last among the markers, so it sits on top of the others.
        int selfX = Creature.getActiveCreature().x / scale;
        int selfY = Creature.getActiveCreature().y / scale;

        // Own position blinks
        g.setColor(GameConfig2.getInstance().dataVersion % 30 < 10 ? -1 : -14443265);
        IconRenderer.drawIcon(g, 37, 0, selfX, selfY, 3);
        g.resetColor();
        g.setTint(-16742145);

        // The tap effect and the cursor go on top of the map, then drawScene finishes the frame.
        SpawnerEntity effect = popup;
        if (effect != null)
            effect.draw(g);
        if (!cursor.isInactive())
            cursor.draw(g);
        drawScene(g);
    }

    /**
     * Builds the zone grid centred in the inner width with three columns and ceil(slots / 3) rows:
     * 9 slots give 3 rows and 10 give 4.
     */
    public final void buildSlotGrid()
    {
        slotGrid = new SlotButton((byte) 1, (getInnerWidth() - 84) / 2 + 4, 83, 96, 96, 32, AppUtils.ceilDiv(slots.length, 3), 3);
        // Passes zone / 3, so zone 7 gives 2.
        slotGrid.setSelectedIndex(GameClient.getInstance().zone / 3);
    }

    /**
     * Records a real tab change so the next drawContent sets up that tab's image and layer, and
     * remembers the tab for the next screen.
     */
    @Override
    public final void onStateChanged(int tab)
    {
        // Read before the superclass call, so re-selecting the tab on show leaves pendingLayout
        // and savedMode unchanged.
        int previous = GameClient.current;
        super.onStateChanged(tab);
        if (previous == tab)
            return;
        pendingLayout = tab;
        savedMode = tab;
    }

    /**
     * Handles picks from the destination menu (id -2000); other ids are ignored.
     */
    @Override
    public final void onEvent(int id, Object source, Event2 event)
    {
        if (id == -2000)
        {
            ScrollingItemList list = menuWidget;
            int selected = list.listModel.selectedIndex;
            // Index 0 is the none option, so selecting it neither moves the player nor closes the
            // window.
            if (selected > 0)
            {
                MenuItem2 mi = (MenuItem2) menuItems.get(selected);
                int i = 0;
                // Kind 1 entries are allies: the player walks to the current position of the first
                // wild ally with that typeId.
                if (mi.kind != 0)
                {
                    for (; i < GameClient.getInstance().allies.size(); i++)
                    {
                        Monster ni = (Monster) GameClient.getInstance().allies.elementAt(i);
                        if (ni.wild && ni.typeId == mi.id)
                        {
                            Creature.getActiveCreature().moveTo(ni.x, ni.y);
                            break;
                        }
                    }
                } else if (mi.id == 48)
                {
                    // For type 48 the nearest matching item wins; the start value of 100000 means
                    // items at that distance or more are never chosen.
                    int best = 100000;
                    Position nearest = null;

                    for (; i < GameClient.getInstance().actionList.size(); i++)
                    {
                        InventoryItem item = (InventoryItem) GameClient.getInstance().actionList.get(i);
                        if (item.typeId == mi.id)
                        {
                            int distance = AppUtils.distance(item, Creature.getActiveCreature());
                            if (distance < best)
                            {
                                nearest = item;
                                best = distance;
                            }
                        }
                    }

                    if (nearest != null)
                        Creature.getActiveCreature().moveTo(nearest.x, nearest.y);
                } else
                {
                    ListModel model = list.listModel;
                    short type = model.ids[model.selectedIndex];
                    GameClient.navigateTo(type);
                }
                // Reached for any real pick, even when no ally or item matched and the player did
                // not move.
                beginClose();
            }
        }
    }

    /**
     * Handles a tap on a target from getFrames. A tap on a map layer places the tap marker and, on
     * tab 0, walks there. Point ids travel or change region, id 5001 asks for a zone change, and
     * 2001 and 2002 send requests.
     */
    @Override
    public final void applyAnimationFrame(Message2 target, int touchX, int touchY)
    {
        try
        {
            // If the superclass fails the tap is dropped; any later exception is swallowed by the
            // outer catch.
            super.applyAnimationFrame(target, touchX, touchY);
        } catch (Exception e)
        {
            return;
        }
        ListWidget widget = target.source;
        try
        {
            Item scroll = null;
            // Only ScrollPane layers turn a touch into a map position; the zone grid on tab 1 is
            // not one.
            if (widget != null && widget instanceof ScrollPane)
            {
                ScrollPane pane = (ScrollPane) widget;
                // Screen to map position: a touch at x 100 on a layer at x 14 scrolled by 30 gives
                // map x 116.
                int mapX = touchX - widget.x + pane.originX;
                int mapY = touchY - widget.y + pane.scrollOffset;
                // One spinner is shared by all screens and reused on each tap, with its lives
                // reset to 3.
                if (SpinnerDrawable.instance == null)
                    SpinnerDrawable.instance = new SpinnerDrawable();
                SpinnerDrawable spinner = SpinnerDrawable.instance;
                spinner.setPosition(mapX, mapY);
                spinner.lives = 3;
                cursor = SpinnerDrawable.instance;
                popup = new SpawnerEntity(146, mapX, mapY, 1);
                // On the local map the tap becomes a walk: targets and paths are cleared first,
                // and the map position is scaled back to world units.
                if (GameClient.current == 0)
                {
                    actionTimer = 10;
                    GameClient.getInstance().activeTarget = null;
                    OptionsScreen2.getInstance().setCheats(false);
                    Creature.getActiveCreature().clearTarget();
                    Creature.getActiveCreature().clearPaths();
                    GameCallbackHandler moveState = GameClient.getInstance().collisionGrid;
                    int worldX = mapX * scaleX;
                    int worldY = mapY * scaleX;
                    // On a blocked cell the timer stays at 0, so the window stays open, and the
                    // cursor's frame timer is set to -80.
                    if (moveState.isBlocked(worldX, worldY))
                    {
                        actionTimer = 0;
                        cursor.frameTimer = -80;
                    } else
                    {
                        Creature.getActiveCreature().moveTo(worldX, worldY);
                    }
                }
            }

            int id = target.type;
            // Point targets are ignored on tab 1; the method returns after handling one so the
            // switch below is not reached.
            if (id >= 4000)
            {
                int tab = GameClient.current;
                if (tab != 1)
                {
                    int choice = id - 4000;
                    // On tab 3 the tapped region becomes the current one and the window switches
                    // to tab 2.
                    if (tab == 3)
                    {
                        popup = null;
                        pendingIndex = -1;
                        currentIndex = choice;
                        onStateChanged(2);
                    } else
                    {
                        // On tab 2 only a valid index into the current region's points is acted
                        // on, and never the current map's own point.
                        CellUnit[] points = (CellUnit[]) GameConfig2.getInstance().skillTrees[currentIndex].data;
                        if (points != null && target.type >= 4000 && target.type < points.length + 4000
                                && points[choice].unitId != GameClient.getInstance().ownerId)
                        {
                            actionTimer = 10;
                            selectedIndex = choice;
                            GameClient.getInstance().activeTarget = null;
                            OptionsScreen2.getInstance().setCheats(false);
                            Creature.getActiveCreature().clearTarget();
                            KeyEventData destination = new KeyEventData(points[selectedIndex].unitId, 0, 0);
                            // Checks the player's effects: the first one that passes meetsMinLevel
                            // closes the window and teleports at once. An effect with item 168 is
                            // kept in scroll for the checks below.
                            for (int i = 0; i < Creature.getActiveCreature().effects.length; i++)
                            {
                                if (Creature.getActiveCreature().effects[i] != null)
                                {
                                    if (Item.meetsMinLevel(Creature.getActiveCreature().effects[i].itemId))
                                    {
                                        beginClose();
                                        GameClient.useTeleport(destination);
                                        return;
                                    }
                                    if (Creature.getActiveCreature().effects[i].itemId == 168)
                                        scroll = Creature.getActiveCreature().effects[i];
                                }
                            }
                            // With scroll held and a destination reporting isSpecialKey, the
                            // request is sent with the destination's key code instead of a normal
                            // travel.
                            if (scroll != null && destination.isSpecialKey())
                            {
                                beginClose();
                                GameClient.sendRequest(destination.currentKeyCode);
                                return;
                            }
                            // Outside the current region, travel is refused with a message unless
                            // scroll is held; with scroll a confirmation dialog is shown under id
                            // 2002, the id the switch below handles.
                            if (!isInRegion(destination))
                            {
                                if (scroll == null)
                                {
                                    selectedIndex = -1;
                                    actionTimer = -1;
                                    GameClient.getInstance().showMessage(-2560, UiStrings.cannotTravel);
                                } else
                                {
                                    actionTimer = -1;
                                    if (GameClient.getInstance().ownerId == 87)
                                    {
                                        beginClose();
                                        GameClient.getInstance().showMessage(-1, UiStrings.travelNotice);
                                    }
                                    GameConfig2.getInstance().screen.showDialog(UiStrings.confirmTravel, 2002, this);
                                }
                            } else
                            {
                                // Inside the region the destination becomes activeTarget; ownerId
                                // 67 also copies it to pendingTarget and sends request 86.
                                beginClose();
                                GameClient.getInstance().activeTarget = destination;
                                if (GameClient.getInstance().ownerId == 67)
                                {
                                    GameClient.getInstance().pendingTarget = GameClient.getInstance().activeTarget;
                                    GameClient.sendRequest(86);
                                }
                            }
                        }
                    }
                    return;
                }
            }

            switch (id)
            {
                // Sets key 87 as both active and pending target and sends request 86, the same
                // steps as the ownerId 67 path above.
                case 2001:
                    beginClose();
                    GameClient.getInstance().activeTarget = new KeyEventData(87, 0, 0);
                    GameClient.getInstance().pendingTarget = GameClient.getInstance().activeTarget;
                    GameClient.sendRequest(86);
                    break;

                // Id of the travel confirmation dialog shown above.
                case 2002:
                    beginClose();
                    GameClient.sendRequest(87);
                    break;

                // A tap on the zone grid reads the grid's selected cell; a packet -7 carrying the
                // zone goes out only when it differs from the current zone, and zoneChanging is
                // set first.
                case 5001:
                    int zone = widget.selectedIndex;
                    if (zone >= 0)
                    {
                        try
                        {
                            if (zone != GameClient.getInstance().zone)
                            {
                                GameClient.zoneChanging = true;
                                Packet packet = new Packet((byte) -7);
                                packet.writeInt2(zone);
                                packet.send();
                            }
                        } catch (Exception e)
                        {
                            Random random = AppUtils.random;
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Rebuilds the zone slots from a server packet.
     */
    public final void onZoneList(Packet packet)
    {
        try
        {
            Packet input = packet;
            // Layout read here: slot count, current zone, one unused short, the number of entries,
            // then that many (slot index, status) pairs.
            short count = input.readShort();
            GameClient.getInstance().zone = input.readShort();
            // Read only to step past its value.
            packet.readShort();
            SlotInfo[] list = new SlotInfo[count];

            for (int i = 0; i < count; i++)
                list[i] = new SlotInfo();

            // Slots not named in the pairs keep a new SlotInfo's status. Count 6 with pairs (1, 1)
            // and (4, 2) gives six slots with only 1 and 4 marked.
            short entries = input.readShort();
            for (int i = 0; i < entries; i++)
                list[input.readShort()].status = input.readShort();

            // Only a fully read packet replaces slots and the grid; on an exception the old ones
            // stay, though zone may already hold the new value.
            slots = list;
            buildSlotGrid();
        } catch (Exception e)
        {
            Random random = AppUtils.random;
        }
    }

    /**
     * Per-update step: advances the grid and cursor, shows the tutorial pointer, positions the
     * menu and the layer, runs actionTimer and expires the tap effect.
     */
    @Override
    public final void onUpdate()
    {
        super.onUpdate();
        slotGrid.update();
        cursor.advanceFrame();

        // The tutorial popup appears only at tutorial step 10 state 1, with the feature locked,
        // outside maps 87 and 57, while not scrolling and with no player action pending.
        if (!GameConfig2.isFeatureUnlocked() && GameClient.getInstance().tutorialStep == 10 && GameClient.getInstance().tutorialState == 1
            && GameClient.getInstance().ownerId != 87 && GameClient.getInstance().ownerId != 57 && !isScrolling()
            && !Creature.getActiveCreature().isPendingAction())
        {
            // The region names are compared without case, to decide whether the region being shown
            // is regionNames[1].
            String s = labels[currentIndex];
            GameConfig2 config;

            // For that region, tab 2 points at buttonX only while no menu is open; other tabs
            // point at a spot 145 pixels left of the window's right edge.
            if (s != null && s.toLowerCase().equals(UiStrings.regionNames[1].toLowerCase()))
            {
                if (GameClient.current == 2)
                {
                    if (activeMenu == null)
                    {
                        config = WidgetFactory.createPopup(y, 109, GameConfig2.getInstance().soundManager, x + 4 + buttonX);
                        config.soundManager.hovering = true;
                    }
                }
                else
                {
                    config = WidgetFactory.createPopup(y, 13, GameConfig2.getInstance().soundManager, x + width - 145);
                    config.soundManager.hovering = true;
                }
            } else
            {
                // For other regions, the last tab index points at buttonX and buttonY, and any
                // other tab points 85 pixels left of the right edge.
                if (GameClient.current == getTabCount())
                    config = WidgetFactory.createPopup(y + 29, buttonY, GameConfig2.getInstance().soundManager, x + 4 + buttonX);
                else
                    config = WidgetFactory.createPopup(y, 13, GameConfig2.getInstance().soundManager, x + width - 85);
                config.soundManager.hovering = true;
            }
        }

        ScrollingItemList list = menuWidget;
        // The menu is disabled while the client is busy.
        if (list != null)
            list.disabled = GameClient.getInstance().isBusy();

        int tab = GameClient.current;
        ListWidget[] layers = spriteLayers;
        // Tab 1 has no layer, so it skips this repositioning.
        if (layers[tab] != null)
        {
            // Keep the local map centred on the player while walking
            if (tab == 0 && Creature.getActiveCreature().hasQueuedActions() && actionTimer == 0)
            {
                Cursor2 touchState = frameState;
                // Re-centres only while no touch is active, so it does not fight a drag. The
                // target puts the player mid-layer: x 600 at scale 3 in a 200-wide layer gives
                // 100.
                if (touchState == null || touchState.index < 0)
                {
                    int scale = scaleX;
                    layers[0].targetX = Creature.getActiveCreature().x / scale - layers[0].width / 2;
                    ((ScrollPane) layers[0]).targetScroll = Creature.getActiveCreature().y / scale - layers[0].height / 2;
                }
            }
            // Keeps the menu 24 pixels above the top-left corner of the layer on show.
            list.setPosition(layers[tab].x - 1, layers[tab].y - 24);
            layers[GameClient.current].update();
        }

        // When the timer reaches 0, tabs 0 and 2 clear the selection and close the window, and tab
        // 3 applies pendingIndex and switches to tab 1.
        if (actionTimer > 0)
        {
            actionTimer--;

            if (GameClient.current == 0 || GameClient.current == 2)
            {
                if (actionTimer == 0)
                {
                    selectedIndex = -1;
                    beginClose();
                }
            } else
            if (GameClient.current == 3 && actionTimer == 0)
            {
                currentIndex = pendingIndex;
                pendingIndex = -1;
                onStateChanged(1);
            }
        }

        // The tap effect is dropped once it reports expired, which also stops it being drawn.
        if (popup != null)
        {
            popup.updateSpawns();
            if (popup.isExpired())
                popup = null;
        }
    }

    /**
     * Draws the window: first any pending layout (image load and layer creation), then the map
     * image for the current layer, then the tab's own content.
     */
    @Override
    public final void drawContent(Canvas2 g)
    {
        super.drawContent(g);
        int layout = pendingLayout;
        int miniRegion = miniMapRegion;
        int scale = scaleX;
        ListWidget[] layers = spriteLayers;

        // The old image is always recycled before a new one is loaded, so at most one map image is
        // held.
        if (layout != -1)
        {
            ImageBuffer image = mapImage;
            if (image != null)
            {
                image.recycle();
                mapImage = null;
            }

            // Tab 0 defaults to the world size divided by the scale, and that is replaced by the
            // image's size when an image loads.
            if (pendingLayout == 0)
            {
                int mapW = GameClient.getInstance().mapWidth / scale;
                int mapH = GameClient.getInstance().mapHeight / scale;

                // With config flag 19 set no image is loaded and only the markers are drawn.
                if (!GameConfig.getInstance().getFlag(19))
                {
                    // The name is "mapsmall_" plus ownerId, except that several ids share one
                    // image: 2, 4, 6 and 8 all use "mapsmall_2".
                    String imageName = "mapsmall_" + (int) GameClient.getInstance().ownerId;
                    if (GameClient.getInstance().ownerId == 2 ||
                            GameClient.getInstance().ownerId == 4 ||
                            GameClient.getInstance().ownerId == 6 ||
                            GameClient.getInstance().ownerId == 8)
                        imageName = "mapsmall_2";
                    else if (GameClient.getInstance().ownerId == 44 ||
                            GameClient.getInstance().ownerId == 45 ||
                            GameClient.getInstance().ownerId == 46)
                        imageName = "mapsmall_44";
                    else if (GameClient.getInstance().ownerId == 47 || GameClient.getInstance().ownerId == 48)
                        imageName = "mapsmall_47";
                    else if (GameClient.getInstance().ownerId == 49 || GameClient.getInstance().ownerId == 50)
                        imageName = "mapsmall_49";

                    ImageBuffer loaded = Prefs.loadImage(imageName);
                    mapImage = loaded;
                    // A missing image starts an ApiResponseTask thread with the name and 11,
                    // except for ownerId 89; the screen keeps working without the image.
                    if (loaded == null)
                    {
                        if (GameClient.getInstance().ownerId != 89)
                        {
                            try
                            {
                                new Thread(new ApiResponseTask(this, imageName, 11)).start();
                            } catch (Exception e)
                            {
                                Random random = AppUtils.random;
                            }
                        }
                    } else
                    {
                        Prefs.prepare(loaded);
                        mapW = IconRenderer.getIconWidthCells(mapImage);
                        mapH = IconRenderer.heightInCells(mapImage);
                    }
                }

                // The layer is made only once and then reused. Its view is capped at the map size
                // and centred horizontally, and a map shorter than the view is centred vertically
                // with centerOffset.
                if (layers[0] == null)
                {
                    int viewW = getInnerWidth() - 20;
                    int viewH = getBottomY() - 42;
                    if (viewW > mapW)
                        viewW = mapW;
                    int top;
                    if (viewH > mapH)
                    {
                        top = WidgetFactory.centerOffset(viewH, mapH, 2, 62);
                        viewH = mapH;
                    } else
                    {
                        top = 62;
                    }
                    int left = (width - viewW) / 2;
                    layers[0] = new ScrollPane((byte) 2, left, top, viewW, viewH, mapW, mapH);
                    // Scrolls so the player starts mid-view.
                    layers[0].targetX = Creature.getActiveCreature().x / scale - layers[0].width / 2;
                    ((ScrollPane) layers[0]).targetScroll = Creature.getActiveCreature().y / scale - layers[0].height / 2;
                }
            } else
            if (pendingLayout == 2)
            {
                // Tab 2 takes the region image from the miniMapIcons cache by configSize, or loads
                // "mapmini_" plus configSize. If that fails, the content size stays at the window
                // width by height minus bottomY.
                int contentW = width;
                int contentH = height - getBottomY();
                try
                {
                    if ((mapImage = (ImageBuffer) IconRenderer.miniMapIcons.get((short) GameConfig2.getInstance().skillTrees[currentIndex].configSize)) == null)
                        mapImage = Prefs.loadImage("mapmini_" + GameConfig2.getInstance().skillTrees[currentIndex].configSize);
                    Prefs.prepare(mapImage);
                    contentW = IconRenderer.getIconWidthCells(mapImage);
                    contentH = IconRenderer.heightInCells(mapImage);
                } catch (Exception e)
                {
                }
                // Created once, centred on the image and then on the current map's point if the
                // region contains it. A later region change keeps this layer and its content size.
                if (layers[2] == null)
                {
                    ScrollPane pane = new ScrollPane((byte) 2, 14, 62, getInnerWidth() - 20, getBottomY() - 42, contentW, contentH);
                    layers[2] = pane;
                    pane.targetX = contentW / 2;
                    pane.targetScroll = contentH / 2;
                    CellUnit[] points = (CellUnit[]) GameConfig2.getInstance().skillTrees[currentIndex].data;
                    for (int i = 0; i < points.length; i++)
                    {
                        if (points[i].unitId == GameClient.getInstance().ownerId)
                        {
                            layers[2].targetX = points[i].posX - layers[2].width / 2;
                            ((ScrollPane) layers[2]).targetScroll = points[i].posY - layers[2].height / 2;
                            break;
                        }
                    }
                }
            } else
            if (pendingLayout == 3)
            {
                // Tab 3 loads its image the same way for miniMapRegion; its layer starts 23 pixels
                // higher and is taller, and is not scrolled to any point.
                int contentW = width;
                int contentH = height - getBottomY();
                try
                {
                    if ((mapImage = (ImageBuffer) IconRenderer.miniMapIcons.get((short) miniRegion)) == null)
                        mapImage = Prefs.loadImage("mapmini_" + miniRegion);
                    Prefs.prepare(mapImage);
                    contentW = IconRenderer.getIconWidthCells(mapImage);
                    contentH = IconRenderer.heightInCells(mapImage);
                } catch (Exception e)
                {
                }
                if (layers[3] == null)
                    layers[3] = new ScrollPane((byte) 2, 14, 39, getInnerWidth() - 20, getBottomY() - 19, contentW, contentH);
            }
            pendingLayout = -1;
        }

        ListWidget layer;
        int left;
        int top;
        int right;
        int bottom;
        // The source rectangle is the scroll position clamped to the image: a 200-wide layer at
        // origin 350 over a 500-cell image gives right 500 and left 300.
        if (mapImage != null && (layer = layers[GameClient.current]) != null)
        {
            resetOrigin(g, x + layer.x, y + layer.y);
            ListWidget current = layers[GameClient.current];
            left = current.originX;
            top = ((ScrollPane) current).scrollOffset;
            if (left < 0)
                left = 0;
            if (top < 0)
                top = 0;
            right = current.width + left;
            bottom = current.height + top;
            if (right > IconRenderer.getIconWidthCells(mapImage))
            {
                right = IconRenderer.getIconWidthCells(mapImage);
                left = right - layers[GameClient.current].width;
            }
            if (bottom > IconRenderer.heightInCells(mapImage))
            {
                bottom = IconRenderer.heightInCells(mapImage);
                top = bottom - layers[GameClient.current].height;
            }

            // lastLevel turns cell units into image pixels. When the view is wider or taller than
            // the image, the whole image is drawn from 0 on that axis.
            int sourceW = (right - left) * GameConfig2.getInstance().lastLevel;
            int sourceH = (bottom - top) * GameConfig2.getInstance().lastLevel;
            int viewW = layers[GameClient.current].width * GameConfig2.getInstance().lastLevel;
            int drawW = mapImage.width;
            if (viewW > drawW)
                left = 0;
            else
                drawW = sourceW;
            int viewH = layers[GameClient.current].height * GameConfig2.getInstance().lastLevel;
            int drawH = mapImage.height;
            if (viewH > drawH)
                top = 0;
            else
                drawH = sourceH;

            // Fog on handler kind 15 dims the local map when fogLevel is above 20; the amount is
            // fogLevel / 20 * 30, so 55 gives 60.
            if (GameClient.current == 0 && GameClient.getInstance().currentSlotHandler().kind == 15 && GameClient.getInstance().fogLevel > 20)
            {
                g.beginDim(GameClient.getInstance().fogLevel / 20 * 30);
                g.drawImageRegion(mapImage, left, top, drawW, drawH, 0, 0.0F, 0.0F, 0);

                // Above fog level 80 the first battle sprite with skill 328 is also drawn on the
                // map.
                if (GameClient.getInstance().fogLevel > 80)
                {
                    for (int i = 0; i < GameClient.getInstance().battleSprites.size(); i++)
                    {
                        BattleSprite sprite = (BattleSprite) GameClient.getInstance().battleSprites.get(i);
                        short skillId = sprite.skillId;
                        if (skillId == 328)
                        {
                            IconRenderer.drawTreeIcon(g, skillId, 0, sprite.x / scale, sprite.y / scale,
                                    sprite.getSkillData().right / scale, sprite.getSkillData().left / scale);
                            break;
                        }
                    }
                }
                g.endDim();
            } else
            {
                g.drawImageRegion(mapImage, left, top, drawW, drawH, 0, 0.0F, 0.0F, 0);
            }
            resetOrigin(g, x, y);

            ListWidget frame = layers[GameClient.current];
            // The frame is drawn one pixel outside the layer on every side.
            drawFrameVariant(g, frame.x - 1, frame.y - 1, frame.width + 2, frame.height + 2, 0, 22, 23, 1);
        } else
        {
            // With no image or no layer the bounds are all 0, so tab 2 only draws points within 50
            // pixels across and 14 down of the origin.
            right = 0;
            bottom = 0;
            left = 0;
            top = 0;
        }

        int tab = GameClient.current;
        switch (tab)
        {
            case 0:
                paintLocalMap(g);
                break;

            // Tab 1: slot numbers run row by row, and slotIndex is advanced for hidden rows too,
            // so each cell keeps its slot number.
            case 1:
                drawGridFrame(g, slotGrid);
                int slotIndex = 0;
                for (int row = 0; row < slotGrid.rowCount; row++)
                {
                    for (int col = 0; col < slotGrid.columns; col++)
                    {
                        if (slotGrid.isRowVisible(row) && slotIndex < slots.length)
                        {
                            int cell = slotGrid.rowHeight;
                            int cellX = col * cell;
                            int iconX = cellX + 1;
                            int cellY = row * cell;
                            int iconY = cellY + 1;
                            boolean selected = slotIndex == slotGrid.selectedIndex;

                            // The current zone's cell is tinted, the grid's selected cell gets a
                            // second icon, and status 1 or 2 changes the colour of the number.
                            if (slotIndex == GameClient.getInstance().zone)
                                g.setColor(-9942667);

                            IconRenderer.drawIcon(g, 53, 0, iconX, iconY, 0);
                            g.resetColor();
                            if (selected)
                                IconRenderer.drawIcon(g, 40, 0, cellX, cellY, 0);

                            int status = slots[slotIndex].status;
                            int color = status == 1 ? -2560 : status == 2 ? -65536 : -1;
                            int half = slotGrid.rowHeight / 2;
                            TextRenderer.drawFontText(TextRenderer.largeFont, g, "" + slotIndex, iconX + half - 1, half + iconY - 2, 2, color, -16777216);
                        }
                        slotIndex++;
                    }
                }
                // After the cells, the scene and the grid bar are drawn, with the bar offset -10
                // on both axes, followed by the hint and the current zone.
                drawScene(g);
                ListWidget grid = slotGrid;
                grid.barOffsetX = -10;
                grid.barOffsetY = -10;
                grid.barStyle = 0;
                grid.paint(g);
                TextRenderer font = TextRenderer.smallFont;
                TextRenderer.drawFontText(font, g, UiStrings.chooseZoneHint, width / 2, height - 15, 2, -1, -10275328);
                TextRenderer.drawFontText(font, g, UiStrings.zoneLabel + ": " + (int) GameClient.getInstance().zone, width / 2, height - 27, 2, -6488, -10275328);
                break;

            // Tab 2: the region name goes above the layer, then one framed label is drawn per
            // valid point near the view.
            case 2:
                TextRenderer.drawFontText(TextRenderer.largeFont, g, labels[currentIndex], width / 2, layers[tab].y - 12, 2, -1118703, -10275328);
                paintSprite(g, layers[GameClient.current]);

                CellUnit[] points = (CellUnit[]) GameConfig2.getInstance().skillTrees[currentIndex].data;
                for (int i = 0; i < points.length; i++)
                {
                    // Points outside the view bounds, with margins of 50 across and 14 down, are
                    // skipped, as are invalid map indices.
                    if (points[i].unitId < 0 || points[i].unitId >= GameConfig2.getInstance().mapDefs.length
                            || left - 50 > points[i].posX || points[i].posX > right + 50
                            || top - 14 > points[i].posY || points[i].posY > bottom + 14)
                        continue;

                    int pointX = points[i].posX;
                    String name = GameConfig2.getInstance().mapDefs[points[i].unitId].name;
                    int textWidth = TextRenderer.stringWidth(TextRenderer.smallFont, name);
                    // Frames are at least 40 wide, the same minimum getFrames uses for hit boxes.
                    if (textWidth < 40)
                        textWidth = 40;

                    // Label x is kept between half + 2 and the layer width minus half minus 2: a
                    // 40-wide label at posX 5 moves to 22.
                    int half = textWidth / 2;
                    int minX = half + 2;
                    if (pointX < minX)
                        pointX = minX;
                    int labelX = layers[GameClient.current].width - half - 2;
                    if (pointX <= labelX)
                        labelX = pointX;

                    short pointY = points[i].posY;
                    int labelY = pointY + 6;
                    // Frames are drawn with alpha 90, and alpha goes back to 1 before the text is
                    // drawn.
                    g.setAlpha(90);

                    int frameH;
                    int frameColor;
                    int frameX;
                    int frameY;
                    int frameW;
                    // In the trial period the frame is 25 tall and starts 9 above the point;
                    // otherwise it is 13 tall and starts 1 above.
                    if (GameConfig2.isTrialPeriod())
                    {
                        frameH = 25;
                        frameColor = -11184811;
                        frameX = labelX - half - 1;
                        frameY = pointY - 9;
                        frameW = textWidth + 2;
                        drawFrameVariant(g, frameX, frameY, frameW, 25, -11184811, 22, 23, 1);
                    } else
                    {
                        frameX = labelX - half - 1;
                        frameY = pointY - 1;
                        frameW = textWidth + 2;
                        frameH = 13;
                        frameColor = -8492991;
                    }
                    drawFrameVariant(g, frameX, frameY, frameW, frameH, frameColor, 22, 23, 1);
                    g.alpha = 1.0F;

                    // The tapped point's label shifts one pixel right and down while the timer
                    // runs.
                    if (actionTimer > 0 && selectedIndex == i)
                    {
                        labelX++;
                        labelY = pointY + 7;
                    }

                    // The current map's name blinks
                    if (points[i].unitId == GameClient.getInstance().ownerId)
                    {
                        // The name is drawn in the normal colour, then drawn again in the
                        // highlight colour during 15 of every 30 dataVersion values.
                        TextRenderer small = TextRenderer.smallFont;
                        int textY = labelY - 1;
                        TextRenderer.drawFontText(small, g, name, labelX, textY, 2, -6488, -10275328);
                        if (GameConfig2.getInstance().dataVersion % 30 < 15)
                            TextRenderer.drawFontText(small, g, name, labelX, textY, 2, -48128, -10275328);
                    } else
                    {
                        TextRenderer.drawFontText(TextRenderer.smallFont, g, name, labelX, labelY - 1, 2, -6488, -10275328);
                    }

                    // During tutorial step 10 the label of the point with unitId 87 becomes the
                    // spot onUpdate points at.
                    if (GameClient.getInstance().tutorialStep == 10 && points[i].unitId == 87)
                    {
                        buttonX = labelX;
                        buttonY = labelY - 1;
                    }
                }

                // The tap effect is drawn over the labels and before drawScene.
                if (popup != null)
                    popup.draw(g);
                drawScene(g);
                break;

            // Tab 3: each point of miniMapRegion gets labels[i] in a frame 15 pixels below it,
            // with no culling.
            case 3:
                paintSprite(g, layers[tab]);
                CellUnit[] miniPoints = (CellUnit[]) GameConfig2.getInstance().skillTrees[miniRegion].data;
                for (int i = 0; i < miniPoints.length; i++)
                {
                    int pointX = miniPoints[i].posX;
                    String name = labels[i];
                    int textWidth = TextRenderer.stringWidth(TextRenderer.smallFont, name);
                    int half = textWidth / 2;
                    int minX = half + 2;
                    if (pointX < minX)
                        pointX = minX;
                    int labelX = layers[GameClient.current].width - half - 2;
                    if (pointX <= labelX)
                        labelX = pointX;

                    short pointY = miniPoints[i].posY;
                    // The text sits 21 below the point, and the frame of height 13 starts 15 below
                    // it.
                    int labelY = pointY + 21;
                    drawFrameVariant(g, labelX - half - 1, pointY + 15, textWidth + 2, 13, -8492991, 22, 23, 1);

                    // The pending region's label takes the highlight colour while the timer runs.
                    int color = actionTimer > 0 && pendingIndex == i ? -48128 : -6488;
                    TextRenderer.drawFontText(TextRenderer.smallFont, g, name, labelX, labelY, 2, color, -10275328);
                    // During tutorial step 10 the label matching regionNames[1], ignoring case,
                    // becomes the spot onUpdate points at, offset 8 pixels right.
                    if (GameClient.getInstance().tutorialStep == 10 && name.toLowerCase().equals(UiStrings.regionNames[1].toLowerCase()))
                    {
                        buttonX = labelX + 8;
                        buttonY = labelY;
                    }
                }

                if (popup != null)
                    popup.draw(g);
                drawScene(g);
                break;

            default:
                break;
        }
    }
}
