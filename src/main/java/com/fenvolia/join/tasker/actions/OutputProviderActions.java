/*
 * Runs the stored command chosen in InputActions and blocks until it finishes. execute parses the
 * selection as an id and loads that StoredCommandEntity synchronously. It then hands the three
 * optional values to the command's generic action and waits on the Completable that
 * StoredCommand.execute returns. Failures surface as TaskerDynamicExecutionException, and success
 * yields an empty OutputActions.
 */
package com.fenvolia.join.tasker.actions;

import kotlin.collections.CollectionsKt;

import com.fenvolia.common.tasker.dynamic.TaskerDynamicExecutionException;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProvider;
import com.fenvolia.join.shortucts.GenericActionShortcut;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.tasker.actions.json.InputActions;
import com.fenvolia.join.tasker.intent.IntentActions;

import java.util.ArrayList;

import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;

import io.reactivex.Completable;

public final class OutputProviderActions extends TaskerDynamicOutputProvider<InputActions, IntentActions> {
    @Override
    public OutputActions execute(InputActions input)  {
        final String selectedAction = input.getJoinAction();
        if (selectedAction == null) {
            throw new TaskerDynamicExecutionException("No action selected");
        } else {
            // The selection must be plain decimal text such as "42"; any other text makes
            // Long.parseLong throw NumberFormatException before the wrapping below.
            final long id = Long.parseLong(selectedAction);
            final StoredCommandEntity storedCommandOrThrow;
            try {
                // blockingGet waits on the calling thread; any Throwable from the lookup is
                // rethrown wrapped in TaskerDynamicExecutionException.
                storedCommandOrThrow = (StoredCommandEntity) StoredCommandStore.getDao().getById(id).blockingGet();
            } catch (Throwable e) {
                throw new TaskerDynamicExecutionException(e);
            }
            final StoredCommand storedCommand = storedCommandOrThrow.toStoredCommand();
            // Null entries are kept, so all three slots reach addPrefilledValue in order even when
            // the user left some empty.
            final ArrayList<String> filledExtras = (ArrayList<String>) CollectionsKt.arrayListOf(new String[]{input.getActionsValue1(), input.getActionsValue2(), input.getActionsValue3()});
            for (String extra : filledExtras) {
                // The generic action is fetched again on each pass; if it is null the values are
                // dropped and the command still runs.
                GenericActionShortcut genericAction = storedCommand.getGenericAction();
                if (genericAction != null) {
                    genericAction.addPrefilledValue(extra);
                }
            }
            final Completable completable = storedCommand.execute();
            if (completable == null) {
                throw new TaskerDynamicExecutionException("No action to perform");
            } else {
                // Completable.blockingGet returns the terminal error instead of throwing it, or
                // null on completion, so a non-null result means the command failed.
                final Throwable error = completable.blockingGet();
                if (error != null) {
                    throw new TaskerDynamicExecutionException(error);
                } else {
                    return new OutputActions();
                }
            }
        }
    }

    @Override
    public Class<OutputActions> getOuputClass(InputActions input) {
        return OutputActions.class;
    }
}
