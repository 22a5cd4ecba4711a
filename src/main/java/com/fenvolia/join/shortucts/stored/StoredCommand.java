/*
 * Wraps a generic action shortcut so it can be stored as a row, built either from a live
 * GenericActionShortcut or from a StoredCommandEntity read back from the database. The action is
 * kept as an id, class name and JSON text and is only turned back into an object when a lazy value
 * is first read. The two intents are built from that object in the same way. getForDb turns the
 * fields back into an entity for saveToDb, deleteFromDb and edit, which all go through the DAO
 * from StoredCommandStore. The lazies read the fields only when first evaluated, so the entity
 * constructor can fill the fields after this(null) returns.
 */
package com.fenvolia.join.shortucts.stored;

import android.content.Intent;

import androidx.annotation.Keep;

import com.fenvolia.common.ShortcutData;
import com.fenvolia.common.JsonKt;
import com.fenvolia.common.Util;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.join.shortucts.GenericActionShortcut;
import com.fenvolia.join.shortucts.ShortcutCommand;
import com.fenvolia.join.shortucts.ShortcutState;

import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.storedcommands.CommandResult;
import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;

@Keep
public final class StoredCommand {
    private String id;
    private long date;
    /**
     * Primary key of the row: the hash of the shortcut's id for a new command, or the entity id
     * for a loaded one.
     */
    private Long idLong;
    private String genericActionId;
    private String genericActionClassName;
    private String genericActionJson;
    /**
     * Null until set or loaded; getForDb then takes the next position from the DAO.
     */
    private Integer position;
    private boolean tile;
    private boolean shortcut;
    private int shareTarget;
    /**
     * Each lazy is evaluated at most once per instance, so later field changes do not reach an
     * action or intent that has already been built.
     */
    private final Lazy appShortcutIntentLazy;
    private final Lazy shortcutIntentLazy;
    private final Lazy genericActionLazy;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final Long getIdLong() {
        return this.idLong;
    }

