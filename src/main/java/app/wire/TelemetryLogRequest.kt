package app.wire

import com.google.android.gms.common.internal.TelemetryData

/**
 * One telemetry log call: the data that [EntryWriter.sendRequest] writes into the one-way call to
 * the client telemetry service, or null to send the call without a payload.
 */
class TelemetryLogRequest(@JvmField val payload: TelemetryData?)
