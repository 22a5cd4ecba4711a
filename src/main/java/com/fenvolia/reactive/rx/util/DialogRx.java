/*
 * Wraps callback-driven Android dialogs (prompts, grid and list pickers, message and choice
 * dialogs) as RxJava Single values. Each dialog method builds a Single with Single.create, and the
 * dialog's callbacks finish it. A pick or button press emits success, while a dismiss or cancel
 * fails it with CancelledException through emitCancel. Subscription is moved to
 * RxSchedulers.mainScheduler(). The pickers that take arbitrary items run each one through a
 * Transformer into a PickerItem or ChoiceItem and show those, then run the same converter again to
 * map the chosen id back to the source object. handleError, and the consumers built on it, treat
 * CancelledException as a quiet outcome and toast any other error that carries a message.
 */
package com.fenvolia.reactive.rx.util;

import dialogs.AlertDialogs;
import dialogs.ChoiceItem;
import dialogs.DialogHelper;
import dialogs.MessageDialog;
import dialogs.MessageDialogs;
import dialogs.MultiChoiceDialog;
import dialogs.ProgressHelper;
import dialogs.PromptDialogs;
import dialogs.SimpleDialogs;

import app.picker.AppIconHandler;
import app.picker.AppPickerItem;
import app.picker.GridPickerDialog;
import app.picker.IconPackHandler;
import app.picker.ListPickerDialog;
import app.picker.PickerItem;

import iconpacks.IconPack;
import iconpacks.IconPackLoader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.fenvolia.common.App;
import com.fenvolia.common.InstalledApps;
import com.fenvolia.common.LabelItem;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.TextSpeaker;
import com.fenvolia.common.Util;
import com.fenvolia.common.dialogs.Dialog3Choices;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import errors.CancelledException;

import util.function.Producer;
import util.function.Transformer;

import app.rx.RxSchedulers;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

/**
 * Declared abstract and holds only static helpers and nested types, so it acts as a namespace
 * rather than something to instantiate.
 */
public abstract class DialogRx {

    /**
     * Settings read by showButtonDialog. The constructor sets only the activity, title and OK
     * text. Nothing in this class assigns the other fields afterwards, so they keep their initial
     * values: null strings, closeOnDismiss false, cancelable false and showCloseButton true.
     */
    public static class ButtonDialogConfig {
        private String title;
        private Activity activity;
        private String okText;
        private String extraText;
        private String extraLabel;
        private String message;
        /**
         * When true, dismissing the dialog resolves the Single with DialogButton.Close instead of
         * failing it with CancelledException.
         */
        private boolean closeOnDismiss;
        /**
         * Defaults to true. showButtonDialog passes a Close callback to MessageDialog only when
         * this is set, and passes null otherwise.
         */
        private boolean showCloseButton = true;
        private boolean cancelable;

        public ButtonDialogConfig(Activity activity, String title, String okText) {
            this.activity = activity;
            this.title = title;
            this.okText = okText;
        }

        public Activity getActivity() {
            return activity;
        }

        public String getTitle() {
            return title;
        }

        public String getOkText() {
            return okText;
        }

        public String getExtraText() {
            return extraText;
        }

        public String getExtraLabel() {
            return extraLabel;
        }

        public String getMessage() {
            return message;
        }

        public boolean isCloseOnDismiss() {
            return closeOnDismiss;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }

        public boolean isCancelable() {
            return cancelable;
        }
    }

    /**
     * Settings read by pickInstalledApp. The loader and filter start as null and are not assigned
     * anywhere in this class. In that case pickInstalledApp lists apps from Util.getInstalledApps
     * using the two flags.
     */
    public static class AppPickerConfig {
        private Transformer filter;
        /**
         * If set, it must produce a Single whose value is an InstalledApps, because
         * pickInstalledApp casts the result of call() and blocks on it.
         */
        private Producer loader;
        private boolean includeSystemApps;
        private boolean includeDisabledApps;

        public AppPickerConfig(boolean includeSystemApps, boolean includeDisabledApps) {
            this.includeSystemApps = includeSystemApps;
            this.includeDisabledApps = includeDisabledApps;
        }

        public Producer getLoader() {
            return loader;
        }

        public Transformer getFilter() {
            return filter;
        }

        public boolean isIncludeDisabledApps() {
            return includeDisabledApps;
        }

