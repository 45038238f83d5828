package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.weldevik.ui.AudioNoteDialog;

import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

/**
 * OK button of the alerts of several hosts; the kind chooses the host and the action. Kinds 0 to 3
 * are the alerts of ThermalImagesImportActivity (camera connection failed, nothing to download,
 * Wi-Fi lost): nothing can be imported any more, so OK closes the import screen. Kind 4 is the
 * microphone alert of an AudioNoteDialog: OK asks for the RECORD_AUDIO permission.
 */
public final class AlertOkButtonListener implements DialogInterface.OnClickListener {
    /** Request code of the microphone permission asked for by kind 4. */
    public static final int REQUEST_RECORD_AUDIO = 200;

    public final Object host;
    public final int kind;

    public AlertOkButtonListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                ((ThermalImagesImportActivity) host).finish();
                break;
            default:
                AudioNoteDialog audioNoteDialog = (AudioNoteDialog) host;
                ActivityCompat.requestPermissions(audioNoteDialog.getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                break;
        }
    }
}
