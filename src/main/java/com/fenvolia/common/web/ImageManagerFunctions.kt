/*
 * Loads images from android.resource URIs or readable file paths, turns drawables into bitmaps,
 * scales bitmaps within limits and writes bytes or bitmaps into cache files. loadImage tries the
 * resource route first and falls back to the file path through the image loader. The cache helpers
 * turn a bitmap into PNG bytes, then a cache file named by prefix or MD5, then a file Uri.
 */
@file:JvmName("ImageManagerKt")

package com.fenvolia.common.web

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.Icon
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.widget.ImageView
import com.fenvolia.common.App
import com.fenvolia.common.GenericActionRequestFileAccess
import com.fenvolia.common.HashUtil
import com.fenvolia.common.IconResources
import com.fenvolia.common.UriUtil
import com.fenvolia.common.Util
import com.fenvolia.common.UtilResources
import com.fenvolia.common.toPngBytes
import com.fenvolia.common.bytesToStream
import com.fenvolia.common.getCacheFile
import com.fenvolia.common.tryOrNull
import com.fenvolia.file.IFileWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun loadImage(imageUriString: String?, defaultDrawable: Int = IconResources.placeholder, imageView: ImageView? = null, resizeWidth:Int? = null, resizeHeight: Int? = resizeWidth): Bitmap? {
    // Null or empty input returns null without touching the image view.
    if (imageUriString.isNullOrEmpty()) return null
    val context = App.getInstance()
    val androidBitmap = if (imageUriString.startsWith("android.resource://")) try {
        ImageManager.getAndroidResourceBitmap(
            context,
            imageUriString,
            resizeWidth,
            resizeHeight
        )
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        Util.handleException(context, e)
        null
    } else null
    if (androidBitmap != null) {
        imageView?.setImageBitmap(androidBitmap)
        return androidBitmap
    }

    // A string with no file path, or a path without read access, returns null and leaves the image
    // view unchanged.
    val filePath = UriUtil.getFilePath(imageUriString) ?: return null
    val imageFile = IFileWrapper.fromPath(context, filePath)
    if (!GenericActionRequestFileAccess.hasFileAccess(
            context,
            filePath,
            IFileWrapper.FileAccessMode.Read,
            IFileWrapper.FileAccessType.File
        )
    )
        return null
    val uri = imageFile.uri
    var requestCreator = ImageManager.getPicasso()
            .load(uri)
    // The resize is applied only when both sizes are set. resizeHeight defaults to resizeWidth, so passing
    // one width is enough.
    resizeWidth?.let { width ->
        resizeHeight?.let { height ->
            requestCreator = requestCreator.resize(
                width,
                height
            )
        }
    }
    // Without a view the request runs at once via get() and any failure gives null; with a view
    // the image loads into it, showing defaultDrawable meanwhile, and null is returned.
    return if (imageView == null) {
        try {
            requestCreator.get()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
    } else {
        requestCreator
                .placeholder(defaultDrawable)
                .into(imageView)
        null
    }
}

val ByteArray.md5: String? get() = bytesToStream().getMd5()

fun ByteArray.getCacheFile(context: Context, fileNamePrefix: String? = null, fileNamePostfix: String? = null, forceCreate: Boolean = false): File {
    // The name is the prefix if given, else the MD5 of the bytes, else cachebitmap, plus .png; for
    // example no prefix and an MD5 of abc gives abc.png.
    val fileName = (fileNamePrefix ?: md5 ?: "cachebitmap") + ".png"
    val cachePictureFile = context.getCacheFile(fileName, fileNamePostfix)
    // An existing file is reused unless forceCreate is set, so equal bytes named by MD5 share one
    // cache file.
    if (!forceCreate && cachePictureFile.exists()) return cachePictureFile
    this.toFile(cachePictureFile)
    return cachePictureFile
}

@JvmOverloads
fun Bitmap.getCacheUri(context: Context, fileNamePrefix: String? = null, fileNamePostfix: String? = null, maxWidth: Int? = null, maxHeight: Int? = null): Uri {
    var bitmap = this
    // Scaling happens only when both limits are set.
    if (maxWidth != null && maxHeight != null)
        bitmap = bitmap.bitmapResizeNonNull(maxWidth, maxHeight)
    val cachePictureFile = bitmap.toPngBytes().getCacheFile(context, fileNamePrefix, fileNamePostfix)
    return Uri.fromFile(cachePictureFile)
}

fun InputStream.getMd5(): String? {
    return HashUtil.md5(this)
}

fun Drawable.tint(contextWithTheme: Context, color: Int): Drawable? {
    return UtilResources.tintDrawable(contextWithTheme, this, color)
}

fun getBitmap(drawable: Drawable?): Bitmap? {
    return when {
        // A state list gives the bitmap of its first child that converts; any exception gives
        // null.
        drawable is StateListDrawable ->
            tryOrNull { drawable.getBitmaps().firstOrNull() }
        else -> ImageManager.drawableToBitmap(drawable)
    }
}

fun getBitmap(imageUriString: String?): Bitmap? {
    imageUriString ?: return null
    return ImageManager.getImage(App.getInstance(), imageUriString)
}

fun StateListDrawable.getBitmaps(): Array<Bitmap> {
    // mutate() gives this drawable its own constant state before its children are read.
    mutate()
    // Any other kind of constant state gives an empty array; children with no bitmap are dropped,
    // and nested state lists recurse through getBitmap.
    return (constantState as? DrawableContainer.DrawableContainerState)?.let {
        val drawables = it.children
        drawables.mapNotNull { drawable ->
            getBitmap(
                drawable
            )
        }.toTypedArray()
    } ?: arrayOf()
}

fun ByteArray.toFile(file: File): Long {
    return bytesToStream().toFile(file)
}

fun InputStream.toFile(file: File): Long {
    // A directory or other non-file at the path is rejected with an exception.
    if (file.exists() && !file.isFile) throw IllegalStateException("To write inputstream to file must pass file, was ${file.absolutePath}")
    val parentFolder = file.parentFile
    // A missing parent folder that cannot be created makes this return 0 without writing.
    return if (!parentFolder.exists() && !parentFolder.mkdirs())
        0
    else {
        val out = FileOutputStream(file)
        // The return value is the number of bytes copied. Both streams are closed afterwards,
        // whether or not the copy succeeds.
        val size = try {
            this.copyTo(out)
        } finally {
            out.close()
            this.close()
        }
        size
    }
}

/**
 * doIfExists runs only when the string is non-null and a bitmap loads.
 */
fun withBitmap(imageUriString: String?, doIfExists: (Bitmap)->Unit) {
    imageUriString?.let {
        ImageManager.getImage(App.getInstance(), imageUriString)?.let {
            doIfExists(it)
        }
    }
}

fun String?.toIcon(width: Int? = null, height: Int? = width): Icon? {
    // No image view is passed, so loadImage loads directly and a null result gives a null Icon.
    val bitmap = loadImage(this, resizeWidth = width, resizeHeight = height)
    return bitmap?.let {
        Icon.createWithBitmap(bitmap)
    }
}


fun Bitmap.bitmapResizeNonNull(maxWidth: Int, maxHeight: Int): Bitmap {
    // The bitmap comes back unchanged when it already matches both limits or a limit is zero or
    // less; otherwise it is scaled, up or down, to fit inside them keeping its aspect ratio.
    // Example: 100x100 with limits 200x100 has ratioMax 2 above ratioBitmap 1, so finalWidth
    // becomes 100 * 1 = 100 and finalHeight stays 100.
    if ((maxWidth != width || maxHeight != height) && maxHeight > 0 && maxWidth > 0) {
        val ratioBitmap = width.toFloat() / height.toFloat()
        val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()

        var finalWidth = maxWidth
        var finalHeight = maxHeight
        // Example: a 200x100 bitmap with limits 100x50 gives equal ratios, so finalHeight = 100 / 2 =
        // 50 and the width stays 100.
        if (ratioMax > ratioBitmap) {
            finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
        } else {
            finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
        }
        return Bitmap.createScaledBitmap(this, finalWidth, finalHeight, true)
    }
    return this
}
