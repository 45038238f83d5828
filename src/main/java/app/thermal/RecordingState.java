/*
 * Seven states: four recording phases followed by three playback phases.
 */
package app.thermal;

public enum RecordingState {
    RecordingIdle,
    RecordingRunning,
    RecordingDone,
    RecordingSaved,
    PlaybackIdle,
    PlaybackRunning,
    PlaybackPause
}
