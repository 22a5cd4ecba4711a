/*
 * Empty tile service for slot 0; all behaviour comes from StoredCommandTile.
 */
package com.fenvolia.join.shortucts.tile;

public final class ServiceTileShortcut0 extends StoredCommandTile {
}
