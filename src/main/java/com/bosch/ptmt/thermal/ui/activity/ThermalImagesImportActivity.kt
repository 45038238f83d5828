/*
 * Lists the images on a thermal camera reached over Wi-Fi and FTP, drops the ones the current
 * project already holds, downloads the rest for preview, and hands the user's selection to
 * ThermalImportService. In onCreate the project is loaded or a new one is created, and the views
 * and a local broadcast receiver are wired up. handleWifiConnection then checks that the SSID
 * contains "GTC" and starts the FTP work on a background thread. addProgressBar filters fileNames
 * against the project and calls startImageDownload, which feeds DispatchRunnable;
 * onImageDownloaded reports progress back. selectedImages, gridImages, groupedImages and
 * groupSelection hold the selection and are kept in step by updateSelection. The static
 * ImportHelper.isLinkHidden flag and the "ftpClose" preference are shared with other screens.
 */
package com.bosch.ptmt.thermal.ui.activity

import app.ui2.ImportHelper
import app.ui2.ImageImportCounter
import app.ui2.SwitchClickListener
import app.ui2.ThermalUtils
import app.ftp.FtpCallback
import app.ftp.FtpClientManager
import app.imageloader.DispatchRunnable
import progress.ProgressUpdateTask
import app.project.ProjectManager
import app.listeners.CancelClickListener
import app.listeners.DeviceEventReceiver
import app.listeners.AlertOkButtonListener
import app.listeners.GroupClickListener
import app.listeners.ThermalImagesUpdateTask
import app.listeners.UiHandler
import app.listeners.WifiCapabilitiesCallback
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.thermal.ui.ExpandListener
import app.thermal.ui.ImportGroupAdapter
import app.thermal.ui.ImportHost
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem
import com.bosch.ptmt.thermal.service.project.ThermalImportService
import com.tealium.library.Tealium
import java.io.File
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale

