/*
 * Runs the home screen: the project grid, the search toolbar, the pro-plan overlay, the welcome
 * popup, the rating prompt and an ad slot, and it opens the export, settings and tool-connect
 * screens. onCreate finds the views and attaches listener objects built from this activity and an
 * integer argument. It then runs the launch flows (EULA dialog, cookie consent, onboarding, note
 * migration), which are steered by flags in the "MY_DATA" shared preferences, and finishes by
 * building the grid with setupProjectList. onResume rebuilds the grid, sends monthly export counts
 * to Tealium, registers the Bluetooth ACL receiver that onPause unregisters, and loads an ad.
 * ThermalApp.getHelper supplies the shared ProjectManager, and ThermalUtils.prefs holds the
 * welcome popup between calls.
 */
package com.bosch.ptmt.thermal.ui.activity

import ads.PromotionCallback
import audio.AudioNoteHost
import app.thermal.handlers.ResultHandler
import consent.DocumentUploader
import app.project.ProjectManager
import app.rename.ActionListener
import app.rename.EulaDialogFragment
import util.ordering.AudioNote as ListenerEvent
import app.settings.ExportSettings
import app.ui2.AppFlags
import app.ui2.ImportHelper
import app.ui2.CountryCodes
import app.ui2.DismissClickListener2
import app.ui2.ThermalUtils
import app.ui2.WelcomeListener
import app.listeners.DeviceEventReceiver
import app.listeners.MainBaseActivity
import app.listeners.MainClickListener
import app.listeners.MainWifiRunnable
import app.listeners.SearchActionListener
import app.listeners.SearchQueryListener
import app.listeners.WifiCapabilitiesCallback
import app.listeners.WifiStateObserver
import imageloader.ImageLoader
import listeners.EventListener
import migration.NoteMigrationHelper
import photo.PhotoNote
import billing.ConditionResult
import ui.tooltip.BottomSheetBuilder
import dortario.ui.databinding.OrientationHelper
import app.thermal.ui.ProjectEventListener
import app.thermal.ui.ProjectListAdapter
import app.promotion.web.AdService
import app.promotion.web.PromotionManager
import dortario.model.PromotionException
import app.thermal.handlers.AppRatingHelper
import app.settings.SettingsProvider
import tasks.DelayedAction
import app.thermal.StringUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tealium.library.Tealium
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Implements these listener interfaces so the adapter, the EULA dialog and the welcome popup can
 * take this activity as their listener or host. Of the callbacks written in this class, only
 * onProjectSelected has a body.
 */
