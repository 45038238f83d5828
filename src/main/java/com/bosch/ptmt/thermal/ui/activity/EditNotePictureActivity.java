/*
 * Shows one photo note's image and its title for the selected project. onCreate reads NOTE_ID and
 * ATTACHED_ID from the intent extras and gets the project through ProjectManager. When ATTACHED_ID
 * is "0" it looks the note up in the project's own note list; otherwise it looks inside the
 * picture or thermal measurement with that id. The image is loaded through ImageSaver from a
 * FileProvider URI, and a file that no longer exists shows a placeholder drawable. initView runs
 * before the lookup so that the view fields written afterwards are already set.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.SwitchClickListener;
import app.ui2.ThermalUtils;

import app.imageloader.ImageSaver;

import photo.PhotoNote;

import app.project.ProjectManager;

import image.target.ImageTarget;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;

import java.io.File;
import java.util.List;

public class EditNotePictureActivity extends AbstractBaseActivity implements View.OnClickListener {

	public static final int DEFAULT_INT = 0;

	public ImageView backButton, pictureView;
	public TextView titleView;
	public ProjectModel project;
	public PhotoNote selectedNote;

	/**
	 * Views are looked up in the passed layout rather than through the activity, and this activity
	 * receives their clicks in onClick.
	 */
	public void initView(View view) {
		pictureView = (ImageView) view.findViewById(R.id.imageview_edit_picture_note);
		backButton = (ImageView) view.findViewById(R.id.editNoteBack);
		titleView = (TextView) view.findViewById(R.id.txtEditNoteTitle);
		pictureView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated without a parent so that initView can search it before and apart
		// from setContentView.
		View view = View.inflate(this, R.layout.activity_edit_note_picture, null);
		/*
		 * Set View
		 */
		ThermalUtils.lockOrientation(this);
		setContentView(view);
		/*
		 * Init
		 */
		Bundle i = getIntent().getExtras();
		ProjectManager helper = ThermalApp.getHelper(this);
		this.project = helper.findProject(ThermalApp.getSelectedProject());
		// The extras must contain ATTACHED_ID, since attachedID is dereferenced below without a
		// null check.
		String noteID = i.getString("NOTE_ID");
		String attachedID = i.getString("ATTACHED_ID");
		initView(view);

		/*
		 * Set Data
		 */
		if (attachedID.equals("0") && project != null && !project.getPhotoNoteList().isEmpty()) {

			// If several notes share noteID, the loop keeps the last match.
			List<PhotoNote> photoNoteList = project.getPhotoNoteList();
			for (PhotoNote note : photoNoteList) {
				if (note.identifier.equals(noteID)) {
					this.selectedNote = note;
				}
			}
		} else if (project != null) {
			// A picture with the given id takes precedence, and a thermal measurement is searched
			// only when no such picture exists.
			if (project.hasPictureList() && project.getPictureModelById(attachedID) != null) {
				this.selectedNote = project.getPictureModelById(attachedID).getPhotoNoteById(noteID);
			} else if (project.hasThermoMeasuring() && project.getThermoById(attachedID) != null) {
				this.selectedNote = project.getThermoById(attachedID).getPhotoNoteById(noteID);
			}
		}
		// When no note is found, the picture and title are left as the layout defines them.
		if (selectedNote != null) {
			//load the image into the image view
			String MainImgPath = ThermalUtils.findJpgInFolder(selectedNote.imagePath);
			// An empty path from findJpgInFolder skips loading entirely, and the missing-image
			// drawable is not set in that case either.
			if (!MainImgPath.isEmpty()) {
				File file = new File(MainImgPath);
				if (!file.exists()) {
					pictureView.setImageResource(R.drawable.image_missing);
				} else {
					// The authority is the package name plus ".fileprovider", which must match the
					// provider the app declares.
					Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
					// The loader gets the decoded string, while the undecoded Uri is stored as the
					// view's tag.
					String decodedUri = Uri.decode(uriForFile.toString());
					ImageSaver instance1 = ImageSaver.getInstance();
					instance1.displayImage(decodedUri, new ImageTarget(pictureView), null);
					pictureView.setTag(uriForFile);
				}
			}

			// The replace is case-sensitive, so "note1.JPG" becomes "note1" but "note1.jpg" keeps
			// its extension.
			this.titleView.setText(this.selectedNote.fileName.replace(".JPG", ""));
		}

		// Settings navigator
		ImageView settings_navigator = view.findViewById(R.id.settings_navigator);
		// The same listener class is used with 1 on the language screen.
		settings_navigator.setOnClickListener(new SwitchClickListener(this,2));
	}

	/**
	 * The toolbar's back button does what the system back does.
	 */
	public void onBackClicked() {
		onBackPressed();
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View view) {
		// Only the back button is handled, so a click on the picture reaches this method and does
		// nothing. The back button finishes the activity directly rather than going through
		// onBackClicked.
		switch (view.getId()) {
		case R.id.editNoteBack:
			this.finish();
			break;
		}
	}

	public void onActionBarItemClick(View item) {

	}
}
