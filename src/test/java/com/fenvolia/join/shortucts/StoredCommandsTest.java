package com.fenvolia.join.shortucts;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.readWhileTheAppWrites;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.genericactions.ActivityGenericActions;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.shortucts.builtincommands.ActivityShortcutBuiltInCommand;
import com.fenvolia.join.shortucts.builtincommands.GenericActionBuiltInCommand;
import com.fenvolia.join.shortucts.builtincommands.ShortcutBuiltInCommand;
import com.fenvolia.join.shortucts.builtincommands.ShortcutBuiltInCommandState;
import com.fenvolia.join.shortucts.customcommands.ActivityShortcutCustomCommand;
import com.fenvolia.join.shortucts.customcommands.GenericActionCustomCommand;
import com.fenvolia.join.shortucts.customcommands.ShortcutCustomCommandState;
import com.fenvolia.join.shortucts.stored.FragmentZalriVex;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.shortucts.stored.StoredCommandDatabase;
import com.fenvolia.join.shortucts.tile.ServiceTileShortcut0;
import com.fenvolia.join.shortucts.tile.ServiceTileShortcut1;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.ActivityBlankRx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.list.touch.SwipeListAdapter;
import app.storedcommands.QuickTileToggleCommand;
import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;

/**
 * Stored commands: made through the editors and listed, run from the list, a launcher shortcut and a quick tile
 * (pushes through the backend and push service replacements to another device of the account), tiles and dynamic
 * shortcuts following the store, and the database upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredCommandsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private String otherDeviceId;

    @Before
    public void signInWithAnotherDevice() throws Exception {
        // frames only as the test's clock moves (waitFor): a focused text field's blinking cursor would otherwise draw for ever
        ShadowChoreographer.setPaused(true);
        String account = "someone." + UUID.randomUUID() + "@example.com";
        signInThisDevice(account);
        otherDeviceId = addOtherDevice(account, received::add);
        forgetStoredCommands();
    }

    /** The store outlives a test (one database per process): each test starts from no commands and leaves none. */
    @After
    public void forgetStoredCommands() {
        List<StoredCommandEntity> left = StoredCommandStore.getDao().loadAll().blockingGet();
        StoredCommandStore.getDao().delete(left.toArray(new StoredCommandEntity[0]));
    }

    @Test
    public void commandsMadeInTheEditorsAreListedInOrderReorderedAndSwipedAway() throws Exception {
        FragmentZalriVex list = showList();
        createThroughEditor(list, true, editor -> {
            ShortcutBuiltInCommand model = (ShortcutBuiltInCommand) editor.getViewModel();
            model.updateDevices(otherDevice());
            model.chooseAction("note");
            assertTrue(uncheckedWait(() -> "note".equals(model.getState().getSelectedActionId())));
            editor.getCommandNameEditText().setText("Shopping note");
            editor.getValueEditText().setText("Buy milk");
        });
        createThroughEditor(list, false, editor -> {
            ((ShortcutCommand<?>) editor.getViewModel()).updateDevices(otherDevice());
            editor.getCommandNameEditText().setText("Lights");
            ((EditText) editor.findViewById(R.id.editTextCommand)).setText("lights");
            editor.getValueEditText().setText("Which room?");
        });

        RecyclerView rows = showList().requireView().findViewById(R.id.recyclerView);
        assertEquals(List.of("Shopping note", "Lights"), labels(rows));
        List<StoredCommand> stored = storedCommands();
        assertEquals(GenericActionBuiltInCommand.class, stored.get(0).getGenericAction().getClass());
        assertEquals("note", ((GenericActionBuiltInCommand) stored.get(0).getGenericAction()).getState().getSelectedActionId());
        assertEquals("lights", ((GenericActionCustomCommand) stored.get(1).getGenericAction()).getState().getCommand());

        // dragging the second row up saves the new order once the drag settles
        SwipeListAdapter adapter = (SwipeListAdapter) rows.getAdapter();
        adapter.onItemMoved(1, 0);
        assertTrue(waitFor(() -> "Lights".equals(storedCommands().get(0).getLabel()), 250));
        assertEquals(List.of(0, 1), List.of(storedCommands().get(0).getPosition(), storedCommands().get(1).getPosition()));
        // swiping a row away deletes its command
        adapter.onItemSwiped(0);
        assertEquals(List.of("Shopping note"), labelsOf(storedCommands()));
    }

    @Test
    public void storedCommandsRunFromTheListAndFromTheirLauncherShortcut() throws Exception {
        store(noteCommand("Shopping note", otherDeviceId));
        store(customCommand("Lights", "lights", "Which room?", "How bright?"));

        // the list's sheet runs the note
        RecyclerView rows = showList().requireView().findViewById(R.id.recyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerSheet);
        layout(options);
        assertEquals("Run", ((TextView) options.getChildAt(0).findViewById(R.id.avatar_label)).getText().toString());
        options.getChildAt(0).performClick();
        runGenericAction();
        assertTrue(waitFor(() -> pushes().size() == 1));
        assertEquals("Buy milk", DeviceUtil.decryptSafely(pushes().get(0).getText(), DeviceUtil.getStoredPassword()));

        // the launcher shortcut of the custom command asks its prompts, and the push carries the command and the answers
        Intent launcherIntent = storedCommands().get(1).getAppShortcutIntent();
        assertEquals("com.example.join.STORED_COMMAND", launcherIntent.getAction());
        Robolectric.buildActivity(ActivityGenericActions.class, launcherIntent).setup();
        runGenericAction();
        blankActivity();
        assertTrue(ShadowDialog.getShownDialogs().toString(), waitFor(() -> valuesPrompt() != null));
        AlertDialog prompt = valuesPrompt();
        ((EditText) prompt.findViewById(R.id.editTextValue1)).setText("kitchen");
        ((EditText) prompt.findViewById(R.id.editTextValue2)).setText("50");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(waitFor(() -> pushes().size() == 2));
        Push custom = pushes().get(1);
        assertEquals(otherDeviceId, custom.getDeviceId());
        // an Android device gets the command in the AutoApps form, the values after it (the prompt's three fields)
        assertEquals("lights=:=kitchen=:=50=:=", DeviceUtil.decryptSafely(custom.getText(), DeviceUtil.getStoredPassword()));
        assertEquals("kitchen,50,", DeviceUtil.decryptSafely(custom.getValues(), DeviceUtil.getStoredPassword()));

        // the sheet's Delete removes the command, and the list is shown again without it
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerSheet);
        layout(options);
        assertEquals("Delete", ((TextView) options.getChildAt(5).findViewById(R.id.avatar_label)).getText().toString());
        options.getChildAt(5).performClick();
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals(List.of("Shopping note"), labelsOf(storedCommands()));
    }

    @Test
    public void tilesAndAppShortcutsFollowTheStoredCommands() throws Exception {
        store(noteCommand("Shopping note", otherDeviceId));
        StoredCommand second = store(noteCommand("Second note", otherDeviceId));
        // the second one is taken off the quick tiles, as the list's sheet does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new QuickTileToggleCommand().perform(activity, storedCommands().get(1)).blockingGet();

        PackageManager packages = app.getPackageManager();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // the store's change reaches the tiles and shortcuts after its debounce
        AtomicReference<List<ShortcutInfo>> dynamic = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            dynamic.set(readWhileTheAppWrites(shortcuts::getDynamicShortcuts));
            return dynamic.get().size() == 2
                    && packages.getComponentEnabledSetting(new ComponentName(app, ServiceTileShortcut0.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    && packages.getComponentEnabledSetting(new ComponentName(app, ServiceTileShortcut1.class)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }, 250));
        ShortcutInfo shortcut = dynamic.get().get(0);
        if (!"Second note".contentEquals(shortcut.getShortLabel())) shortcut = dynamic.get().get(1);
        assertEquals(second.getId(), shortcut.getId());
        assertEquals(ActivityGenericActions.class.getName(), shortcut.getIntent().getComponent().getClassName());

        ServiceTileShortcut0 tile = Robolectric.buildService(ServiceTileShortcut0.class).create().get();
        tile.onStartListening();
        assertEquals("Shopping note", tile.getQsTile().getLabel().toString());
        ServiceTileShortcut1 unused = Robolectric.buildService(ServiceTileShortcut1.class).create().get();
        unused.onStartListening();
        assertEquals("Not Configured 1", unused.getQsTile().getLabel().toString());

        tile.onClick();
        runGenericAction();
        assertTrue(waitFor(() -> pushes().size() == 1));
        assertEquals("Buy milk", DeviceUtil.decryptSafely(pushes().get(0).getText(), DeviceUtil.getStoredPassword()));
    }

    @Test
    public void upgradeFromTheFirstVersionAddsTheColumnsWithTheirDefaults() throws Exception {
        String name = "stored-" + UUID.randomUUID();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        old.execSQL("CREATE TABLE StoredCommand (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, genericActionId TEXT NOT NULL, genericActionClassName TEXT NOT NULL, genericActionJson TEXT NOT NULL, date INTEGER NOT NULL)");
        old.execSQL("INSERT INTO StoredCommand VALUES (7, 'a', 'some.Action', '{}', 1234)");
        old.setVersion(1);
        old.close();

        // the migrations that the store builds its database with
        List<Migration> migrations = new ArrayList<>();
        for (String field : new String[]{"migration1To2", "migration2To3", "migration3To4"}) {
            Field migration = StoredCommandStore.class.getDeclaredField(field);
            migration.setAccessible(true);
            migrations.add((Migration) migration.get(null));
        }
        StoredCommandDatabase upgraded = Room.databaseBuilder(app, StoredCommandDatabase.class, name).allowMainThreadQueries()
                .addMigrations(migrations.toArray(new Migration[0])).build();
        List<StoredCommandEntity> rows = upgraded.getStoredCommandDao().loadAll().blockingGet();
        upgraded.close();
        assertEquals(1, rows.size());
        assertEquals(new StoredCommandEntity(7, "a", "some.Action", "{}", 1234, 0, true, true, 100), rows.get(0));
    }

    @Test
    public void commandForADeviceNoLongerOnTheAccountReportsIt() throws Exception {
        StoredCommand gone = store(noteCommand("Note to an old phone", "a-device-that-was-deleted"));
        gone.execute();
        runGenericAction();
        assertTrue(waitFor(() -> "No device to send to".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(pushes().isEmpty());
    }

    // --- the app's screens and services as Android runs them ---

    private FragmentZalriVex showList() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentZalriVex fragment = new FragmentZalriVex();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        layout(fragment.requireView().findViewById(R.id.recyclerView));
        return fragment;
    }

    /** The list's add button, the type question, the editor filled by fill and its Done, its result back to the list. */
    private void createThroughEditor(FragmentZalriVex list, boolean builtIn, Consumer<ShortcutCommandActivity> fill) throws Exception {
        list.requireView().findViewById(R.id.fab).performClick();
        blankActivity();
        assertTrue(ShadowDialog.getShownDialogs() + " " + shadowOf(app).getNextStartedActivity(), waitFor(() -> typeQuestion() != null));
        typeQuestion().getButton(builtIn ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ActivityBlankRx starter = blankActivity();
        ShadowActivity.IntentForResult[] forResult = {null};
        assertTrue(waitFor(() -> (forResult[0] = shadowOf(starter).getNextStartedActivityForResult()) != null));
        Class<? extends ShortcutCommandActivity> editorClass = builtIn ? ActivityShortcutBuiltInCommand.class : ActivityShortcutCustomCommand.class;
        assertEquals(editorClass.getName(), forResult[0].intent.getComponent().getClassName());
        ShortcutCommandActivity editor = Robolectric.buildActivity(editorClass, forResult[0].intent).setup().get();
        ShadowLooper.idleMainLooper();
        fill.accept(editor);
        ShadowLooper.idleMainLooper();
        editor.getDoneButton().performClick();
        assertTrue(waitFor(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        int before = storedCommands().size();
        shadowOf(starter).receiveResult(forResult[0].intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(waitFor(() -> storedCommands().size() == before + 1));
    }

    private static AlertDialog typeQuestion() {
        return shownDialog(dialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && "Built-in".contentEquals(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
    }

    private static AlertDialog valuesPrompt() {
        return shownDialog(dialog -> dialog.findViewById(R.id.editTextValue1) != null);
    }

    private static AlertDialog shownDialog(java.util.function.Predicate<AlertDialog> matches) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && matches.test((AlertDialog) dialog)) return (AlertDialog) dialog;
        }
        return null;
    }

    /** Android runs the generic-actions service that the app started (its work goes to the service's worker thread). */
    private void runGenericAction() throws Exception {
        Robolectric.buildService(ServiceGenericActions.class, nextStartedService(ServiceGenericActions.class)).create().startCommand(0, 1);
    }

    /** Android opens the blank activities that the app starts; the one that some work waits for stays. */
    private ActivityBlankRx blankActivity() throws Exception {
        ActivityBlankRx[] serving = {null};
        assertTrue(waitFor(() -> {
            Intent next;
            while (serving[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null || !ActivityBlankRx.class.getName().equals(next.getComponent().getClassName())) continue;
                ActivityBlankRx blank = Robolectric.buildActivity(ActivityBlankRx.class, next).setup().get();
                if (!blank.isFinishing()) serving[0] = blank;
            }
            return serving[0] != null;
        }));
        return serving[0];
    }

    private Intent nextStartedService(Class<?> component) throws Exception {
        Intent[] found = {null};
        assertTrue(component.getName(), waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() != null && component.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static List<String> labels(RecyclerView rows) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.badge_text)).getText().toString());
        }
        return labels;
    }

    // --- commands and what the other device received ---

    private ArrayList<DeviceApp> otherDevice() {
        return new ArrayList<>(List.of(DeviceUtil.getDeviceById(otherDeviceId)));
    }

    private GenericActionBuiltInCommand noteCommand(String name, String deviceId) {
        ShortcutBuiltInCommandState state = new ShortcutBuiltInCommandState();
        state.setCommandName(name);
        state.setDeviceIds(new ArrayList<>(List.of(deviceId)));
        state.setSelectedActionId("note");
        state.setSelectedActionName("Note");
        state.getValuePrompts().add("Buy milk");
        return new GenericActionBuiltInCommand(state);
    }

    private GenericActionCustomCommand customCommand(String name, String command, String... prompts) {
        ShortcutCustomCommandState state = new ShortcutCustomCommandState();
        state.setCommandName(name);
        state.setCommand(command);
        state.setDevices(otherDevice());
        state.getValuePrompts().addAll(List.of(prompts));
        return new GenericActionCustomCommand(state);
    }

    private static StoredCommand store(GenericActionShortcut<?> action) {
        StoredCommand command = new StoredCommand(action);
        command.saveToDb();
        return storedCommands().get(storedCommands().size() - 1);
    }

    private static List<StoredCommand> storedCommands() {
        List<StoredCommand> commands = new ArrayList<>();
        for (StoredCommandEntity entity : StoredCommandStore.getDao().loadAll().blockingGet()) commands.add(entity.toStoredCommand());
        return commands;
    }

    private static List<String> labelsOf(List<StoredCommand> commands) {
        List<String> labels = new ArrayList<>();
        for (StoredCommand command : commands) labels.add(command.getLabel());
        return labels;
    }

    private List<Push> pushes() {
        List<Push> pushes = new ArrayList<>();
        for (Map<String, String> message : received) {
            if ("GCMPush".equals(message.get("type"))) pushes.add(JsonUtils.getGson().fromJson(message.get("json"), GCMPush.class).getPush());
        }
        return pushes;
    }

    /** Runs the main looper, its clock moving 20 ms a round, until the condition holds, for that many rounds at most. */
    private static boolean waitFor(java.util.function.Supplier<Boolean> condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.get()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean waitFor(java.util.function.Supplier<Boolean> condition) throws InterruptedException {
        return waitFor(condition, 100);
    }

    private static boolean uncheckedWait(java.util.function.Supplier<Boolean> condition) {
        try {
            return waitFor(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