class MainActivity : MainBaseActivity(), EventListener, AudioNoteHost, ProjectEventListener, View.OnClickListener,
    AdapterView.OnItemClickListener, ActionListener, WelcomeListener {
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Assigned in onCreate from ThermalApp.getHelper(this) and used there by the note migration.
     * Other methods call getHelper again instead of reading this field.
     */
    lateinit var projectRepository: ProjectManager
    @JvmField var searchToolbar: Toolbar? = null
    /**
     * connectivityManager and networkRequest are set in onCreate and read by connectToNetwork. If
     * connectToNetwork runs before they are set, the resulting !! failure falls into its catch and
     * is only logged.
     */
    var connectivityManager: ConnectivityManager? = null
    @JvmField var wifiManager: WifiManager? = null
    @JvmField var wifiInfo: WifiInfo? = null
    var networkRequest: NetworkRequest? = null
    var welcomeListener: WelcomeListener? = null
    @JvmField var connectToolLayout: RelativeLayout? = null
    lateinit var connectToolButtonRef: ImageView
    lateinit var connectedToolButton: ImageView
    /**
     * Each connectToNetwork call replaces this with a new WifiCapabilitiesCallback.
     */
    lateinit var networkCallback: ConnectivityManager.NetworkCallback

    lateinit var proPlanLayout: ConstraintLayout
    /**
     * Read by onProjectSelected and setupProjectList. It must hold a value before onCreate reaches
     * setupProjectList, because reading an unset lateinit property throws.
     */
    lateinit var proPlanChecker: ConditionResult
    /**
     * onResume loads an ad only when this is a PromotionManager.
     */
    @JvmField var adService: AdService? = null
    var adContainer: FrameLayout? = null

    /**
     * Built once per activity instance. onResume registers it for the ACL connected and
     * disconnected actions, and onPause unregisters it.
     */
    val aclReceiver = DeviceEventReceiver(this, 0)
    @JvmField val refreshTask = WifiStateObserver(this, 0)

    override fun onCallbackEvent(listenerEvent: ListenerEvent) {
    }

    override fun onPhotoNoteUpdate(note: PhotoNote) {

    }

    override fun onThermoClicked(thermoModel: ThermoModel) {
    }

    override fun onThermoSelected(thermoModel: ThermoModel) {
    }

    override fun onPictureSelected(pictureModel: PictureModel) {
    }

    override fun onNoteSelected(noteModel: NoteModel) {
    }

    override fun onPictureChecked(pictureModel: PictureModel) {
    }

    override fun onNoteChecked(noteModel: NoteModel, isChecked: Boolean) {
    }

    /**
     * The choice is stored in this activity and in ThermalApp. If the pro plan is enabled but not
     * unlocked, the pro-plan overlay is shown and no export starts. Otherwise the overlay is
     * hidden and the export chooser opens. The chooser gets this activity and the export-level
     * text through its companion fields, not through intent extras, so both are assigned before
     * launchActivity.
     */
    override fun onProjectSelected(projectModel: ProjectModel) {
        selectedProject = projectModel
        ThermalApp.setSelectedProject(projectModel.identifier)
        if (proPlanChecker.isEnabled() && !proPlanChecker.isUnlocked()) {
            proPlanLayout.visibility = View.VISIBLE
        } else {
            proPlanLayout.visibility = View.GONE
            val exportLevelText = getString(R.string.project_level_export)
            ProjectExportOptionsChooserActivity.pdfExportState = this@MainActivity
            ProjectExportOptionsChooserActivity.exportLevel = exportLevelText
            launchActivity(ProjectExportOptionsChooserActivity::class.java)
        }
    }

    override fun onStateChanged(state: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The orientation is locked first, before any view work. On phones, the EULA branch below
        // also forces portrait.
        ThermalUtils.lockOrientation(this)

        // Registered here because registerForActivityResult has to be called before the activity
        // is started. Only the cookie-consent step below launches it.
        val cookieLayerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandler(this, 10) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>)

        noItemText = findViewById(R.id.tv_no_item_project)
        guideText = findViewById(R.id.txt_guide)
        rocketImage = findViewById(R.id.img_rocket)
        welcomeText = findViewById(R.id.txt_welcome)
        val imgSettings = findViewById<ImageView>(R.id.settings)
        proPlanLayout = findViewById(R.id.pro_plan)
        adContainer = findViewById(R.id.ad_container)

        createProjectButton = findViewById(R.id.btn_create_project)
        createProjectButton.setOnClickListener(MainClickListener(this, 0))

        // The application context is used, so the WifiManager does not hold on to this activity.
        this.wifiManager = this.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        // This request accepts only Wi-Fi transport. connectToNetwork uses it.
        this.networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        this.connectivityManager =
            this.applicationContext.getSystemService(ConnectivityManager::class.java)

        this.connectToolLayout = findViewById(R.id.rl_connect_tool_device)
        this.connectToolLayout!!.setOnClickListener(
            MainClickListener(this, 1)
        )
        this.connectToolButtonRef = findViewById(R.id.btn_connect_tool)
        this.connectToolButtonRef.setOnClickListener(
            MainClickListener(this, 2)
        )
        this.connectedToolButton = findViewById(R.id.btn_connected_tool)
        this.connectedToolButton.setOnClickListener(
            MainClickListener(this, 3)
        )
        // Posted through a Handler on the current (main) looper, so it runs 250 ms after onCreate
        // has finished.
        val manager = this.wifiManager
        Handler().postDelayed(
            DelayedAction(4, this, manager),
            250L
        )

        // The close icon is looked up in child 0 of the pro-plan layout and the plans button in
        // child 1. If the layout's children are reordered, findViewById returns null and setting
        // the listener throws.
        this.proPlanLayout.getChildAt(0).findViewById<ImageView>(R.id.pro_plan_close)
            .setOnClickListener(MainClickListener(this, 4))
        this.proPlanLayout.getChildAt(1).findViewById<Button>(R.id.btn_show_pro_plans)
            .setOnClickListener(MainClickListener(this, 5))

        // The two flags are restored before the EULA branch below reads isEulaPopupOpen. Otherwise
        // a rotation would show the dialog again.
        if (null != savedInstanceState) {
            this.isFirstTime = savedInstanceState.getBoolean("FIRST_TIME")
            this.isEulaPopupOpen = savedInstanceState.getBoolean("IS_EULA_POPUP_OPEN")
        }

        if (null != selectedProject) {
            if (!selectedProject!!.hasPlans()) {
                val helper: ProjectManager = ThermalApp.getHelper(ThermalApp.currentActivity)
                helper.loadPlans(selectedProject, 200F)
            }
            if (!selectedProject!!.hasPictureList()) {
                val helper: ProjectManager = ThermalApp.getHelper(ThermalApp.currentActivity)
                helper.loadPictureList(selectedProject, 200F)
            }
            if (!selectedProject!!.hasThermoMeasuring()) {
                val helper: ProjectManager = ThermalApp.getHelper(ThermalApp.currentActivity)
                helper.loadThermoMeasuring(selectedProject)
            }
            if (!selectedProject!!.hasNote()) {
                val helper: ProjectManager = ThermalApp.getHelper(ThermalApp.currentActivity)
                helper.loadNote(selectedProject)
            }
            if (!selectedProject!!.hasTodo()) {
                val helper: ProjectManager = ThermalApp.getHelper(ThermalApp.currentActivity)
                helper.loadTodo(selectedProject)
            }
        }

        setSupportActionBar(findViewById(R.id.toolbar))

        searchToolbar = findViewById(R.id.searchtoolbar)
        val toolbar = searchToolbar
        // The whole search setup is skipped when the layout has no search toolbar. In that case
        // searchMenuItem stays null and onOptionsItemSelected's search branch throws.
        if (toolbar != null) {

            toolbar.inflateMenu(R.menu.menu_search)
            searchMenu = toolbar.menu

            // This item is the one onOptionsItemSelected expands. SearchActionListener reacts when
            // it expands or collapses.
            searchMenuItem =
                searchMenu!!.findItem(R.id.action_filter_search)

            // Execute search actions when search is expanded or reduced
            MenuItemCompat.setOnActionExpandListener(
                this.searchMenuItem,
                SearchActionListener(this)
            )

            val searchView =
                searchMenu!!.findItem(R.id.action_filter_search).actionView as SearchView
            // Int.MAX_VALUE removes the width cap, so the expanded search view can fill the
            // toolbar.
            searchView.maxWidth = Int.MAX_VALUE
            searchView.isSubmitButtonEnabled = false

            // remove underline
            val searchPlate =
                searchView.findViewById<View>(R.id.search_plate)
            searchPlate.background = null

            val searchIcon =
                searchView.findViewById<ImageView>(R.id.search_voice_btn)
            searchIcon.setImageResource(R.drawable.search)

            val pic =
                searchView.findViewById<ImageView>(R.id.search_mag_icon)
            pic.setImageResource(R.drawable.settings)

            // change src text hint and color
            val searchTextView =
                searchView.findViewById<EditText>(R.id.search_src_text)
            // Set height and width of the view
            val textParams = searchTextView.layoutParams
            // The text field is sized to a 48dp square. The same LayoutParams object is later
            // given to the close button, so both views share one instance and a change to it
            // affects both.
            textParams.height =
                resources.getDimensionPixelSize(R.dimen.pad_48dp)
            textParams.width =
                resources.getDimensionPixelSize(R.dimen.pad_48dp)
            searchTextView.layoutParams = textParams
            searchTextView.hint = resources.getString(R.string.search) + ".."
            searchTextView.setHintTextColor(Color.DKGRAY)

            val closeBtn =
                searchView.findViewById<ImageView>(R.id.search_close_btn)
            // The close button keeps its layout space but is disabled and fully transparent (alpha
            // 0). SearchQueryListener receives it and can change it later.
            closeBtn.setImageResource(R.drawable.ic_search)
            closeBtn.isEnabled = false
            closeBtn.imageAlpha = 0
            closeBtn.layoutParams = textParams
            searchTextView.setBackgroundColor(
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.bosch_title_background
                )
            )
            searchTextView.setTextColor(
                ContextCompat.getColor(
                    this@MainActivity,
                    R.color.black
                )
            )

            searchView.setOnQueryTextListener(SearchQueryListener(this, closeBtn, searchView))
        }
        val anotherIntent = intent

        OrientationHelper.getInstance()
        val country =
            OrientationHelper.getCountry(
                this@MainActivity
            )
        // Everything up to the extra resets at the end of this block runs only when the activity
        // has an intent.
        if (null != anotherIntent) {
            val firstTimeBoolean: Boolean =
                anotherIntent.getBooleanExtra("FIRST_TIME", false)

            // The FIRST_TIME extra can only turn isFirstTime on here. A false extra leaves the
            // restored value as it is.
            if (firstTimeBoolean) {
                isFirstTime = true
            }
            OrientationHelper.getInstance()
            // The consent and onboarding path runs only when no EULA dialog is being restored and
            // DONT_SHOW_EULA_POPUP is true. In every other case the else branch shows the EULA
            // dialog.
            if (!isEulaPopupOpen && PreferenceManager.getDefaultSharedPreferences(
                    this@MainActivity
                ).getBoolean("DONT_SHOW_EULA_POPUP", false)
            ) {
                // The cookie layer opens only for countries where DocumentUploader requires
                // consent and only while cookie_popup_status is false. Its result goes to the
                // ResultHandler registered above.
                if (DocumentUploader.requiresCookieConsent(
                        this@MainActivity,
                        country
                    )
                ) {
                    OrientationHelper.getInstance()
                    if (!this@MainActivity.getSharedPreferences(
                        "MY_DATA",
                        Context.MODE_PRIVATE
                    ).getBoolean("cookie_popup_status", false)) {
                        cookieLayerLauncher.launch(Intent(this, CookieLayerActivity::class.java))
                    }
                }
                if (!ThermalUtils.isFreshInstall(this)) {
                    // The check is true when the installed version code is above 11. For example,
                    // 12 gives true and 11 gives false. From API 28, longVersionCode is cut down
                    // to an Int; older releases use versionCode. If the package is not found, the
                    // check is false.
                    val isProfileActivity: Boolean = try {
                        val packageInfo =
                            this.packageManager.getPackageInfo(
                                this.packageName,
                                0
                            )
                        if (Build.VERSION.SDK_INT >= 28) {
                            packageInfo.longVersionCode.toInt() > 11
                        } else {
                            packageInfo.versionCode > 11
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        false
                    }
                    if (isProfileActivity) {
                        OrientationHelper.getInstance()
                        val buttonBoolean: Boolean =
                            this@MainActivity.getSharedPreferences(
                                "MY_DATA",
                                Context.MODE_PRIVATE
                            ).getBoolean(
                                "on_boarding_screen_status", false
                            )

                        // The onboarding screen keeps being started until
                        // on_boarding_screen_status is true. FLAG_ACTIVITY_CLEAR_TOP reuses an
                        // instance already in the task instead of stacking a new one.
                        if (!buttonBoolean) {
                            val intent =
                                Intent(this, OnAppUpdateActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            this.startActivity(intent)
                        }
                    }
                }
            } else {
                // Only phones are forced to portrait; tablets keep the orientation from
                // lockOrientation.
                if (!ThermalUtils.isTablet(this)) {
                    this@MainActivity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                // A dialog that is already visible is dismissed first, so two EULA dialogs never
                // stack.
                if (null != eulaDialog && eulaDialog!!.isVisible) {
                    eulaDialog!!.dismiss()
                }
                val transaction =
                    this@MainActivity.supportFragmentManager
                        .beginTransaction()
                eulaDialog = EulaDialogFragment()
                // The host and context are set before show(), so the dialog has them when it is
                // created.
                eulaDialog!!.host = this@MainActivity
                eulaDialog!!.appContext = this@MainActivity
                eulaDialog!!.show(transaction, "eula_dialog")
            }

            // Writing false into this activity's own intent means later reads of it no longer see
            // a first launch.
            anotherIntent.putExtra("FIRST_TIME", false)
            anotherIntent.putExtra("LAUNCH_FROM_OLD_APP", false)

        }

        // The settings icon is hidden, but it still gets a listener in case it is shown again.
        imgSettings.visibility = View.GONE
        imgSettings.setOnClickListener(MainClickListener(this, 6))

        val wManager = this.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        // This runs only while Wi-Fi is enabled and the WifiFTP ftpClose flag is set. It then
        // disables the currently connected network and saves the configuration.
        if (wManager.isWifiEnabled) {
            val state = this.getSharedPreferences(
                "WifiFTP",
                Context.MODE_PRIVATE
            ).getBoolean("ftpClose", false)
            if (state) {
                val wifiId = (wManager.connectionInfo as WifiInfo?)!!.networkId
                wManager.disableNetwork(wifiId)
                wManager.saveConfiguration()
            }
        }
        this.projectRepository = ThermalApp.getHelper(this)
        val list = this.projectRepository.projectList as ArrayList<*>
        // The guide, welcome text and rocket image are shown only when the manager holds no
        // projects.
        this.updateEmptyView(ArrayList(list))
        // Migration runs at most until it succeeds: only on an install that is not fresh, has a
        // newer version, and still has migration_status set to false.
        if (!ThermalUtils.isFreshInstall(this) && ThermalUtils.hasNewerVersion(
                this
            )
        ) {
            OrientationHelper.getInstance()
            val isMigrated =
                getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getBoolean("migration_status", false)
            if (!isMigrated) {
                Log.d("NoteMigrationHelper", "START MIGRATION **")
                val repository = this.projectRepository
                val context = repository.context as Context
                // The whole loop sits in one try. If any project throws, migration_status stays
                // false, and the next qualifying launch repeats the loop for every project that
                // still lacks a part.
                try {
                    val noteTitle = context.getString(R.string.new_note_name)
                    // The localized default note name is set before the loop so doNoteMigration
                    // can use it.
                    NoteMigrationHelper.currentNoteName = noteTitle
                    for (obj in repository.projectList as ArrayList<*>) {
                        val model = obj as ProjectModel
                        // For each project part that is missing (notes, thermo measurements,
                        // pictures), the part is loaded, doNoteMigration is run with that part's
                        // code (1, 3 or 2), and the result is stored.
                        if (!model.hasNote()) {
                            Log.d("NoteMigrationHelper", "Loading project note")
                            repository.loadNote(model)
                            NoteMigrationHelper.doNoteMigration(model, 1)
                            repository.addLegacyNotes(model)
                        }
                        if (!model.hasThermoMeasuring()) {
                            Log.d("NoteMigrationHelper", "Loading spot image note")
                            repository.loadThermoMeasuring(model)
                            NoteMigrationHelper.doNoteMigration(model, 3)
                            repository.migrateProject(model)
                        }
                        if (!model.hasPictureList()) {
                            Log.d("NoteMigrationHelper", "Loading thermal image note")
                            repository.loadPictureList(model, 200.0f)
                            NoteMigrationHelper.doNoteMigration(model, 2)
                            repository.migrateProject(model)
                        }
                    }
                    OrientationHelper.getInstance()
                    val prefs =
                        context.getSharedPreferences(
                            "MY_DATA",
                            Context.MODE_PRIVATE
                        )
                    val edit = prefs.edit()
                    edit.putBoolean("migration_status", true)
                    edit.apply()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                OrientationHelper.getInstance()
                // The flag is read again because it is true only if the try block above finished.
                // Only then is the helper's state reset.
                val isMigratedNew =
                    getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getBoolean("migration_status", false)
                if (isMigratedNew) {
                    Log.d("NoteMigrationHelper", "END MIGRATION **")
                    NoteMigrationHelper.resetValues()
                }
            }
        }
        this.setupProjectList()
        // The connect-tool row starts hidden; showWelcomePopup makes it visible.
        this.connectToolLayout?.visibility = View.GONE
        this.welcomeListener = this
        // The welcome popup appears on upgraded installs until welcome_popup_status is true, and
        // showWelcomePopup sets that flag only when it actually shows the popup.
        if (!ThermalUtils.isFreshInstall(this) && ThermalUtils.hasNewerVersion(
                this
            )
        ) {
            OrientationHelper.getInstance()
            val welcome =
                getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getBoolean("welcome_popup_status", false)
            if (!welcome) {
                this.showWelcomePopup()
            }
        }
        // On any install that is not fresh, each onCreate overwrites application_upgraded_date
        // with the current date in ISO format.
        if (!ThermalUtils.isFreshInstall(this)) {
            OrientationHelper.getInstance()
            val appUpgradedDate = ThermalUtils.formatIsoDate(Date())
            val prefs2 =
                this@MainActivity.getSharedPreferences(
                    "MY_DATA",
                    Context.MODE_PRIVATE
                )
            val editDate = prefs2.edit()
            editDate.putString("application_upgraded_date", appUpgradedDate)
            editDate.apply()
        }
        OrientationHelper.getInstance()
        val status =
            getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getBoolean("cookie_popup_status", false)
        // Once cookie consent is recorded, onboarding is started again for as long as
        // on_boarding_screen_status is false, no matter what the intent contained.
        if (status) {
            OrientationHelper.getInstance()
            val buttonBoolean: Boolean =
                this@MainActivity.getSharedPreferences(
                    "MY_DATA", Context.MODE_PRIVATE
                ).getBoolean(
                    "on_boarding_screen_status", false
                )

            if (!buttonBoolean) {
                val updateIntent =
                    Intent(this, OnAppUpdateActivity::class.java)
                updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.startActivity(updateIntent)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // This fills the main toolbar. The search toolbar has its own menu, inflated in onCreate.
        inflater.inflate(R.menu.menu_project_search, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 99 from any request opens RetrieveCustomerData; requestCode is not
        // checked.
        if (resultCode == 99) {
            val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
            editor.apply()
            this.startActivity(Intent(this, RetrieveCustomerData::class.java))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only tablets rebuild the grid: 6 columns in landscape and 4 in portrait. Phones keep the
        // layout manager from setupProjectList.
        if (null != this.projectRecyclerView && null != this.projectAdapter) {
            if (ThermalUtils.isTablet(
                    this
                )
            ) {
                val gridLayoutManager: GridLayoutManager
                if (ThermalUtils.isLandscape(
                        this
                    )
                ) {
                    gridLayoutManager = GridLayoutManager(this, 6)
                    projectRecyclerView!!.layoutManager = gridLayoutManager
                } else {
                    gridLayoutManager = GridLayoutManager(this, 4)
                    projectRecyclerView!!.layoutManager = gridLayoutManager
                }
                projectAdapter?.notifyDataSetChanged()
            }
        }
        // Open import dialogs are dismissed on every configuration change.
        ImportHelper.dismissAll()

        val prefsPrototype =
            ThermalUtils.prefs
        // The welcome popup is dismissed because showWelcomePopup worked out its width from the
        // old orientation.
        if (null != prefsPrototype && prefsPrototype.isShowing()) {
            prefsPrototype.dismiss()
        }
    }

    /**
     * onProjectSelected sets this, and the loop in setupProjectList also overwrites it.
     */
    var selectedProject: ProjectModel? = null
    var projectRecyclerView: RecyclerView? = null
    var searchMenu: Menu? = null
    /**
     * Set by setEmptyState. onResume uses it to pick between the grid and the no-item text.
     */
    var isFiltering: Boolean = false
    @JvmField var searchMenuItem: MenuItem? = null
    lateinit var createProjectButton: FloatingActionButton
    @JvmField var projectAdapter: ProjectListAdapter? = null
    /**
     * Loaded on first use by clearSearchQuery, on phones only.
     */
    var searchHelper: ExportSettings? = null
    var eulaDialog: EulaDialogFragment? = null
    var isFirstTime = false
    lateinit var noItemText: TextView
    lateinit var guideText: TextView
    lateinit var welcomeText: TextView
    lateinit var rocketImage: ImageView
    /**
     * Restored in onCreate. onSaveInstanceState sets it to true when the EULA dialog is visible,
     * and nothing in this class sets it back to false.
     */
    @JvmField var isEulaPopupOpen = false
    /**
     * This decides whether setEmptyState shows the no-item text and whether onResume refreshes the
     * empty view.
     */
    @JvmField var isSearchActive = false

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_search) {

            // INVISIBLE keeps the button's layout space, so the grid does not shift while search
            // is open.
            this.createProjectButton.visibility = View.INVISIBLE
            ThermalUtils.animateSearchToolbar(this, true)
            // This requires the search toolbar to have been set up in onCreate; otherwise
            // searchMenuItem is null and !! throws.
            this.searchMenuItem!!.expandActionView()
            return true

        } else if (item.itemId == R.id.hamburger) {

            val intent = Intent(
                applicationContext,
                SettingsActivity::class.java
            )
            this.startActivity(intent)

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The query is cleared before pausing, so a stale title is not left in the export
        // settings.
        this.clearSearchQuery()
        // This pairs with the registrations in onResume. A single unregister removes the receiver
        // from both of its ACL filters.
        this.unregisterReceiver(aclReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ThermalApp.currentActivity = this
        // This requires onCreate to have already built the adapter through setupProjectList; the
        // next line then replaces it with a new one.
        projectAdapter!!.notifyDataSetChanged()
        this.setupProjectList()
        this.clearSearchQuery()

        val helper = ThermalApp.getHelper(this)
        val projectList = helper.projectList as ArrayList<*>
        val projectCopy = ArrayList(projectList)
        // While initFlag is TRUE, this activity starts a fresh instance of itself with no
        // transition animation, finishes, and resets the flag, so the restart happens once.
        if (java.lang.Boolean.TRUE == AppFlags.initFlag) {
            val intent = Intent(this, MainActivity::class.java)
            this.startActivity(intent)
            finish()
            overridePendingTransition(0, 0)
            AppFlags.initFlag = java.lang.Boolean.FALSE
        }
        if (isFiltering) {
            projectRecyclerView!!.visibility = View.GONE
            noItemText.visibility = View.VISIBLE
        } else {
            projectRecyclerView!!.visibility = View.VISIBLE
            noItemText.visibility = View.GONE
        }
        // When search is inactive, the empty view is refreshed from the project copy and the
        // no-item text is hidden again, overriding the branch above.
        if (!isSearchActive) {
            this.updateEmptyView(projectCopy)
            noItemText.visibility = View.GONE
        }

        val localHashMap: HashMap<String, Any> = HashMap(1)
        // The project count is sent as a view attribute on every resume. The event below is sent
        // only when at least one project exists.
        localHashMap["Total number of elements"] = projectList.size
        Tealium.getInstance("main").trackView("Project", localHashMap)


        val number = projectList.size.toString()
        val value = projectList.size
        if (projectList.isNotEmpty()) {
            Tealium.getInstance("main").trackEvent(
                "Project", hashMapOf<String, Any>("event_action" to "Total number of elements", "event_label" to number).apply { put("event_value", value) })
        }

        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.time = Date()
        // Calendar.MONTH counts from 0, so the +1 gives months 1 to 12.
        val currentMonth = calendarCurrent.get(Calendar.MONTH) + 1

        val calendarCurrent1 = Calendar.getInstance()
        calendarCurrent1.time = Date()
        val currentYear = calendarCurrent1.get(Calendar.YEAR)

        OrientationHelper.getInstance()
        val savedMonth =
            getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getInt("month_kpi_date", 0)
        OrientationHelper.getInstance()
        val savedYear =
            getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getInt("year_kpi_date", 0)
        // The stored values default to 0, so the first resume always reports. For example, saved
        // month 4 with current month 5 in the same year reports; saved 4 with current 4 does not;
        // and saved 12 with current month 1 reports because the year has changed.
        if (currentMonth > savedMonth || currentYear != savedYear) {
            val dateWithFormat: String
            // The separator ending in "-0" is used for months 1 to 9 and "-" for months 10 to 12.
            dateWithFormat = if (currentMonth < 10) {
                StringUtils.joinWithNumbers(currentYear, currentMonth, " -", "-0")
            } else {
                StringUtils.joinWithNumbers(currentYear, currentMonth, " -", "-")
            }
            // Each report sends three events. Their labels are the stored counts, and those
            // counters are set back to zero afterwards, so every report covers the exports since
            // the previous report.
            val total_projects = StringUtils.concat("Project - PDF", dateWithFormat)
            val total_pictures = StringUtils.concat("Thermal Image - PDF", dateWithFormat)
            val total_notes = StringUtils.concat("Spot Measurement - PDF", dateWithFormat)
            OrientationHelper.getInstance()
            val total_projects_kpi =
                getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getInt(
                    "project_tracking_data",
                    0
                )
            val totalProjects = total_projects_kpi.toString()
            val valueProject = 1
            Tealium.getInstance("main").trackEvent(
                "Export Monthly", hashMapOf<String, Any>("event_action" to total_projects, "event_label" to totalProjects).apply { put("event_value", valueProject) })

            OrientationHelper.getInstance()
            val totalPictures = OrientationHelper.getThermalImageExportCount(this).toString()
            val valuePictures = 1
            Tealium.getInstance("main").trackEvent(
                "Export Monthly", hashMapOf<String, Any>("event_action" to total_pictures, "event_label" to totalPictures).apply { put("event_value", valuePictures) })


            OrientationHelper.getInstance()
            val totalNotes = OrientationHelper.getSpotExportCount(this).toString()
            val valueNotes = 1
            Tealium.getInstance("main").trackEvent(
                "Export Monthly", hashMapOf<String, Any>("event_action" to total_notes, "event_label" to totalNotes).apply { put("event_value", valueNotes) })
            OrientationHelper.getInstance()
            val editor = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
            editor.putInt("project_tracking_data", 0)
            editor.apply()
            OrientationHelper.getInstance()
            OrientationHelper.setThermalImageExportCount(0, this)
            OrientationHelper.getInstance()
            OrientationHelper.setSpotExportCount(0, this)

        }
        // The month and year are saved on every resume, whether or not a report was sent.
        OrientationHelper.getInstance()
        val editMonth = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
        editMonth.putInt("month_kpi_date", currentMonth)
        editMonth.apply()
        OrientationHelper.getInstance()
        val editYear = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
        editYear.putInt("year_kpi_date", currentYear)
        editYear.apply()

        // The same receiver is registered for both the connected and the disconnected action.
        // RECEIVER_NOT_EXPORTED stops other apps from sending to it.
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED)
        ContextCompat.registerReceiver(
            this,
            this.aclReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        ContextCompat.registerReceiver(
            this,
            this.aclReceiver,
            IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Posted on the main looper to run 500 ms after this resume.
        Handler().postDelayed(MainWifiRunnable(this, 0), 500L)
        if (this.adContainer != null) {
            try {
                // If adService is not a PromotionManager, this return ends onResume. Nothing else
                // follows the ad block, so no other work is skipped.
                val promotionManager = this.adService as? PromotionManager ?: return
                promotionManager.preferences.edit().apply {
                    putString("PlatformID", "thermalon_mobile")
                    apply()
                }

                OrientationHelper.getInstance()
                val operatingCountry =
                    OrientationHelper.getCountry(
                        this@MainActivity
                    )

                // The country from OrientationHelper is mapped to a code, and a country with no
                // entry falls back to "GB".
                var countryCode = CountryCodes.countryCodeMap[operatingCountry] as String?
                if (countryCode == null) {
                    countryCode = "GB"
                }
                (this.adService as PromotionManager).loadAd(countryCode, adContainer, PromotionCallback())
            } catch (e: PromotionException) {
                // A PromotionException is caught and ignored, so a failed ad leaves the container
                // as it was.
                e.message
            }
        }

    }

    /**
     * The flag is written only when the dialog is visible, so a dialog that is already closed is
     * not restored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("FIRST_TIME", isFirstTime)
        if (null != eulaDialog && eulaDialog!!.isVisible) {
            isEulaPopupOpen = true
            outState.putBoolean("IS_EULA_POPUP_OPEN", true)
        }
        outState.putBoolean("FIRST_TIME", this.isFirstTime)
    }

    override fun onStop() {
        // Any open search is collapsed when the screen is no longer visible.
        searchToolbar?.collapseActionView()
        super.onStop()
    }

    /**
     * Requests the Wi-Fi network with a new callback. Any failure is only logged.
     */
    fun connectToNetwork() {
        try {
            // A new callback is made for every request, and the field keeps the most recent one.
            this.networkCallback = WifiCapabilitiesCallback(
                this,
                0
            )
            this.connectivityManager!!.requestNetwork(
                this.networkRequest!!,
                this.networkCallback as WifiCapabilitiesCallback
            )
        } catch (e: Exception) {
            Log.e("AbstractBaseActivity", "Unable to get Network Information")
        }
    }

    /**
     * Opens the tool chooser as a plain tool connect, not from either overview screen, clearing
     * activities above it.
     */
    fun openGtcConnection() {
        val values = Intent(this@MainActivity, ConnectToolActivity::class.java)
        values.putExtra("from_gtc_overview", false)
        values.putExtra("THERMAL_TOOL_CONNECT", true)
        values.putExtra("from_gtc_project_overview", false)
        values.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this@MainActivity.startActivity(values)
    }

    /**
     * While filtering, the grid is hidden, and the no-item text appears only when search is
     * active. With no filter, the grid is shown and the no-item text is hidden.
     */
    fun setEmptyState(isFiltering: Boolean) {
        this.isFiltering = isFiltering
        if (isFiltering) {
            projectRecyclerView!!.visibility = View.GONE
            if (isSearchActive) {
                noItemText.visibility = View.VISIBLE
            }
        } else {
            projectRecyclerView!!.visibility = View.VISIBLE
            noItemText.visibility = View.GONE
        }

    }

    override fun onCountChanged(count: Int) {
    }

    /**
     * Only the list's size matters: 0 shows the guide, welcome text and rocket image, and any
     * other size hides all three.
     */
    fun updateEmptyView(projectCount: ArrayList<*>) {
        if (projectCount.size == 0) {
            guideText.visibility = View.VISIBLE
            welcomeText.visibility = View.VISIBLE
            rocketImage.visibility = View.VISIBLE
        } else {
            guideText.visibility = View.GONE
            welcomeText.visibility = View.GONE
            rocketImage.visibility = View.GONE
        }

    }

    fun setupProjectList() {
        val projectManager = ThermalApp.getHelper(this@MainActivity)
        val projectList = projectManager.projectList as ArrayList<*>
        val projects = projectList
        // For user roles 1, 7 and 8, the thermal-images checkbox follows hasThermalList. Every
        // other role gets it set to true.
        for (i in 0 until projectList.size) {
            selectedProject = projectList[i] as ProjectModel
            if (selectedProject!!
                    .getUserRole() == 1 || selectedProject!!
                    .getUserRole() == 7 || selectedProject!!
                    .getUserRole() == 8
            ) {
                if (!selectedProject!!.hasThermalList()) {
                    selectedProject!!.setCheckboxThermalImages(false)
                } else {
                    selectedProject!!.setCheckboxThermalImages(true)
                }
            } else {
                selectedProject!!.setCheckboxThermalImages(true)
            }
        }
        // Each rebuild hides the pro-plan overlay that onProjectSelected may have shown.
        this.proPlanLayout.visibility = View.GONE
        this.projectRecyclerView = findViewById(R.id.recyclerView)
        projectRecyclerView!!.setHasFixedSize(true)
        val itemAnimator = DefaultItemAnimator()
        projectRecyclerView!!.itemAnimator = itemAnimator

        // Sorts a copy, so the manager's list keeps its order. Both filteredProjects and projects start
        // as this same sorted list.
        val sortedProjects = ArrayList<ProjectModel>(projects as ArrayList<ProjectModel>)
        sortedProjects.sortWith(ProjectModel.getComparator(3))

        // The adapter gets the same condition result that onProjectSelected uses to gate exports.
        val isEligible = this.proPlanChecker
        val myListAdapter =
            ProjectListAdapter()
        val imageItem = ArrayList<Any>()
        myListAdapter.listener = this@MainActivity
        myListAdapter.filteredProjects = sortedProjects
        myListAdapter.projects = sortedProjects
        myListAdapter.conditionResult = isEligible
        // The image loader is stored in a companion field shared by every adapter, and each call
        // replaces it.
        ProjectListAdapter.imageLoader = ImageLoader(this@MainActivity)
        this.projectAdapter = myListAdapter
        val adapter = this.projectAdapter
        adapter!!.context = this
        this.projectRecyclerView!!.adapter = adapter
        var gridLayoutManager: GridLayoutManager
        // Phones get 2 columns. Tablets get 6 in landscape and 4 in portrait, matching
        // onConfigurationChanged.
        if (!ThermalUtils.isTablet(this)) {
            gridLayoutManager = GridLayoutManager(this@MainActivity, 2)
            this.projectRecyclerView!!.layoutManager = gridLayoutManager
        } else if (ThermalUtils.isLandscape(this)
        ) {
            gridLayoutManager = GridLayoutManager(this@MainActivity, 6)
            projectRecyclerView!!.layoutManager = gridLayoutManager
        } else {
            gridLayoutManager = GridLayoutManager(this@MainActivity, 4)
            projectRecyclerView!!.layoutManager = gridLayoutManager
        }
        this.projectRecyclerView!!.visibility = View.VISIBLE
        projectAdapter?.notifyDataSetChanged()
        val helper = ThermalApp.getHelper(
            this@MainActivity
        )

        // The four conditions are: A, at least 3 projects; B, no prompt date saved yet; C, the pro
        // plan is enabled; D, the saved prompt date has passed.
        val conditionA =
            null != helper && (helper
                .projectList as ArrayList<*>).size >= 3
        OrientationHelper.getInstance()
        val conditionB = null == OrientationHelper.getPromptDate(this)
        val conditionC = isEligible.isEnabled()
        val currentDate = Date()
        OrientationHelper.getInstance()
        val conditionD: Boolean
        if (null != OrientationHelper.getPromptDate(this)) {
            OrientationHelper.getInstance()
            val dateCheck1 =
                currentDate.compareTo(ThermalUtils.parseDate(OrientationHelper.getPromptDate(this)))
            // Whenever the saved date has passed, it is moved to one month from now before the
            // decision is made, even if the prompt then does not show.
            if (dateCheck1 > 0) {
                val sixMonthsLater = Calendar.getInstance()
                sixMonthsLater.time = currentDate
                sixMonthsLater.add(Calendar.MONTH, 1)
                OrientationHelper.getInstance()
                val value = ThermalUtils.formatIsoDate(sixMonthsLater.time)
                val editor = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
                editor.putString("prompt_date", value)
                editor.apply()
                conditionD = true
            } else {
                conditionD = false
            }
        } else {
            conditionD = false
        }
        OrientationHelper.getInstance()
        val shouldShowRating = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
            .getBoolean("show_rating_prompt", false)
        // With 3 or more projects, the prompt shows when no date is saved or the date has passed.
        // With fewer projects, it also needs show_rating_prompt to be true and the pro plan to be
        // disabled. For example, 2 projects, flag true, plan disabled and no date gives a prompt.
        val shouldShowRatingAgain = if (conditionA) {
            conditionB || conditionD
        } else {
            !conditionC && (shouldShowRating && conditionB || shouldShowRating && conditionD)
        }

        if (shouldShowRatingAgain) {
            val ratingHelper = AppRatingHelper(this)
            ratingHelper.show()
            OrientationHelper.getInstance()
            // On the first prompt, the next prompt date is set to one month later.
            if (null == OrientationHelper.getPromptDate(this)) {
                val currentDateRating = Date()
                val calendarRatingDate = Calendar.getInstance()
                calendarRatingDate.time = currentDateRating
                calendarRatingDate.add(Calendar.MONTH, 1)
                OrientationHelper.getInstance()
                val value = ThermalUtils.formatIsoDate(calendarRatingDate.time)
                val editor = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
                editor.putString("prompt_date", value)
                editor.apply()
            }

            OrientationHelper.getInstance()
            // Clearing the flag means that with fewer than 3 projects, the prompt stays off until
            // other code sets the flag again.
            OrientationHelper.setShowRatingPrompt(this, false)

            val event = "Rating Prompt"
            Tealium.getInstance("main").trackView(event, null)

        }
    }

    fun clearSearchQuery() {
        // Phones only: the export settings title is set to empty and saved, and the settings are
        // loaded on first use.
        if (!ThermalUtils.isTablet(this.applicationContext)) {
            if (null == this.searchHelper) {
                val settings =
                    ThermalApp.getSettings(this) as SettingsProvider
                this.searchHelper = settings.getExportSettings()
            }
            if (null != this.searchHelper) {
                this.searchHelper!!.title = ""
                this.searchHelper!!.save()
            }
        }
    }

    fun showWelcomePopup() {
        val bottomToolLayout = this.connectToolButtonRef
        val welcomeFlag = this.welcomeListener
        val metrics: DisplayMetrics = resources.displayMetrics
        val configureWidth: Int
        // On a tablet the popup width is a third of the screen width in landscape and half in
        // portrait; a phone uses the full width. For example, 1200 px in tablet landscape gives
        // 400.
        if (ThermalUtils.isTablet(this)) {
            if (ThermalUtils.isLandscape(
                    this
                )
            ) {
                configureWidth = metrics.widthPixels / 3
            } else {
                configureWidth = metrics.widthPixels / 2
            }
        } else {
            configureWidth = metrics.widthPixels
        }

        val popupBuilder = BottomSheetBuilder(this)

        // The popup is anchored to the connect-tool button, so it points at the icon that its
        // description text explains.
        popupBuilder.anchorView = bottomToolLayout
        popupBuilder.gravity = 48
        popupBuilder.dismissOnInsideTouch = false
        popupBuilder.dismissOnOutsideTouch = true
        popupBuilder.backgroundColor = -1
        popupBuilder.arrowHeight = 10F
        popupBuilder.arrowWidth = 0F
        popupBuilder.margin = 0.0F
        popupBuilder.modal = true
        popupBuilder.setContentView(R.layout.welcome_popup)
        popupBuilder.animated = true
        popupBuilder.onDismissListener = ResultHandler(welcomeFlag, 3)
        popupBuilder.maxWidth = configureWidth
        // Kept in ThermalUtils.prefs so onConfigurationChanged can dismiss it later.
        ThermalUtils.prefs = popupBuilder.build()
        val btnClose = ThermalUtils.prefs!!.contentView.findViewById<ImageView>(R.id.close_welcome_popup)
        val title = ThermalUtils.prefs!!.contentView.findViewById<TextView>(R.id.bottom_sheet_title)
        title.setText(R.string.welcome_to_thermalon)
        // When the localized title contains the short product name, that name is replaced with the
        // longer branded form.
        if (this.getString(R.string.welcome_to_thermalon).contains("ThermalOn")) {
            title.text = getString(R.string.welcome_to_thermalon).replace("ThermalOn", "Acme ThermalOn")
        }
        val prefs =
            ThermalUtils.prefs!!.contentView.findViewById<TextView>(R.id.bottom_sheet_description)
        prefs.setText(R.string.tool_connectivity_icon_info)
        val popup = ThermalUtils.prefs
        // welcome_popup_status is recorded only when this call actually shows the popup, so a
        // popup that is already showing does not set it.
        if (null != popup && !popup.isShowing()) {
            ThermalUtils.prefs!!.show()
            OrientationHelper.getInstance()
            val prefsEdit = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit()
            prefsEdit.putBoolean("welcome_popup_status", true)
            prefsEdit.apply()
        }
        // The close listener is attached after show(); DismissClickListener2 gets only the integer
        // argument.
        btnClose.setOnClickListener(DismissClickListener2(1))
        // This reveals the connect-tool row that onCreate hid.
        this.connectToolLayout?.visibility = View.VISIBLE
    }
}
