/*
 * Drives a 30-second audio-note recording on a one-second tick and writes its progress back into
 * the owning AudioNoteDialog. Each tick bumps the dialog's playbackPosition counter. While
 * recording is idle, running or done, it also shows that counter as a two-digit seconds label. On
 * finish it resets the counter, stops the recorder, marks the recording saved and dismisses the
 * bottom sheet, keeping no state of its own beyond the owner.
 */
package app.weldevik.ui;

import app.thermal.RecordingState;
import app.thermal.StringUtils;

import views.AudioNoteViewHolder;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.device.AudioNoteRecorder;

import java.util.Arrays;

public final class RecordingCountdownTimer extends CountDownTimer {
    public final AudioNoteDialog owner;

    public RecordingCountdownTimer(final AudioNoteDialog owner) {
        super(30000L, 1000L);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        final AudioNoteDialog owner = this.owner;
        // The counter is reset first, so a later run counts up from zero again.
        owner.playbackPosition = 0;
        final AudioNoteRecorder audioNoteRecorder = owner.audioNoteRecorder;
        if (audioNoteRecorder != null) {
            // stopRecording receives the state as it was before the assignments below overwrite
            // it.
            audioNoteRecorder.stopRecording(owner.recordingState);
        }
        RecordingState recordingState;
        // The state passes through RecordingDone and ends as RecordingSaved, a state in which
        // later ticks update no labels.
        owner.recordingState = RecordingState.RecordingDone;
        recordingState = RecordingState.RecordingSaved;
        owner.recordingState = recordingState;
        final AppCompatDialog bottomSheetDialog = owner.bottomSheetDialog;
        if (bottomSheetDialog != null && bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        return;
    }

    @Override
    public final void onTick(long n) {
        final AudioNoteDialog owner = this.owner;
        // The counter rises on every tick, even in states where nothing is drawn.
        ++owner.playbackPosition;
        final RecordingState recordingState = owner.recordingState;
        if (recordingState == RecordingState.RecordingIdle
                || recordingState == RecordingState.RecordingRunning
                || recordingState == RecordingState.RecordingDone) {
            // show the elapsed time, hide the other labels
            AudioNoteViewHolder viewHolder = owner.getViewHolder();
            // Every view-holder lookup is null-checked, so ticks after the view is gone change
            // only the counter.
            View timerView = viewHolder != null ? (TextView) viewHolder.timerText : null;
            if (timerView != null) {
                timerView.setVisibility(0);
            }
            viewHolder = owner.getViewHolder();
            View infoView = viewHolder != null ? (TextView) viewHolder.infoText : null;
            if (infoView != null) {
                infoView.setVisibility(8);
            }
            viewHolder = owner.getViewHolder();
            View statusView = viewHolder != null ? (TextView) viewHolder.getStatusText() : null;
            if (statusView != null) {
                statusView.setVisibility(8);
            }
            // %02d pads to two digits, so a count of 7 becomes "07", and the localized seconds
            // string is appended.
            final String elapsed = StringUtils.concat(
                    String.format("%02d", Arrays.copyOf(new Object[] { owner.playbackPosition }, 1)),
                    owner.getActivity().getResources().getString(R.string.seconds));
            viewHolder = owner.getViewHolder();
            TextView textView = viewHolder != null ? (TextView) viewHolder.timerText : null;
            if (textView != null) {
                textView.setText(elapsed);
            }
            viewHolder = owner.getViewHolder();
            textView = viewHolder != null ? (TextView) viewHolder.timerText : null;
            if (textView != null) {
                // Typeface and color are reapplied on every tick.
                textView.setTypeface(Typeface.DEFAULT);
            }
            viewHolder = owner.getViewHolder();
            if (viewHolder != null) {
                textView = (TextView) viewHolder.timerText;
                if (textView != null) {
                    textView.setTextColor(-1);
                }
            }
        }
    }
}
