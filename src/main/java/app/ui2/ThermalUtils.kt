/*
 * Shared helpers for the thermal camera screens, kept in one singleton object whose members are
 * mostly exposed to Java as statics. The helpers cover file and JSON persistence under the app's
 * files folder, bitmap decoding, scaling, rotation and lens correction, display size and
 * orientation queries, vector geometry, date and number formatting, and snackbars and dialogs.
 * Several of them read the foreground activity through ThermalApp.currentActivity, so they must
 * run while an activity is current. createThumbnail, createExportBitmap and createPreviewBitmap
 * share one flow: decode an image, fit it into a canvas with computeFitRect, let an unattached
 * ThermoBaseView draw the measurement overlay on top, then crop and rotate by display and capture
 * orientation. Mutable state lives in a few public fields (settings, dateFormat, lastGisImagePath)
 * and in one single-thread executor that runs submitted tasks in order.
 */
package app.ui2

import android.animation.Animator
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.location.LocationManager
import android.media.ExifInterface
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity

import com.airbnb.epoxy.j_2
import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage
import com.bosch.mtprotocol.glm100C.message.edc.EDCOutputMessage
import com.bosch.mtprotocol.glm100C.message.sync.SyncOutputMessage
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.CGPoint
import com.bosch.ptmt.thermal.model.CGVector
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.view.ThermoBaseView
import com.google.android.material.snackbar.Snackbar

import app.thermal.AnnotationType
import app.thermal.AppLanguage
import app.thermal.CanvasTool
import app.thermal.StringUtils
import app.thermal.ToolMode
import app.settings.AppSettings
import app.convert.MetaDataParser
import app.gis.DeviceFilter
import app.project.ProjectManager
import dortario.ui.databinding.OrientationHelper
import ui.tooltip.BottomSheet

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.stream.Collectors

import org.json.JSONException
import org.json.JSONObject

object ThermalUtils {

    /**
     * Exposed as a plain Java field; nothing in this object reads or writes it, so it holds
     * whatever a caller last stored.
     */
    @JvmField
    var prefs: BottomSheet? = null

    /** The app settings last read by a screen that shares them through here. */
    @JvmField
    var settings: AppSettings? = null

    var unitFormatter: AppSettings? = null

    /**
     * Colours as signed 32-bit ARGB ints, so -1 is opaque white (0xFFFFFFFF); the yellow entry,
     * -334806, is the same value the bitmap helpers below assign as their stroke colour.
     */
    val colorPalette = intArrayOf(
        -6828662,   // light green
        -6826766,   // light blue
        -1086667,   // orange
        -1,         // white
        -334806,    // yellow
        -6378316    // grey
    )

    /**
     * Created on first use by formatIsoDate or parseDate with Locale.US and a pattern ending in a
     * literal Z, then shared by both; a caller that assigns another format here changes what both
     * methods produce and accept.
     */
    var dateFormat: SimpleDateFormat? = null

    /**
     * Paired by index with selectedIcons: entry i of each array is the same colour in its
     * unselected and selected state, so both arrays must keep the same order and length.
     */
    @JvmField
    val normalIcons = arrayOf(
        R.drawable.ic_yellow_normal,
        R.drawable.ic_green_normal,
        R.drawable.ic_pink_normal,
        R.drawable.ic_voilet_normal,
        R.drawable.ic_orange_normal
    )

    @JvmField
    val selectedIcons = arrayOf(
        R.drawable.ic_yellow_selected,
        R.drawable.ic_green_selected,
        R.drawable.ic_pink_selected,
        R.drawable.ic_voilet_selected,
        R.drawable.ic_orange_selected
    )


    /**
     * Maps an orientation code to a rotation code. Only when Build.MANUFACTURER equals the
     * lowercase literal checked here is the display consulted; every other device gets 1 for
     * landscape and 0 otherwise. On matching tablets whose configuration and rotation index
     * disagree, angle 8 maps to 1 and 6 to 3; on other matching tablets and on matching phones, 1
     * maps to 1 and 3 to 3; any other angle gives 0.
     */
    @JvmStatic
    fun getRotationCorrection(context: Context?, angle: Int, landscape: Boolean): Int {
        val isSamsungton =
            Build.MANUFACTURER.equals("samsung")
        if (isSamsungton) {
            // Reads the rotation from ThermalApp.currentActivity, not from context, so an activity
            // must be current; context only feeds isTablet and isLandscape.
            val rotation = ThermalApp.currentActivity.windowManager.defaultDisplay.rotation
            if (isTablet(context)) {
                // True when the configuration orientation and the rotation index disagree, e.g.
                // landscape at rotation 0, as on tablets whose natural orientation is landscape;
                // getDisplaySize, getSortedScreenSize, isDisplayRotated and the bitmap helpers
                // repeat this same test.
                if (isLandscape(context) && (rotation == 0 || rotation == 2) || !isLandscape(context) && (rotation == 1 || rotation == 3)) {
                    if (angle == 8) {
                        return 1
                    } else if (angle == 6) {
                        return 3
                    }
                } else {
                    if (angle == 1) {
                        return 1
                    } else if (angle == 3) {
                        return 3
                    }
                }
            } else {
                if (angle == 1) {
                    return 1
                } else if (angle == 3) {
                    return 3
                }
            }
            return 0
        }
        return if (landscape) 1 else 0
    }

    /**
     * Returns the named folder under the app's private files folder, creating it and any parents
     * first; the mkdirs result is ignored, so the path is returned even if creation failed.
     */
    @JvmStatic
    fun getSubDir(context: Context, dirName: String?): File {
        val filesDir = File(context.filesDir.absolutePath, dirName)
        if (filesDir.exists().not()) {
            filesDir.mkdirs()
        }
        return filesDir
    }

