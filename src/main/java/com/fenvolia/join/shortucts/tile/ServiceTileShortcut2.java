/*
 * Empty tile service for slot 2; all behaviour comes from StoredCommandTile.
 */
package com.fenvolia.join.shortucts.tile;

public final class ServiceTileShortcut2 extends StoredCommandTile {
}
