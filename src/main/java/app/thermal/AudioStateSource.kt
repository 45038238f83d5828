package app.thermal

/**
 * Marks the owner of an audio note's recording and playback state (the audio note sheet), which
 * the recorder/player is handed so it can update that state when recording or playback ends.
 */
interface AudioStateSource