class ThermalImagesImportActivity:
    AbstractBaseActivity(),
    DialogInterface.OnDismissListener,
    View.OnClickListener,
    FtpCallback,
    ImportHost,
    ExpandListener {

    /**
     * Created in onCreate with this activity as its callback. Its attributes map (file name to
     * date), pendingTasks and sortedEntries are read throughout the class.
     */
    lateinit var ftpClient: FtpClientManager
    var project: ProjectModel? = null
    /**
     * Names listed on the device. addProgressBar swaps in the filtered list unless show-all is
     * active. A null value there means the listing failed.
     */
    var fileNames: Array<String>? = null
    /**
     * Counts file names, not images, so each X/Y pair adds 2. Rebuilt on every startImageDownload
     * call.
     */
    var totalImageCount = 0
    var remainingImageCount = 0
    /**
     * In this class it is only ever set to true, once addProgressBar finds that nothing was
     * filtered out.
     */
    var allNew = false

    var newImageCount = 0
    var totalFileCount = 0
    var thermalImageCount = 0
    /**
     * Read from the launching intent in onCreate. Together with the two flags below, it decides
     * whether a fresh project is created and later deleted on cancel.
     */
    var isFromDownloadImages = false
    var fromDownloadConnectOverview = false
    var fromDownloadProjectOverview = false
    /**
     * Read and cleared by startImageDownload, where it chooses between downloading remainingImages
     * and downloading allImages.
     */
    var resumeDownload = false
    var projectHelper: ProjectManager? = null
    @JvmField
    val uiHandler = UiHandler(this, 1)

    /** Status message of the last image download, as FtpClientManager.statusMessage gave it. */
    @JvmField
    var downloadResult: String? = null

    var imageAdapter: ImportGroupAdapter? = null
    /**
     * Image groups keyed by name. selectGroup finds a group by taking the key at the same position
     * in groupSelection, so both maps must keep their keys in the same order.
     */
    lateinit var groupedImages: LinkedHashMap<String, List<ThermalImageAdapterItem>>
    var groupSelection: LinkedHashMap<String, Boolean>? = null
    lateinit var thermalImagesList: ExpandableListView
    /**
     * Names of the selected images, sent to ThermalImportService. updateSelection keeps each name
     * in it at most once.
     */
    lateinit var selectedImages: ArrayList<String>
    /**
     * allImages and remainingImages are cleared and refilled by each startImageDownload call.
     */
    val allImages = ArrayList<String>()
    val remainingImages = ArrayList<String>()

    lateinit var deviceLayout: ConstraintLayout

    lateinit var deviceNameText: TextView
    lateinit var selectedImageLabel: TextView
    lateinit var selectAllButton: Button
    lateinit var importButton: Button
    lateinit var showAllButton: Button
    lateinit var newImageText: TextView
    lateinit var showAllText: TextView
    lateinit var progressBar: ProgressBar
    lateinit var cancelButton: Button
    lateinit var doneButton: TextView
    lateinit var loadingText: TextView
    lateinit var liveProgressText: TextView
    lateinit var previewHeader: TextView
    lateinit var previewIcon: ImageView
    lateinit var noNewImageText: TextView
    lateinit var selectAllText: TextView

    /**
     * Flat list of every item shown. Its size is compared with selectedImages to choose between
     * the "select all" and "deselect all" labels.
     */
    var gridImages: ArrayList<ThermalImageAdapterItem>? = null
    lateinit var dialogBuilder: AlertDialog.Builder
    var lastMessage: String? = null

    /**
     * wifiInfo is read from WifiManager below Android S. networkWifiInfo serves the S-and-later
     * path, where the network callback is used.
     */
    var wifiInfo: WifiInfo? = null
    var networkWifiInfo: WifiInfo? = null
    var connectivityManager: ConnectivityManager? = null
    var networkRequest: NetworkRequest? = null
    /**
     * Registered in onResume and unregistered in onPause, on Android S and later only.
     */
    var networkCallback: WifiCapabilitiesCallback? = null
    private var deviceEventReceiver: DeviceEventReceiver? = null

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * Runs after the FTP listing. With no listing it shows a failure dialog and stops.
         * Otherwise it copies fileNames and applies two filters. First, for each thermal picture
         * in the project taken on the same device, it removes that picture's X and Y names when
         * the device date is not older than the stored date. Second, it removes device files whose
         * date is at or before the last import and whose number is not above the last imported
         * number. It then sets the labels and either downloads or runs update task 5.
         */
        @JvmStatic
        fun addProgressBar(activity: ThermalImagesImportActivity) {
            activity.runOnUiThread(ThermalImagesUpdateTask(activity, 4))
            val pendingList: Array<String>? = activity.fileNames
            if (pendingList == null) {
                activity.dialogBuilder = AlertDialog.Builder(activity)
                activity.dialogBuilder.setCancelable(false)
                activity.dialogBuilder.setMessage(activity.resources.getString(R.string.ftp_connection_failed))
                activity.dialogBuilder.setPositiveButton(R.string.ok, AlertOkButtonListener(activity, 1))
                activity.dialogBuilder.setOnDismissListener(activity)
                if (!activity.isFinishing) {
                    activity.dialogBuilder.show()
                }
                return
            }
            // The copy is a LinkedList, so removals here leave fileNames itself untouched until it
            // is replaced further down.
            val finalList = LinkedList(Arrays.asList(*pendingList))
            val imageDates = activity.ftpClient.attributes

            // Drops the first and last characters of the SSID, the quotes Android puts around a
            // UTF-8 network name. The result can then be compared with each picture's deviceName.
            val connectedDeviceName: String? =
                if (SDK_INT >= Build.VERSION_CODES.S) {
                    val substring = activity.networkWifiInfo!!.ssid
                    substring.substring(1, substring.length - 1)
                } else {
                    val substring = activity.wifiManager!!.connectionInfo.ssid
                    substring.substring(1, substring.length - 1)
                }

            activity.project.let { project: ProjectModel? ->
                if ((project != null) && project.hasThermalList()) {
                    for (i in 0 until project.pictures.size) {
                        if (activity.project!!.pictures[i].isThermalPicture) {
                            // For JPG Img
                            val imageName = activity.project!!.pictures[i].name
                            // The Y partner of the X name. Both are removed together, so a pair
                            // that is already imported drops out as a whole.
                            val pictureName = activity.project!!.pictures[i].name.replace("X.JPG", "Y.JPG")
                            if (
                                (imageName in imageDates || pictureName in imageDates) &&
                                    activity.project!!.pictures[i].createdDate != null &&
                                    activity.project!!.pictures[i].createdDate.compareTo(imageDates[imageName]) <= 0 &&
                                    activity.project!!.pictures[i].deviceName == connectedDeviceName
                            ) {
                                finalList.remove(imageName)
                                finalList.remove(pictureName)
                            }
                        }
                    }
                }
            }

            // The five characters from index 2 of the last imported name are read as its picture
            // number. For example, if they are "00042", the number is 42. With no stored name, the
            // number stays 0.
            val thermalImageImportedDate = activity.project!!.thermalImageImportedDate
            val thermalImageImportedName = activity.project!!.thermalImageImportedName
            var thermalImageImportedPicNumber = 0
            
            if ((!thermalImageImportedName.isNullOrEmpty() && thermalImageImportedName != "")) {
                thermalImageImportedPicNumber = thermalImageImportedName.substring(2, 7).toInt()
            }

            // Example: with last number 42, a device file dated at or before
            // thermalImageImportedDate whose characters 2 to 6 give 40 is removed, while 43 is
            // kept. A newer date always keeps the file.
            imageDates.forEach { (imageName, imageDate) ->
                if (imageDate.time <= thermalImageImportedDate) {
                    (if (imageName.isNullOrEmpty() || imageName == "") 0 else imageName.substring(2, 7).toInt()).let { imagePicNumber ->
                        if (imagePicNumber <= thermalImageImportedPicNumber) {
                            finalList.remove(imageName)
                        }
                    }
                }
            }

            // Names come in X/Y pairs, so half the list size is the image count. Six remaining
            // names show as 3.
            activity.newImageText.text = MessageFormat.format(
                "{0} {1}",
                (finalList.toTypedArray().size / 2).toString(),
                activity.resources.getString(R.string.new_images))
            activity.totalFileCount = (activity.fileNames!!.size)
            // Counted on the unfiltered list, so the "show all" label covers every X image on the
            // device.
            activity.thermalImageCount = countThermalImages(activity.fileNames as Array<String>)
            activity.showAllText.text = MessageFormat.format(
                "{0}({1})",
                activity.resources.getString(R.string.show_all),
                activity.thermalImageCount)
            // Equal sizes mean that neither filter removed anything.
            if (finalList.toTypedArray().size == activity.fileNames!!.size) {
                activity.allNew = true
            }
            if (activity.allNew) {
                // Picks the plural text when more than one image is found, and the singular one
                // for 0 or 1, putting the count in place of "%@".
                activity.newImageText.text =
                    when {
                        finalList.toTypedArray().size / 2 > 1 -> {
                            activity.getString(R.string.image_found).replace(
                                "%@",
                                (finalList.toTypedArray().size / 2).toString()
                            )
                        }
                        else -> {
                            activity.getString(R.string.one_image_found).replace(
                                "%@",
                                (finalList.toTypedArray().size / 2).toString()
                            )
                        }
                    }
                activity.newImageCount = (finalList.toTypedArray().size / 2)
            }

            when {
                // In show-all mode fileNames is not replaced, so the full unfiltered listing is
                // downloaded. Otherwise the filtered list is downloaded if it is non-empty, and
                // update task 5 runs when nothing new is left and the activity is still open.
                ImportHelper.isLinkHidden -> activity.startImageDownload()
                finalList.toTypedArray().isNotEmpty() -> {
                    activity.fileNames = finalList.toTypedArray()
                        activity.startImageDownload()
                }
                !activity.isFinishing -> activity.runOnUiThread(ThermalImagesUpdateTask(activity, 5))
            }
        }

        /**
         * Counts names containing "X.JPG", one per thermal image pair. For example, names ending
         * X, Y, X give 2. A null or empty array gives 0.
         */
        @JvmStatic
        fun countThermalImages(pendingList: Array<String>?): Int {
            var count = 0
            if ((pendingList != null) && (pendingList.size > 0)) {
                for (pendingListItem in pendingList) {
                    if (pendingListItem.contains("X.JPG")) {
                        count++
                    }
                }
            }
            return count
        }

        /**
         * Leaves show-all mode, starts disconnecting and shows a non-cancelable error dialog. The
         * isFinishing check avoids showing a window for an activity that is already closing.
         */
        @JvmStatic
        fun onFtpConnectionFailed(activity: ThermalImagesImportActivity) {
            ImportHelper.isLinkHidden = false
            activity.disconnectFtp()

            activity.newImageText.visibility = View.INVISIBLE

            activity.dialogBuilder = AlertDialog.Builder(activity)
            activity.dialogBuilder.setCancelable(false)
            activity.dialogBuilder.setMessage(activity.resources.getString(R.string.ftp_connection_failed))
            activity.dialogBuilder.setPositiveButton(R.string.ok, AlertOkButtonListener(activity, 0))
            activity.dialogBuilder.setOnDismissListener(activity)
            if (!activity.isFinishing) {
                activity.dialogBuilder.show()
            }
        }

        /**
         * Hides every progress and preview view and enables the done button, so the user can leave
         * after a download ends or is stopped.
         */
        @JvmStatic
        fun hideProgressViews(activity: ThermalImagesImportActivity) {
            activity.progressBar.visibility = View.INVISIBLE
            activity.cancelButton.visibility = View.INVISIBLE
            activity.loadingText.visibility = View.INVISIBLE
            activity.liveProgressText.visibility = View.INVISIBLE
            activity.showAllButton.visibility = View.INVISIBLE
            activity.previewHeader.visibility = View.INVISIBLE
            activity.noNewImageText.visibility = View.INVISIBLE
            activity.previewIcon.visibility = View.INVISIBLE
            activity.doneButton.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        project = ThermalApp.getHelper(ThermalApp.currentActivity)!!
            .findProject(ThermalApp.getSelectedProject())
        // The intent must carry extras; a key that is missing from them reads as false.
        isFromDownloadImages = intent.extras?.getBoolean("isFromDownloadImagesActivity")!!
        fromDownloadConnectOverview = intent.extras?.getBoolean("from_download_connect_overview")!!
        fromDownloadProjectOverview = intent.extras?.getBoolean("from_download_project_overview")!!
        // A fresh project is created only when the screen is opened from the download-images flow
        // without either overview flag. The same condition later deletes the project on back or
        // close.
        if (isFromDownloadImages && (!fromDownloadConnectOverview && !fromDownloadProjectOverview)) {
            val projectName = resources.getString(R.string.new_project_name)
            val manager = ThermalApp.getHelper(ThermalApp.currentActivity)!!
            val model = ProjectModel.newInstance(projectName)
            manager.projects.add(0, model)
            model.setName(projectName)
            model.setModified(true)
            manager.saveProject(model)
            ThermalApp.setSelectedProject(model.identifier)
            manager.saveProject(model)
            ThermalApp.setSelectedProject(model.identifier)
            project = model
        }

        setContentView(R.layout.activity_thermal_images_import)

        // Listens for local broadcasts with this action until onDestroy unregisters the receiver.
        val filter = IntentFilter()
        filter.addAction("com.bosch.Thermal.BROADCAST")
        val receiver = DeviceEventReceiver(this, 2)
        deviceEventReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

        ftpClient = FtpClientManager()
        ftpClient.callback = this
        projectHelper = ThermalApp.getHelper(this)
        wifiManager = null

        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        networkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        connectivityManager = applicationContext.getSystemService(ConnectivityManager::class.java)

        deviceNameText = findViewById(R.id.device_name_connected)
        selectedImageLabel = findViewById(R.id.selectedImageLabel)
        selectAllButton = findViewById(R.id.btn_selectAll)
        importButton = findViewById(R.id.btn_import)
        newImageText = findViewById(R.id.txtNewImage)
        showAllText = findViewById(R.id.txtShowAll)
        cancelButton = findViewById(R.id.progressCancel)
        findViewById<ImageView>(R.id.importClose).setOnClickListener(this)
        doneButton = findViewById(R.id.done_button)
        doneButton.setOnClickListener(this)
        newImageText.visibility = View.INVISIBLE
        showAllText.visibility = View.GONE
        showAllButton = findViewById(R.id.btnShowAll)
        showAllButton.setOnClickListener(this)
        showAllText.setOnClickListener(this)
        importButton.setOnClickListener(this)
        loadingText = findViewById(R.id.txtLoading)
        liveProgressText = findViewById(R.id.txt_live_progress)
        previewHeader = findViewById(R.id.previewHeader)
        noNewImageText = findViewById(R.id.txtNoNewImage)
        selectAllText = findViewById(R.id.selectedAllGlobal)
        selectAllText.setOnClickListener(this)
        selectAllButton.setOnClickListener(this)

        findViewById<ImageView>(R.id.settings_navigator).setOnClickListener(SwitchClickListener(this, 6))
        previewIcon = findViewById(R.id.previewIcon)
        progressBar = findViewById(R.id.gradientBar)
        thermalImagesList = findViewById(R.id.grid_thermal_images)
        findViewById<ImageView>(R.id.brand_image).visibility = View.VISIBLE
        deviceLayout = findViewById(R.id.deviceLayout)
        deviceLayout.visibility = View.VISIBLE

        thermalImagesList.setOnGroupClickListener(GroupClickListener(1))
        progressBar.progress = resources.getInteger(R.integer.one_progress)
        runOnUiThread(ThermalImagesUpdateTask(this, 9))

        // On Android S and later the Wi-Fi check is posted 5 ms later as update task 10. Older
        // versions read WifiManager.connectionInfo directly and check it now.
        if (SDK_INT >= Build.VERSION_CODES.S) {
            Handler(Looper.getMainLooper()).postDelayed(ThermalImagesUpdateTask(this, 10), 5L)
        } else {
            val manager = wifiManager
            if (manager != null) {
                wifiInfo = manager.connectionInfo
            }
            handleWifiConnection(wifiInfo)
        }
        selectedImages = ArrayList()
        selectedImages.clear()
        // Clears the temporary image folder left by an earlier session. The back, done and
        // show-all paths clear it again.
        ThermalUtils.deleteRecursively(File(applicationContext.filesDir.absolutePath + "/.GTC_TEMP"))
        ThermalUtils.lockOrientation(this)
        selectAllButton.isEnabled = false
        selectAllButton.setTextColor(getColor(R.color.grey_text_colour))
        setFinishOnTouchOutside(false)
    }

    /**
     * With names to fetch, it fills allImages and, when some tasks are still pending,
     * remainingImages, counts both lists, and starts DispatchRunnable on a new thread. With no
     * names it disconnects and shows a Wi-Fi related dialog.
     */
    fun startImageDownload() {
        runOnUiThread(ThermalImagesUpdateTask(this, 7))

        if ((fileNames != null) && (fileNames!!.isNotEmpty())) {
            allImages.clear()
            Collections.addAll(allImages, *fileNames!!)
            remainingImages.clear()
            // remainingImages gets the last pending task first, then every name not in
            // pendingTasks. For example, allImages [a,b,c,d] with pendingTasks [a,b] gives
            // [b,c,d]. When pendingTasks is at least as long as allImages, remainingImages stays
            // empty.
            if (ftpClient.pendingTasks.size < allImages.size) {
                if (ftpClient.pendingTasks.isNotEmpty()) {
                    remainingImages.add(0, ftpClient.pendingTasks[ftpClient.pendingTasks.size - 1])
                }
                for (task in ftpClient.pendingTasks) {
                    if (allImages.contains(task)) {
                        allImages.remove(task)
                    }
                }
                remainingImages.addAll(allImages)
            }

            // Both counters start again from 0 on each call and count names, not images, so one
            // image pair adds 2.
            totalImageCount = 0
            remainingImageCount = 0
            fileNames?.forEach { imageName ->
                if (imageName?.contains("X.JPG") == true || imageName?.contains("Y.JPG") == true) {
                    totalImageCount += 1
                }
            }

            remainingImages.forEach { imageName ->
                if (imageName?.contains("X.JPG") == true || imageName?.contains("Y.JPG") == true) {
                    remainingImageCount += 1
                }
            }

            cancelButton.setOnClickListener(CancelClickListener(this))
            if (resumeDownload) {
                resumeDownload = false
                // Starts the progress count at the number of images already done. For example, 8
                // names with 4 remaining give (8-4)/2 = 2.
                ftpClient.lastStatusCode = ((totalImageCount - remainingImageCount) / 2)
                Thread(DispatchRunnable(3, this, remainingImages)).start()
            } else {
                ftpClient.lastStatusCode = 0
                Thread(DispatchRunnable(3, this, allImages)).start()
            }
            runOnUiThread(ThermalImagesUpdateTask(this, 8))
        } else {
            disconnectFtp()
            ImportHelper.isLinkHidden = false

            // Reads a fresh WifiManager so the dialog below can decide from the current SSID.
            val manager = (@Suppress("DEPRECATION") applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            wifiManager = manager

            if (SDK_INT >= Build.VERSION_CODES.S) {
                showConnectionDialog(networkWifiInfo)
            } else {
                wifiInfo = manager.connectionInfo
                showConnectionDialog(wifiInfo)
            }
        }
    }

    /**
     * The task runs on a new thread, so this returns before the disconnection has finished.
     */
    fun disconnectFtp() {
        Thread(ThermalImagesUpdateTask(this, 0)).start()
    }

    /**
     * A null info or an SSID without "GTC" gets the Wi-Fi disconnection message. A "GTC" SSID gets
     * the no-download message instead.
     */
    fun showConnectionDialog(connectedWifiInfo: WifiInfo?) {
        if ((connectedWifiInfo != null) && connectedWifiInfo.ssid.contains("GTC")) {
            dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setCancelable(false)
            dialogBuilder.setMessage(resources.getString(R.string.no_gtc_image_download_meassage))
            dialogBuilder.setPositiveButton(R.string.ok, AlertOkButtonListener(this, 2))
            dialogBuilder.setOnDismissListener(this)
            if (!isFinishing) {
                dialogBuilder.show()
            }
        } else {
            dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setCancelable(false)
            dialogBuilder.setMessage(resources.getString(R.string.wifi_disconnection_msg))
            dialogBuilder.setPositiveButton(R.string.ok, AlertOkButtonListener(this, 3))
            dialogBuilder.setOnDismissListener(this)
            if (!isFinishing) {
                dialogBuilder.show()
            }
        }
    }

    // Selects or deselects every image of the given group
    fun selectGroup(groupPosition: Int, isSelected: Boolean) {
        val images = gridImages
        if (images != null && groupPosition < images.size) {
            // Turns the group position into a key through groupSelection's key order. It then
            // passes each item's index within the group to updateSelection, which adds or removes
            // that item's name in selectedImages.
            val groupImages = groupedImages[ArrayList(groupSelection!!.keys)[groupPosition]]!!
            for (i in groupImages.indices) {
                groupImages[i].isSelected = isSelected
                updateSelection(i, groupImages)
            }
        }
        imageAdapter!!.notifyDataSetChanged()
    }

    /**
     * For a "GTC" SSID it shows the unquoted name, uses it as the FTP currentPath and starts
     * update task 11 on a new thread. In every other case the activity finishes.
     */
    fun handleWifiConnection(connectedWifiInfo: WifiInfo?) {
        if ((connectedWifiInfo != null) && connectedWifiInfo.ssid.contains("GTC")) {
            val substring = connectedWifiInfo.ssid
            val wifinname = substring.substring(1, substring.length - 1)
            deviceNameText.text = wifinname
            ftpClient.currentPath = wifinname
            Thread(ThermalImagesUpdateTask(this, 11)).start()
        } else {
            // Reading the SSID needs fine location from Android Q on and coarse location before
            // that. Without it, permission is requested and the activity closes.
            if (SDK_INT >= Build.VERSION_CODES.Q) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission()
                    finish()
                    return
                }
            } else {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission()
                    finish()
                    return
                }
            }

            // Phones always open WifiConnectionActivity. Tablets open it only when location is on,
            // and otherwise show the location-required dialog.
            if (!ThermalUtils.isTablet(this)) {
                launchActivity(WifiConnectionActivity::class.java)
            } else {
                when {
                    ThermalUtils.isLocationEnabled(this) -> launchActivity(WifiConnectionActivity::class.java)
                    else -> showLocationRequiredDialog()
                }
            }
            finish()
        }
    }

    /**
     * Stores the flag under "ftpClose" in the "WifiFTP" preferences. apply() writes it in the
     * background. onPause stores true; back, done and show-all store false.
     */
    fun setFtpClose(closeFTP: Boolean) {
        // Save it Shared Preferences to close FTP
        val preferences = getSharedPreferences("WifiFTP", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("ftpClose", closeFTP)
        editor.apply()
    }

    /**
     * status is taken as the number of images downloaded so far. For example, totalImageCount 10
     * means 5 images, and status 2 sets the bar to 40. With fewer than two names the divisor is 0
     * and the float result is infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
     */
    override fun onImageDownloaded(status: Int) {
        val pendingImage: Int = totalImageCount / 2
        val liveProgressPercent = status.toFloat() / pendingImage * 100.0f
        progressBar.progress = liveProgressPercent.toInt()
        runOnUiThread(ProgressUpdateTask(status, 1, this))
    }

    /** The toolbar's back button does what the system back does. */
    fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Leaving by back resets the FTP flag, the temporary folder and show-all mode. If a download
     * was still showing progress, it also deletes a project this screen created.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setFtpClose(false)
        if ((progressBar != null) && progressBar.isShown) {
            progressBar.visibility = View.INVISIBLE

            cancelButton.visibility = View.INVISIBLE
            showAllButton.visibility = View.INVISIBLE
            previewHeader.visibility = View.INVISIBLE
            noNewImageText.visibility = View.INVISIBLE
            previewIcon.visibility = View.INVISIBLE
            doneButton.isEnabled = true
            if (isFromDownloadImages && !fromDownloadConnectOverview && !fromDownloadProjectOverview) {
                deleteNewProject()
            }
        }
        ThermalUtils.deleteRecursively(
            File(applicationContext.filesDir.absolutePath + "/.GTC_TEMP")
        )
        disconnectFtp()
        ImportHelper.isLinkHidden = false
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            // Toggles by comparing the label text. Only items whose state actually changes go
            // through updateSelection, and every group flag is set to match. importSelectedImages
            // then runs right after, so these buttons also start the import.
            R.id.selectedAllGlobal,
            R.id.btn_selectAll -> {
                gridImages.let { images ->
                    if (images != null) {
                        if (selectAllText.text == resources.getString(R.string.select_all)) {
                            for (i in images.indices) {
                                if ((images[i].name != null) && !images[i].isSelected) {
                                    images[i].isSelected = true
                                    updateSelection(i, images)
                                }
                            }
                            groupSelection?.let { selection ->
                                for (groupPosition in selection.keys) {
                                    selection[groupPosition] = true
                                }
                            }
                            selectAllText.text = resources.getString(R.string.deselect_all)
                        } else if (selectAllText.text == resources.getString(R.string.deselect_all)) {
                            for (i in images.indices) {
                                if ((images[i].name != null) && images[i].isSelected) {
                                    images[i].isSelected = false
                                    updateSelection(i, images)
                                }
                            }
                            groupSelection?.let { selection ->
                                for (groupPosition in selection.keys) {
                                    selection[groupPosition] = false
                                }
                            }
                            selectAllText.text = resources.getString(R.string.select_all)
                        }

                        imageAdapter?.notifyDataSetChanged()
                    }
                }
                importSelectedImages()
            }

            // Saves the import details, cleans up, deletes a project this screen created, and
            // closes.
            R.id.done_button,
            R.id.importClose -> {
                ThermalUtils.updateImportedThermalImage(project, ftpClient.sortedEntries, projectHelper!!, applicationContext)
                ImportHelper.isLinkHidden = false
                setFtpClose(false)
                ThermalUtils.deleteRecursively(
                    File(applicationContext.filesDir.absolutePath + "/.GTC_TEMP")
                )
                disconnectFtp()
                if (isFromDownloadImages && !fromDownloadConnectOverview && !fromDownloadProjectOverview) {
                    deleteNewProject()
                }
                finish()
            }

            // Enters show-all mode and downloads the current fileNames again without filtering.
            R.id.btnShowAll -> {
                ImportHelper.isLinkHidden = true
                startImageDownload()
            }

            // Clears pendingTasks so nothing is resumed, and sets the static show-all flag before
            // finishing. The next addProgressBar run will then download the full listing.
            R.id.txtShowAll -> {
                ThermalUtils.updateImportedThermalImage(project, ftpClient.sortedEntries, projectHelper!!, applicationContext)
                setFtpClose(false)
                ThermalUtils.deleteRecursively(File(applicationContext.filesDir.absolutePath + "/.GTC_TEMP"))
                ftpClient.pendingTasks.clear()
                disconnectFtp()
                ImportHelper.isLinkHidden = true
                finish()
            }

            R.id.btn_import -> {
                importSelectedImages()
            }
            else -> { }
        }
    }

    /**
     * The import button is disabled first so it cannot be tapped twice. The service is started
     * even with an empty selection, while the analytics counters are only updated when something
     * is selected.
     */
    fun importSelectedImages() {
        importButton.isClickable = false
        importButton.isEnabled = false
        ThermalUtils.updateImportedThermalImage(project, ftpClient.sortedEntries, projectHelper!!, applicationContext)
        val serviceIntent = Intent(this, ThermalImportService::class.java)
        serviceIntent.putStringArrayListExtra("SELECTED_THERMAL_ITEMS", selectedImages)
        serviceIntent.putExtra("SELECTED_THERMAL_ITEMS_MAP", ftpClient.attributes)
        startService(serviceIntent)

        if (selectedImages.isNotEmpty()) {
            if (ImageImportCounter.instance == null)
                ImageImportCounter.instance = ImageImportCounter(this)

            val counter = ImageImportCounter.instance!!
            val imageCount = selectedImages.size.toLong()
            val prefs = counter.prefs

            // Monthly tag
            val lastMonthTime = prefs.getLong("LastMonthTriggerDate", -1L)
            if (lastMonthTime != -1L) {
                val today = Calendar.getInstance()
                val last = Calendar.getInstance()
                last.timeInMillis = lastMonthTime

                if ((today[Calendar.MONTH] != last[Calendar.MONTH]) || (today[Calendar.YEAR] != last[Calendar.YEAR])) {
                    val myDate = Date(lastMonthTime)
                    val simpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                    val my_action = simpleDateFormat.format(myDate)

                    val totalRounded = counter.totalMonthImageCount
                    if (totalRounded > 0) {
                        val label = totalRounded.toString()
                        val value = totalRounded

                        val tealium = Tealium.getInstance("main")
                        val payload: HashMap<String, Any> = hashMapOf(
                            "event_action" to my_action,
                            "event_label" to label
                        )
                        payload.put("event_value", value)
                        tealium.trackEvent("ImageImportMonthly", payload)
                    }
                    counter.totalMonthImageCount = 0
                    prefs.edit().putInt("TotalImageCountForMonth", counter.totalMonthImageCount).apply()
                    prefs.edit().putLong("LastMonthTriggerDate", System.currentTimeMillis()).apply()
                }
            } else {
                prefs.edit().putLong("LastMonthTriggerDate", System.currentTimeMillis()).apply()
            }


            // Weekly tag
            val lastWeekTime = prefs.getLong("LastWeekTriggerDate", -1L)
            // Uses the locale's week numbering. When the week changed, the difference from last
            // week is sent, or the whole current count if it dropped. For example, 30 against 12
            // sends 18, and 5 against 12 sends 5. The current count then becomes last week's count
            // and restarts at 0.
            if (lastWeekTime != -1L) {
                val today = Calendar.getInstance()
                val last = Calendar.getInstance()
                last.timeInMillis = lastWeekTime

                if ((today[Calendar.WEEK_OF_YEAR] != last[Calendar.WEEK_OF_YEAR]) || (today[Calendar.YEAR] != last[Calendar.YEAR])) {
                    val prefWeekLag =
                        if (counter.currentWeekImageCount >= counter.lastWeekImageCount) {
                            counter.currentWeekImageCount - counter.lastWeekImageCount
                        } else counter.currentWeekImageCount

                    if (prefWeekLag > 0) {
                        val weekFormat = SimpleDateFormat("w", Locale.getDefault())
                        val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
                        val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
                        // The default is never used, because this branch runs only when a stored
                        // date exists.
                        val lwtime = prefs.getLong("LastWeekTriggerDate", System.currentTimeMillis())
                        val myDate = Date(lwtime)
                        val my_action = "Week_" + weekFormat.format(myDate) + "_" + monthFormat.format(myDate) + "_" + yearFormat.format(myDate)
                        val label = prefWeekLag.toString()
                        val value = prefWeekLag

                        val tealium = Tealium.getInstance("main")
                        val payload: HashMap<String, Any> = hashMapOf(
                            "event_action" to my_action,
                            "event_label" to label
                        )
                        payload.put("event_value", value)
                        tealium.trackEvent("ImageImportWeekly", payload)
                    }
                    counter.lastWeekImageCount = counter.currentWeekImageCount
                    counter.currentWeekImageCount = 0
                    prefs.edit().putInt("CurrentWeekImageCount", counter.currentWeekImageCount).apply()
                    prefs.edit().putInt("LastWeekImageCount", counter.lastWeekImageCount).apply()
                    prefs.edit().putLong("LastWeekTriggerDate", System.currentTimeMillis()).apply()
                }
            } else {
                prefs.edit().putLong("LastWeekTriggerDate", System.currentTimeMillis()).apply()
            }

            // The new images are added only after both rollovers, so they count toward the new
            // week and month.
            counter.currentWeekImageCount += imageCount.toInt()
            counter.totalMonthImageCount += imageCount.toInt()

            prefs.edit().putInt("CurrentWeekImageCount", counter.currentWeekImageCount).apply()
            prefs.edit().putInt("LastWeekImageCount", counter.lastWeekImageCount).apply()
            prefs.edit().putInt("TotalImageCountForMonth", counter.totalMonthImageCount).apply()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * The folder is deleted only the first time the project is marked as deleted. Removing it from
     * the manager's list happens on every call.
     */
    fun deleteNewProject() {
        val projectManager = ThermalApp.getHelper(this)
        if (projectManager != null) {
            val project = this.project!!
            if (!project.isDeleted) {
                project.isDeleted = true

                ThermalUtils.deleteRecursively(projectManager.getProjectFolder(project))
            }
            projectManager.projects.remove(project)
        }
    }

    /**
     * With a one-item list, any index maps to 0. Selected names are added once; deselected names
     * are removed. The labels and import button are then refreshed from the new count.
     */
    fun updateSelection(id: Int, images: List<ThermalImageAdapterItem>) {
        var pos = id

        if (images.size == 1) pos = 0

        if (images[pos].isSelected) {
            val msg = images[pos].name
            var isItemPresent = false

            for (item in selectedImages) {
                if (item == msg) {
                    isItemPresent = true
                    break
                }
            }
            if (!isItemPresent) {
                selectedImages.add(images[pos].name)
            }
        } else {
            selectedImages.remove(images[pos].name)
        }

        selectAllButton.text = resources.getString(R.string.import_all_images)

        // All items count as selected when selectedImages is as long as gridImages, which must not
        // be null here.
        if (selectedImages.size == gridImages!!.size) {
            selectAllText.text = resources.getString(R.string.deselect_all)
        } else {
            selectAllText.text = resources.getString(R.string.select_all)
        }

        // One name gives the singular label, two or more give the plural label, and zero gives the
        // default title.
        when (selectedImages.size) {
            1 -> {
                selectedImageLabel.text = selectedImages.size.toString() + " " + getString(R.string.image_selected)
            }
            in 2..Int.MAX_VALUE -> {
                selectedImageLabel.text = selectedImages.size.toString() + " " + getString(R.string.images_selected)
            }
            else -> {
                selectedImageLabel.text = getString(R.string.import_thermal_img)
            }
        }

        if (selectedImages.size == 0) {
            importButton.setText(R.string.import_selected_images)
            importButton.isEnabled = false
        } else {
            importButton.isEnabled = true
        }
    }

    fun onActionBarItemClick(v: View?) {}

    /**
     * Stores true under "ftpClose" before disconnecting. On Android S and later the callback from
     * onResume is unregistered, and errors such as one that was never registered are only logged.
     */
    override fun onPause() {
        super.onPause()

        // Save it Shared Preferences to close FTP
        setFtpClose(true)

        disconnectFtp()

        if (SDK_INT >= Build.VERSION_CODES.S) {
            val manager = connectivityManager
            if (manager != null) {
                val callback = networkCallback
                if (callback != null) {
                    try {
                        manager.unregisterNetworkCallback(callback)
                    } catch (e: Exception) {
                        Log.e("ThermalImagesImportActivity", "Unable to unregister network")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ThermalApp.getBluetoothManager(this).let { bluetoothManagerObject ->
            if (bluetoothManagerObject != null) {
                bluetoothManagerObject.disconnect()
                bluetoothManagerObject.startScan()
                bluetoothManagerObject.release()
                bluetoothManagerObject.close()
            }
        }
        // Requests a Wi-Fi network so WifiCapabilitiesCallback can supply networkWifiInfo on
        // Android S and later. onPause unregisters the callback.
        if (SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val callback = WifiCapabilitiesCallback(this, 1)
                networkCallback = callback
                connectivityManager!!.requestNetwork(networkRequest!!, callback)
            } catch (error: Exception) {
                Log.e("ThermalImagesImportActivty", "Unable to get Network Information")
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        deviceEventReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        deviceEventReceiver = null
        super.onDestroy()
    }
}
