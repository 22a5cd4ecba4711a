/*
 * Empty tile service for slot 4; all behaviour comes from StoredCommandTile.
 */
package com.fenvolia.join.shortucts.tile;

public final class ServiceTileShortcut4 extends StoredCommandTile {
}
