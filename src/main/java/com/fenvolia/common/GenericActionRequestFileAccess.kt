/*
 * Checks whether the app can read or write a path and, when it can't, posts a notification whose
 * tap action asks the user to pick the folder with the system document-tree picker and then keeps
 * the granted URI permissions. Every checkPermissionNotifiyIfNot overload ends in the IFileWrapper
 * version, which asks hasAccess and only notifies on failure. The notification carries a
 * GenericActionRequestFileAccess holding the path, mode and type, so its execute can rebuild the
 * picker later inside an activity. ensureWriteAccess chooses between this per-file check and the
 * storage runtime permission, depending on the target version.
 */
package com.fenvolia.common

import android.Manifest
import android.content.Context
import android.content.Intent
import com.fenvolia.common.activity.BrowseForFiles
import com.fenvolia.common.genericactions.GenericAction
import com.fenvolia.common8.AndroidVersion
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.file.IFileWrapper
import com.fenvolia.file.FileUtilsKt.createOpenDocumentTreeIntent
import com.fenvolia.file.FileUtilsKt.wrapFile
import com.fenvolia.file.FileUtilsKt.wrapPath
import com.fenvolia.reactive.RxTask
import com.fenvolia.reactive.rx.util.DialogRx
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenericActionRequestFileAccess(val path: String, val mode: IFileWrapper.FileAccessMode, val type: IFileWrapper.FileAccessType) :
    GenericAction() {
    override fun execute(context: Context) {
        // Every step blocks with blockingGet, and tryOrNull swallows any exception, including the
        // cancel exceptions thrown below, so a cancelled or failed pick simply grants nothing.
        RxTask.runWithActivity { activity ->
            tryOrNull {
                // The intent is built before any dialog is shown, so a failure here skips the
                // dialogs entirely.
                val intent = createOpenDocumentTreeIntent(context, wrapPath(context, path).getPathString(), mode, type)
                var selectedUris = DialogRx.showButtonDialog(
                    DialogRx.ButtonDialogConfig(
                        activity,
                        "pickimagefrompathnotshortcuts",
                        getStringRes(LogLevels.okButtonRes)
                    )
                ).blockingGet().let {
                    // The button dialog's result is ignored; this confirm is shown next, and the
                    // picker opens only after both dialogs return.
                    DialogRx.confirm(activity, "Picking Folder", "Please select the folder where ${path} resides from the following screen.")
                        .blockingGet()
                    intent
                        .startActivityForResultRx {

                            // A null result means the user backed out. A single pick arrives in
                            // dataString. Below API 18 there is no clipData to fall back on, so
                            // that case counts as cancelled. Otherwise items without a URI are
                            // dropped, so a clipData of 3 items with one null URI gives a list of
                            // 2.
                            when {
                                it == null -> throw BrowseForFiles.chooser.cancelledException()
                                it.dataString != null -> arrayListOf(it.dataString!!)
                                AndroidVersion.isBefore(18) -> throw BrowseForFiles.chooser.cancelledException()
                                else -> (it.clipData ?: throw BrowseForFiles.chooser.cancelledException()).let { clipData ->
                                    (0 until clipData.itemCount).mapNotNullTo(ArrayList()) { index ->
                                        clipData.getItemAt(index).uri?.toString()
                                    }
                                }
                            }
                        }
                        .blockingGet()
                }
                // Strings that fail to parse are skipped; each parsed URI gets persistable read
                // and write permission, so access outlasts this activity and a device restart.
                selectedUris.filterNotNull().forEach {
                    it.toUriOrNull()?.let { uri ->
                        getContentResolver2().takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The id is derived from the path, so the same path always gives the same id and different
         * paths get separate ids.
         */
        private fun notificationId(wrapper: IFileWrapper): String {
            return "GenericActionRequestFileAccess${wrapper.getPathString()}"
        }

        /**
         * Non-local files always count as accessible. Write access is judged by whether the parent
         * directory is writable, so a missing parent means no access. Without a mode, write access
         * to a file is checked.
         */
        @JvmOverloads
        fun hasAccess(
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode = IFileWrapper.FileAccessMode.Write,
            type: IFileWrapper.FileAccessType = IFileWrapper.FileAccessType.File
        ): Boolean {
            return !fileWrapper.isLocal() || when (mode) {
                IFileWrapper.FileAccessMode.Read -> fileWrapper.isReadable()
                IFileWrapper.FileAccessMode.Write -> fileWrapper.getParent()?.canWrite() == true
            }
        }

        /**
         * hasAccess for a path, wrapped as direct file or document as wrapPath decides.
         */
        fun hasFileAccess(
            context: Context,
            path: String,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) = hasAccess(wrapPath(context, path), mode, type)

        /**
         * Whether the file can be written.
         */
        fun hasFileAccess(file: File) = hasAccess(wrapFile(appContext, file))

        /**
         * The Context and File or path overloads only wrap their input into an IFileWrapper and
         * defer to the last overload.
         */
        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            context: Context,
            file: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) = checkPermissionNotifiyIfNot(file, mode, type)

        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            context: Context,
            file: File,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) = checkPermissionNotifiyIfNot(wrapFile(context, file), mode, type)

        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            context: Context,
            path: String,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) = checkPermissionNotifiyIfNot(wrapPath(context, path), mode, type)

        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            val hasAccess = hasAccess(fileWrapper, mode, type)
            // When access exists, no notification is posted.
            if (hasAccess) return true
            fileWrapper.getPathString().let {
                val text =
                    "Tap here to give ${Util.appName()} permission to access $it. Uninstall and re-install the app if permission granting is not working."
                // The action keeps the mode and type, so tapping the notification asks for the
                // same kind of access that failed here.
                val action = GenericActionRequestFileAccess(fileWrapper.getPathString(), mode, type)

                NotificationInfo(appContext)
                    .setTitle("Can't Access File")
                    .setText(text)
                    .setId(notificationId(fileWrapper))
                    .setChannelId("nofileaccess")
                    .setChannelName("No File Access")
                    .setStatusBarIcon(IconResources.notificationIcon)
                    .setIconResource(IconResources.notificationIcon)
                    .setPriority(2)
                    .setVibrationPattern("0,200,100,200")
                    .setDismissOnTouch(true)
                    .also {
                        // The tap action is attached before notifyAutomaticType posts the
                        // notification.
                        it.setActionActivity(action)
                        it.notifyAutomaticType()
                    }
            }
            // False is returned after the notification is posted, so the caller should not go on
            // with the file operation.
            return false
        }

        @JvmStatic
        fun checkPermissionNotifiyIfNotInBackground(
            context: Context,
            file: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) {
            // Runs on the app scope with the IO dispatcher; the caller returns at once and the
            // Boolean result is discarded.
            App.getCoroutineScope().launch {
                withContext(Dispatchers.IO) {
                    checkPermissionNotifiyIfNot(context, file, mode, type)
                }
            }
        }

        fun ensureWriteAccess(file: IFileWrapper): Boolean {
            // Apps targeting API 30 or higher check per-file access; older targets rely on the
            // WRITE_EXTERNAL_STORAGE runtime permission instead.
            return if (AndroidVersion.isAtLeastTargeting(30)) {
                checkPermissionNotifiyIfNot(
                    appContext,
                    file,
                    IFileWrapper.FileAccessMode.Write,
                    IFileWrapper.FileAccessType.File
                )
            } else {
                GenericActionRequestPermissions.checkPermissionNotifiyIfNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        fun ensureWriteAccessForFile(file: File): Boolean {
            return ensureWriteAccess(wrapFile(appContext, file))
        }
    }
}
