/*
 * Empty tile service for slot 1; all behaviour comes from StoredCommandTile.
 */
package com.fenvolia.join.shortucts.tile;

public final class ServiceTileShortcut1 extends StoredCommandTile {
}
