/*
 * Base for Quick Settings tiles that each stand for one stored command. The command's number is
 * taken from the digits that follow ServiceTileShortcut in the concrete subclass's name. Label,
 * icon and click behaviour all call loadCommand, which reads the store again each time with a
 * blocking call. A click starts the command's generic action and never asks the tile to refresh.
 */
package com.fenvolia.join.shortucts.tile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.service.quicksettings.Tile
import app.rx.fromCallableOnBackground
import app.rx.subscribeCompletable
import app.storedcommands.StoredCommandStore
import app.tile.IconTileService
import com.fenvolia.common.Util
import com.fenvolia.common.genericactions.ServiceGenericActions
import com.fenvolia.common.web.loadImage
import com.fenvolia.join.R
import com.fenvolia.join.shortucts.stored.StoredCommand
import io.reactivex.Single

abstract class StoredCommandTile : IconTileService() {
    /**
     * Lazy, so the class name is parsed once per service instance.
     */
    protected val shortcutId by lazy { parseShortcutId() }

    private fun loadCommand(): StoredCommand? = loadStoredCommand(shortcutId) { true }

    /**
     * Falls back to the ic_api drawable when there is no command, it has no icon, or loadImage
     * returns null.
     */
    private fun loadIcon(): Bitmap {
        val icon = loadCommand()?.icon
        if (icon != null) {
            loadImage(icon, R.drawable.ic_api)?.let { return it }
        }
        return BitmapFactory.decodeResource(resources, R.drawable.ic_api)
    }

    // The shortcut number is the suffix of the concrete service's class name
    private fun parseShortcutId(): Int {
        val className = this::class.java.simpleName
        // For ServiceTileShortcut3 this gives "3", so the id is 3. Any other leftover characters
        // make toInt throw.
        return className.replace("ServiceTileShortcut", "").toInt()
    }

    /**
     * The blocking load and image decode run on a background thread.
     */
    override fun getIconSource(): Single<Bitmap> =
        fromCallableOnBackground { loadIcon() }

    override fun getTileState(): Int = Tile.STATE_ACTIVE

    override fun shouldRefreshOnClick(): Boolean {
        loadCommand()?.genericAction?.let { action ->
            if (action.needsInput) Util.prepareForUserInput()
            // Errors from the action are swallowed. A null from startInService, or a missing
            // command, means nothing runs.
            ServiceGenericActions.startInService(action)?.onErrorComplete { true }?.subscribeCompletable()
        }
        return false
    }

    /**
     * For example, id 3 with no stored command gives "Not Configured 3".
     */
    override fun getTileLabel(): CharSequence =
        loadCommand()?.label ?: "Not Configured $shortcutId"

    companion object {
        /**
         * Loads the [StoredCommand] with the given [id] and returns it only if [checkValid]
         * returns true. Returns null if not found or if the check fails.
         */
        fun loadStoredCommand(id: Int, checkValid: (StoredCommand) -> Boolean): StoredCommand? =
            runCatching {
                // Any exception from the blocking fetch or from wrapping the result, not just a
                // missing record, becomes null.
                StoredCommandStore.getDao().withLimit(id).blockingGet()
                    .let(::StoredCommand)
                    .takeIf(checkValid)
            }.getOrNull()
    }
}
