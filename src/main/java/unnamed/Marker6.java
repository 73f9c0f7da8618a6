/*
 * Adds quest, task and map ids to an inherited map point; the fields are plain data with no checks
 * of their own.
 */
package unnamed;

/**
 * A quest marker of GameClient.questMarkers: its map point, the quest or task it belongs to
 * (negative = none) and the map it is on (an index into GameConfig2.mapDefs).
 */
public final class Marker6 extends Position {
    public int questId;
    public int taskId;
    public int mapId;
}
