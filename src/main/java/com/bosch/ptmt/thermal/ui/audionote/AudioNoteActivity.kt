/*
 * Shows the audio note list for one plan. onCreate inflates the layout, checks that each expected
 * view exists, binds the pro plan banner, sets the toolbar title and hides the share icon. It then
 * adds an AudioListFragment that receives the plan id from the launching intent and a bottom-menu
 * redirection flag. The back and settings views send their clicks to onClick, which either
 * finishes the activity or opens SettingsActivity.
 */
package com.bosch.ptmt.thermal.ui.audionote

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.audio.ui.AudioListFragment
import app.rename.DialogCallback
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity
import com.bosch.ptmt.thermal.ui.widgets.ThermalToolbar
import com.google.android.material.appbar.AppBarLayout
import telemetry.client.ProPlanBanner

class AudioNoteActivity : AbstractBaseActivity(), View.OnClickListener, DialogCallback {


    /**
     * The dialog callback needs no handling here, so the body stays empty.
     */
    override fun onDismissed() {

    }

    /**
     * Only the two views given a listener in onCreate reach this method; any other id falls
     * through the when without effect.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.settings_navigator -> {
                val i =
                    Intent(this@AudioNoteActivity, SettingsActivity::class.java)
                startActivity(i)
            }
            R.id.toolbar_back -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null parent and attach false, root stays detached until setContentView, so the
        // view checks below run before anything is shown.
        val root = layoutInflater.inflate(R.layout.activity_audio_note, null, false)

        // Every view of the layout must be present; the first missing one aborts with its resource name
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        required<AppBarLayout>(R.id.appBarLayout)
        required<ConstraintLayout>(R.id.audio_note_fragment_container)
        required<ImageView>(R.id.brand_image)
        required<TextView>(R.id.done_button)
        ProPlanBanner.bind(required<View>(R.id.pro_plan))
        val settingsNavigator = required<ImageView>(R.id.settings_navigator)
        val share = required<ImageView>(R.id.share_project_customer)
        required<CoordinatorLayout>(R.id.snackBarView)
        val toolbarTitle = required<TextView>(R.id.text_project_name_header)
        required<ThermalToolbar>(R.id.toolbar)
        val backNav = required<ImageView>(R.id.toolbar_back)
        // The cast assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException.
        setContentView(root as ConstraintLayout)
        toolbarTitle.text = getString(R.string.tab_audio)
        share.visibility = View.GONE
        backNav.setOnClickListener(this)
        settingsNavigator.setOnClickListener(this)

        // The extra is passed to the fragment unchanged under the same key, so a missing extra
        // reaches it as null.
        val id = intent.getStringExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID")
        val fragment =
            AudioListFragment()
        val data = Bundle()
        data.putBoolean("redirectionFromBottomMenu", true)
        data.putString("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", id)
        val fr = supportFragmentManager.beginTransaction()
        fragment.arguments = data
        // The tag "AudioNote" lets this fragment be looked up through findFragmentByTag.
        fr.add(R.id.audio_note_fragment_container, fragment, "AudioNote")
        fr.commit()

    }
}