        public boolean isIncludeSystemApps() {
            return includeSystemApps;
        }
    }

    /**
     * Parameters for showItemsDialog. The converter turns each element of items into a PickerItem.
     * selectedIndex starts at 0 and is passed through to the grid picker unchanged.
     */
    public static class ItemsDialog {
        private Collection items;
        private String title;
        private int selectedIndex;
        private boolean canBeFiltered;
        private Transformer converter;

        public ItemsDialog(String title, Collection items, Transformer converter) {
            this.title = title;
            this.items = items;
            this.converter = converter;
        }

        public boolean isCanBeFiltered() {
            return canBeFiltered;
        }

        public Transformer getConverter() {
            return converter;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public Collection getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns this so it can be chained onto the constructor, as pickInstalledApp and
         * pickIconFromPack do.
         */
        public ItemsDialog withCanBeFiltered(boolean canBeFiltered) {
            this.canBeFiltered = canBeFiltered;
            return this;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * The progress indicator appears as soon as this method is called, even before anything
     * subscribes. Loading happens inside flatMap on the token Single, so it runs only once
     * something subscribes. The Single emits the chosen element of the (possibly filtered)
     * InstalledApps, not the AppPickerItem built from it.
     */
    public static Single pickInstalledApp(final Activity activity, final AppPickerConfig config) {
        final ProgressHelper progressHelper = ProgressHelper.showProgressWithTitle(activity, "Getting installed apps...");
        // doFinally closes the progress indicator on success, error or disposal, which covers a
        // loader that throws before the explicit dismiss further down is reached.
        return RxSchedulers.singleToken().doFinally(progressHelper::dismiss).flatMap(t -> {
            final Producer loader = config.getLoader();
            InstalledApps installedApps;
            // A custom loader must return a Single whose blockingGet() gives an InstalledApps. Without a
            // loader, the flags in the config decide which apps are listed.
            if (loader != null)
                installedApps = (InstalledApps) ((Single) loader.call()).blockingGet();
            else
                installedApps = Util.getInstalledApps(activity, config.isIncludeDisabledApps(), config.isIncludeSystemApps());

            final Transformer filter = config.getFilter();
            if (filter != null)
                installedApps = new InstalledApps(Predicates.filterNoContext(installedApps, filter));
            // The progress indicator is closed here, before the picker opens, and the same dismiss
            // is also handed to doFinally above, so ProgressHelper.dismiss must cope with being called
            // twice.
            progressHelper.dismiss();
            // Each LabelItem is turned into an AppPickerItem from its alias and name.
            // showItemsDialog then drops entries whose key is empty and maps the pick back to the
            // LabelItem.
            return showItemsDialog(activity, new ItemsDialog("Select App", installedApps, labelItem -> {
                final LabelItem oLabelItem = (LabelItem) labelItem;
                return new AppPickerItem(oLabelItem.getAlias(), oLabelItem.getName());
            }).withCanBeFiltered(true));
        });
    }

    /**
     * Fails at once with a new CancelledException. It is used for empty inputs and for picks that
     * match no source item, so handleError treats them silently.
     */
    public static Single cancelled() {
        return Single.error(cancelError());
    }

    /**
     * The isDisposed check means a cancel that arrives after the subscriber has gone is dropped,
     * instead of being delivered as an error nobody receives.
     */
    public static void emitCancel(SingleEmitter singleEmitter) {
        if (!singleEmitter.isDisposed())
            singleEmitter.onError(cancelError());
    }

    public static CancelledException cancelError() {
        return new CancelledException();
    }

    /**
     * The converter is called twice for every item: once to build the list and once after the
     * pick. It must therefore give the same key for the same item each time. For example, with
     * items A, B and C converting to keys "a", "" and "c", the grid shows only a and c. Picking c
     * runs the second pass, which finds C and emits C itself.
     */
    public static Single showItemsDialog(Activity activity, ItemsDialog itemsDialog) {
        DialogListItems listItems = new DialogListItems();
        final Transformer converter = itemsDialog.getConverter();
        String title = itemsDialog.getTitle();
        Collection items = itemsDialog.getItems();
        for (Object item : items) {
            try {
                final PickerItem itemAndSelected = (PickerItem) converter.call(item);
                if (Util.isNotEmpty(itemAndSelected.getKey()))
                    listItems.add(itemAndSelected);
            } catch (Exception e) {
                // The first conversion that throws stops list building and fails the Single
                // without any dialog being shown.
                return Single.error(e);
            }
        }
        listItems.setCanBeFiltered(itemsDialog.isCanBeFiltered());

        // Map the picked list entry back to the original item by id
        return showListDialog(activity, title, listItems, itemsDialog.getSelectedIndex()).flatMap(pickerItemSelected -> {
            // The loop returns the first item whose key matches. If two items share a key, picking
            // either of them always emits the earlier item.
            final PickerItem oSelectedItem = (PickerItem) pickerItemSelected;
            for (Object item : items) {
                final PickerItem itemToCheck = (PickerItem) converter.call(item);
                if (Util.isNotEmpty(itemToCheck.getKey())) {
                    if (itemToCheck.getKey().equals(oSelectedItem.getKey())) {
                        return Single.just(item);
                    }
                }
            }
            // Reached only when no converted item has the picked key, for example if the
            // converter's output changed between the two passes.
            return cancelled();
        });
    }

    /**
     * The grid picker is opened only when the Single is subscribed, on
     * RxSchedulers.mainScheduler(). A null selection in the callback counts as cancellation.
     */
    public static Single showListDialog(final Activity activity, final String title, final DialogListItems listItems, final Integer selectedIndex) {
        return Single.<PickerItem>create(singleEmitter -> GridPickerDialog.showGridPickerAsync(activity, title, listItems, selectedIndex, pickerItemSelected -> {
            final PickerItem oPickerItemSelected = (PickerItem) pickerItemSelected;
            if (oPickerItemSelected != null)
                singleEmitter.onSuccess(oPickerItemSelected);
            else
                emitCancel(singleEmitter);
        })).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Suited to the error argument of subscribe. It casts its input to Throwable and ignores
     * handleError's return value.
     */
    public static Consumer errorConsumer() {
        return e -> handleError((Throwable) e);
    }

    /**
     * Returns true when there is nothing to report (a null error or a cancellation) and false
     * otherwise. Logging and the toast happen only when the message is non-empty, so an exception
     * without a message returns false and shows nothing. The toast uses the application context
     * from App, so no Activity is needed.
     */
    public static boolean handleError(Throwable e) {
        if (e == null)
            return true;
        if (e instanceof CancelledException)
            return true;
        final String message = e.getMessage();
        if (Util.isNotEmpty(message)) {
            Log.e("RxError", Log.getStackTraceString(e));
            Util.toast(App.getContext(), message);
        }
        return false;
    }

    /**
     * Suited to subscribe's BiConsumer form. The value argument is ignored, and only a non-null
     * error reaches handleError.
     */
    public static BiConsumer errorPairHandler() {
        return (o, error) -> {
            if (error != null)
                handleError((Throwable) error);
        };
    }

    /**
     * The progress indicator stays up until the icon stream terminates, because doFinally sits
     * before toList. All entries are collected before the filterable picker opens. Each PickerItem
     * gets the icon name as its first two arguments plus an icon-pack URI string. The result is
     * the chosen IconPack.Entry.
     */
    private static Single pickIconFromPack(Activity activity, IconPack iconPack) {
        ProgressHelper progressHelper = ProgressHelper.showProgressWithTitle(activity, "Loading icons in " + iconPack.name + "...");
        return iconPack.getIcons().doFinally(progressHelper::dismiss).toList().flatMap(entries -> showItemsDialog(activity, new ItemsDialog("Icon", (List) entries, entry -> {
            String icon = ((IconPack.Entry) entry).getName();
            return new PickerItem(icon, icon, IconPackHandler.iconPackUri(iconPack.packageName, icon).toString());
        }).withCanBeFiltered(true)));

    }

    /**
     * Collects the packs from getIconPacks(false). Exactly one pack is emitted directly without a
     * dialog. An empty list reaches showChoices, which returns cancelled(). With more than one
     * pack, a choice dialog keyed by package name is shown.
     */
    public static Single loadIconPacks(Activity activity) {
        return IconPackLoader.getInstance().getIconPacks(false).toList().flatMap(iconPacks -> {
            if (((List) iconPacks).size() == 1)
                return Single.just((IconPack) ((List) iconPacks).get(0));
            else
                return showChoices(activity, "Choose Icon Pack", false, (List) iconPacks, choice -> {
                    IconPack iconPack = (IconPack) choice;
                    return new PickerItem(iconPack.packageName, iconPack.name, AppIconHandler.appIconUri(iconPack.packageName).toString());
                });
        });
    }

    /**
     * Because doFinally is attached to loadIconPacks, the first progress indicator remains until a
     * pack has been chosen, including while the choice dialog is open. pickIconFromPack then shows
     * its own indicator while the icons load.
     */
    public static Single pickIconPack(Activity activity) {
        ProgressHelper progressHelper = ProgressHelper.showProgressWithTitle(activity, "Loading available icon packs...");
        return loadIconPacks(activity).doFinally(progressHelper::dismiss).flatMap(iconPack -> pickIconFromPack(activity, (IconPack) iconPack));
    }

    /**
     * Emits the text the user entered. Cancelling the prompt fails the Single with
     * CancelledException.
     */
    public static Single showEditDialog(final Activity activity, final String title, final String startWithText, final String hint) {
        return Single.<String>create(singleEmitter ->
                PromptDialogs.showPrompt(activity, title, startWithText, hint, text -> singleEmitter.onSuccess((String) text), () -> emitCancel(singleEmitter))
        ).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * If MessageDialog.shouldShow says no for this activity and title, the Single resolves with Ok
     * and no dialog is shown. Otherwise the OK button gives Ok, the Close button (when enabled)
     * gives Close, and a dismissal gives Close or a cancellation depending on isCloseOnDismiss.
     */
    public static Single showButtonDialog(ButtonDialogConfig config) {
        if (!MessageDialog.shouldShow(config.getActivity(), config.getTitle()))
            return Single.just(DialogButton.Ok);

        final boolean showCloseButton = config.isShowCloseButton();
        return Single.<DialogButton>create(
                singleEmitter ->
                        new MessageDialog(config.getActivity(),
                                config.getTitle(),
                                config.getMessage(),
                                config.getOkText(),
                                config.isCancelable(),
                                showCloseButton ? () -> singleEmitter.onSuccess(DialogButton.Close) : null,
                                () -> singleEmitter.onSuccess(DialogButton.Ok),
                                () -> {
                                    if (config.isCloseOnDismiss())
                                        singleEmitter.onSuccess(DialogButton.Close);
                                    else
                                        emitCancel(singleEmitter);
                                }, config.getExtraLabel(), config.getExtraText())
                                .show()
        ).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Sorts the caller's list in place by display name, so the list must be mutable and its order
     * changes. Each Locale is keyed by its toString value, such as "en_US", and labelled with its
     * display name. A one-element list is emitted without a dialog, and an empty list is
     * cancelled.
     */
    public static Single pickLanguage(Activity activity, List languageList) {
        Collections.sort(languageList, (lang1, lang2) -> ((Locale) lang1).getDisplayName().compareTo(((Locale) lang2).getDisplayName()));

        return showChoices(
                activity,
                "Choose Language",
                false,
                languageList,
                language -> {
                    final Locale oLanguage = (Locale) language;
                    return new PickerItem(oLanguage.toString(), oLanguage.getDisplayName(), null);
                });
    }

    /**
     * On confirm, emits an ArrayList of the ChoiceItems that are checked in the dialog. This list
     * is empty if none were checked. Cancelling fails the Single with CancelledException.
     */
    public static Single chooseItems(Activity target, String title, ArrayList items) {
        return Single.create(emitter -> {
            MultiChoiceDialog choiceDialog = new MultiChoiceDialog(target, title, items);
            choiceDialog.showWithCancel(
                    () -> {
                        ArrayList<ChoiceItem> selected = Predicates.filterSafe(target, choiceDialog.getItems(), item -> ((ChoiceItem) item).isChecked());
                        emitter.onSuccess(selected);
                    },
                    () -> emitCancel(emitter)

            );
        }).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Before API 21, scans every JVM locale and keeps only those for which the engine reports
     * LANG_COUNTRY_VAR_AVAILABLE. This exact language, country and variant match excludes locales
     * that are only partly supported. From API 21 onward, it uses the engine's
     * getAvailableLanguages set.
     */
    public static Single pickTextToSpeechLanguage(Activity activity) {
        return TextSpeaker.create(activity).flatMap(textToSpeech -> {
            List languageList = new ArrayList();
            if (AndroidVersion.isBefore(21)) {
                for (Locale languageLoop : Locale.getAvailableLocales()) {
                    if (((TextToSpeech) textToSpeech).isLanguageAvailable(languageLoop) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE)
                        languageList.add(languageLoop);
                }
            } else {
                languageList.addAll(((TextToSpeech) textToSpeech).getAvailableLanguages());
            }
            return DialogRx.pickLanguage(activity, languageList);
        });
    }

    /**
     * For a null or empty list this returns null rather than a Single, so callers must check the
     * result before subscribing. A converter that throws fails the Single before any dialog is
     * shown.
     */
    public static Single chooseFromList(Activity activity, String title, ArrayList items, Transformer converter) {
        if ((items == null) || (items.size() == 0))
            return null;

        ArrayList choices = new ArrayList();
        for (Object item : items) {
            ChoiceItem choiceItem;
            try {
                choiceItem = (ChoiceItem) converter.call(item);
                choices.add(choiceItem);
            } catch (Exception e) {
                return Single.error(e);
            }

        }
        // Keep the original items whose converted id matches a selected choice
        return chooseItems(activity, title, choices).map(choices1 -> {
            // Results follow the order of items, not the order of selection. For example, with X,
            // Y and Z having ids 1, 2 and 3 and selected ids 3 and 1, the result is [X, Z]. The
            // converter runs once per item for each selected choice, and only equal getId values
            // link a selection back to an item.
            ArrayList<ChoiceItem> choicesCast = (ArrayList) choices1;
            ArrayList chooseItems1 = new ArrayList();
            for (Object item1 : items) {
                for (ChoiceItem choiceSelected : choicesCast) {
                    ChoiceItem choice1 = (ChoiceItem) converter.call(item1);
                    if (choice1.getId().equals(choiceSelected.getId())) {
                        chooseItems1.add(item1);
                    }
                }
            }
            return chooseItems1;
        });
    }

    /**
     * When no channels are found, a toast is shown and a new NotificationChannel with low
     * importance is emitted. It is only constructed here; nothing in this method registers it with
     * NotificationManager.
     */
    public static Single pickNotificationChannel(Activity activity) {
        List<NotificationChannel> channels = NotificationInfo.getNotificationChannels();
        if ((channels == null) || (channels.size() == 0)) {
            Util.toast(activity, "No notification channels exist yet. A new one will be created for you.");
            return Single.just(new NotificationChannel("Default Notifications", "Something", NotificationManager.IMPORTANCE_LOW));
        }
        // Each channel is keyed by its id and labelled with its name. A single existing channel is
        // emitted without a dialog.
        return showChoices(activity, "Notification Channel", false, channels, new Transformer() {
            public PickerItem toPickerItem(NotificationChannel channel) {
                return new PickerItem(channel.getId(), channel.getName().toString(), null);
            }

            @Override
            public Object call(Object item) {
                return this.toPickerItem((NotificationChannel) item);
            }
        });
    }

    /**
     * Emits true on confirmation and fails with CancelledException otherwise, so this Single never
     * emits false.
     */
    public static Single<Boolean> confirm(Activity activity, String title, String message) {
        return Single.<Boolean>create(singleEmitter -> SimpleDialogs.showMessageOnMainThread(activity, title, message, () -> singleEmitter.onSuccess(true), () -> emitCancel(singleEmitter))).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Same contract as confirm, but built through AlertDialogs so that a plain Context is enough.
     */
    public static Single<Boolean> confirmWithContext(Context context, String title, String message) {
        return Single.<Boolean>create(singleEmitter -> AlertDialogs.showDialogWithCancel(context, title, message, () -> singleEmitter.onSuccess(true), () -> emitCancel(singleEmitter))).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * The multi-selection flag is passed through to the list picker, but the callback still
     * delivers one PickerItem, and that is what the Single emits. A null item counts as
     * cancellation.
     */
    public static Single showListItems(Activity activity, String title, boolean isMultiSelection, DialogListItems listItems) {
        return Single.<PickerItem>create(
                singleEmitter -> ListPickerDialog.showListPickerAsync(activity, title, listItems, pickerItemSelected -> {
                    if (pickerItemSelected != null)
                        singleEmitter.onSuccess((PickerItem) pickerItemSelected);
                    else
                        emitCancel(singleEmitter);
                }, isMultiSelection))
                .subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Not filterable, and a single item is emitted without showing a dialog.
     */
    public static Single showChoices(Activity activity, String title, boolean isMultiSelection, Collection items, Transformer converter) {
        return showFilterableChoices(activity, title, isMultiSelection, items, converter, false);
    }

    public static Single showFilterableChoices(Activity activity, String title, boolean isMultiSelection, Collection items, Transformer converter, boolean canBeFiltered) {
        return showChoicesFull(activity, title, isMultiSelection, items, converter, canBeFiltered, true);
    }

    /**
     * Returns cancelled() for a null or empty collection. With autoSelectIfOne, a one-element
     * collection is emitted directly and the converter is never called. For two or more items,
     * every item is converted first, and any exception fails the Single before the list is shown.
     */
    public static Single showChoicesFull(Activity activity, String title, boolean isMultiSelection, Collection items, Transformer converter, boolean canBeFiltered, boolean autoSelectIfOne) {
        if ((items == null) || (items.size() == 0))
            return cancelled();
        if (autoSelectIfOne)
            if (items.size() == 1)
                return Single.just(items.iterator().next());


        DialogListItems listItems = new DialogListItems();
        for (Object item : items) {
            try {
                listItems.add((PickerItem) converter.call(item));
            } catch (Exception e) {
                return Single.error(e);
            }
        }
        listItems.setCanBeFiltered(canBeFiltered);

        // Unlike showItemsDialog, there is no empty-id filter here, and getKey() is dereferenced
        // for every item. The converter must give each item a non-null id.
        return showListItems(activity, title, isMultiSelection, listItems).flatMap(pickerItemSelected -> {
            final PickerItem oSelectedItem = (PickerItem) pickerItemSelected;
            for (Object item : items) {
                final PickerItem itemToCheck = (PickerItem) converter.call(item);
                if (itemToCheck.getKey().equals(oSelectedItem.getKey()))
                    return Single.just(item);
            }
            // Reached when no item converts to the selected key, so the Single ends as a
            // cancellation.
            return cancelled();
        });
    }

    /**
     * Names follow the button order: one is the first button, two the second and three the third.
     */
    public enum ThreeChoices {
        one, two, three
    }

    /**
     * The three button callbacks emit one, two and three respectively. The fourth callback turns a
     * cancel into CancelledException.
     */
    public static Single showThreeChoices(Context context, String title, String message, String first, String second, String third) {
        return Single.<ThreeChoices>create(
                singleEmitter -> Dialog3Choices.show(
                        context,
                        title,
                        message,
                        first,
                        second,
                        third,
                        () -> singleEmitter.onSuccess(ThreeChoices.one),
                        () -> singleEmitter.onSuccess(ThreeChoices.two),
                        () -> singleEmitter.onSuccess(ThreeChoices.three),
                        () -> emitCancel(singleEmitter))
        ).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Unlike confirm, this tells No (false) apart from dismissal, which fails the Single with
     * CancelledException.
     */
    public static Single askYesNo(Activity activity, String title, String message, String yes, String no) {
        return Single.<Boolean>create(
                singleEmitter -> DialogHelper.createAlert(
                        activity,
                        title,
                        message,
                        yes,
                        no,
                        () -> {
                            singleEmitter.onSuccess(true);
                        },
                        () -> {
                            singleEmitter.onSuccess(false);
                        },
                        () -> emitCancel(singleEmitter))
        ).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Passes false for the cancellable flag. Otherwise it resolves the same way as
     * askYesNoCancelOptional.
     */
    public static Single askYesNoCancel(Activity activity, String title, String message) {
        return askYesNoCancelOptional(activity, title, message, false);
    }

    /**
     * The first two callbacks emit true and false, and the third fails the Single with
     * CancelledException. The cancellable flag is handed straight to MessageDialogs.
     */
    public static Single askYesNoCancelOptional(Activity activity, String title, String message, boolean cancellable) {
        return Single.create(
                singleEmitter -> MessageDialogs.showMessageWithOptions(
                        activity,
                        title,
                        message,
                        () -> singleEmitter.onSuccess(true),
                        () -> singleEmitter.onSuccess(false),
                        () -> emitCancel(singleEmitter),
                        cancellable
                )
        ).subscribeOn(RxSchedulers.mainScheduler());
    }

    /**
     * Ok comes from the OK button or from shouldShow declining to show the dialog. Close comes
     * from the Close button or from a dismissal when closeOnDismiss is set.
     */
    public enum DialogButton {
        Ok, Close
    }
}