    public final void setIdLong(Long idLong) {
        this.idLong = idLong;
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final void setPosition(Integer position) {
        this.position = position;
    }

    public final boolean getTile() {
        return this.tile;
    }

    public final void setTile(boolean tile) {
        this.tile = tile;
    }

    public final boolean getShortcut() {
        return this.shortcut;
    }

    public final void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    public final int getShareTarget() {
        return this.shareTarget;
    }

    public final void setShareTarget(int shareTarget) {
        this.shareTarget = shareTarget;
    }

    /**
     * Turns a flag into the word used by getEnabledStuff.
     */
    public final String getStatus(boolean enabled) {
        return enabled ? "Enabled" : "Disabled";
    }

    /**
     * Returns null when idLong or any of the three action fields is null, as after the no-argument
     * constructor. The position is worked out before this check, so the DAO is queried even when
     * null is returned.
     */
    public final StoredCommandEntity getForDb() {
        Long idLong = this.idLong;
        String genericActionId = this.genericActionId;
        String genericActionClassName = this.genericActionClassName;
        String genericActionJson = this.genericActionJson;
        Integer position = this.position;
        // Commands without a stored position go to the next free one
        int dbPosition = position != null ? position.intValue() : StoredCommandStore.getDao().nextPosition();
        if(idLong != null && genericActionId != null && genericActionClassName != null && genericActionJson != null) {
            return new StoredCommandEntity(
                    idLong
                            , genericActionId
                            , genericActionClassName
                            , genericActionJson
                            , this.date
                            , dbPosition
                            , this.tile
                            , this.shortcut
                            , this.shareTarget
            );
        } else {
            return null;
        }

    }

    public StoredCommand(GenericActionShortcut shortcut) {
        super();
        this.date = (new Date()).getTime();
        // id and genericActionId both take the shortcut's own id.
        this.id = shortcut == null ? null : shortcut.getId();
        String shortcutId = shortcut == null ? null : shortcut.getId();
        // The String hashCode is widened to a long, so idLong stays within int range and can be
        // negative. For example, the id "a" gives 97L. When the shortcut is null, idLong stays
        // null and the 0 is never used.
        long idHash;
        if(shortcutId != null) {
            int hashCode = shortcutId.hashCode();
            idHash = (long)hashCode;
        } else {
            idHash = 0L;
        }

        this.idLong = shortcutId != null ? idHash : null;
        this.genericActionId = shortcut == null ? null : shortcut.getId();
        this.genericActionClassName = shortcut == null ? null : shortcut.getClass().getName();
        this.genericActionJson = shortcut == null ? null : JsonKt.toJsonText(shortcut);
        // New commands start with the tile and shortcut enabled and a share target priority of
        // 100.
        this.tile = true;
        this.shortcut = true;
        this.shareTarget = 100;
        // Rebuilds the action from the stored id, class name and JSON; the fields are read at that
        // moment, not at construction.
        this.genericActionLazy = LazyKt.lazy((Function0)(new Function0() {
            public final GenericActionShortcut<?> invoke() {
                return (GenericActionShortcut)ServiceGenericActions.createAction(StoredCommand.this.genericActionId, StoredCommand.this.genericActionClassName, StoredCommand.this.genericActionJson, null);
            }
        }));
        // Names the intent with getLabel, which also goes through the same lazily built action.
        this.shortcutIntentLazy = LazyKt.lazy((Function0)(new Function0() {
            public final Intent invoke() {
                Util.Builder target = new Util.Builder(StoredCommand.this.getGenericAction());
                target.setName(StoredCommand.this.getLabel());
                return Util.getShortcutIntent(target);
            }
        }));
        // Gives null when there is no action or toActivityIntent returns null. Otherwise the
        // intent is tagged with a fixed action string.
        this.appShortcutIntentLazy = LazyKt.lazy((Function0)(new Function0() {
            public final Intent invoke() {
                GenericActionShortcut genericAction = StoredCommand.this.getGenericAction();
                if(genericAction != null) {
                    Intent intent = ServiceGenericActions.toActivityIntent(genericAction);
                    if(intent != null) {
                        intent.setAction("com.example.join.STORED_COMMAND");
                        return intent;
                    }
                }

                return null;
            }
        }));
    }

    // Bit 0 of mask set means the shortcut argument was left out
    public StoredCommand(GenericActionShortcut shortcut, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : shortcut);
    }

    /**
     * Every action field and idLong stay null, so getForDb, saveToDb and deleteFromDb do nothing
     * useful until they are filled in.
     */
    public StoredCommand() {
        this((GenericActionShortcut)null, 1, (DefaultConstructorMarker)null);
    }

    public final GenericActionShortcut<?> getGenericAction() {
        return (GenericActionShortcut)this.genericActionLazy.getValue();
    }

    /**
     * Falls back to "Unknown" when the action, its state or its command name is null.
     */
    public final String getLabel() {
        GenericActionShortcut genericAction = this.getGenericAction();
        if(genericAction != null) {
            ShortcutState state = (ShortcutState)genericAction.getState();
            if(state != null) {
                String commandName = state.getCommandName();
                if(commandName != null) {
                    return commandName;
                }
            }
        }

        return "Unknown";
    }

    /**
     * Same fallback as getLabel, but for the action's details.
     */
    public final String getDetails() {
        GenericActionShortcut genericAction = this.getGenericAction();
        if(genericAction != null) {
            String details = genericAction.getDetails();
            if(details != null) {
                return details;
            }
        }

        return "Unknown";
    }

    /**
     * Unlike the label, a missing action or state gives null here.
     */
    public final String getIcon() {
        GenericActionShortcut genericAction = this.getGenericAction();
        if(genericAction != null) {
            ShortcutState state = (ShortcutState)genericAction.getState();
            if(state != null) {
                return state.getIcon();
            }
        }

        return null;
    }

    public final Intent getAppShortcutIntent() {
        return (Intent)this.appShortcutIntentLazy.getValue();
    }

    public final Intent getShortcutIntent() {
        return (Intent)this.shortcutIntentLazy.getValue();
    }

