/*
 * Lets a preference screen fill a text preference with one or more file paths, picked from
 * documents, app icons, Ipack icons, an icon pack or a typed URL. createObservable runs
 * collectPaths on a background thread; it either reads the images already listed in the preference
 * or calls the shared FileChooser, which blocks on a choice dialog, runs the chosen picker and
 * normalizes the returned strings. Content URIs can be copied into a local folder after the user
 * confirms, so the stored path is an ordinary file path. Results are joined with commas by toText,
 * and onPermissionResult completes or fails the subject when the storage permission request with
 * this browser's request code returns.
 */
package com.fenvolia.common.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.App;
import com.fenvolia.common.IconResources;
import com.fenvolia.common.IconSizes;
import com.fenvolia.common.LabelItem;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.browseforstuff.ActivitySelectImages;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.file.FileUtilsKt;
import com.fenvolia.reactive.rx.util.DialogRx;

import dialogs.ProgressHelper;

import errors.CancelledException;

import iconpacks.IconPack;

import app.picker.PickerItem;

import app.rx.RxExtensionsKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BrowseForFiles extends BrowseForRx<List<? extends String>> {
    /**
     * Single shared chooser; the static helpers below route back through it, so it holds no
     * per-call state.
     */
    public static final FileChooser chooser = new FileChooser(null);

    /**
     * Runs the picker flows. Most methods block with getBlockingGet or blockingGet, so they wait
     * for each dialog or activity result before going on; the public entry points differ in how
     * they report errors and whether a type menu is shown.
     */
    public static final class FileChooser {
        private FileChooser() {
        }

        public FileChooser(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Gives one comma-joined string for everything picked, or null after handing any error,
         * including a cancel, to DialogRx.handleError.
         */
        public final String browseToPath(Activity activity, String type, boolean allowMultiple, boolean activatePick, boolean pickApp, boolean url, boolean files, boolean processSanitize) {
            try {
                return toPathString(browseFiles(activity, type, allowMultiple, activatePick, pickApp, url, files, processSanitize));
            } catch (Throwable th) {
                DialogRx.handleError(th);
                return null;
            }
        }

        /**
         * Defers the blocking browse into flatMapRunnable, so no dialog appears until the Single
         * is subscribed.
         */
        public final Single browseAsync(Activity context, String type, boolean allowMultiple) {
            return RxExtensionsKt.flatMapRunnable(() -> {
                return browseLegacy(context, type, allowMultiple);
            });
        }

        private static Single browseLegacy(Activity activity, String type, boolean allowMultiple) {
            // Mask 224 sets bits 32, 64 and 128, so the URL option takes the ipack argument (true
            // here), and the files option and path resolving are both forced to true.
            return Single.just(browseFilesDefault$default(chooser, activity, type, allowMultiple, true, true, false, false, false, 224, null));
        }

        /**
         * Skips the type menu and goes straight to the system document picker.
         */
        public final String pickPath(Activity activity, boolean allowMultiple, String type) {
            return pickSinglePath(activity, type, allowMultiple);
        }

        public final boolean hasStoragePermission() {
            App app = App.getInstance();
            String[] requiredPermissions = requiredPermissions();
            // The permission array is copied before it is passed to hasPermissions.
            return Util.hasPermissions(app, (String[]) Arrays.copyOf(requiredPermissions, requiredPermissions.length));
        }

        /**
         * Opens the system document picker and maps its result to normalized path strings. The
         * permission check throws synchronously rather than returning a failed Single. The prompt
         * about picking from a path is awaited before the picker launches, and any failure it
         * raises is passed to tryOrNull instead of stopping the pick.
         */
        public final Single openDocumentPicker(Activity activity, int requestCode, String type, boolean allowMultiple, boolean processSanitize) {
            if (!hasStoragePermission()) {
                throw cancelledException();
            }
            AndroidUtils.tryOrNull(null, () -> {
                return showShortcutPrompt(activity);
            });
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            // The multiple-selection extra is only added from API 18, the 99-item limit only from
            // API 33 and only when several items are allowed, and the extra flags only from API
            // 29.
            if (AndroidVersion.isAtLeast(18)) {
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
            }
            if (allowMultiple && AndroidVersion.isAtLeast(33)) {
                intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", 99);
            }
            if (AndroidVersion.isAtLeast(29)) {
                intent.addFlags(193);
            }
            intent.setType(type);
            // extractUris throws a cancel when the result has no data, so backing out of the
            // picker fails the Single.
            Single picked = AndroidUtils.startActivityForResultRx(intent, requestCode, (data) -> {
                return extractUris((Intent) data);
            });
            Single mapped = picked.map((list) -> {
                return persistAndNormalize(processSanitize, (ArrayList) list);
            });
            return mapped;
        }

        private final List browseFiles(Activity activity, String type, boolean allowMultiple, boolean activatePick, boolean pickApp, boolean url, boolean files, boolean processSanitize) {
            // The menu offers app icons, ipack icons, files and URL in that order; when only one
            // is enabled the dialog is skipped. The key of the chosen item decides which source
            // loadSelectedFiles uses.
            Single choice = selectTypeOfFile(activity, buildChoiceItems(activatePick, pickApp, url, files));
            String str = ((PickerItem) RxExtensionsKt.getBlockingGet(choice)).getKey();
            // Passes false as the third argument, which loadSelectedFiles forwards as toLocal to
            // normalizePaths; the lambda is only invoked for the files choice.
            return loadSelectedFiles(activity, str, false, processSanitize, (it) -> {
                return pickFile(type, allowMultiple, (Activity) it);
            });
        }

        public final String pickSinglePath(Activity activity, String type, boolean allowMultiple) {
            try {
                // Mask 16 only defaults processSanitize to true; the type and multiple flag come
                // from the caller. Every error, including a cancel, is swallowed and gives null.
                Object picked = RxExtensionsKt.getBlockingGet(FileChooser.openDocumentPickerDefault$default(this, activity, 23123, type, allowMultiple, false, 16, (Object) null));
                return toPathString((List) picked);
            } catch (Throwable th) {
                return null;
            }
        }

        public final String pickPathWithTimeout(Activity activity, boolean allowMultiple, String type, long timeoutMs) {
            try {
                // Same as pickSinglePath, but a picker that has not answered within timeoutMs
                // fails the Single, which also ends in null.
                Single timed = FileChooser.openDocumentPickerDefault$default(this, activity, 23123, type, allowMultiple, false, 16, (Object) null).timeout(timeoutMs, TimeUnit.MILLISECONDS);
                Object picked = RxExtensionsKt.getBlockingGet(timed);
                return toPathString((List) picked);
            } catch (Throwable th) {
                return null;
            }
        }

        public final CancelledException cancelledException() {
            return DialogRx.cancelError();
        }

        private final String toPathString(List list) {
            // Joins with a comma and no spaces, e.g. ["a.png","b.png"] becomes "a.png,b.png";
            // collectPaths and the preference text rely on this separator.
            return AndroidUtils.joinWithTransform(list, ",", Object::toString);
        }

        private final String[] requiredPermissions() {
            // When targeting API 30 or later no permission is required and the array is empty;
            // below that only external storage read access is checked.
            return (AndroidVersion.isAtLeastTargeting(30) ? new String[0] : new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }

        private final DialogListItems buildChoiceItems(boolean includeIpack, boolean includeApps, boolean includeUrl, boolean includeFiles) {
            DialogListItems dialogListItems = new DialogListItems();
            Integer sizeDp = IconSizes.fromDp(32);
            if (includeApps) {
                dialogListItems.add(new PickerItem("appicons", "App Icons", IconResources.APP_ICONS, sizeDp));
            }
            if (includeIpack) {
                dialogListItems.add(new PickerItem("ipackicons", "Ipack Icons", IconResources.IPACK_ICONS, sizeDp));
            }
            if (includeFiles) {
                dialogListItems.add(new PickerItem("files", "Files", IconResources.FILES, sizeDp));
            }
            if (includeUrl) {
                dialogListItems.add(new PickerItem("url", App.getInstance().getString(LogLevels.urlLabel), IconResources.URL, sizeDp));
            }
            return dialogListItems;
        }

        private final Single selectTypeOfFile(Activity activity, DialogListItems choices) {
            // With a single option the dialog is skipped and that item is returned as the choice.
            if (choices.size() == 1) {
                return Single.just(choices.get(0));
            }
            return DialogRx.showListItems(activity, "Browsing for files...", false, choices);
        }

        /**
         * Fetches raw strings from the source named by type, normalizes them, then for each
         * content URI asks whether to copy it into the app folder. A confirmed copy replaces the
         * URI with the local file's absolute path. Otherwise the URI is kept and a one-time notice
         * explains that such paths are not portable. An unknown key cancels.
         */
        private final List loadSelectedFiles(Activity activity, String type, boolean allowMultiple, boolean processSanitize, Function1 processResultToFolder) {
            try {
                ArrayList collected = new ArrayList();
                List selected;
                switch (type) {
                    case "ipackicons":
                        selected = chooseIpackIcon(activity);
                        break;
                    case "iconpackicons":
                        selected = iconPackPaths(activity);
                        break;
                    case "url":
                        selected = inputUrl(activity);
                        break;
                    case "files":
                        // The files source is supplied by the caller as a function of the activity
                        // returning a Single, and its list is awaited here.
                        selected = (List) RxExtensionsKt.getBlockingGet((Single) processResultToFolder.invoke(activity));
                        break;
                    case "appicons":
                        selected = pickAppIcons(activity);
                        break;
                    default:
                        throw cancelledException();
                }
                collected.addAll(selected);
                // Mask 4 only forces sanitize to false: processSanitize becomes the resolve flag
                // and allowMultiple the toLocal flag.
                Iterable normalized = normalizePathsDefault$default(this, collected, processSanitize, allowMultiple, false, 4, null);
                ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(normalized, 10));
                // Counts how many portability notices were shown, so the dialog appears at most
                // once per call even when several URIs stay uncopied.
                int i = 0;
                for (String str : (Iterable<String>) normalized) {
                    if (kotlin.text.StringsKt.startsWith(str, "content", false)) {
                        Uri parseUriOrNull = AndroidUtils.toUriOrNull(str);
                        if (parseUriOrNull != null) {
                            // A null answer, for example from cancelling or an error caught by
                            // tryOrNull, is treated as no copy.
                            Boolean copy = (Boolean) AndroidUtils.tryOrNull(null, () -> {
                                return confirmCopy(activity);
                            });
                            String copiedPath = null;
                            if (copy != null ? copy.booleanValue() : false) {
                                InputStream openInputStream = AndroidUtils.getContentResolver2().openInputStream(parseUriOrNull);
                                String fileName = (String) AndroidUtils.tryOrNull(null, () -> {
                                    return getDisplayName(activity, parseUriOrNull);
                                });
                                if (fileName == null) {
                                    String uri = parseUriOrNull.toString();
                                    // substringAfterLast returns the whole string when there is no
                                    // slash, so a segment without one is still used.
                                    String urlDecode = AndroidUtils.urlDecode(kotlin.text.StringsKt.substringAfterLast(uri, "/", uri));
                                    if (urlDecode != null) {
                                        fileName = kotlin.text.StringsKt.substringAfterLast(urlDecode, "/", urlDecode);
                                    } else {
                                        fileName = null;
                                    }
                                    if (fileName == null) {
                                        fileName = (String) AndroidUtils.tryOrNull(null, () -> {
                                            return askFileName(activity);
                                        });
                                        if (fileName == null) {
                                            fileName = "file";
                                        }
                                    }
                                }
                                File outputFile = UriUtil.getOutputFile(activity, fileName);
                                ProgressHelper showProgressWithTitle = ProgressHelper.showProgressWithTitle(activity, "Copying " + fileName + "...");
                                String absolutePath = null;
                                // On any copy error the error is reported, the progress dialog is
                                // closed in the finally block and absolutePath stays null, so the
                                // original URI is kept.
                                try {
                                    if (openInputStream != null) {
                                        // try-with-resources closes both streams even when copyTo
                                        // throws, before the catch below runs.
                                        try (InputStream in = openInputStream; FileOutputStream out = new FileOutputStream(outputFile)) {
                                            kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
                                        }
                                    }
                                    absolutePath = outputFile.getAbsolutePath();
                                } catch (Throwable th) {
                                    try {
                                        RxExtensionsKt.reportError(th);
                                    } finally {
                                        showProgressWithTitle.dismiss();
                                    }
                                }
                                if (absolutePath != null) {
                                    showProgressWithTitle.dismiss();
                                    copiedPath = absolutePath;
                                }
                            }
                            if (copiedPath != null) {
                                str = copiedPath;
                            } else if (i == 0) {
                                // Warn once that content paths may not be portable
                                i++;
                                // The dialog is created with a fixed key, presumably so the dialog
                                // helper can track it; its button result is consumed by
                                // acknowledge and not awaited.
                                Single showButtonDialog = DialogRx.showButtonDialog(new DialogRx.ButtonDialogConfig(activity, "remembertheseurissuck", "Unfortunately, due to changes on how Android works, the file you just selected won't be accessible with the same path on a different device or if the file changes and then changes back to its original name.\n\nPlease take this into account when building your creations."));
                                RxExtensionsKt.subscribeWithConsumer(showButtonDialog, (button) -> {
                                    return acknowledge((DialogRx.DialogButton) button);
                                });
                            }
                        }
                    }
                    result.add(str);
                }
                return result;
            } catch (Throwable th2) {
                // Rethrows any error unchanged, including CancelledException, without wrapping it,
                // so callers see the original type.
                throw sneakyThrow(th2);
            }
        }

        private final ArrayList<String> chooseIpackIcon(Activity activity) {
            String[] paths = new String[1];
            Intent createChooser = Intent.createChooser(new Intent("net.dinglisch.android.ipack.actions.ICON_SELECT"), "Choose An Ipack");
            // Uses a random request code from 0 to 254; getDataPath turns a missing result into a
            // cancel.
            paths[0] = (String) RxExtensionsKt.getBlockingGet(AndroidUtils.startActivityForResultRx(createChooser, new java.util.Random().nextInt(255), (data) -> {
                return getDataPath((Intent) data);
            }));
            return CollectionsKt.arrayListOf(paths);
        }

        private final ArrayList<String> iconPackPaths(Activity activity) {
            String[] paths = new String[1];
            Single icon = DialogRx.pickIconPack(activity);
            // Stores the chosen icon pack's package name as the single entry.
            paths[0] = ((IconPack.Entry) RxExtensionsKt.getBlockingGet(icon)).getPackageName();
            return CollectionsKt.arrayListOf(paths);
        }

        private final ArrayList<String> pickAppIcons(Activity activity) {
            String[] paths = new String[1];
            Single showInstalledApps = DialogRx.pickInstalledApp(activity, new DialogRx.AppPickerConfig(true, false));
            // Stores the chosen app's normalized name as the single entry.
            paths[0] = ((LabelItem) RxExtensionsKt.getBlockingGet(showInstalledApps)).getNormalizedName();
            return CollectionsKt.arrayListOf(paths);
        }

        private final ArrayList<String> inputUrl(Activity activity) {
            String[] paths = new String[1];
            Single input = DialogRx.showEditDialog(activity, App.getInstance().getString(LogLevels.urlLabel), "Insert a direct URL for the file", null);
            paths[0] = (String) RxExtensionsKt.getBlockingGet(input);
            return CollectionsKt.arrayListOf(paths);
        }

        private static Single pickFile(String type, boolean allowMultiple, Activity it) {
            // Fixed request code 37 and no path processing; normalizing happens later in
            // loadSelectedFiles.
            return chooser.openDocumentPicker(it, 37, type, allowMultiple, false);
        }

        /**
         * Drops null entries first. When resolve is false nothing else happens. Otherwise each
         * entry goes through three passes in order: resolve a URI to a file path (keeping the
         * original if none is found), optionally sanitize the file name, optionally convert to a
         * local path (again keeping the input if null). Order and list size are preserved.
         */
        private final List normalizePaths(ArrayList arrayList, boolean resolve, boolean toLocal, boolean sanitize) {
            if (!resolve) {
                return CollectionsKt.filterNotNull(arrayList);
            }
            Iterable filtered = CollectionsKt.filterNotNull(arrayList);
            ArrayList resolved = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
            Iterator it = filtered.iterator();
            while (it.hasNext()) {
                String path = (String) it.next();
                String resolveContentPath = FileUtilsKt.getPathFromUri(Uri.parse(path));
                if (resolveContentPath == null) {
                    resolveContentPath = path;
                }
                resolved.add(resolveContentPath);
            }
            ArrayList sanitized = new ArrayList(CollectionsKt.collectionSizeOrDefault(resolved, 10));
            Iterator it2 = resolved.iterator();
            while (it2.hasNext()) {
                String path = (String) it2.next();
                if (sanitize) {
                    path = UriUtil.sanitizeFileName(path);
                }
                sanitized.add(path);
            }
            ArrayList localized = new ArrayList(CollectionsKt.collectionSizeOrDefault(sanitized, 10));
            Iterator it3 = sanitized.iterator();
            while (it3.hasNext()) {
                String path = (String) it3.next();
                if (toLocal) {
                    String localPath = Util.toLocalPath(path);
                    localized.add(localPath == null ? path : localPath);
                } else {
                    localized.add(path);
                }
            }
            return localized;
        }

        /**
         * A single data string wins over clip data. With no intent, or no clip data (always the
         * case before API 18), the pick counts as cancelled. Clip items without a URI are skipped,
         * so the list may be empty.
         */
        private static ArrayList<String> extractUris(Intent intent) {
            String dataString;
            if (intent == null) {
                throw chooser.cancelledException();
            }
            if (intent.getDataString() != null) {
                return CollectionsKt.arrayListOf(new String[]{intent.getDataString()});
            }
            if (AndroidVersion.isBefore(18)) {
                throw chooser.cancelledException();
            }
            ClipData clipData = intent.getClipData();
            if (clipData == null) {
                throw chooser.cancelledException();
            }
            ArrayList<String> arrayList = new ArrayList<>();
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && (dataString = uri.toString()) != null) {
                    arrayList.add(dataString);
                }
            }
            return arrayList;
        }

        // Keeps read access to the picked documents, then normalizes their paths.
        private static List persistAndNormalize(boolean processSanitize, ArrayList uris) {
            // Grants are requested only for strings that parse as a URI; others are left for
            // normalizing without a grant.
            Iterator iterator = uris.iterator();
            while (iterator.hasNext()) {
                Uri uri = AndroidUtils.toUriOrNull((String) iterator.next());
                if (uri != null) {
                    AndroidUtils.getContentResolver2().takePersistableUriPermission(uri, 1);
                }
            }
            // Null entries are removed before the list is rebuilt; mask 6 then forces toLocal and
            // sanitize off, so processSanitize only controls URI resolving.
            String[] paths = (String[]) CollectionsKt.toMutableList(kotlin.collections.ArraysKt.filterNotNull(uris.toArray(new String[0]))).toArray(new String[0]);
            ArrayList list = CollectionsKt.arrayListOf(Arrays.copyOf(paths, paths.length));
            return normalizePathsDefault$default(chooser, list, processSanitize, false, false, 6, null);
        }

        private static String getDataPath(Intent intent) {
            // A missing intent or one without a data string is treated as a cancel.
            if (intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    return dataString;
                }
            }
            throw chooser.cancelledException();
        }

        private static Boolean confirmCopy(Activity activity) {
            // Blocks until the user answers; the question names the app and the target copy
            // folder.
            return (Boolean) DialogRx.askYesNoCancel(activity, "Problematic File Path", "This file can't be used in all situations.\n\nWant to copy it to " + Util.getAppName() + "'s folder (" + UriUtil.getCopyFolderName(activity) + ") so that it has a normal path?").blockingGet();
        }

        private static String getDisplayName(Activity context, Uri uri) {
            // Reads the display name column from the first row of the provider's query; with no
            // rows get(0) throws, which the caller routes through tryOrNull.
            Serializable displayName = (Serializable) ((HashMap) AndroidUtils.getRowsAsMaps(context, uri, null, null, null, Integer.MAX_VALUE).get(0)).get("_display_name");
            if (displayName != null) {
                return displayName.toString();
            }
            return null;
        }

        private static String askFileName(Activity activity) {
            // Blocks until the user enters a name or dismisses the dialog.
            return (String) DialogRx.showEditDialog(activity, "File Name", "What do you want to name this file?", null).blockingGet();
        }

        private static DialogRx.DialogButton showShortcutPrompt(Activity activity) {
            // Shown before every document picker launch; its fixed key is passed with the
            // instruction text to the dialog helper.
            return (DialogRx.DialogButton) DialogRx.showButtonDialog(new DialogRx.ButtonDialogConfig(activity, "pickimagefrompathnotshortcuts", AndroidUtils.getStringRes(LogLevels.pickFromPathInstructions))).blockingGet();
        }

        private static Unit acknowledge(DialogRx.DialogButton it) {
            // Ignores which button was pressed; it only gives the notice subscription a consumer.
            return Unit.INSTANCE;
        }

        // The methods below apply default arguments selected by the bit mask.
        public static String browseToPathDefault(FileChooser fileChooser, Activity activity, String str, boolean allowMultiple, boolean includeIpack, boolean includeApps, boolean includeUrl, boolean includeFiles, boolean processSanitize, int i, Object obj) {
            if ((i & 2) != 0) {
                str = "image/*";
            }
            if ((i & 8) != 0) {
                includeIpack = true;
            }
            return fileChooser.browseToPath(activity, str, (i & 4) != 0 ? false : allowMultiple, includeIpack, (i & 16) != 0 ? true : includeApps, (i & 32) != 0 ? includeIpack : includeUrl, (i & 64) != 0 ? true : includeFiles, (i & 128) != 0 ? true : processSanitize);
        }

        public static Single browseAsyncDefault$default(FileChooser fileChooser, Activity activity, String str, boolean allowMultiple, int i, Object obj) {
            if ((i & 2) != 0) {
                str = "image/*";
            }
            return fileChooser.browseAsync(activity, str, (i & 4) != 0 ? true : allowMultiple);
        }

        static List browseFilesDefault$default(FileChooser fileChooser, Activity activity, String str, boolean allowMultiple, boolean includeIpack, boolean includeApps, boolean includeUrl, boolean includeFiles, boolean processSanitize, int i, Object obj) {
            // Same mask meaning as browseToPathDefault, but it calls browseFiles and returns the
            // list instead of the joined string.
            if ((i & 2) != 0) {
                str = "image/*";
            }
            if ((i & 8) != 0) {
                includeIpack = true;
            }
            return fileChooser.browseFiles(activity, str, (i & 4) != 0 ? false : allowMultiple, includeIpack, (i & 16) != 0 ? true : includeApps, (i & 32) != 0 ? includeIpack : includeUrl, (i & 64) != 0 ? true : includeFiles, (i & 128) != 0 ? true : processSanitize);
        }

        static List normalizePathsDefault$default(FileChooser fileChooser, ArrayList list, boolean resolve, boolean toLocal, boolean sanitize, int i, Object obj) {
            // Bit 1 forces resolve on, bit 2 forces toLocal off and bit 4 forces sanitize off.
            return fileChooser.normalizePaths(list, (i & 1) != 0 ? true : resolve, (i & 2) != 0 ? false : toLocal, (i & 4) != 0 ? false : sanitize);
        }

        public static Single openDocumentPickerDefault$default(FileChooser fileChooser, Activity activity, int i, String str, boolean allowMultiple, boolean processSanitize, int i2, Object obj) {
            if ((i2 & 4) != 0) {
                str = "*/*";
            }
            if ((i2 & 8) != 0) {
                allowMultiple = false;
            }
            if ((i2 & 16) != 0) {
                processSanitize = true;
            }
            return fileChooser.openDocumentPicker(activity, i, str, allowMultiple, processSanitize);
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Generic erasure lets the cast through, so the original throwable leaves as-is and
            // the RuntimeException return type is only there to allow "throw sneakyThrow(...)".
            throw (T) thrown;
        }
    }

    public static final String browseSinglePath(Activity activity, boolean allowMultiple, String str) {
        // Static entry point that skips the source menu and returns the comma-joined pick, or
        // null.
        return chooser.pickPath(activity, allowMultiple, str);
    }

    /**
     * Assigned from outside this class; getSubject throws until it is set.
     */
    public io.reactivex.subjects.CompletableSubject subject;
    private final boolean appIcons;
    /**
     * When set, decides canBrowse in place of the base class rule.
     */
    private final kotlin.jvm.functions.Function0 condition;
    private final boolean enabled;
    private final boolean filesEnabled;
    private final boolean ipackIcons;
    private final boolean multiple;
    private final boolean resolvePaths;
    private final String type;
    private final boolean urlEnabled;
    /**
     * Forwarded to the chooser as its processSanitize flag, which controls URI resolving.
     */
    private final boolean processPaths;

    public BrowseForFiles(PreferenceActivitySingle activity, int i, EditTextPreference preference, boolean multiple, String type, boolean ipackIcons, kotlin.jvm.functions.Function0 condition, boolean appIcons, boolean enabled, boolean urlEnabled, boolean filesEnabled) {
        // Mask 6144 sets bits 2048 and 4096, so resolvePaths defaults to false and processPaths to
        // true.
        this(activity, i, preference, multiple, type, ipackIcons, condition, appIcons, enabled, urlEnabled, filesEnabled, false, false, 6144, null);
    }

    public BrowseForFiles(PreferenceActivitySingle preferenceActivitySingle, int i, EditTextPreference editTextPreference, boolean multiple, String str, boolean ipackIcons, kotlin.jvm.functions.Function0 condition, boolean appIcons, boolean enabled, boolean urlEnabled, boolean filesEnabled, boolean resolvePaths, boolean processPaths, int i2, kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        // Mask bits from 8 to 4096 follow the parameter order. A default for app icons or URL
        // falls back to the ipack flag, which itself defaults to false, while a default for files
        // is true.
        this(preferenceActivitySingle, i, editTextPreference, (i2 & 8) != 0 ? false : multiple, (i2 & 16) != 0 ? "*/*" : str, (i2 & 32) != 0 ? false : ipackIcons, (i2 & 64) != 0 ? null : condition, (i2 & 128) != 0 ? ((i2 & 32) != 0 ? false : ipackIcons) : appIcons, (i2 & 256) != 0 ? false : enabled, (i2 & 512) != 0 ? ((i2 & 32) != 0 ? false : ipackIcons) : urlEnabled, (i2 & 1024) == 0 ? filesEnabled : true, (i2 & 2048) != 0 ? false : resolvePaths, (i2 & 4096) != 0 ? true : processPaths);
    }

    /**
     * Builds the new list of entries for the preference and runs off the main thread, since it
     * blocks on dialogs. An empty result throws a cancel, so an empty list is never stored.
     */
    private static List collectPaths(BrowseForFiles browseForFiles) {
        ArrayList collected = new ArrayList();
        // Multiple images are handled by parsing the current comma-separated preference text into
        // SelectedImage items and keeping their paths, without opening the chooser.
        if (browseForFiles.multiple && "image/*".equals(browseForFiles.type)) {
            Iterable<SelectedImage> images = ActivitySelectImages.companion.fromCollection(AndroidUtils.csvToList(browseForFiles.getPreference().getText(), ",", false));
            if (images != null) {
                Collection<String> imagePaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(images, 10));
                for (SelectedImage image : images) {
                    imagePaths.add(image.getPath());
                }
                collected.addAll(imagePaths);
            }
        } else {
            // browseToPath returns one comma-joined string, stored as a single entry; null means
            // nothing was picked or an error was already shown.
            String path = chooser.browseToPath(browseForFiles.activity, browseForFiles.type, browseForFiles.multiple, browseForFiles.ipackIcons, browseForFiles.appIcons, browseForFiles.urlEnabled, browseForFiles.filesEnabled, browseForFiles.processPaths);
            if (path != null) {
                collected.add(path);
            }
            Boolean addToExisting;
            // The add-or-replace question is only asked when multiple selection is on and the
            // preference already has text; otherwise the new pick replaces the old value.
            if (browseForFiles.hasExistingText() && browseForFiles.multiple) {
                Activity activity = browseForFiles.activity;
                Single choice = DialogRx.askYesNo(activity, activity.getString(LogLevels.addFilesTitle), "Add file or replace existing files?", browseForFiles.activity.getString(LogLevels.addFiles), browseForFiles.activity.getString(LogLevels.replaceFiles));
                addToExisting = (Boolean) RxExtensionsKt.getBlockingGet(choice);
            } else {
                addToExisting = Boolean.FALSE;
            }
            if (addToExisting) {
                // Existing entries are put before the new one, e.g. existing "a,b" plus a pick of
                // "c" becomes "a,b,c" once toText joins them.
                collected.addAll(0, AndroidUtils.csvToList(browseForFiles.getPreference().getText(), ",", false));
            }
        }
        if (collected.size() == 0) {
            throw chooser.cancelledException();
        }
        return CollectionsKt.toList(collected);
    }

    private final boolean hasExistingText() {
        CharSequence text;
        EditTextPreference preference = getPreference();
        // A missing preference or null text counts the same as empty.
        if (preference == null || (text = preference.getText()) == null) {
            return false;
        }
        return text.length() != 0;
    }

    @Override
    protected boolean canBrowse() {
        kotlin.jvm.functions.Function0 condition = this.condition;
        // Without a condition the base class rule applies.
        return condition != null ? (Boolean) condition.invoke() : super.canBrowse();
    }

    @Override
    public Single createObservable() {
        // Runs collectPaths on a background thread, so its blocking dialog and picker calls stay
        // off the caller's thread.
        return RxExtensionsKt.fromCallableOnBackground(() -> {
            return collectPaths(this);
        });
    }

    @Override
    public String toText(List<? extends String> object) {
        // Uses the same comma join as FileChooser, so multi-file values round-trip through
        // csvToList in collectPaths.
        return chooser.toPathString(object);
    }

    @Override
    public String getHelpText() {
        return "Need help selecting a file?";
    }

    @Override
    public String getTitle() {
        return "Find files";
    }

    public BrowseForFiles(PreferenceActivitySingle activity, int i, EditTextPreference preference, boolean multiple, String type, boolean ipackIcons, kotlin.jvm.functions.Function0 condition, boolean appIcons, boolean enabled, boolean urlEnabled, boolean filesEnabled, boolean resolvePaths, boolean processPaths) {
        super(activity, i, preference);
        this.multiple = multiple;
        this.type = type;
        this.ipackIcons = ipackIcons;
        this.condition = condition;
        this.appIcons = appIcons;
        this.enabled = enabled;
        this.urlEnabled = urlEnabled;
        this.filesEnabled = filesEnabled;
        this.resolvePaths = resolvePaths;
        this.processPaths = processPaths;
    }

    public final io.reactivex.subjects.CompletableSubject getSubject() {
        io.reactivex.subjects.CompletableSubject pathSubject = this.subject;
        if (pathSubject != null) {
            return pathSubject;
        }
        // Throws when the subject was never assigned, so onPermissionResult needs it set before
        // the permission request returns.
        Intrinsics.throwUninitializedPropertyAccessException("subject");
        return null;
    }

    public final boolean onPermissionResult(int i, String[] permissions, int[] grantResults) {
        int requestCode = this.requestCode;
        // Results for other request codes are ignored and report false.
        if (i == requestCode) {
            boolean granted = Util.checkPermissionResult(this.activity, i, requestCode, permissions, grantResults, true);
            if (granted) {
                getSubject().onComplete();
                return granted;
            }
            // A denial fails the subject with a SecurityException instead of completing it.
            getSubject().onError(new SecurityException("File Access is needed."));
            return granted;
        }
        return false;
    }
}
