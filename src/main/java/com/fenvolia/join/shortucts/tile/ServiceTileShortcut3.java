/*
 * Empty tile service for slot 3; all behaviour comes from StoredCommandTile.
 */
package com.fenvolia.join.shortucts.tile;

public final class ServiceTileShortcut3 extends StoredCommandTile {
}
