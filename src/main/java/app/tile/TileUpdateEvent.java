package app.tile;

/**
 * Posted on the EventBus to make every listening IconTileService refresh its tile.
 */
public final class TileUpdateEvent {
}
