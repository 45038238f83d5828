package app.ui2

/**
 * Told by WavExporter.convertToWav how a recording's conversion to WAV ended: with the path of
 * the written WAV file, or with a message saying why it failed.
 */
interface ConversionCallback {
    fun onConversionSuccess(outputPath: String)

    fun onConversionFailed(message: String)
}