    /*
     *    Copy single file
     */
    fun copyFile(src: File, dest: File?) {
        if (src.exists().not()) {
            return
        }
        try {
            FileInputStream(src).channel.use { srcChannel ->
                FileOutputStream(dest).channel.use { dstChannel ->
                    dstChannel?.transferFrom(srcChannel, 0, srcChannel.size())
                }
            }
        } catch (ioe: IOException) {
            Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "IO Exception", ioe)
        }
    }

    /**
     * Writes the window metrics into the caller's Point instead of allocating one; the values
     * follow the present orientation, unlike getDisplaySize, which reorders them.
     */
    @JvmStatic
    fun getScreenSizeInto(context: Context, result: Point) {
        val windowManager =
            context.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        result.x = metrics.widthPixels
        result.y = metrics.heightPixels
    }

    /**
     *
     * @param rotation Display rotation (Surface.ROTATION_*)
     * @return Degrees
     */
    @JvmStatic
    fun rotationDegrees(rotation: Int): Int {
        // ROTATION_270 yields -90 rather than 270, the same quarter turn the other way, matching
        // getDisplayRotationDegrees; unknown values give 0.
        return when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> -90
            else -> 0
        }
    }

    @JvmStatic
    fun getFileUri(file: File): Uri {
        // The file must lie under a path the FileProvider configuration for this authority
        // exposes, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(
            ThermalApp.instance.applicationContext,
            "com.bosch.ptmt.na.thermal.fileprovider",
            file
        )
    }

    /**
     * Looks the identifier up among pictures first, preferring thermalName and falling back to
     * name when that is null or empty, then among thermo models; an identifier matching neither
     * yields an empty string. Example: thermalName "IMG_01.JPG " becomes "IMG_01".
     */
    @JvmStatic
    fun getPictureName(model: ProjectModel, identifier: String?): String {
        var pictureName: String? = ""
        if (model.getPictureModelById(identifier) != null) {
            pictureName = model.getPictureModelById(identifier).thermalName
            if (pictureName == null || pictureName.isEmpty()) {
                pictureName = model.getPictureModelById(identifier).name
            }
        } else if (model.getThermoById(identifier) != null) {
            pictureName = model.getThermoById(identifier).name
        }
        // Only the upper-case ".JPG" is removed, wherever it occurs, and the trim drops every
        // leading and trailing character up to and including the space, control characters among
        // them.
        return pictureName!!.replace(".JPG", "").trim { it <= ' ' }
    }

    /**
     * Unlike getPictureName, a name without ".JPG" comes back untouched and untrimmed: " a.jpg "
     * is returned as is, while "a.JPG " becomes "a".
     */
    @JvmStatic
    fun stripJpgExtension(filename: String?): String? {
        var name = filename
        if (filename?.contains(".JPG")!!) {
            name = filename.replace(".JPG", "").trim { it <= ' ' }

        }
        return name
    }

    /**
     * Builds a Locale from the language code OrientationHelper keeps for the context. The stored
     * value "System", in any case, selects the language of the system configuration instead,
     * keeping only its language and dropping the country.
     */
    @JvmStatic
    fun getLocale(context: Context): Locale {
        OrientationHelper.getInstance()
        val langCode: String = OrientationHelper.getLanguage(context)
        var locale = Locale(langCode)

        // Locale lower-cases its language, so "System" is stored as "system"; the ignoreCase
        // comparison is what still matches it.
        if (locale.toString().equals("System", ignoreCase = true)) {
            Locale.getDefault()
            val localeSystem: Locale = context.resources.configuration.locale
            locale = Locale(Resources.getSystem().configuration.locale.language)
        }

        return locale
    }

    /**
     * Puts the custom_snackbar layout inside the Snackbar, styled with the success colours;
     * clearing the padding lets that layout fill the bar. The right image closes this Snackbar
     * through ClickForwarder, and the text runs through stripJpgExtension, so a picture name shows
     * without ".JPG". view and msg must not be null, or the !! operators throw.
     */
    @JvmStatic
    fun showSuccessSnackbar(activity: FragmentActivity, view: View?, msg: String?) {
        val snackBar = Snackbar.make(view!!, msg!!, Snackbar.LENGTH_LONG)
        val snackBarView: Snackbar.SnackbarLayout = snackBar.view as Snackbar.SnackbarLayout
        snackBarView.setPadding(0, 0, 0, 0)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_snackbar, null)
        val txtMsg: TextView = dialogView.findViewById<View>(R.id.txt_msg) as TextView
        val imgRight: ImageView = dialogView.findViewById<View>(R.id.imgRight) as ImageView
        val imgLeft: ImageView = dialogView.findViewById<View>(R.id.img_left) as ImageView
        imgRight.setOnClickListener(ClickForwarder(snackBar))
        val parentView: ConstraintLayout = dialogView.findViewById<ConstraintLayout>(R.id.parentView)!!
        txtMsg.text = stripJpgExtension(msg)
        parentView.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.snacbar_success_background
            )
        )
        txtMsg.setTextColor(ContextCompat.getColor(activity, R.color.snacbar_success))
        imgLeft.setImageResource(R.drawable.ic_connected_patch_icon)
        imgLeft.setColorFilter(ContextCompat.getColor(activity, R.color.snacbar_success))
        snackBarView.addView(dialogView)
        // On tablets the bar is stretched to the full window width from getScreenWidth; the
        // minimum height of 80 is raw pixels, not dp.
        if (ThermalUtils.isTablet(activity)) {
            snackBarView.setMinimumHeight(80)
            snackBarView.setMinimumWidth(ThermalUtils.getScreenWidth(activity))
        }
        snackBar.show()
    }

    /**
     * Reads the isTablet boolean resource, which resource qualifiers can vary by screen; if that
     * lookup throws, falls back to the screen layout size class, counting large and xlarge as
     * tablet. A null context throws in the fallback as well.
     */
    @JvmStatic
    fun isTablet(context: Context?): Boolean {
        return try {
            context!!.resources.getBoolean(R.bool.isTablet)
        } catch (e: Exception) {
            (context?.resources!!.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int {
        val displaymetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
        return displaymetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(activity: Activity): Int {
        val displaymetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
        return displaymetrics.heightPixels
    }

    /**
     * A null object returns false without touching the file; otherwise the compact toString form
     * is written through writeStringToFile, with its backup step.
     */
    @JvmStatic
    fun writeJsonToFile(json: JSONObject?, file: File): Boolean {
        return if (json != null) {
            writeStringToFile(file, json.toString())
        } else false
    }

    /**
     * Any existing file is first renamed to the same path plus ".bak", replacing an older backup,
     * so the previous version survives a failed write. Example: saving project.json moves the old
     * copy to project.json.bak and creates project.json anew. The writer uses the platform default
     * charset, UTF-8 on Android.
     */
    @JvmStatic
    fun writeStringToFile(file: File?, contents: String?): Boolean {
        // back up the old file before writing a new one
        if (file?.exists() == true) {
            val b = File(file.absolutePath + ".bak")
            if (b.exists()) {
                b.delete()
            }
            // renameTo's result is ignored; if the rename fails, the old file is simply
            // overwritten by the FileOutputStream below.
            file.renameTo(b)
        }
        var str: OutputStreamWriter? = null
        var fos: FileOutputStream? = null
        var success = false
        try {
            // A null file skips both the backup and the write and returns false.
            if (file != null) {
                fos = FileOutputStream(file)
                str = OutputStreamWriter(fos)
                str.write(contents)
                success = true
            }
        } catch (fnf: FileNotFoundException) {
            Log.e("FileUtils", "FileNotFoundException", fnf)
        } catch (ioe: IOException) {
            Log.e("FileUtils", "IOException", ioe)
        }
        // The writer is closed first so its buffered characters are flushed into fos; closing fos
        // afterwards covers the case where the writer was never created.
        try {
            if (str != null) {
                str.close()
            }
        } catch (ioe: IOException) {
            Log.e("FileUtils", "IOException", ioe)
        }
        try {
            if (fos != null) {
                fos.close()
            }
        } catch (ioe: IOException) {
            Log.e("FileUtils", "IOException", ioe)
        }
        return success
    }

    /**
     * Deletes every file in the same folder whose name starts with this file's base name (text
     * before the first dot) and ends with its extension (text from the first dot on), the file
     * itself included. Example: for photo.jpg it removes photo.jpg, photo.320.jpg and photo_b.jpg
     * but not photo.png, which also clears the copies loadScaledBitmap caches as name.size.jpg.
     */
    @JvmStatic
    fun deleteSiblingFiles(file: File) {
        val dir = file.parentFile!!
        val name = file.name
        // A name without a dot, or a parent that is not a folder, returns without deleting
        // anything; a bare name with no parent folder already throws through parentFile!!.
        if (dir.isDirectory == false || name.contains(".") == false) {
            return
        }
        val ext = name.substring(name.indexOf("."))
        val prefix = name.substring(0, name.indexOf("."))
        val files = dir.list()
        if (files != null) {
            for (f in files) {
                if (f.startsWith(prefix) && f.endsWith(ext)) {
                    File(dir, f).delete()
                }
            }
        }
    }

    @JvmStatic
    fun hasAnyNotes(model: ProjectModel): Boolean {
        return (countTodoNotes(model) > 0 || countTextNotes(model) > 0 || countPhotoNotes(
            model
        ) > 0 || model.thermalIdentifiers.isNotEmpty())
    }
    /**
     * Builds a rotation matrix from the file's EXIF orientation using the AndroidX ExifInterface.
     * An unreadable file is treated as undefined orientation, which, like normal and the mirrored
     * codes, leaves the identity matrix.
     */
    fun getExifMatrix(path: String?): Matrix {
        val matrix = Matrix()
        var exif: androidx.exifinterface.media.ExifInterface? = null
        try {
            exif = androidx.exifinterface.media.ExifInterface(path!!)
        } catch (e: IOException) {
        }
        val orientation = if (exif != null) exif.getAttributeInt(
            androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
            androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
        ) else androidx.exifinterface.media.ExifInterface.ORIENTATION_UNDEFINED
        if (orientation == androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90f)
        } else if (orientation == androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180f)
        } else if (orientation == androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270f)
        }
        return matrix
    }

    @JvmStatic
    fun dpiToPixels(dpi: Float): Int {
        // Scales by the horizontal physical density xdpi over the 160 dpi baseline, not by the
        // logical density dpToPixels uses; e.g. on a 320 xdpi screen 10 becomes 20.
        return Math.round(Resources.getSystem().displayMetrics.xdpi / 160 * dpi)
    }

    /**
     * Deletes the contents depth-first and then the folder, since File.delete only removes empty
     * folders; a plain file passed in is left untouched, and a null listing throws through !!.
     */
    @JvmStatic
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (dirFile in file.list()!!) {
                val fileToDelete = File(file, dirFile)
                if (fileToDelete.isDirectory) {
                    deleteRecursively(fileToDelete)
                } else {
                    fileToDelete.delete()
                }
            }
            file.delete()
        }
    }

    /**
     * Moves the file into destinationFolder under its own name, replacing any file already there;
     * Files.move renames in place on one file system and otherwise copies then deletes. Failures
     * are only logged, so callers get no signal.
     */
    fun moveFile(sourcePath: String, destinationFolder: String) {
        val fileSourcePath: java.nio.file.Path = FileSystems.getDefault().getPath(sourcePath)
        val destLocation: java.nio.file.Path = FileSystems.getDefault().getPath(destinationFolder, fileSourcePath.getFileName().toString())
        try {
            Files.move(fileSourcePath, destLocation, StandardCopyOption.REPLACE_EXISTING)

            Log.i(
                "com.bosch.ptmt.thermal.utils.FileUtils",
                "File Moved successfully"
            )
        } catch (e: IOException) {
            Log.i(
                "com.bosch.ptmt.thermal.utils.FileUtils",
                "File Moved failed"
            )
            e.printStackTrace()
        }
    }

    /**
     * Returns null for a missing file; otherwise the text from readStreamText, without line
     * separators. A read error is logged and also yields null, so null means missing or
     * unreadable; only the close in finally can still throw the declared IOException.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun readFileText(file: File?): String? {
        if (file!!.exists() == false) {
            return null
        }
        var text: String? = null
        var str: FileInputStream? = null
        try {
            str = FileInputStream(file)
            text = readStreamText(str)
        } catch (fnf: FileNotFoundException) {
            Log.e("FileUtils", "FileNotFoundException", fnf)
        } catch (ioe: IOException) {
            Log.e("FileUtils", "IOException", ioe)
        } finally {
            str?.close()
        }
        return text
    }

    /**
     * A missing, unreadable or empty file, and text that is not a JSON object, all yield null, so
     * callers cannot tell these cases apart.
     */
    @JvmStatic
    fun readJsonFile(file: File): JSONObject? {
        try {
            val text = readFileText(file)
            if (text != null && text.length > 0) {
                return JSONObject(text)
            }
        } catch (ioe: IOException) {
            Log.e("FileUtils", "FileNotFoundException", ioe)
        } catch (je: JSONException) {
            Log.e("FileUtils", "JSONException", je)
        }
        return null
    }

    /**
     * Joins lines without their separators, so "a\nb" becomes "ab"; JSON still parses, since a
     * valid document needs no raw newlines, but multi-line text loses its breaks. Closing the
     * reader closes the input stream too.
     */
    @Throws(IOException::class)
    fun readStreamText(input: FileInputStream): String {
        val reader = BufferedReader(InputStreamReader(input))
        val contents = StringBuilder()
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            contents.append(line)
        }
        reader.close()
        return contents.toString()
    }

    @JvmStatic
    fun pointToFormattedString(inputPoint: CGPoint): String {
        // Formats in the default locale with six decimals, so with a decimal comma (1.5, 2)
        // becomes "(1,500000,2,000000)"; the parentheses also keep parsePoint from reading it
        // back.
        return java.lang.String.format(Locale.getDefault(), "(%f,%f)", inputPoint.x, inputPoint.y)
    }

    /**
     * Reads a bundled asset as UTF-8 and joins its lines without separators; a missing asset is
     * logged and yields an empty string, or whatever was read before the error, and close errors
     * are ignored.
     */
    @JvmStatic
    fun readAssetText(context: Activity, file: String): String {
        var inputStream: InputStream? = null
        var br: BufferedReader? = null
        var line: String? = null
        val sb = StringBuilder()
        try {
            inputStream = context.assets.open(file)
            br = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (ioException: IOException) {
            Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "IOException ", ioException)
        } finally {
            try {
                br?.close()
                inputStream?.close()
            } catch (iOException: IOException) {
            }
        }
        return sb.toString()
    }

    /**
     * Returns a rotated copy and recycles the input, so the caller must not use the passed bitmap
     * afterwards; at 90 or 270 degrees the sides swap, e.g. 640x480 becomes 480x640.
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val result: Bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        bitmap.recycle()
        return result
    }

    /**
     * Returns the app's files folder after making sure it holds a .nomedia marker, which tells the
     * media scanner to skip the folder; a failure to create the marker is logged and the folder is
     * still returned.
     */
    @JvmStatic
    fun getNoMediaDir(context: Context): File {
        val root = File(context.filesDir.absolutePath)
        if (!root.exists()) {
            root.mkdirs()
        }
        try {
            AppFlags.gridOffset
            val nomedia = File(root.absolutePath + File.separatorChar + ".nomedia")
            if (nomedia.exists() == false) nomedia.createNewFile()
        } catch (e: IOException) {
            Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "IOException", e)
        }
        return root
    }

    /**
     * Same steps as getNoMediaDir with a nullable return type; root is assigned before anything in
     * the try can throw an IOException, so a normal return always carries the folder.
     */
    fun createNoMediaRoot(context: Context): File? {
        var root: File? = null
        try {
            root = File(context.filesDir.absolutePath)
            if (!root.exists()) {
                root.mkdirs()
            }
            AppFlags.gridOffset
            val nomedia = File(root.absolutePath + File.separatorChar + ".nomedia")
            if (nomedia.exists() == false) nomedia.createNewFile()
        } catch (e: IOException) {
            Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "IOException", e)
        }
        return root
    }

    /**
     * Rotates the bitmap according to the EXIF orientation of the image behind the URI.
     *
     * @param activity      The current activity
     * @param img           The Bitmap image to transform
     * @param selectedImage The Image URI
     * @return The transformed bitmap
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun rotateBitmapByExif(
        activity: FragmentActivity,
        img: Bitmap,
        selectedImage: Uri?
    ): Bitmap {
        // The URI is opened only to read EXIF tags, and use closes the stream once ExifInterface
        // has parsed them; a missing orientation tag defaults to 1, the normal orientation.
        val input = activity.contentResolver.openInputStream(selectedImage!!)
        val ei: ExifInterface = input!!.use { ExifInterface(it) }
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        var rotatedImg = img
        when (orientation) {
            // rotateBitmap recycles img, so after a 90, 180 or 270 result the caller's original
            // bitmap is unusable; other codes, mirrored ones included, return img unchanged.
            ExifInterface.ORIENTATION_ROTATE_90 -> rotatedImg = rotateBitmap(img, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotatedImg = rotateBitmap(img, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotatedImg = rotateBitmap(img, 270)
        }
        return rotatedImg
    }

    /**
     * content URIs are answered from the media store's orientation column, which already holds
     * degrees; file URIs read EXIF and convert the standard codes 6, 3 and 8 to 90, 180 and 270.
     * Any other scheme, an empty cursor or an unreadable file gives 0.
     */
    @JvmStatic
    fun getImageRotation(context: Context, uri: Uri): Int {
        if (uri.getScheme().equals("content")) {
            //query media store

            val orientationColumn: Array<String?> = arrayOf(MediaStore.Images.ImageColumns.ORIENTATION)
            val cur: Cursor = context.getContentResolver().query(uri, orientationColumn, null, null, null)!!
            cur.use {
                if (it.moveToFirst()) {
                    return it.getInt(0)
                }
            }

        } else if (uri.getScheme().equals("file")) {
            //read exif
            var exif: ExifInterface?
            try {
                exif = ExifInterface(uri.getPath()!!)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                var rotation = 0.0f
                if ( orientation == 6) {
                    rotation = 90f
                } else if (orientation == 3) {
                    rotation = 180f
                } else if (orientation == 8) {
                    rotation = 270f
                }
                return rotation.toInt()
            } catch (e: IOException) {
                Log.e("BitmapUtils", "Error checking exif", e)
            }
        }
        return 0
    }

    @JvmStatic
    fun loadBitmapFromUri(uri: Uri?, activity: FragmentActivity): Bitmap? {
        return try {
            // Decodes the full image at its stored size, with no sampling and no EXIF rotation; an
            // IOException such as a missing file yields null, and decodeStream also gives null for
            // data it cannot decode.
            activity.contentResolver.openInputStream(uri!!).use { stream -> BitmapFactory.decodeStream(stream) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Pairs spanText[i] with clickableSpans[i] by index, so both arrays need the same length and
     * order, and marks only the first occurrence of each phrase in the view's current text with
     * the click span and a light blue colour. Each phrase must occur in the text: a missing one
     * gives index -1 and setSpan throws.
     */
    @JvmStatic
    fun setClickableSpans(textView: TextView, spanText: Array<String>, clickableSpans: Array<ClickableSpan>, context: Context) {
        val ss = SpannableString(textView.text)
        for (i in spanText.indices) {
            val clickableSpan: ClickableSpan = clickableSpans[i]
            val clickString = spanText[i]
            val startIndexOfLink = textView.text.toString().indexOf(clickString)
            ss.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Set the text color of the link
            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_light)),
                startIndexOfLink, startIndexOfLink + clickString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // LinkMovementMethod routes touches to the ClickableSpans; without it the phrases show
        // coloured but do not react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(ss, TextView.BufferType.SPANNABLE)
    }

    /**
     * Check if the active network uses Wi-Fi or cellular transport
     *
     * @param context
     * @return Network connectivity status
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            // With nothing connected activeNetwork is null and getNetworkCapabilities returns
            // null, which ends in false; a network using neither Wi-Fi nor cellular, such as
            // Ethernet, also counts as not connected.
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The folder the camera's images are downloaded to before they are copied into a project:
     * ".GTC_TEMP" in the app's files.
     */
    @JvmStatic
    fun getWorkingFolder(context: Context): File {
        // Only builds the path and does not create the folder; updateImportedThermalImage builds
        // the same path itself, so both must change together.
        return File(context.filesDir.absolutePath, ".GTC_TEMP")
    }

    /**
     * Records the newest import on the model and saves it. TreeMap orders by Date, so lastKey and
     * lastEntry give the latest time and its name, e.g. of entries at 10:00 and 11:00 it stores
     * the 11:00 one. It runs only when the temp folder can be listed and model is set, an empty
     * folder included; dates must not be empty, or lastKey throws NoSuchElementException.
     */
    fun updateImportedThermalImage(model: ProjectModel?, dates: TreeMap<Date, String>, projectManager: ProjectManager, context: Context) {
        val tempDir = File(context.filesDir.absolutePath, ".GTC_TEMP")
        if (tempDir.listFiles() != null && model != null) {
            model.setThermalImageImportedDate(dates.lastKey().time)
            model.setThermalImageImportedName(dates.lastEntry().value)
            model.setModified(true)
            projectManager.saveProjectFiles(model)
        }
    }

    //find the jpg file in the thermal folder
    @JvmStatic
    fun findJpgInFolder(thermalFolder: String?): String {
        var file = ""
        if(thermalFolder != null && !thermalFolder.isEmpty() ) {
            val directory = File(thermalFolder)
            val filesList = directory.listFiles()
            if (directory.exists() && directory.isDirectory && filesList != null) { // check if the specified directory exists
                for (selectedFile in filesList) {
                    Log.d("com.bosch.ptmt.thermal.utils.FileUtils", "Files in the folder:" + selectedFile.name)
                    if (selectedFile.getName().lowercase(Locale.getDefault()).contains(".jpg")) {
                        file = selectedFile.absolutePath
                    }
                }
            }
        }
        return file
    }

    /**
     * Caches a resized copy beside the source: photo.jpg maps to photo.320.jpg for size 320, and a
     * name without lower-case ".jpg", such as photo.JPG, maps to photo.320.JPG. When the cache
     * misses, the full image is decoded, scaled to size x height without filtering and saved back;
     * if the source cannot be decoded, whatever the cache gave, possibly null, is returned.
     */
    @JvmStatic
    fun loadScaledBitmap(file: File, size: Int, height: Int): Bitmap? {
        val scaledName = file.name.replace(".jpg", "." + size + ".jpg")
        val scaledFile = File(file.parent, if (scaledName != file.name) scaledName else file.nameWithoutExtension + "." + size + "." + file.extension)
        var scaledBitmap = ThermalUtils.decodeBitmapFile(scaledFile)
        // The cached copy is reused only while its width equals size; height is not checked, so a
        // copy made with another height is reused as is.
        if (scaledBitmap == null || scaledBitmap.width != size) {
            val fullBitmap = ThermalUtils.decodeBitmapFile(file)
            if (fullBitmap != null) {
                // Landscape sources are scaled directly; portrait and square ones are first turned
                // -90 degrees, a quarter turn counter-clockwise, so the cached copy lies on its
                // side before scaling.
                scaledBitmap = if (fullBitmap.width > fullBitmap.height) {
                    Bitmap.createScaledBitmap(fullBitmap, size, height, false)
                } else {
                    val mtx = Matrix()
                    mtx.preRotate(-90f)
                    val b = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.width, fullBitmap.height, mtx, true)
                    Bitmap.createScaledBitmap(b, size, height, false)
                }
                ThermalUtils.saveBitmap(scaledBitmap, scaledFile)
            }
        }
        return scaledBitmap
    }

    /**
     * Shrinks only, never enlarges, keeping the aspect ratio by taking the smaller scale; e.g.
     * 1000x500 into 400x400 gives min(0.4, 0.8) = 0.4 and a 400x200 result. An image already
     * within bounds is returned as the same instance.
     */
    @JvmStatic
    fun scaleToFit(image: Bitmap, maxWidth: Float, maxHeight: Float): Bitmap? {
        var image = image
        if (image.getHeight() > maxHeight || image.getWidth() > maxWidth) {
            val wScale = maxWidth / image.getWidth()
            val hScale = maxHeight / image.getHeight()
            val scale = Math.min(wScale, hScale)
            image = Bitmap.createScaledBitmap(image, (image.getWidth() * scale).toInt(), (image.getHeight() * scale).toInt(), false)
        }
        return image
    }

    /**
     * Picks PNG for names ending in "png" in any case and JPEG otherwise, both at quality 80,
     * which PNG ignores as a lossless format. Any exception is logged, so a failed save can leave
     * a partial or empty file and no error for the caller; the stream is closed in finally.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            if (file.getName().lowercase(Locale.US)
                    .endsWith("png")
            ) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos) // 0 - 100
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos) // 0 - 100
            }
        } catch (e: Exception) {
            Log.e("BitmapUtils", "Exception", e)
        } finally {
            try {
                if (fos != null) fos.close()
            } catch (e: Throwable) {
                Log.e("BitmapUtils", "Throwable", e)
            }
        }
    }


    /**
     * Fills result with the window size ordered by orientation rather than as reported: phones,
     * and tablets whose configuration matches the rotation index, get the short side as x and the
     * long side as y, while tablets in the disagreeing state get the long side as x. Example: a
     * phone in landscape reporting 2400x1080 yields x = 1080, y = 2400.
     */
    @JvmStatic
    fun getDisplaySize(context: Context?, result: Point) {
        val windowManager = context!!.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        result.x = metrics.widthPixels
        result.y = metrics.heightPixels
        // The context must be an Activity; the cast fails for an application context.
        val rotation = (context as Activity?)!!.windowManager.defaultDisplay.rotation
        if (isTablet(context)) {
            if (isLandscape(context) && (rotation == 0 || rotation == 2) || !isLandscape(context) && (rotation == 1 || rotation == 3)) {
                val width = metrics.widthPixels
                val height = metrics.heightPixels
                if (width > height) {
                    result.x = width
                    result.y = height
                } else {
                    result.x = height
                    result.y = width
                }
            } else {
                val width = metrics.widthPixels
                val height = metrics.heightPixels
                if (width < height) {
                    result.x = width
                    result.y = height
                } else {
                    result.x = height
                    result.y = width
                }
            }
        } else {
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            if (width < height) {
                result.x = width
                result.y = height
            } else {
                result.x = height
                result.y = width
            }
        }
    }

    /**
     * Decodes PNG files as ARGB_8888 to keep transparency and all others as RGB_565, half the
     * memory per pixel but no alpha; a missing file returns null without decoding.
     */
    fun decodeBitmapFile(file: File?): Bitmap? {
        if (file!!.exists() == false) {
            return null
        }
        var thumbnailBitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        if (file.getName().lowercase(Locale.US)
                .endsWith("png")
        ) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
        } else {
            options.inPreferredConfig = Bitmap.Config.RGB_565
        }
        thumbnailBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
        return thumbnailBitmap
    }

    /**
     * True only when the note's attached identifier names a picture of the project that itself has
     * an identifier, so attachments to thermo models count as no picture; ownerModel must not be
     * null.
     */
    @JvmStatic
    fun hasAttachedPicture(model: NoteModel, ownerModel: ProjectModel?): Boolean {
        val picture: PictureModel? = ownerModel!!.getPictureModelById(model.attachedIdentifier)
        return picture != null && picture.identifier != null
    }

    /**
     * Aligns a camera image using the device metadata in three stages: crop and shrink the centre,
     * rotate about the centre, then shrink by the debarrel factor and shift by the stored offsets.
     * Without metadata the input comes back unchanged; otherwise the result is a new ARGB_8888
     * bitmap.
     */
    @JvmStatic
    fun correctLensDistortion(input: Bitmap, metaData: GTCMetaDataContainer?): Bitmap? {
        if (metaData == null) {
            return input
        }
        val inputWidth = input.width
        val inputHeight = input.height
        val transform = Matrix()
        val lensScale = metaData.flVisCamScaleVgaQvga
        // The stored shifts are divided by the same scale, so a shift of 20 with scale 2 becomes
        // 10 pixels.
        val lensDataI = metaData.i16VisCamShiftVgaX / lensScale
        val lensDataJ = metaData.i16VisCamShiftVgaY / lensScale
        val curr = metaData.debarrel
        val rotateBy = metaData.rotate
        // A scale of 1 or more crops the centre 1/scale of each side; e.g. 640x480 with scale 2
        // crops 320x240 from offset (160, 120). A scale below 1 keeps the whole image.
        val widthAfterCrop = if (lensScale >= 1f) (inputWidth / lensScale).toInt() else inputWidth
        val heightAfterCrop = if (lensScale >= 1f) (inputHeight / lensScale).toInt() else inputHeight
        var transformedInput: Bitmap? = null
        // The transform scales by widthAfterCrop/inputWidth, e.g. 320/640 = 0.5, so in that
        // example createBitmap shrinks the 320x240 crop further to 160x120; a scale below 1 leaves
        // the factor at 1.
        transform.postScale(widthAfterCrop.toFloat() / inputWidth, heightAfterCrop.toFloat() / inputHeight)

        // crop the centre of the image and apply the transform
        val planScaled = Bitmap.createBitmap(
            input,
            (inputWidth - widthAfterCrop) / 2,
            (inputHeight - heightAfterCrop) / 2,
            widthAfterCrop,
            heightAfterCrop,
            transform,
            true
        )
        if (planScaled != null) {
            // rotate image according to metadata
            val w = planScaled.width
            val h = planScaled.height
            val rotatedPic =
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            // Translating to the centre, rotating and translating back turns the image about its
            // centre instead of the top-left corner; corners rotated outside the w x h canvas are
            // clipped and uncovered areas stay transparent.
            val rotatedCanvas = Canvas(rotatedPic)
            // Change the pivot point to center
            rotatedCanvas.translate(w / 2.0f, h / 2.0f)
            rotatedCanvas.rotate(rotateBy)
            rotatedCanvas.translate(-w / 2.0f, -h / 2.0f)
            rotatedCanvas.drawBitmap(planScaled, 0.0f, 0.0f, null)

            // apply distortion
            val pw = rotatedPic.width
            val ph = rotatedPic.height
            val undistortedPic =
                Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(undistortedPic)
            val hw = pw / 2f
            val hh = ph / 2f
            // radiusSquared equals maxRadius squared, so the scale reduces to 1 - curr: e.g. curr
            // 0.05 draws the image at 95% about its centre, leaving a transparent margin. The step
            // is a uniform scale, not a radial warp.
            val radiusSquared = hh * hh + hw * hw
            val maxRadius = Math.sqrt(radiusSquared.toDouble()).toFloat()
            val scale = 1f - radiusSquared * curr / (maxRadius * maxRadius)
            canvas.translate(hw, hh)
            canvas.scale(scale, scale)
            canvas.translate(-hw, -hh)
            canvas.drawBitmap(rotatedPic, 0f, 0f, null)

            // move the image to the final position at i/j
            transformedInput = Bitmap.createBitmap(
                w,
                h,
                Bitmap.Config.ARGB_8888
            )
            val canvasInput = Canvas(transformedInput)
            // The final canvas is w x h, so the shift moves part of the image off one edge and
            // leaves a transparent band along the opposite one.
            canvasInput.translate(lensDataI, lensDataJ)
            canvasInput.drawBitmap(undistortedPic, 0.0f, 0.0f, null)
        }
        return transformedInput
    }

    /**
     * Anchors the Snackbar on the snackBarView child of view, hides its own background and text by
     * making them transparent, and adds the connect_snackbar layout with the right image hidden.
     * When isConnected is false, the blue disconnected styling and the disconnected_to_tool string
     * replace the caller's msg; when true, msg shows with the layout's default styling.
     */
    @JvmStatic
    fun showDisconnectedSnackbar(
        view: View,
        msg: String,
        isConnected: Boolean,
        activity: Activity
    ) {
        var msg = msg
        val snackBar = Snackbar.make(view.findViewById<View>(R.id.snackBarView)!!, msg, Snackbar.LENGTH_LONG)
        val snackBarView: Snackbar.SnackbarLayout = snackBar.view as Snackbar.SnackbarLayout
        snackBarView.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.transparent
            )
        )
        val textView: TextView = snackBarView.findViewById<TextView>(R.id.snackbar_text)!!
        textView.setTextColor(ContextCompat.getColor(activity, R.color.transparent))
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.connect_snackbar, null)
        val txtMsg: TextView = dialogView.findViewById<TextView>(R.id.txt_msg)!!
        val imgRight = dialogView.findViewById<ImageView>(R.id.imgRight)!!
        val imgLeft: ImageView = dialogView.findViewById<ImageView>(R.id.img_left)!!
        imgRight.visibility=View.GONE
        val parentView: ConstraintLayout = dialogView.findViewById<ConstraintLayout>(R.id.parentView)!!
        if (!isConnected) {
            parentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.snackBar_blue))
            txtMsg.setTextColor(ContextCompat.getColor(activity, R.color.snackBar_title))
            imgLeft.setImageResource(R.drawable.ic_device_disconnected_camera_icon)
            imgLeft.setColorFilter(ContextCompat.getColor(activity, R.color.snackBar_title))
            msg = activity.resources.getString(R.string.disconnected_to_tool)
        }
        txtMsg.text = msg
        snackBarView.addView(dialogView)
        snackBar.show()
    }

    @JvmStatic
    fun countTextNotes(model: ProjectModel?): Int {
        var textNotes = model!!.noteIdentifiers.size
        for (i in 0 until model.pictures.size) {
            val notes: List<NoteModel> = (model.pictures[i] as PictureModel).allNotes
            for (n in notes) {
                if (n.noteType == AnnotationType.Text) {
                    textNotes++
                }
            }
        }
        // notes of thermo images are counted as well
        for (i in 0 until model.thermos.size) {
            val notes: List<NoteModel> = (model.thermos[i] as ThermoModel).allNotes
            for (n in notes) {
                if (n.noteType == AnnotationType.Text) {
                    textNotes++
                }
            }
        }
        return textNotes
    }

    /**
     * Unlike the other counters, every entry of allPhotoNotes counts without a type check, on top
     * of the project's own photo-note identifiers.
     */
    @JvmStatic
    fun countPhotoNotes(model: ProjectModel): Int {
        var photoNotes = model.photoNoteIdentifiers.size
        for (i in 0 until model.pictures.size) {
            val notes: List<*> = (model.pictures[i] as PictureModel).allPhotoNotes
            photoNotes += notes.size
        }
        for (i in 0 until model.thermos.size) {
            val notes: List<*> = (model.thermos[i] as ThermoModel).allPhotoNotes
            photoNotes += notes.size
        }
        return photoNotes
    }

    @JvmStatic
    fun countTodoNotes(model: ProjectModel?): Int {
        var todoNotes = model!!.todoIdentifiers.size
        for (i in 0 until model.pictures.size) {
            val notes: List<NoteModel> = (model.pictures[i] as PictureModel).allNotes
            for (n in notes) {
                if (n.noteType == AnnotationType.Todos) {
                    todoNotes++
                }
            }
        }
        // notes of thermo images are counted as well
        for (i in 0 until model.thermos.size) {
            val notes: List<NoteModel> = (model.thermos[i] as ThermoModel).allNotes
            for (n in notes) {
                if (n.noteType == AnnotationType.Todos) {
                    todoNotes++
                }
            }
        }
        return todoNotes
    }


    /**
     * Looser than isNetworkConnected: any active network of any transport counts, including one
     * that is still connecting.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }

    /**
     * Shows at most one of the two icons. Mode "0" hides both; any other mode, null included,
     * shows the smart icon only when deviceConnected is exactly true and the manual icon
     * otherwise, so a null connection state counts as disconnected.
     */
    fun updateStatusIcons(deviceConnected: Boolean?,
                          ivSmartRange: ImageView,
                          ivManualRange: ImageView,
                          rangeMode: String?
    ) {
        if (rangeMode == "0") {
            ivSmartRange.visibility = View.GONE
            ivManualRange.visibility = View.GONE
        } else {
            if (java.lang.Boolean.TRUE == deviceConnected) {
                ivSmartRange.visibility = View.VISIBLE
                ivManualRange.visibility = View.GONE
            } else {
                ivSmartRange.visibility = View.GONE
                ivManualRange.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds a relative path, not a full address: the lower-cased language folder, then the fixed
     * FAQ file name, e.g. de_DE gives "de/" plus that name, and a null locale gives "en/". The two
     * Chinese locales keep their whole lower-cased tag, but only when locale is the very instance
     * resolveLocale returns, since === compares identity; an equal but distinct Locale falls back
     * to its language alone.
     */
    @JvmStatic
    fun getFaqUrl(locale: Locale?): String {
        var language = "en"
        if (locale != null) {
            language = if (locale === AppLanguage.SIMPLIFIED_CHINESE.resolveLocale() || locale === AppLanguage.TRADITIONAL_CHINESE.resolveLocale()) {
                locale.toString()
                    .lowercase(Locale.US)
            } else {
                locale.language.lowercase(Locale.US)
            }
        }
        val resultBuilder = StringBuilder()
        resultBuilder.append(language)
            .append("/FAQ_ThermalApp_NA.html")
        return resultBuilder.toString()
    }

    /**
     * Builds the file name of a legal document: "eula" and "terms" share the terms_and_conditions
     * file, "imprint" has its own, and any other type, null included, falls to the privacy file.
     * The language comes from locale and defaults to English; e.g. de_DE with "terms" gives
     * terms_and_conditions_na_DE.html.
     */
    @JvmStatic
    fun getLegalDocumentUrl(documentType: String?, locale: Locale?): String {
        var fileExtention = "html"
        var langCode = "EN"
        if (documentType == "eula") {
            langCode = "en"
        }
        if (locale != null) {
            // eula alone takes the language in lower case, but its branch below upper-cases it
            // again, so eula and terms produce the same name.
            if (documentType == "eula") {
                langCode = locale.language.lowercase(Locale.US)
            } else
                langCode = locale.language.uppercase(Locale.US)
        }
        // Only the imprint branch uses fileName; with de_DE it yields MT1_MT2_Imprint_DE.html.
        val fileName: String? = when (documentType) {
            "eula" -> {
                "eula"
            }
            "terms" -> {
                "terms"
            }
            "imprint" -> {
                "Imprint"
            }
            else -> {
                "Privacy"
            }
        }
        val resultBuilder = StringBuilder()
        when (documentType) {
            "eula", "terms" -> {
                resultBuilder.append("terms_and_conditions_na_")
                    .append(langCode.uppercase(Locale.getDefault()))
                    .append(".")
                    .append(fileExtention)
            }
            "imprint" -> {
                resultBuilder.append("MT1_MT2_")
                    .append(fileName)
                    .append("_")
                    .append(langCode)
                    .append(".")
                    .append(fileExtention)
            }
            else -> {
                resultBuilder.append("Privacy_na_")
                    .append(langCode.uppercase(Locale.getDefault()))
                    .append(".")
                    .append(fileExtention)
            }
        }
        return resultBuilder.toString()
    }

    /**
     * Sets the layout width to a fraction of the full physical display width, system bars included
     * by getRealMetrics; e.g. ratio 0.8 on a 1080-pixel display gives 864. The view must already
     * have layout params.
     */
    fun setWidthRatio(view: View, context: Context, ratio: Double) {
        val params = view.layoutParams
        val width: Int
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = DisplayMetrics()
        Objects.requireNonNull(wm).defaultDisplay.getRealMetrics(size)
        width = size.widthPixels
        params.width = (width * ratio).toInt()
        view.layoutParams = params
    }

    /**
     * Finds the first value from j_2.c(36) for which j_2.b returns type and maps it through the
     * fixed table below to a localised material name. With no match, material stays 1, which like
     * every value outside 2..36 gives "-".
     */
    @JvmStatic
    fun getMaterialName(type: Int, context: Context): String? {
        var material = 1
        for (aType in j_2.c(36)) {
            if (j_2.b(aType) == type) {
                material = aType
                break
            }
        }
        return when (material) {
            2 -> context.resources.getString(R.string.concrete)
            3 -> context.resources.getString(R.string.mortar)
            4 -> context.resources.getString(R.string.roofing_tiles)
            5 -> context.resources.getString(R.string.roofing_felt)
            6 -> context.resources.getString(R.string.radiator_paint)
            7 -> context.resources.getString(R.string.wood)
            8 -> context.resources.getString(R.string.linoleum)
            9 -> context.resources.getString(R.string.paper)
            10 -> context.resources.getString(R.string.paint_white)
            11 -> context.resources.getString(R.string.plaster)
            12 -> context.resources.getString(R.string.glass)
            13 -> context.resources.getString(R.string.tiles)
            14 -> context.resources.getString(R.string.plastics)
            15 -> context.resources.getString(R.string.varnish)
            16 -> context.resources.getString(R.string.rough_wallpaper)
            17 -> context.resources.getString(R.string.silicate_paint)
            18 -> context.resources.getString(R.string.wallpaper)
            19 -> context.resources.getString(R.string.brick)
            20 -> context.resources.getString(R.string.alu_anodised)
            21 -> context.resources.getString(R.string.iron_oxidised)
            22 -> context.resources.getString(R.string.cast_iron)
            23 -> context.resources.getString(R.string.copper_oxidised)
            24 -> context.resources.getString(R.string.brass_oxidised)
            25 -> context.resources.getString(R.string.steel_oxidised)
            26 -> context.resources.getString(R.string.granite)
            27 -> context.resources.getString(R.string.rubber)
            28 -> context.resources.getString(R.string.tape_black)
            29 -> context.resources.getString(R.string.leather)
            30 -> context.resources.getString(R.string.marble)
            31 -> context.resources.getString(R.string.natural_stone)
            32 -> context.resources.getString(R.string.textiles)
            33 -> context.resources.getString(R.string.water)
            34 -> context.resources.getString(R.string.matt)
            35 -> context.resources.getString(R.string.semi_matt)
            36 -> context.resources.getString(R.string.semi_glossy)
            else -> "-"
        }
    }

    /**
     * Angle in radians from the positive x axis, with the vector's length supplied by the caller;
     * e.g. (0, 1) with length 1 gives acos(0) = π/2.
     */
    @JvmStatic
    fun angleOfVector(vector: CGVector, length: Double): Float {
        var cos = vector.dx / length
        // For dy <= 0 the cosine is negated and π added, mapping the lower half-plane onto π..2π:
        // (0, -1) gives acos(0) + π = 3π/2, and (1, -1)/√2 gives acos(-0.707) + π = 7π/4.
        if (vector.dy <= 0) {
            cos = -cos
        }
        // acos is defined only on [-1, 1]; rounding in dx/length can land just outside, e.g.
        // 1.0000001, and the clamp keeps the result a number instead of NaN.
        var angle = if (cos > 1) {
            Math.acos(1.0)
        } else if (cos < -1) {
            Math.acos(-1.0)
        } else {
            Math.acos(cos)
        }
        if (vector.dy <= 0) {
            angle += Math.PI
        }
        return angle.toFloat()
    }

    /**
     * Degrees in [0, 360) of the direction from p2 to p1, since atan2 receives p1 minus p2; e.g.
     * p1 (0, 10) from p2 (0, 0) gives 90, and (-10, 0) from the origin gives 180. A null point
     * gives 0.
     */
    @JvmStatic
    fun angleBetween(p1: CGPoint?, p2: CGPoint?): Float {
        return if (p1 == null || p2 == null) {
            0f
        } else {
            var angle =
                Math.toDegrees(Math.atan2((p1.y - p2.y).toDouble(), (p1.x - p2.x).toDouble())).toFloat()
            if (angle < 0) {
                angle += 360f
            }
            angle
        }
    }

    /**
     * True while the first-install and last-update times are equal, i.e. no update has been
     * installed over the package; a failed package lookup is treated as a fresh install.
     */
    @JvmStatic
    fun isFreshInstall(context: Context): Boolean {
        return try {
            val installTime: Long =
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val updateTime: Long =
                context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
            installTime == updateTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            true
        }
    }

    /**
     * Compares the installed version code with the fixed threshold in the code; from API 28 on,
     * longVersionCode is read and narrowed to Int, before that versionCode. A failed lookup yields
     * false.
     */
    @JvmStatic
    fun hasNewerVersion(context: Context): Boolean {
        try {
            val pInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            val version: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode.toInt() else pInfo.versionCode
            return version > 10
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /*
       Constraint distance calculation
   */
    @JvmStatic
    fun vectorLength(vector: CGVector): Double {
        // Euclidean length in double precision, e.g. (3, 4) gives 5; normalizeVector divides by
        // this value.
        return Math.sqrt((vector.dy.toDouble() * vector.dy + vector.dx.toDouble() * vector.dx))
    }

    /**
     * Straight-line distance, e.g. (0, 0) to (3, 4) gives 5; the differences are taken in Float
     * before widening, so very large coordinates lose precision first.
     */
    @JvmStatic
    fun distanceBetween(p1: CGPoint, p2: CGPoint): Double {
        val xDistance = (p1.x - p2.x).toDouble()
        val yDistance = (p1.y - p2.y).toDouble()
        return Math.sqrt(yDistance * yDistance + xDistance * xDistance)
    }

    /**
     * Signed perpendicular distance from (lineX, lineY) to the infinite line through p1 and p2, so
     * its sign tells the side. When p1.equals(p2.x, p2.y) holds, the line has no direction and the
     * plain unsigned distance to p1 is returned instead, avoiding a division by zero.
     */
    @JvmStatic
    fun distanceToLine(
        lineX: Float,
        lineY: Float,
        p1: CGPoint,
        p2: CGPoint
    ): Double {
        if (p1.equals(p2.x, p2.y)) {
            val px: Double = (lineX - p1.x).toDouble()
            val py: Double = (lineY - p1.y).toDouble()
            return Math.sqrt(py * py + px * px)
        }

        val deltaX: Float = p2.x - p1.x
        val deltaY: Float = p2.y - p1.y
        // Cross product of p1→p2 and the offset, divided by the segment length: p1 (0, 0), p2 (10,
        // 0) and point (5, 3) give ((0 - 3) * 10 - (0 - 5) * 0) / 10 = -3.
        return ((p1.y - lineY) * deltaX - (p1.x - lineX) * deltaY) / Math.sqrt((deltaY * deltaY + deltaX * deltaX).toDouble())
    }

    @JvmStatic
    fun distance(p1: CGPoint?, p2: CGPoint?): Double {
        // Null points give Int.MAX_VALUE, larger than any real distance; otherwise the square root
        // of the value StringUtils.multiplyDifferenceAdd builds from the y values, their
        // difference and the squared x difference.
        return if (p1 == null || p2 == null) {
            Int.MAX_VALUE.toDouble()
        } else Math.sqrt(
            StringUtils.multiplyDifferenceAdd(p1.y, p2.y, p1.y - p2.y, (p1.x - p2.x) * (p1.x - p2.x)).toDouble()
        )
    }

    /**
     * Rescales the vector in place to desiredLength, keeping its direction; e.g. (3, 4) with 10
     * becomes (6, 8). A zero vector has no direction and becomes (desiredLength, 0). Results pass
     * through Float, so they keep only float precision.
     */
    @JvmStatic
    fun normalizeVector(vector: CGVector, desiredLength: Double) {
        val length: Double = vectorLength(vector)
        if (length == 0.0) {
            vector.dx = (desiredLength).toFloat().toDouble()
            vector.dy = 0.0
        } else {
            vector.dx = (vector.dx / length * desiredLength).toFloat().toDouble()
            vector.dy = (vector.dy / length * desiredLength).toFloat().toDouble()
        }
    }

    /**
     * Reads the first "{x, y}" group, taking digits and dots before and after a run of non-digits;
     * e.g. "{12.5, 30}" gives (12.5, 30). An empty or unparsable part becomes 0, and null or
     * non-matching text gives (0, 0), never null.
     */
    @JvmStatic
    fun parsePoint(str: String?): CGPoint? {
        val point = CGPoint()
        if (str != null) {
            val pattern: Pattern = Pattern.compile("\\{([0-9.]*)\\D*([0-9.]*)\\}")
            val matcher: Matcher = pattern.matcher(str)
            if (matcher.find()) {
                var temp: String? = matcher.group(1)
                var x = 0f
                if (temp != null && temp.isNotEmpty()) {
                    try {
                        x = temp.toFloat()
                    } catch (nfe: NumberFormatException) {
                        Log.e("JsonUtils", "NumberFormatException", nfe)
                    }
                }
                point.x = (x)
                temp = matcher.group(2)
                var y = 0f
                if (temp != null && temp.isNotEmpty()) {
                    try {
                        y = temp.toFloat()
                    } catch (nfe: NumberFormatException) {
                        Log.e("JsonUtils", "NumberFormatException", nfe)
                    }
                }
                point.y = (y)
            }
        }
        return point
    }

    /**
     * Writes the "{x, y}" form parsePoint reads, using Float's own toString, so 1.5 and 2 become
     * "{1.5, 2.0}" in every locale; null gives null.
     */
    @JvmStatic
    fun pointToString(point: CGPoint?): String? {
        var str: String? = null
        if (point != null) {
            str = "{" + point.x + ", " + point.y + "}"
        }
        return str
    }

    /**
     * Intersects the infinite lines through each point along its vector by Cramer's rule on dy·x −
     * dx·y = c; e.g. (0, 0) along (1, 0) and (5, -5) along (0, 1) meet at (5, 0). Parallel or zero
     * vectors make the determinant 0 and return point1 itself, not a copy.
     */
    fun intersectRays(point1: CGPoint, vector1: CGVector, point2: CGPoint, vector2: CGVector): CGPoint {
        val a = vector1.dy * point1.x - vector1.dx * point1.y
        val b = vector2.dy * point2.x - vector2.dx * point2.y
        val determinant = vector2.dy * vector1.dx - vector1.dy * vector2.dx
        if (determinant == 0.0) {
            return point1
        }
        val x: Float =
            ((vector1.dx * b - vector2.dx * a) / determinant).toFloat()
        val y: Float =
            ((vector1.dy * b - vector2.dy * a) / determinant).toFloat()
        return CGPoint(x, y)
    }

    @JvmStatic
    fun isAtPoint(point: CGPoint?, x: Float, y: Float): Boolean {
        // Exact float comparison, so a point at 10.0001 does not match 10; a null point never
        // matches, since null never equals a Float.
        return point?.x == x && point?.y == y
    }

    @JvmStatic
    fun setRect(rect: RectF, left: Float, top: Float, width: Float, height: Float) {
        // Turns width and height into RectF's right and bottom edges; e.g. left 10, top 20, width
        // 100, height 50 gives (10, 20, 110, 70).
        rect.set(left, top, width + left, height + top)
    }

    /**
     * Formats with the shared dateFormat, which when created here uses the device's default time
     * zone and appends the literal Z parseDate expects back; null gives an empty string, not null.
     */
    @JvmStatic
    fun formatIsoDate(date: Date?): String? {
        var isoDate = ""
        if (date != null) {
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            }
            isoDate = dateFormat!!.format(date)
        }
        return isoDate
    }

    /**
     * Inverse of formatIsoDate through the same shared formatter; parse reads from the start and
     * ignores trailing text, and text that does not fit the pattern is logged and gives null.
     */
    @JvmStatic
    fun parseDate(string: String?): Date? {
        var date: Date? = null
        try {
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            }
            date = dateFormat!!.parse(string)
        } catch (e: ParseException) {
            Log.e("JsonUtils", "ParseException", e)
        }
        return date
    }

    /**
     * Null means now. Formats in the medium date style of the system locale, so the app language
     * chosen through getLocale does not apply here.
     */
    fun formatDate(input: Date?): String? {
        var date: Date? = input
        if (date == null) {
            date = Date()
        }
        val locales: LocaleListCompat = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val formatter = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            when {
                // An empty system locale list falls back to the JVM default locale; otherwise the
                // first, highest-priority system locale is used.
                locales.isEmpty -> Locale.getDefault()
                else -> locales[0]!!
            }
        )
        return formatter.format(date)
    }

    /**
     * Converts dp to pixels with the context's display density, e.g. 16 dp at density 2.75 gives
     * 44.0; 0 short-circuits to 0, and a null context returns the dp value unchanged, as if
     * density were 1.
     */
    @JvmStatic
    fun toPixels(dp: Int, context: Context?): Float {
        return if (dp == 0) {
            0f
        } else if (context == null) {
            dp.toFloat()
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                context.resources.displayMetrics
            )
        }
    }

    /**
     * Same computation as toPixels under a second name; both return Float.
     */
    @JvmStatic
    fun toPixelsFloat(dp: Int, context: Context?): Float {
        return if (dp == 0) {
            0f
        } else if (context == null) {
            dp.toFloat()
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                context.resources.displayMetrics
            )
        }
    }

    /**
     * Formats with the number format AppSettings gives for its decimal places; zero and negative
     * values give an empty string, so a reading of exactly 0 shows blank.
     */
    @JvmStatic
    fun formatValue(input: Double, settings: AppSettings): String? {
        if (input > 0) {
            val formatter = settings.getNumberFormat(settings.decimalPlaces)
            return formatter.format(input)
        }
        return ""
    }

    /**
     * Picks the largest binary unit whose value exceeds 1 and rounds to a whole number with
     * DecimalFormat's half-even rule: 1536 bytes is 1.5 KB and shows as "2 KB". Exactly 1024 bytes
     * is 1.0 KB, not above 1, so it shows as "1024 B".
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val kiloBytes = size / 1024.0f
        val megaBytes = kiloBytes / 1024.0f
        val gigaBytes = megaBytes / 1024.0f
        val teraBytes = (gigaBytes / 1024.0f).toDouble()
        val format: NumberFormat = DecimalFormat("0")
        return if (teraBytes > 1.0) format.format(teraBytes) + " TB"
        else if (gigaBytes.toDouble() > 1.0) format.format(gigaBytes.toDouble()) + " GB"
        else if (megaBytes.toDouble() > 1.0) format.format(megaBytes.toDouble()) + " MB"
        else if (kiloBytes.toDouble() > 1.0) format.format(kiloBytes.toDouble()) + " KB"
        else format.format(size) + " B"
    }

    /**
     * Linear search in AppFlags.palette; a value not found returns 0, the same as a match at the
     * first entry, so callers cannot tell them apart.
     */
    @JvmStatic
    fun getIndexOfValue(value: Int): Int {
        for (i in AppFlags.palette.indices) {
            if (value == AppFlags.palette[i]) {
                return i
            }
        }
        return 0
    }

    /**
     * Resolves actionBarSize from the current activity's theme and converts it to pixels; if the
     * theme lacks the attribute, the fallback 48 is used as raw pixels, not dp.
     */
    @JvmStatic
    fun getActionBarHeight(): Int {
        val tv = TypedValue()
        var actionBarHeight = 48
        if (ThermalApp.currentActivity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelOffset(
                tv.data,
                ThermalApp.currentActivity.resources.displayMetrics
            )
        }
        return actionBarHeight
    }


    /**
     * Accepts the name with or without the underscore, anywhere in the string; the match is
     * case-sensitive.
     */
    @JvmStatic
    fun isGtc400c(deviceName: String): Boolean {
        return deviceName.contains("GTC_400C") || deviceName.contains("GTC400C")
    }

    /**
     * Limits the reading to the range of the device family named in the metadata and marks a
     * limited value with a prefix: one family spans -20 to 600, the one isGtc400c matches spans
     * -10 to 400. Example: -25 on the second family gives "<" plus the formatted -10. Other
     * devices pass the value through; Java callers see this method as formatTemperature.
     */
    @JvmStatic
    @JvmName("formatTemperature")
    fun formatClampedTemperature(value: Float, unit: Int, container: GTCMetaDataContainer, context: Context, flag: Boolean): String {
        var temperature = value
        var belowRange = false
        var aboveRange = false
        // clamp to the measuring range of the device
        if (container.strDeviceName.contains("GTC_600C") && temperature < -20f) {
            temperature = -20f
            belowRange = true
        } else if (isGtc400c(container.strDeviceName) && temperature < -10f) {
            temperature = -10f
            belowRange = true
        } else if (container.strDeviceName.contains("GTC_600C") && temperature > 600f) {
            temperature = 600f
            aboveRange = true
        } else if (isGtc400c(container.strDeviceName) && temperature > 400f) {
            temperature = 400f
            aboveRange = true
        }
        val text = AppSettings.formatTemperature(temperature, unit, context, flag, false)
        // Only a value that was limited gets a prefix; a value exactly at a bound, e.g. 400, is
        // shown without one, since the checks use strict comparisons.
        return when {
            belowRange -> StringUtils.concat("<", text)
            aboveRange -> StringUtils.concat(">", text)
            else -> text
        }
    }

    /**
     * Codes 0 and 1 give the two single-character temperature symbols written as escapes, 2 gives
     * a percent sign, and anything else an empty string; Java callers see this as unitSymbol.
     */
    @JvmStatic
    @JvmName("unitSymbol")
    fun getUnitSymbol(unit: Int): String {
        return when (unit) {
            0 -> "\u2103"
            1 -> "\u2109"
            2 -> "%"
            else -> ""
        }
    }

    /**
     * Buckets a value into fixed bands labelled with the symbol getUnitSymbol gives for code 0.
     * Each band includes its lower bound and excludes its upper one, so 30 and 49.9 both fall in
     * 30...50; values below -20 and from 600 up get open-ended labels. Bands are 10 wide up to 30,
     * then 20, then 50 up to 200, then 100.
     */
    fun temperatureRange(value: Float): String? {
        if (value < -20) {
            return "<-20\u2103"
        }
        if (-20 <= value && value < -10) {
            return "-20\u2103...-10\u2103"
        }
        if (-10 <= value && value < 0) {
            return "-10\u2103...0\u2103"
        }
        if (0 <= value && value < 10) {
            return "0\u2103...10\u2103"
        }
        if (10 <= value && value < 20) {
            return "10\u2103...20\u2103"
        }
        if (20 <= value && value < 30) {
            return "20\u2103...30\u2103"
        }
        if (30 <= value && value < 50) {
            return "30\u2103...50\u2103"
        }
        if (50 <= value && value < 100) {
            return "50\u2103...100\u2103"
        }
        if (100 <= value && value < 150) {
            return "100\u2103...150\u2103"
        }
        if (150 <= value && value < 200) {
            return "150\u2103...200\u2103"
        }
        return if (200 <= value && value < 300) {
            "200\u2103...300\u2103"
        } else if (300 <= value && value < 400) {
            "300\u2103...400\u2103"
        } else if (400 <= value && value < 500) {
            "400\u2103...500\u2103"
        } else if (500 <= value && value < 600) {
            "500\u2103...600\u2103"
        } else {
            ">600\u2103"
        }
    }

    /**
     * Computes the thumbnail once and caches it on the model; later calls return the cached
     * bitmap. If the picture cannot be decoded, nothing is cached and the result is null, so the
     * next call tries again.
     */
    fun createThumbnail(model: ThermoModel, context: Context): Bitmap? {
        if (model.getThumbNailImage() == null) {
            val mPath = Path()
            val matrix = Matrix()
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val mCanvas = Canvas()
            val bitmap = BitmapFactory.decodeFile(model.getPathToPicture())
            val metrics = DisplayMetrics()
            ThermalApp.currentActivity.windowManager.defaultDisplay.getRealMetrics(metrics)
            val screenSize = IntArray(2)
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            if (width < height) {
                screenSize[0] = width
                screenSize[1] = height
            } else {
                screenSize[0] = height
                screenSize[1] = width
            }
            if (bitmap != null) {
                val thumbnail = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                mCanvas.drawColor(ContextCompat.getColor(context, R.color.black))
                mCanvas.setBitmap(thumbnail)
                // The container is the picture's own size, so the fit rect covers the whole
                // thumbnail and the picture is drawn unscaled.
                val rectImageSize = computeFitRect(bitmap, bitmap.width, bitmap.height)
                mCanvas.save()
                // Fills the attached bitmap black before the picture goes on, so any area left
                // uncovered shows black.
                mCanvas.drawColor(ContextCompat.getColor(context, R.color.black))
                mCanvas.drawBitmap(bitmap, null, rectImageSize, null)
                mCanvas.restore()
                mPath.transform(matrix)
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeCap = Paint.Cap.ROUND
                mPaint.strokeJoin = Paint.Join.ROUND
                mPaint.color = -334806
                if (isTablet(context)) {
                    mPaint.strokeWidth = 8f
                } else {
                    mPaint.strokeWidth = 5f
                }
                // The view is never attached to a window: it is configured through the setters
                // below and then draws its overlay straight into mCanvas at the model's screen
                // scale.
                val thermoView = ThermoBaseView(context)
                thermoView.setThermo(model)
                thermoView.setExportSettings(null)
                thermoView.displayMode = CanvasTool.Export
                thermoView.actionMode = ToolMode.Select
                thermoView.rotation = 0f
                thermoView.setThermoPdfExport(true)
                thermoView.setDrawImageFlag(true)
                thermoView.setJpegExport(true)
                thermoView.setPictureThumbnail(true)
                thermoView.setScreenScale(model.getScreenScale())
                thermoView.draw(mCanvas)
                // extractThumbnail scales and centre-crops to the real display size in portrait
                // order, so the thumbnail takes the screen's aspect ratio, not the picture's.
                model.setThumbNailImage(ThumbnailUtils.extractThumbnail(thumbnail, screenSize[0], screenSize[1]))
            }
        }
        return model.getThumbNailImage()
    }

    /**
     * Two paths by getReleaseVersion. Version 2 draws plan.jpeg at that image's own size with the
     * overlay. Other versions draw at the sorted screen size, fitting plan.jpeg into the draft
     * view height, then crop to the draft view size while rotating by display and capture
     * orientation, and rescale when the plan is screen-sized or larger. A plan.jpeg that cannot be
     * decoded gives null.
     */
    @JvmStatic
    fun createExportBitmap(model: ThermoModel, context: Context): Bitmap? {
        var returnedBitmap: Bitmap? = null
        if (model.getReleaseVersion() == 2) {
            val mPath = Path()
            val matrix = Matrix()
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val mCanvas = Canvas()
            // plan.jpeg is looked up next to the picture file, so pathToPicture must point into
            // the model's own folder.
            val path = File(model.pathToPicture).absoluteFile.parent + "/plan.jpeg"
            val planBitmap = BitmapFactory.decodeFile(path)
            if (planBitmap != null) {
                val bitMapWidth = planBitmap.width
                val bitMapHeight = planBitmap.height
                //Create a new image bitmap and attach a brand new canvas to it
                returnedBitmap =
                    Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_8888)
                mCanvas.drawColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
                //Attach the bitmap to the canvas
                mCanvas.setBitmap(returnedBitmap)
                // The container is the plan image's own size, so the rect covers the whole bitmap
                // and the plan is drawn unscaled.
                val rectImageSize = computeFitRect(planBitmap, bitMapWidth, bitMapHeight)
                mCanvas.save()
                mCanvas.drawColor(ContextCompat.getColor(context, R.color.black))
                mCanvas.drawBitmap(planBitmap, null, rectImageSize, null)
                mCanvas.restore()
                mPath.transform(matrix)
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeCap = Paint.Cap.ROUND
                mPaint.strokeJoin = Paint.Join.ROUND
                mPaint.color = -334806
                if (isTablet(context)) {
                    mPaint.strokeWidth = 8f
                } else {
                    mPaint.strokeWidth = 5f
                }
                val thermoView = ThermoBaseView(context)
                thermoView.setThermo(model)
                thermoView.setExportSettings(null)
                thermoView.displayMode = CanvasTool.Export
                thermoView.actionMode = ToolMode.Select
                thermoView.rotation = 0f
                thermoView.setThermoPdfExport(true)
                thermoView.setDrawImageFlag(true)
                thermoView.setJpegExport(true)
                if (model.getReleaseVersion() == 2) {
                    thermoView.setCrossHairExportLabel(true)
                }
                thermoView.setScreenScale(model.getScreenScale())
                thermoView.draw(mCanvas)
            }
        } else {
            val mPath = Path()
            val matrix = Matrix()
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val mCanvas = Canvas()
            val metrics = DisplayMetrics()
            ThermalApp.currentActivity.windowManager.defaultDisplay.getRealMetrics(metrics)
            val screenSize = getSortedScreenSize(metrics, context)
            val bitMapWidth = screenSize[0]
            val bitMapHeight = screenSize[1]
            //Create a new image bitmap and attach a brand new canvas to it
            val canvasBitmap = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_8888)
            mCanvas.drawColor(context.resources.getColor(R.color.black))
            //Attach the bitmap to the canvas
            mCanvas.setBitmap(canvasBitmap)
            val path = StringUtils.concatPair(File(model.pathToPicture).absoluteFile.parent, "/plan.jpeg")
            val returnedBitmap1 = BitmapFactory.decodeFile(path)
            val manufacturer = Build.MANUFACTURER
            if (returnedBitmap1 != null) {
                // Fits the plan into the screen width and the draft view height, centred, so any
                // letterbox bands stay black.
                val rectImageSize =
                    computeFitRect(returnedBitmap1, bitMapWidth, model.draftViewHeight)
                mCanvas.save()
                mCanvas.drawColor(context.resources.getColor(R.color.black))
                mCanvas.drawBitmap(returnedBitmap1, null, rectImageSize, null)
                mCanvas.restore()
                mPath.transform(matrix)
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeCap = Paint.Cap.ROUND
                mPaint.strokeJoin = Paint.Join.ROUND
                mPaint.color = -334806
                if (isTablet(context)) {
                    mPaint.strokeWidth = 8f
                } else {
                    mPaint.strokeWidth = 5f
                }
                val thermoView = ThermoBaseView(context)
                thermoView.setThermo(model)
                thermoView.setExportSettings(null)
                thermoView.displayMode = CanvasTool.Export
                thermoView.actionMode = ToolMode.Select
                thermoView.rotation = 0f
                thermoView.setThermoPdfExport(true)
                thermoView.setDrawImageFlag(true)
                thermoView.setJpegExport(true)
                thermoView.setScreenScale(model.getScreenScale())
                thermoView.draw(mCanvas)
                // Collects the rotation applied while cropping. With a captured orientation code
                // (not -1), only devices whose manufacturer string matches the literal here
                // rotate: e.g. on such a tablet in the disagreeing state, code 8 turns -90 degrees
                // and 6 turns +90. Without a captured code, the creation rotation decides: 3 turns
                // +90 and 1 turns -90 there, and elsewhere 1 or 3 turn -90.
                val state = Matrix()
                if (model.getCapturedImageOrientationAngle() != -1) {
                    if (manufacturer == "samsung") {
                        val rotation = ThermalApp.currentActivity.windowManager.defaultDisplay.rotation
                        if (isTablet(context)) {
                            if (isLandscape(context) && (rotation == 0 || rotation == 2) || !isLandscape(
                                    context
                                ) && (rotation == 1 || rotation == 3)
                            ) {
                                if (model.getCapturedImageOrientationAngle() == 8) {
                                    state.postRotate(-90f)
                                } else if (model.getCapturedImageOrientationAngle() == 6) {
                                    state.postRotate(90f)
                                }
                            } else if (model.getCapturedImageOrientationAngle() == 1) {
                                state.postRotate(-90f)
                            } else if (model.getCapturedImageOrientationAngle() == 3) {
                                state.postRotate(90f)
                            }
                        } else {
                            if (model.getCapturedImageOrientationAngle() != 1 && model.getCapturedImageOrientationAngle() == 3) {
                                state.postRotate(90f)
                            }
                        }
                    } else {
                        model.isImageOrientationTypeLandscape()
                    }
                } else {
                    if (manufacturer == "samsung") {
                        if (model.getCreateRotationAngle() == 3) {
                            state.postRotate(90f)
                        } else if (model.getCreateRotationAngle() == 1) {
                            state.postRotate(-90f)
                        }
                    } else {
                        if (model.getCreateRotationAngle() == 3 || model.getCreateRotationAngle() == 1) {
                            state.postRotate(-90f)
                        }
                    }
                }
                // Crops from the top-left to the smaller of canvas and draft view size on each
                // side, then applies state; e.g. a 1080x2340 canvas and a 1080x1600 draft view
                // keep the top 1080x1600.
                returnedBitmap = Bitmap.createBitmap(
                    canvasBitmap,
                    0, 0,
                    if (canvasBitmap.width < model.draftViewWidth) canvasBitmap.width else model.draftViewWidth,
                    if (canvasBitmap.height < model.draftViewHeight) canvasBitmap.height else model.draftViewHeight,
                    state, true
                )
                // For a plan at least screen-sized on either side, the plan is decoded again,
                // turned by EXIF and then upright to portrait, and its width over the canvas width
                // gives an integer factor for enlarging the result, e.g. 3024 / 1080 = 2. A factor
                // of 0 makes createScaledBitmap throw, and the empty catch keeps the cropped
                // bitmap.
                if (isLargerThanScreen(context, returnedBitmap1)) {
                    val decodedBitmap = BitmapFactory.decodeFile(path)
                    val exif = getExifMatrix(path)
                    var myBitmap: Bitmap = Bitmap.createBitmap(
                        decodedBitmap,
                        0,
                        0,
                        decodedBitmap.width,
                        decodedBitmap.height,
                        exif,
                        true
                    )

                    // Check if we need to rotate the image
                    if (myBitmap.width > myBitmap.height) {
                        val rotateMatrix = Matrix()
                        rotateMatrix.postRotate(90f)

                        // Rotate the bitmap
                        myBitmap = Bitmap.createBitmap(
                            myBitmap,
                            0,
                            0,
                            myBitmap.width,
                            myBitmap.height,
                            rotateMatrix,
                            true
                        )
                    }
                    try {
                        val ratio = myBitmap.width / bitMapWidth
                        returnedBitmap = Bitmap.createScaledBitmap(
                            returnedBitmap, returnedBitmap.getWidth() * ratio,
                            returnedBitmap.getHeight() * ratio, true
                        )
                    } catch (exception: Exception) {
                    }
                }
            }
        }
        return returnedBitmap
    }

    /**
     * Same pipeline as the non-version-2 branch of createExportBitmap, but it draws the model's
     * own picture instead of plan.jpeg and sets the picture-thumbnail flag on the view; the crop,
     * rotation and enlarging steps follow the same rules. A picture that cannot be decoded gives
     * null.
     */
    fun createPreviewBitmap(model: ThermoModel, context: Context): Bitmap? {
        var returnedBitmap: Bitmap? = null
        val mPath = Path()
        val matrix = Matrix()
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val mCanvas = Canvas()
        val metrics = DisplayMetrics()
        ThermalApp.currentActivity.windowManager.defaultDisplay.getRealMetrics(metrics)
        val screenSize = getSortedScreenSize(metrics, context)
        val bitMapWidth = screenSize[0]
        val bitMapHeight = screenSize[1]
        val canvasBitmap = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_8888)
        mCanvas.drawColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )
        //Attach the bitmap to the canvas
        mCanvas.setBitmap(canvasBitmap)
        val bitmap = BitmapFactory.decodeFile(model.getPathToPicture())
        if (bitmap != null) {
            val rectImageSize = computeFitRect(bitmap, bitMapWidth, model.draftViewHeight)
            mCanvas.save()
            mCanvas.drawColor(ContextCompat.getColor(context, R.color.black))
            mCanvas.drawBitmap(bitmap, null, rectImageSize, null)
            mCanvas.restore()
            mPath.transform(matrix)
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeCap = Paint.Cap.ROUND
            mPaint.strokeJoin = Paint.Join.ROUND
            mPaint.color = -334806
            if (isTablet(context)) {
                mPaint.strokeWidth = 8f
            } else {
                mPaint.strokeWidth = 5f
            }
            val thermoView = ThermoBaseView(context)
            thermoView.setThermo(model)
            thermoView.setExportSettings(null)
            thermoView.displayMode = CanvasTool.Export
            thermoView.actionMode = ToolMode.Select
            thermoView.rotation = 0f
            thermoView.setThermoPdfExport(true)
            thermoView.setDrawImageFlag(true)
            thermoView.setJpegExport(true)
            thermoView.setPictureThumbnail(true)
            thermoView.setScreenScale(model.getScreenScale())
            thermoView.draw(mCanvas)
            val state = Matrix()
            val manufacturer = Build.MANUFACTURER
            if (model.getCapturedImageOrientationAngle() != -1) {
                if (manufacturer == "samsung") {
                    val rotation = ThermalApp.currentActivity.windowManager.defaultDisplay.rotation
                    if (isTablet(context)) {
                        if (isLandscape(context) && (rotation == 0 || rotation == 2) || !isLandscape(
                                context
                            ) && (rotation == 1 || rotation == 3)
                        ) {
                            if (model.getCapturedImageOrientationAngle() == 8) {
                                state.postRotate(-90f)
                            } else if (model.getCapturedImageOrientationAngle() == 6) {
                                state.postRotate(90f)
                            }
                        } else if (model.getCapturedImageOrientationAngle() == 1) {
                            state.postRotate(-90f)
                        } else if (model.getCapturedImageOrientationAngle() == 3) {
                            state.postRotate(90f)
                        }
                    } else {
                        if (model.getCapturedImageOrientationAngle() != 1 && model.getCapturedImageOrientationAngle() == 3) {
                            state.postRotate(90f)
                        }
                    }
                } else {
                    model.isImageOrientationTypeLandscape()
                }
            } else {
                if (manufacturer == "samsung") {
                    if (model.getCreateRotationAngle() == 3) {
                        state.postRotate(90f)
                    } else if (model.getCreateRotationAngle() == 1) {
                        state.postRotate(-90f)
                    }
                } else {
                    if (model.getCreateRotationAngle() == 3) {
                        state.postRotate(-90f)
                    } else if (model.getCreateRotationAngle() == 1) {
                        state.postRotate(-90f)
                    }
                }
            }
            // Math.min here has the same effect as the if-expressions in createExportBitmap: the
            // crop never exceeds the canvas.
            returnedBitmap = Bitmap.createBitmap(
                canvasBitmap,
                0, 0,
                Math.min(canvasBitmap.width, model.draftViewWidth),
                Math.min(canvasBitmap.height, model.draftViewHeight), state, true
            )
            // The EXIF-corrected, upright copy only supplies the factor; if the integer ratio is
            // 0, the exception is ignored and the cropped bitmap is returned.
            if (isLargerThanScreen(context, bitmap)) {
                val exif = getExifMatrix(model.getPathToPicture())
                var myBitmap: Bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    exif,
                    true
                )

                // Check if we need to rotate the image
                if (myBitmap.width > myBitmap.height) {
                    val rotateMatrix = Matrix()
                    rotateMatrix.postRotate(90f)

                    // Rotate the bitmap
                    myBitmap = Bitmap.createBitmap(
                        myBitmap,
                        0,
                        0,
                        myBitmap.width,
                        myBitmap.height,
                        rotateMatrix,
                        true
                    )
                }
                try {
                    val ratio = myBitmap.width / bitMapWidth
                    returnedBitmap = Bitmap.createScaledBitmap(
                        returnedBitmap, returnedBitmap.getWidth() * ratio,
                        returnedBitmap.getHeight() * ratio, true
                    )
                } catch (exception: Exception) {
                }
            }
        }
        return returnedBitmap
    }

    /**
     * True when either side of the bitmap reaches or exceeds the matching side from
     * getSortedScreenSize; e.g. a 1080x1000 image on a 1080x2340 screen counts because the widths
     * are equal. The window metrics come from ThermalApp.currentActivity.
     */
    fun isLargerThanScreen(context: Context?, bitmap: Bitmap): Boolean {
        val metrics = DisplayMetrics()
        ThermalApp.currentActivity.windowManager.defaultDisplay.getMetrics(metrics)
        val screenSize = getSortedScreenSize(metrics, context)
        val screenWidth = screenSize[0]
        val screenHeight = screenSize[1]
        return bitmap.width >= screenWidth || bitmap.height >= screenHeight
    }

    /**
     * Same ordering rule as getDisplaySize, returned as [width, height]: tablets in the
     * disagreeing state get landscape order, everything else portrait order; e.g. a phone
     * reporting 2340x1080 gives [1080, 2340].
     */
    @JvmStatic
    fun getSortedScreenSize(metrics: DisplayMetrics, context: Context?): IntArray {
        var bitMapWidth = 0
        var bitMapHeight = 0
        if (isTablet(context)) {
            val rotation = ThermalApp.currentActivity.windowManager.defaultDisplay.rotation
            if (isLandscape(context) && (rotation == 0 || rotation == 2) || !isLandscape(context) && (rotation == 1 || rotation == 3)) {
                bitMapWidth = metrics.widthPixels
                bitMapHeight = metrics.heightPixels
                if (bitMapWidth > bitMapHeight) {
                    bitMapWidth = metrics.widthPixels
                    bitMapHeight = metrics.heightPixels
                } else {
                    bitMapWidth = metrics.heightPixels
                    bitMapHeight = metrics.widthPixels
                }
            } else {
                bitMapWidth = metrics.widthPixels
                bitMapHeight = metrics.heightPixels
                if (bitMapWidth < bitMapHeight) {
                    bitMapWidth = metrics.widthPixels
                    bitMapHeight = metrics.heightPixels
                } else {
                    bitMapWidth = metrics.heightPixels
                    bitMapHeight = metrics.widthPixels
                }
            }
        } else {
            bitMapWidth = metrics.widthPixels
            bitMapHeight = metrics.heightPixels
            if (bitMapWidth < bitMapHeight) {
                bitMapWidth = metrics.widthPixels
                bitMapHeight = metrics.heightPixels
            } else {
                bitMapWidth = metrics.heightPixels
                bitMapHeight = metrics.widthPixels
            }
        }
        return intArrayOf(bitMapWidth, bitMapHeight)
    }

    /**
     * True only on tablets in the disagreeing state that getSortedScreenSize and getDisplaySize
     * handle separately; phones always give false. The rotation comes from
     * ThermalApp.currentActivity, not from context.
     */
    @JvmStatic
    fun isDisplayRotated(context: Context?): Boolean {
        val rotation = ThermalApp.currentActivity.windowManager.defaultDisplay.rotation
        return if (isTablet(context)) {
            (isLandscape(context) && (rotation == 0 || rotation == 2)
                    || !isLandscape(context) && (rotation == 1 || rotation == 3))
        } else false
    }

    @JvmStatic
    fun isLandscape(context: Context?): Boolean {
        // Reads the configuration orientation, not the rotation index; square and undefined
        // orientations count as not landscape. A null context throws through !!.
        return context!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Case-insensitive check that the name contains all three fragments anywhere, in any order;
     * null gives false.
     */
    @JvmStatic
    fun isGis1000C2Device(deviceName: String?): Boolean {
        return (deviceName != null && deviceName.lowercase(Locale.getDefault()).contains("bosch")
                && deviceName.lowercase(Locale.getDefault()).contains("gis")
                && deviceName.lowercase(Locale.getDefault()).contains("1000c2"))
    }

    /**
     *
     * @param imageWidth Image container width
     * @param imageHeight Image container height
     */
    @JvmStatic
    fun computeFitRect(bitmap: Bitmap, imageWidth: Int, imageHeight: Int): RectF {
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        // The smaller scale makes the whole bitmap fit before it is centred; e.g. 4000x3000 into
        // 1080x1600 gives scale 0.27, a 1080x810 rect starting 395 from the top. A small bitmap is
        // enlarged the same way.
        val scale = Math.min(imageWidth.toFloat() / bitmapWidth, imageHeight.toFloat() / bitmapHeight)
        val drawWidth = bitmapWidth * scale
        val drawHeight = scale * bitmapHeight
        val dx = (imageWidth - drawWidth) / 2f
        val dy = (imageHeight - drawHeight) / 2f
        return RectF(dx, dy, drawWidth + dx, drawHeight + dy)
    }

    /**
     * Finds where an ImageView shows its drawable: the intrinsic size times the image matrix
     * scale, centred in the view, with the matrix translation ignored. E.g. a 400x300 drawable at
     * scale 2 in a 1000x800 view gives (100, 100, 900, 700). The rect is also stored on the model
     * as its shape limit; no view or drawable gives null and leaves the model unchanged.
     */
    @JvmStatic
    fun computeImageRect(imageView: ImageView?, model: ThermoModel): RectF? {
        val rect = IntArray(4)
        if (imageView != null && imageView.drawable != null) {
            // scale factors of the image matrix
            val values = FloatArray(9)
            // values[0] and values[4] are the matrix's x and y scale entries in Matrix's row-major
            // 3x3 layout.
            imageView.imageMatrix.getValues(values)
            val scaleX = values[0]
            val scaleY = values[4]
            val drawable = imageView.drawable
            var width = imageView.width
            var height = imageView.height
            if (drawable != null) {
                width = drawable.intrinsicWidth
                height = drawable.intrinsicHeight
            }
            val actualWidth = Math.round(width * scaleX)
            val actualHeight = Math.round(height * scaleY)
            rect[2] = actualWidth
            rect[3] = actualHeight
            val viewWidth = imageView.width
            val top = (imageView.height - actualHeight) / 2
            val left = (viewWidth - actualWidth) / 2
            rect[0] = left
            rect[1] = top
            val imageRect = RectF(left.toFloat(), top.toFloat(), rect[2] + left.toFloat(), rect[3] + top.toFloat())
            model.setShapeLimitRect(imageRect)
            return imageRect
        }
        return null
    }

    /**
     * Creates the model's images folder if needed but not the file; the returned path is
     * project.jpeg in that folder whether or not it exists.
     */
    @JvmStatic
    fun getProjectImageFile(model: ProjectModel): File {
        val imagesFolder = model.getImagesFolder()
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs()
        }
        return File(imagesFolder, "project.jpeg")
    }

    @JvmStatic
    fun dpToPixels(x: Float): Int {
        // Truncates rather than rounds, e.g. 10 at density 2.625 gives 26; uses the system
        // resources' density, ignoring any per-context override.
        return (x * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Same mapping as rotationDegrees, -90 for ROTATION_270 included, but reads the rotation from
     * the context's window manager.
     */
    @JvmStatic
    fun getDisplayRotationDegrees(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = manager.defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_0 -> return 0
            Surface.ROTATION_90 -> return 90
            Surface.ROTATION_180 -> return 180
            Surface.ROTATION_270 -> return -90
        }
        return 0
    }

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        // Looks up the platform's navigation_bar_height dimension by name; this is a static
        // resource, not the live inset, so a hidden bar still reports its height, and only a
        // missing resource gives 0.
        val identifier = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (identifier > 0) {
            return context.resources.getDimensionPixelSize(identifier)
        }
        return 0
    }

    /**
     * Expects options filled by a bounds-only decode. Returns 1 when the image already fits, else
     * the smaller of the two rounded ratios; e.g. 4000x3000 for 1000x1000 gives min(3, 4) = 3.
     * BitmapFactory rounds the sample size down to a power of two, so 3 decodes as 2.
     */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize: Int
        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1
        } else {
            val heightRatio = Math.round(height.toFloat() / reqHeight)
            inSampleSize = Math.round(width.toFloat() / reqWidth)
            if (heightRatio < inSampleSize) {
                inSampleSize = heightRatio
            }
        }
        return inSampleSize
    }

    /**
     * Passes j_2.b(filterType) through: 1 keeps what AttachmentFilter(0) accepts, 2 keeps what
     * AttachmentFilter(1) accepts, and any other result returns the input list itself, not a copy.
     * Java callers see this as filterByType.
     */
    @JvmStatic
    @JvmName("filterByType")
    fun <T> filterList(list: List<T>, filterType: Int): List<T> {
        val filterIndex = j_2.b(filterType)
        if (filterIndex != 1) {
            if (filterIndex != 2) {
                return list
            }
            return list.stream().filter(AttachmentFilter(1)).collect(Collectors.toList())
        }
        return list.stream().filter(AttachmentFilter(0)).collect(Collectors.toList())
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks, extracts and parses the embedded metadata
     * for the model's device, and reports large unless the picture-in-picture size fits within
     * 320x240; e.g. 320x240 is not large, 321x240 is. Any failure counts as large, and the input
     * stream is closed here in every case, so the caller hands over ownership.
     */
    fun isPicInPicLarge(input: FileInputStream, model: PictureModel): Boolean {
        var output: ByteArrayOutputStream? = null
        try {
            output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            val parser = MetaDataParser()
            parser.deviceName = model.getDeviceName()
            val container = parser.parse(parser.extractPayload(output.toByteArray()))
            val picInPicSizeX = container.getUi16PicInPicSizeX()
            val picInPicSizeY = container.getUi16PicInPicSizeY()
            return !(picInPicSizeY <= 240 && picInPicSizeX <= 320)
        } catch (e: Exception) {
            return true
        } finally {
            try {
                output?.close()
            } catch (e: Exception) {
            }
            try {
                input.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads the companion file whose path has every "X.JPG" replaced by "Y.JPG", e.g. IMG_1X.JPG
     * becomes IMG_1Y.JPG; a missing file, like any failure in isPicInPicLarge, counts as large.
     * Java callers see this as isLargePictureFile.
     */
    @JvmStatic
    @JvmName("isLargePictureFile")
    fun isVisualImageLarge(model: PictureModel): Boolean {
        val path = model.getPathToPicture().replace("X.JPG", "Y.JPG")
        return try {
            isPicInPicLarge(FileInputStream(File(path)), model)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Sends one sync message through the Bluetooth manager's controller and does nothing when the
     * manager, controller or device is missing. Devices DeviceFilter marks as EDC get an
     * EDCOutputMessage with the mode converted by turnSyncModeToEDCMode; others get a
     * SyncOutputMessage carrying the angle reference for mode 4 and the distance reference for any
     * other mode, never both.
     */
    @JvmStatic
    fun sendSyncCommand(activity: Activity, mode: Int, distReference: Int, angleReference: Int) {
        val bluetoothManager = ThermalApp.getBluetoothManager(activity)
        if (bluetoothManager != null) {
            val controller = bluetoothManager.getSettings()
            if (controller != null) {
                val device = controller.device
                if (device != null) {
                    if (DeviceFilter.isEdcDevice(device)) {
                        val message = EDCOutputMessage()
                        message.setDevMode(60)
                        message.setRemoteCtrlData(EDCInputMessage.turnSyncModeToEDCMode(mode))
                        message.setKeypadBypass(0)
                        message.setSyncControl(1)
                        controller.sendMessage(message)
                    } else {
                        val message = SyncOutputMessage()
                        message.setMode(mode)
                        if (mode == 4) {
                            message.setAngleReference(angleReference)
                        } else {
                            message.setDistReference(distReference)
                        }
                        message.setSyncControl(1)
                        message.setSwitchMode(1)
                        controller.sendMessage(message)
                    }
                }
            }
        }
    }

    /**
     * Sizes the dialog to 70% of the real display width on tablets and 95% on phones, e.g. 1026
     * pixels on a 1080-pixel phone; a dialog without a window is left unchanged.
     */
    @JvmStatic
    fun setDialogWidth(activity: FragmentActivity, dialog: Dialog) {
        val window = dialog.window ?: return
        val metrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getRealMetrics(metrics)
        val attributes = window.attributes
        if (isTablet(activity)) {
            attributes.width = (metrics.widthPixels * 0.7).toInt()
        } else {
            attributes.width = (metrics.widthPixels * 0.95).toInt()
        }
        window.attributes = attributes
    }

    /**
     * The content URI an image picker or camera intent returned, or null without a result intent.
     */
    @JvmStatic
    fun getIntentUri(data: Intent?): Uri? {
        return data?.data
    }

    /**
     * The name of the picture or thermal measurement of the project that a note is attached to,
     * or "" when the identifier matches neither.
     */
    @JvmStatic
    fun provideModelName(project: ProjectModel, attachedIdentifier: String?): String {
        val picture = project.getPictureModelById(attachedIdentifier)
        if (picture != null) {
            // Unlike getPictureName, the plain name is used, without preferring thermalName or
            // stripping ".JPG".
            return picture.getName() ?: ""
        }
        return project.getThermoById(attachedIdentifier)?.getName() ?: ""
    }

    /** Path of the GIS picture of the crosshair last opened for editing; null until one is. */
    @JvmField
    var lastGisImagePath: String? = null

    /**
     * Setter for lastGisImagePath; the field can also be written directly, and the last write
     * wins.
     */
    @JvmStatic
    fun updateLastGISImage(path: String?) {
        lastGisImagePath = path
    }

    /**
     * The spot marker hint shows until the first spot measurement marker has been used, which
     * ThermoActivity records as "first_use_of_spot_measurement_marker" in the "MY_DATA" preferences.
     */
    @JvmStatic
    fun shouldShowSpotHint(context: Context): Boolean {
        // A missing preference reads as false, so the hint shows on a fresh install until the flag
        // is stored as true.
        return !context.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
            .getBoolean("first_use_of_spot_measurement_marker", false)
    }

    /**
     * Tablets get SCREEN_ORIENTATION_USER, which follows the sensor within the user's rotation
     * setting, so nothing is locked there; on phones the second assignment overrides the first and
     * forces portrait.
     */
    @JvmStatic
    fun lockOrientation(activity: Activity) {
        if (isTablet(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun showConfirmDialog(
        message: String?,
        listener: DialogInterface.OnClickListener?,
        context: Context,
        positiveText: String?,
        negativeText: String?
    ) {
        // Only the positive button gets the listener; the negative button has none and just
        // dismisses. The context must be able to host a dialog window, i.e. an activity.
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, listener)
            .setNegativeButton(negativeText, null).create().show()
    }

    /**
     * Circular reveal of the searchtoolbar view over 220 ms, centred vertically and near the right
     * end: centerX is the width minus half of pad_48dp minus pad_36dp, e.g. 1080 - 72 - 108 = 900
     * if those were 144 and 108 pixels. The radius grows from 0 to centerX when showing and
     * shrinks back when hiding.
     */
    @JvmStatic
    fun animateSearchToolbar(activity: Activity, show: Boolean) {
        val view = activity.findViewById<View>(R.id.searchtoolbar)!!
        val centerX = view.width - (activity.resources.getDimensionPixelSize(R.dimen.pad_48dp)
                - activity.resources.getDimensionPixelSize(R.dimen.pad_48dp) / 2) -
                activity.resources.getDimensionPixelSize(R.dimen.pad_36dp)
        val centerY = view.height / 2
        val animator: Animator = if (show) {
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0f, centerX.toFloat())
        } else {
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, centerX.toFloat(), 0f)
        }
        animator.duration = 220L
        animator.addListener(AnimationEndListener(view, 0, show))
        // The view is made visible before start so the reveal is drawn; when hiding it stays
        // visible here, and the end of the animation is handed to AnimationEndListener.
        if (show) {
            view.visibility = View.VISIBLE
        }
        animator.start()
    }

    @JvmStatic
    fun generateUuid(): String {
        // Random version 4 UUID in the 36-character 8-4-4-4-12 form, upper-cased so the hex digits
        // read A–F.
        return UUID.randomUUID().toString().uppercase(Locale.US)
    }

    /**
     * Tries the sources in order: the intent's data, the stream extra of a share intent, then the
     * text extra parsed as a URI. With none of them it falls back to the intent itself encoded by
     * toUri with URI_INTENT_SCHEME (flag 1), so a non-null intent reaching that step never yields
     * null.
     */
    fun getUriFromIntent(intent: Intent?): Uri? {
        if (intent == null) {
            return null
        }
        if (intent.data != null) {
            return intent.data
        }
        if (intent.hasExtra("android.intent.extra.STREAM")) {
            return intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
        }
        if (intent.hasExtra("android.intent.extra.TEXT")) {
            return Uri.parse(intent.getCharSequenceExtra("android.intent.extra.TEXT")!!.toString())
        }
        return Uri.parse(intent.toUri(1))
    }

    /**
     * Deletes a single file, or an empty folder, if the path exists; null is ignored and the
     * result of delete is dropped.
     */
    fun deleteFile(path: String?) {
        if (path != null && !path.equals(null, ignoreCase = true)) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * True when either the network or the GPS provider is enabled in settings; this says nothing
     * about location permission or a current fix.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Opens the PDF named by the PDF_FILE_PATH extra in a viewer through a content URI with read
     * permission, started for result with request code 10 from the current activity. With no
     * viewer, a toast says so and the file is offered through a multi-send share intent titled
     * with the project name. A missing path or file only removes the sticky broadcast.
     */
    @JvmStatic
    fun openPdfFromIntent(intent: Intent?, thermalData: ProjectModel, context: Context) {

        if (intent != null) {
            val pdfFilePath = intent.getStringExtra("PDF_FILE_PATH")
            try {
                if (pdfFilePath != null) {
                    val file = File(pdfFilePath)
                    if (file.exists()) {
                        val newIntent = Intent(Intent.ACTION_VIEW)
                        newIntent.setType("application/pdf")
                        val pm = ThermalApp.currentActivity.packageManager
                        // Checking for a viewer before starting means the usual path does not rely
                        // on catching ActivityNotFoundException.
                        val list = pm.queryIntentActivities(newIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        if (list.size > 0) {
                            val path = getFileUri(file)
                            newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            newIntent.setDataAndType(path, "application/pdf")
                            ThermalApp.currentActivity.startActivityForResult(
                                newIntent,
                                10
                            )
                        } else {
                            Toast.makeText(
                                ThermalApp.currentActivity,
                                R.string.pdf_preview_not_present,
                                Toast.LENGTH_LONG
                            ).show()
                            val subject =
                                thermalData.getName()
                            val pdfFile =
                                File(pdfFilePath)
                            val uris =
                                ArrayList<Uri>()
                            uris.add(getFileUri(pdfFile))
                            val share =
                                Intent(Intent.ACTION_SEND_MULTIPLE)
                            share.putExtra(Intent.EXTRA_SUBJECT, subject)
                            // FLAG_ACTIVITY_NEW_TASK lets the share start from context even when
                            // it is not an activity.
                            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            share.putExtra(Intent.EXTRA_STREAM, uris)
                            share.setType("application/pdf")
                            context.startActivity(share)
                        }
                    }
                }
                // Runs after either branch and when the path is missing, so the sticky intent is
                // removed once handled and not delivered again; an ActivityNotFoundException from
                // either start skips this call.
                ThermalApp.currentActivity.removeStickyBroadcast(intent)

            } catch (ane: ActivityNotFoundException) {
            }
        }
    }

    /** One background thread for file work started from the UI, such as saving or removing a project folder. */
    private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Runs the task on the background thread; tasks run one at a time, in the order submitted. */
    @JvmStatic
    fun submit(task: Runnable): Future<*> = backgroundExecutor.submit(task)
}
