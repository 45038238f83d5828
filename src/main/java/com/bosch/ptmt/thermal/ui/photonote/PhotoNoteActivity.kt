/*
 * Shows a PhotoNoteFragment under a toolbar whose title is the photos string and whose share
 * control is hidden. onCreate copies the plan ID and photo URI extras from the launching intent
 * into the fragment's arguments, together with a redirectionFromBottomMenu flag set to true. The
 * toolbar's back and settings buttons route to onClick. The fragment is added only on a fresh
 * start.
 */
package com.bosch.ptmt.thermal.ui.photonote

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.photos.PhotoNoteFragment
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.na.thermal.databinding.ActivityPhotoNoteBinding
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity

class PhotoNoteActivity : AbstractBaseActivity(), View.OnClickListener {

    /**
     * Back closes this screen and settings opens SettingsActivity on top of it; clicks from any
     * other view id fall through and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.toolbar_back -> {
                this.finish()
            }

            R.id.settings_navigator -> {
                val settingsIntent = Intent(this, SettingsActivity::class.java)
                startActivity(settingsIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPhotoNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.textProjectNameHeader.text = getString(R.string.photos)
        binding.shareProjectCustomer.visibility = View.GONE
        binding.toolbarBack.setOnClickListener(this)
        binding.settingsNavigator.setOnClickListener(this)
        // Either extra may be absent, in which case null is stored under the same key in the
        // fragment's arguments.
        val projectID =  intent.getStringExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID")
        val uri = intent.getStringExtra("photoURI")
        val fragment =(PhotoNoteFragment()) as Fragment
        val b = Bundle()
        b.putBoolean(
            "redirectionFromBottomMenu",
            true
        )
        b.putString(
            "com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID",
            projectID
        )
        b.putString(
            "photoURI",
            uri
        )
        val fm: FragmentManager = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragment.setArguments(b)
        // After recreation the fragment manager restores the earlier fragment by itself, so adding
        // it again here would put a second copy in the container.
        if (savedInstanceState == null) {
            fragmentTransaction.add(
                R.id.photo_note_fragment_container, fragment, "PhotoNote"
            )
            fragmentTransaction.commit()
        }
    }
}
