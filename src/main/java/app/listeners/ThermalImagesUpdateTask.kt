/*
 * Runs one of several actions for the thermal image import screen, chosen by the integer task id
 * given at construction. Network steps use the activity's FTP manager to connect, change into the
 * IMAGE directory and list it, store names and timestamps on that manager, and report back by
 * sending numbered empty messages to the activity's uiHandler. The refresh step scans the local
 * temp folder for downloaded images, checks their bytes, groups them by date into activity fields,
 * and then schedules the tasks that rebuild the expandable list. The remaining tasks only switch
 * view visibility and enabled state, reaching every view through non-null assertions.
 */
package app.listeners

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.ConfigurationCompat
import app.thermal.ui.ImportGroupAdapter
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.text.DateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeMap

/**
 * A simple runnable task to take actions
 * on behalf of GUI handling
 */
class ThermalImagesUpdateTask(val activity: ThermalImagesImportActivity, val taskId: Int) :
    Runnable {
    /**
     * Dispatches on taskId. The two start tasks (6 and 11) wrap tasks 13 and 14 in a new Thread,
     * so those connects run off the caller's thread. The view tasks assume every view field on the
     * activity is already set, and each one throws on the first null view it reaches.
     */
    override fun run() {
        when (taskId) {
            // The safe call makes this a no-op when no FTP manager exists yet. Every other FTP
            // branch instead asserts that the manager is non-null.
            TASK_DISCONNECT_FROM_FTP_SERVER -> activity.ftpClient?.disconnect()

            TASK_LIST_FILES_FROM_FTP_SERVER -> {
                val ftpManager = activity.ftpClient!!
                var responseLines: Array<String>?
                try {
                    val ftpClient = ftpManager.ftpClient
                    // The data connection timeout is 5000 ms, so a stalled listing fails into the
                    // catch block instead of waiting indefinitely.
                    ftpClient.dataTimeout = 5000
                    // Changing into IMAGE first means listFiles below returns the contents of that
                    // directory rather than the login directory.
                    ftpClient.sendCommand("CWD", "IMAGE")
                    val ftpFiles = ftpManager.ftpClient.listFiles()
                    // The three result collections are rebuilt only when this check on the reply
                    // code passes. Otherwise the manager disconnects and keeps whatever it held
                    // before.
                    if (com.google.android.gms.internal.play_billing.z_2.w(ftpManager.ftpClient.replyCode)) {
                        val length = ftpFiles.size
                        ftpManager.responseLines = arrayOfNulls<String>(length)
                        ftpManager.attributes = HashMap()
                        ftpManager.sortedEntries = TreeMap()
                        for (i in 0 until length) {
                            val ftpFile = ftpFiles[i]
                            val name = ftpFile.name
                            if (ftpFile.type == 0) {
                                // Type 0 entries are stored by bare name. Any other type gets the
                                // "Directory :: " prefix, so index i in responseLines always
                                // matches index i in the listing.
                                ftpManager.responseLines[i] = "" + name
                            } else {
                                ftpManager.responseLines[i] = "Directory :: " + name
                            }
                            // attributes maps a name to its timestamp in milliseconds, and the
                            // refresh task later uses it to date grid items. sortedEntries is
                            // keyed by timestamp, so two files with the same millisecond keep only
                            // the name listed last.
                            ftpManager.attributes[name] = ftpFiles[i].timestamp.time
                            ftpManager.sortedEntries[ftpFiles[i].timestamp.time] = name
                        }
                    } else {
                        ftpManager.disconnect()
                    }
                    // Both the success path and the failure path hand the activity whatever
                    // responseLines the manager holds, which may be an earlier listing. Message 1
                    // is sent in either case.
                    responseLines = ftpManager.responseLines
                } catch (e: Exception) {
                    ftpManager.disconnect()
                    Log.e("FTPClientMgrImpl", "Unable to list files from FTP server " + e.message)
                    responseLines = ftpManager.responseLines
                }
                activity.fileNames = responseLines
                activity.uiHandler.sendEmptyMessage(1)
            }

            TASK_INITIALIZE_GUI -> {
                activity.progressBar!!.visibility = View.INVISIBLE
                activity.previewHeader!!.visibility = View.INVISIBLE
                activity.loadingText!!.visibility = View.INVISIBLE
                activity.liveProgressText!!.visibility = View.INVISIBLE
                activity.thermalImagesList!!.visibility = View.VISIBLE
                activity.showAllText!!.visibility = View.INVISIBLE
                if (ThermalUtils.isTablet(activity)) {
                    activity.showAllText!!.setEms(8)
                    activity.selectedImageLabel!!.setEms(11)
                }
                activity.showAllButton!!.visibility = View.INVISIBLE
                activity.previewIcon!!.visibility = View.INVISIBLE
                activity.noNewImageText!!.visibility = View.INVISIBLE
                activity.newImageText!!.visibility = View.INVISIBLE
                activity.doneButton!!.isEnabled = true
                activity.cancelButton!!.visibility = View.GONE
            }

            TASK_REFRESH_GRID_AND_TEMP_DIR_FILES_LISTING -> {
                // pendingTasks is read as the list of file names already placed in the temp
                // folder. A media scan broadcast is sent for each of those files before the grid
                // is rebuilt.
                val tempFolderFiles: ArrayList<String> = activity.ftpClient.pendingTasks
                for (fileName in tempFolderFiles) {
                    var intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    var imagePath =
                        "file://" + activity.applicationContext.filesDir.absolutePath + TEMP_FILE_PATH + fileName
                    intent.data = Uri.fromFile(File(imagePath))
                    activity.sendBroadcast(intent)
                    imagePath = activity.applicationContext.filesDir.absolutePath + TEMP_FILE_PATH + fileName
                    val fileUri = Uri.fromFile(File(imagePath))
                    intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri)
                    activity.sendBroadcast(intent)
                }

                // The UI is switched only once the pending count has reached the number of listed
                // names. With 6 names listed, at least 6 pending entries are needed.
                if (activity.fileNames != null && activity.ftpClient!!.pendingTasks.size >= activity.fileNames!!.size) {
                    // runOnUiThread runs a runnable immediately when it is called on the UI
                    // thread. The three nested calls therefore run in order: first the found text,
                    // then one of the two layout tasks.
                    activity.runOnUiThread {
                        activity.runOnUiThread(ThermalImagesUpdateTask(activity, TASK_UPDATE_FOUND_IMAGES_TEXT))
                        // resumeDownload is set only by the retry path below. It is consumed here,
                        // so after a retry the grid-enabled layout is shown instead of the
                        // download-preparation layout.
                        if (activity.resumeDownload) {
                            activity.resumeDownload = false
                            activity.runOnUiThread(ThermalImagesUpdateTask(activity, TASK_ENABLE_GRID))
                        } else {
                            activity.runOnUiThread(ThermalImagesUpdateTask(activity, TASK_PREPARE_DOWNLOAD_FTP_FILES_GUI))
                        }
                    }
                }
                val tempImageFilesPath = activity.applicationContext.filesDir.absolutePath
                // This is the same folder as TEMP_FILE_PATH. If the folder is missing, listFiles
                // returns null, the whole block is skipped, and pendingTasks is left uncleared.
                val files = File(tempImageFilesPath, "/.GTC_TEMP").listFiles()
                if (files != null) {
                    if (activity.fileNames != null && activity.ftpClient!!.pendingTasks.size >= activity.fileNames!!.size) {
                        val buf = ArrayList<String>()
                        for (file in files) {
                            if (file.length() > 0) {
                                var isValidThermalImageJpegFile = false
                                // Only non-empty files named RB*.JPG are checked. The minimum
                                // length of 2 keeps the indices length-2 and length-1 from going
                                // negative.
                                if (file.length() >= 2 && file.name.startsWith("RB") && file.name.endsWith(".JPG")) {
                                    val length = file.length()
                                    val fis: InputStream? = try {
                                        FileInputStream(file)
                                    } catch (e: FileNotFoundException) {
                                        null
                                    }
                                    var bos: ByteArrayOutputStream? = null
                                    try {
                                        bos = ByteArrayOutputStream()
                                        val buffer = ByteArray(1024)
                                        var readNum: Int
                                        // If the file could not be opened, bos stays empty and
                                        // imageByteData[0] throws. The catch below then leaves the
                                        // file marked invalid.
                                        if (fis != null) {
                                            while (fis.read(buffer).also {
                                                    readNum = it
                                                } != -1) {
                                                bos.write(buffer, 0, readNum)
                                            }
                                        }
                                        val imageByteData = bos.toByteArray()
                                        // Formatter prints a Byte with %02X as two uppercase hex
                                        // digits, treating negative bytes as unsigned. This lets
                                        // each byte be compared as a string with the constants
                                        // below. The indices use the length measured before
                                        // reading.
                                        val startBytes = String.format("%02X", imageByteData[0])
                                        val endBytes =
                                            String.format("%02X", imageByteData[(length - 2).toInt()])
                                        val startBytes1 = String.format("%02X", imageByteData[1])
                                        val endBytes1 =
                                            String.format("%02X", imageByteData[(length - 1).toInt()])
                                        // A file counts as valid only when its first two bytes and
                                        // its last two bytes all equal the four marker constants.
                                        isValidThermalImageJpegFile =
                                            startBytes == THERMAL_IMAGE_START_BYTES && startBytes1 == THERMAL_IMAGE_START_BYTES1 && endBytes == THERMAL_IMAGE_END_BYTES && endBytes1 == THERMAL_IMAGE_END_BYTES1
                                    } catch (e: Exception) {
                                        // An unreadable or truncated file is treated as invalid
                                    } finally {
                                        try {
                                            if (bos != null)
                                                bos.close()
                                        } catch (e: Exception) {
                                            Log.e(TAG, " Exception in closing the Byte Array Output stream ", e)
                                        }

                                        try {
                                            if (fis != null)
                                                fis.close()
                                        } catch (e: Exception) {
                                            Log.e(TAG, " Exception in closing the Input stream ", e)
                                        }

                                    }
                                }
                                if (isValidThermalImageJpegFile) {
                                    buf.add(file.name)
                                }
                            }
                        }
                        // The old list is cleared and then replaced, so any adapter still holding
                        // the previous list sees it empty.
                        activity.gridImages?.clear()
                        activity.gridImages = arrayListOf()
                        // The names are sorted in reverse lexical order, and only names ending in
                        // X.JPG become grid items. For example, RB0002X.JPG comes before
                        // RB0001X.JPG, and RB0002.JPG is dropped even though its bytes passed the
                        // check.
                        Collections.sort(buf, Collections.reverseOrder())
                        for (i in buf.indices) {
                            if (buf[i].endsWith("X.JPG")) {
                                val listItem = ThermalImageAdapterItem()
                                listItem.setName(buf[i])
                                activity.gridImages?.add(listItem)
                            }
                        }
                        val listData: ArrayList<ThermalImageAdapterItem>? = activity.gridImages
                        if (listData != null && listData.isNotEmpty()) {
                            Log.d("Size", listData.size.toString())
                            // Each item's date is looked up by file name in the attributes map
                            // filled by the listing task. A name that was absent from the last
                            // listing therefore gets no timestamp.
                            val fileDates = activity.ftpClient!!.attributes
                            for (item in listData) {
                                item.setDate(fileDates[item.getName()])
                            }
                            // Sorting newest first before grouping means putDataToGroup inserts
                            // the groups in the same newest-first order.
                            Collections.sort(listData, compareByDescending<ThermalImageAdapterItem> { it.getDate() })
                            activity.groupedImages = putDataToGroup(listData)
                            // The existing checked states are kept when the group count is
                            // unchanged, so a refresh with the same number of date groups
                            // preserves the user's selection. Any change in count resets every
                            // group to false.
                            if (activity.groupSelection == null || activity.groupSelection!!.size != getGroupData(
                                    activity.groupedImages
                                ).size
                            ) {
                                activity.groupSelection = getGroupData(activity.groupedImages)
                            }
                            activity.runOnUiThread(ThermalImagesUpdateTask(activity, TASK_INIT_EXPLIST))
                        }
                        // Clearing pendingTasks makes the next refresh count from zero again, even
                        // when the grid was left empty.
                        activity.ftpClient!!.pendingTasks.clear()
                    } else {
                        // Wait for 3 seconds
                        try {
                            // This sleeps on the thread running the task. The thread then sets
                            // resumeDownload and restarts the listing through task 6, which spawns
                            // task 13 to reconnect.
                            Thread.sleep(THREE_SECONDS)
                        } catch (ie: InterruptedException) {
                        }
                        activity.resumeDownload = true
                        activity.runOnUiThread(ThermalImagesUpdateTask(activity, TASK_START_LIST_FILES_FTP_SERVER))
                    }
                }
            }

            TASK_PREPARE_CONNECT_FTP_SERVER_GUI -> {
                activity.showAllButton!!.visibility = View.VISIBLE
                activity.previewIcon!!.visibility = View.VISIBLE
                activity.thermalImagesList!!.visibility = View.INVISIBLE
                activity.showAllText!!.visibility = View.INVISIBLE
                activity.noNewImageText!!.visibility = View.VISIBLE
                activity.newImageText!!.visibility = View.VISIBLE
                activity.doneButton!!.isEnabled = false
            }

            TASK_PREPARE_DOWNLOAD_FTP_FILES_GUI -> {
                activity.showAllButton!!.visibility = View.INVISIBLE
                activity.progressBar!!.visibility = View.VISIBLE
                activity.previewIcon!!.visibility = View.VISIBLE
                // The progress bar is set to the value of an integer resource rather than a
                // literal.
                activity.progressBar!!.progress = activity.resources.getInteger(R.integer.one_progress)
                activity.thermalImagesList!!.visibility = View.INVISIBLE
                activity.showAllText!!.visibility = View.INVISIBLE
                activity.noNewImageText!!.visibility = View.VISIBLE
                activity.newImageText!!.visibility = View.VISIBLE
                activity.doneButton!!.isEnabled = false
                activity.noNewImageText!!.visibility = View.INVISIBLE
            }

            TASK_DISABLE_GRID -> {
                activity.showAllButton!!.visibility = View.VISIBLE
                activity.previewIcon!!.visibility = View.VISIBLE
                activity.progressBar!!.visibility = View.INVISIBLE
                activity.thermalImagesList!!.visibility = View.INVISIBLE
                activity.showAllText!!.visibility = View.INVISIBLE
                activity.noNewImageText!!.visibility = View.VISIBLE
                activity.newImageText!!.visibility = View.VISIBLE
                activity.doneButton!!.isEnabled = true
            }

            TASK_ENABLE_GRID -> {
                activity.showAllButton!!.visibility = View.INVISIBLE
                activity.previewHeader!!.visibility = View.VISIBLE
                activity.loadingText!!.visibility = View.VISIBLE
                activity.previewIcon!!.visibility = View.VISIBLE
                activity.liveProgressText!!.visibility = View.VISIBLE
                activity.newImageText!!.visibility = View.VISIBLE
                activity.progressBar!!.visibility = View.VISIBLE
                activity.thermalImagesList!!.visibility = View.INVISIBLE
                activity.showAllText!!.visibility = View.INVISIBLE
                activity.doneButton!!.isEnabled = false
                activity.noNewImageText!!.visibility = View.INVISIBLE
                activity.cancelButton!!.visibility = View.VISIBLE
            }

            TASK_UPDATE_FOUND_IMAGES_TEXT ->{
                // The count is half the number of listed names, using integer division. For
                // example, 6 names give 3 and the plural string, while 2 or 3 names give 1 and the
                // singular string. With 0 or 1 names the count is 0, and the singular string is
                // still used because only counts above 1 choose the plural.
                val totalFilesCount = activity.fileNames!!.size / 2
                val foundFiles: String? =
                    if (totalFilesCount > 1) {
                        // The literal %@ placeholder in the string resource is replaced with the
                        // count. Format arguments are not used here.
                        activity.getString(R.string.image_found).replace("%@", totalFilesCount.toString())
                    } else {
                        activity.getString(R.string.one_image_found).replace("%@", totalFilesCount.toString())
                    }
                activity.newImageText!!.text = foundFiles
            }

            TASK_START_LIST_FILES_FTP_SERVER ->
                Thread(ThermalImagesUpdateTask(activity, TASK_LIST_FILES_FTP_SERVER)).start()

            TASK_START_CONNECT_FTP_SERVER ->
                Thread(ThermalImagesUpdateTask(activity, TASK_CONNECT_FTP_SERVER)).start()

            TASK_INIT_EXPLIST -> {
                activity.selectAllButton!!.isEnabled = true
                activity.selectAllButton!!.setTextColor(activity.getColor(R.color.grid_item_text_color))
                // The adapter takes its group keys and check states from groupSelection and its
                // children from groupedImages. Both must already have been built by the refresh
                // task, or the loop below throws on groupedImages.
                activity.imageAdapter = ImportGroupAdapter().apply {
                    context = activity
                    groups = activity.groupSelection; children = activity.groupedImages; inflater = LayoutInflater.from(activity)
                }
                // The activity is set as both host and listener, so adapter callbacks go straight
                // back into the activity.
                activity.imageAdapter!!.host = activity
                activity.imageAdapter!!.listener = activity
                activity.thermalImagesList!!.setAdapter(activity.imageAdapter)
                //for default expansion
                for (i in 0 until activity.groupedImages!!.size) {
                    activity.thermalImagesList!!.expandGroup(i)
                }
            }

            // Delegates to the activity using the Wi-Fi info it has stored. This task does not
            // read or change the info.
            TASK_DO_LATEST_THERMAL_IMAGE_ACTION -> activity.handleWifiConnection(activity.networkWifiInfo)

            // The id 13 arm connects and then sends message 1 on success or 2 on failure. It is
            // reached through the thread started by task 6.
            TASK_LIST_FILES_FTP_SERVER -> if (activity.ftpClient!!.connect()) activity.uiHandler.sendEmptyMessage(1) else activity.uiHandler.sendEmptyMessage(
                2
            )

            else -> if (activity.ftpClient!!.connect()) activity.uiHandler.sendEmptyMessage(0) else activity.uiHandler.sendEmptyMessage(
                2
            )

        }
    }

    companion object {

        private const val TAG = "Thermal Activity "
        /**
         * This is the delay in milliseconds before the refresh task retries the listing when not
         * every listed file has arrived yet.
         */
        private const val THREE_SECONDS = 3000L
        /**
         * The leading and trailing slashes let this path be joined directly between filesDir's
         * absolute path and a file name.
         */
        private const val TEMP_FILE_PATH = "/.GTC_TEMP/"

        /**
         * These ids choose the branch in run. Id 14 has no arm of its own and falls to the else
         * branch, which connects and sends message 0 or 2.
         */
        private const val TASK_DISCONNECT_FROM_FTP_SERVER = 0
        private const val TASK_LIST_FILES_FROM_FTP_SERVER = 1
        private const val TASK_INITIALIZE_GUI = 2
        private const val TASK_REFRESH_GRID_AND_TEMP_DIR_FILES_LISTING = 3
        private const val TASK_PREPARE_CONNECT_FTP_SERVER_GUI = 4
        private const val TASK_DISABLE_GRID = 5
        private const val TASK_START_LIST_FILES_FTP_SERVER = 6
        private const val TASK_ENABLE_GRID = 7
        private const val TASK_UPDATE_FOUND_IMAGES_TEXT = 8
        private const val TASK_PREPARE_DOWNLOAD_FTP_FILES_GUI = 9
        private const val TASK_DO_LATEST_THERMAL_IMAGE_ACTION = 10
        private const val TASK_START_CONNECT_FTP_SERVER = 11
        private const val TASK_INIT_EXPLIST = 12
        private const val TASK_LIST_FILES_FTP_SERVER = 13
        private const val TASK_CONNECT_FTP_SERVER = 14


        /**
         * These four strings are matched against the first two and last two bytes of each temp
         * file, written as two uppercase hex digits.
         */
        private const val THERMAL_IMAGE_START_BYTES = "FF"
        private const val THERMAL_IMAGE_START_BYTES1 = "D8"
        private const val THERMAL_IMAGE_END_BYTES = "FF"
        private const val THERMAL_IMAGE_END_BYTES1 = "D9"

        // Groups the items under their formatted date, keeping the sorted order of the groups
        private fun putDataToGroup(
            listData: List<ThermalImageAdapterItem>
        ): LinkedHashMap<String, List<ThermalImageAdapterItem>> {
            // A LinkedHashMap keeps groups in the order of their first insertion. Items arrive
            // newest first, so the groups do too.
            val groups = LinkedHashMap<String, List<ThermalImageAdapterItem>>()
            for (i in listData.indices) {
                var date = listData[i].getDate()
                // An item with no date is titled under the current date. Its membership test below
                // still compares its missing date, not the substituted one.
                if (date == null) {
                    date = Date()
                }
                // The title uses the first system locale, or the default locale when the list is
                // empty. The medium date style then gives one title per calendar day.
                val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                val groupTitle = DateFormat.getDateInstance(
                    DateFormat.MEDIUM,
                    if (locales.isEmpty()) Locale.getDefault() else locales.get(0)
                ).format(date)
                val itemDate = listData[i].getDate()
                val sameDayItems = ArrayList<ThermalImageAdapterItem>()
                for (item in listData) {
                    // Group membership is decided by ThermalUtils.formatDate, so every item sharing
                    // that value goes into the group.
                    if (ThermalUtils.formatDate(item.getDate()) == ThermalUtils.formatDate(itemDate)) {
                        sameDayItems.add(item)
                    }
                }
                // Every item on the same day yields the same title, so the entry is written again
                // with an equal list. For example, three items from one day produce one group of
                // three, at the position of the first write.
                groups[groupTitle] = sameDayItems
            }
            return groups
        }

        // Every group key starts out unchecked
        private fun getGroupData(groups: Map<String, *>): LinkedHashMap<String, Boolean> {
            // Keys are copied in the iteration order of the map passed in. This keeps the
            // selection states aligned with the grouped images' order.
            val groupStates = LinkedHashMap<String, Boolean>()
            for (key in groups.keys) {
                groupStates[key] = false
            }
            return groupStates
        }
    }
}