    /**
     * this(null) runs first so the three lazies exist, then each field is overwritten from the
     * row; the constructor's current date is replaced by the stored one. An entity id of 42 gives
     * id "42" and idLong 42.
     */
    public StoredCommand(StoredCommandEntity fromDb) {
        this((GenericActionShortcut)null);
        Intrinsics.checkNotNullParameter(fromDb, "fromDb");
        this.idLong = fromDb.getId();
        this.id = String.valueOf(fromDb.getId());
        this.genericActionId = fromDb.getGenericActionId();
        this.genericActionClassName = fromDb.getGenericActionClassName();
        this.genericActionJson = fromDb.getGenericActionJson();
        this.date = fromDb.getDate();
        this.position = fromDb.getPosition();
        this.tile = fromDb.getTile();
        this.shortcut = fromDb.getShortcut();
        this.shareTarget = fromDb.getShareTarget();
    }

    /**
     * Returns Unit after an insert, or null when getForDb could not build an entity, so callers
     * can tell whether anything was written.
     */
    public final Unit saveToDb() {
        StoredCommandEntity forDb = this.getForDb();
        if(forDb != null) {
            StoredCommandStore.getDao().insert(new StoredCommandEntity[]{forDb});
            return Unit.INSTANCE;
        }

        return null;
    }

    /**
     * Lets the user choose a command starting from the current action. On success the chosen
     * action becomes a new StoredCommand that keeps this one's position and is saved. Its key is
     * derived from the chosen action's id, not from this object's idLong. The result is then
     * mapped to CommandResult(true).
     */
    public final Single<CommandResult> edit() {
        Single result = ShortcutCommand.Companion.chooseCommand(this.getGenericAction());
        Function1 saveEdited = (Function1)(new Function1() {
            public Object invoke(Object value) {
                this.invoke((GenericActionShortcut)value);
                return Unit.INSTANCE;
            }

            public final void invoke(GenericActionShortcut from) {
                StoredCommand storedCommand = new StoredCommand(from);
                storedCommand.setPosition(StoredCommand.this.position);
                storedCommand.saveToDb();
            }
        });
        result = result.doOnSuccess((value) -> {
            saveEdited.invoke(value);
        });
        Function1 toEditResult = (it) -> new CommandResult(true);
        result = result.map((value) -> {
            return (CommandResult)toEditResult.invoke(value);
        });
        Intrinsics.checkNotNullExpressionValue(result, "map(...)");
        return result;
    }

    /**
     * Builds the same entity as saveToDb and deletes it; Room's delete matches rows by primary
     * key, so the key is what matters.
     */
    public final Unit deleteFromDb() {
        StoredCommandEntity forDb = this.getForDb();
        if(forDb != null) {
            StoredCommandStore.getDao().delete(new StoredCommandEntity[]{forDb});
            return Unit.INSTANCE;
        }

        return null;
    }

    /**
     * Returns null instead of a Completable when the action could not be rebuilt.
     */
    public final Completable execute() {
        GenericActionShortcut<?> genericAction = this.getGenericAction();
        if(genericAction != null) {
            return ServiceGenericActions.startInService(genericAction);
        }

        return null;
    }

    /**
     * Null when no app-shortcut intent can be built. String.valueOf turns a null id into the text
     * "null".
     */
    public final ShortcutData getDynamicShortcut(int icon) {
        Intent intent = this.getAppShortcutIntent();
        if(intent != null) {
            return new ShortcutData(String.valueOf(this.id), intent, this.getLabel(), this.getIcon(), icon, null);
        }

        return null;
    }

    /**
     * With shareTarget 100, tile on and shortcut off, this gives "Share Target Priority: 100;
     * Quick Tile Enabled; Shortcut Disabled".
     */
    public final String getEnabledStuff() {
        return CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"Share Target Priority: " + this.shareTarget, "Quick Tile " + this.getStatus(this.tile), "Shortcut " + this.getStatus(this.shortcut)}), "; ", "", "", -1, "...", null);
    }
}
