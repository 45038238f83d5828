/*
 * Reuses its three fields differently for each constructor, and each method expects one layout.
 * areEqual needs the two-member constructor, sendRequest needs the telemetry one and writeFields
 * needs the AudioStateSource one. drainQueue needs current to hold an ArrayDeque of
 * ExecutorListener guarded by lock. Calling a method on an instance built for another use fails
 * with ClassCastException.
 */
package app.wire

import android.os.Parcel
import connection.ClientConnection
import app.dialog.Feature
import app.future.ExecutorListener
import app.future.FutureSetter
import app.future.DialogType
import app.imageloader.DispatchRunnable
import telemetry.client.ClientTelemetryClient
import telemetry.client.ClientTelemetryProxy
import descriptors.CallableMember
import descriptors.TypeVariable
import equivalence.EquivalenceChecker
import equivalence.MemberPairMatcher
import com.google.android.gms.common.internal.TelemetryData
import typemodel.TypePair
import types.TypeEqualityChecker
import java.util.ArrayDeque

class EntryWriter : TypeEqualityChecker {
  /**
   * Its meaning depends on the constructor: a lock, a member, the feature array or the entry
   * iterator.
   */
  val lock: Any
  var current: Any?
  var running: Boolean

  constructor() {
    this.lock = Any()
    this.current = null
    this.running = false
  }

  constructor(first: CallableMember, second: CallableMember, allowCopies: Boolean) {
    this.running = allowCopies
    this.lock = first
    this.current = second
  }


  /**
   * current holds the telemetry request that sendRequest writes.
   */
  constructor(request: TelemetryLogRequest, features: Array<Feature>) {
    this.current = request
    this.lock = features
    this.running = false
  }

  
  
  /**
   * current is primed with the first entry so that writeFields can inspect the next key before
   * consuming it. wrapIterator only decides whether the entry iterator is wrapped in an
   * ExportFormatListener.
   */
  constructor(source: AudioStateSource) {
    val iterator: Iterator<*>
    val fields = source.fields
    val wrapIterator = fields.wrapIterator
    val entryMap = fields.entryMap
    if (wrapIterator) {
      val entryIterator = (entryMap.entries as EntrySetView).iterator()
        val wrapper = ExportFormatListener()
      wrapper.source = entryIterator
      iterator = wrapper
    } else {
      iterator = (entryMap.entries as EntrySetView).iterator()
    }

    this.lock = iterator
    this.current = null

    if (iterator.hasNext()) {
      this.current = iterator.next() as Map.Entry<*, *>
    }
    this.running = false
  }

  override fun areEqual(c1: TypePair, c2: TypePair): Boolean {
    val a = this.lock as CallableMember
    val b = this.current as CallableMember
    var equal: Boolean

    // Equal pairs are true at once. Only pairs whose classifiers are both type variables go
    // through a MemberPairMatcher, and any other mix is false.
    if (c1 == c2) {
      equal = true
    } else {
      val first = c1.classifier()
      val second = c2.classifier()
      if (first is TypeVariable && second is TypeVariable) {
        val firstVariable = first
        val secondVariable = second
         val matcher = MemberPairMatcher(a, b)
        equal = EquivalenceChecker.areTypeVariablesEquivalent(firstVariable, secondVariable, this.running, matcher)

      } else {
        equal = false
      }
    }

    return equal

  }



  fun sendRequest(client: ClientConnection, completion: FutureSetter) {
    val banner = this.current as TelemetryLogRequest
    val proxy = (client as ClientTelemetryClient).service() as ClientTelemetryProxy

    val parcel = Parcel.obtain()
    // The interface token comes first, then a 0 or 1 presence flag before the optional payload, so
    // the receiver must read them in that order.
    parcel.writeInterfaceToken(proxy.descriptor)

    val payload = banner.payload as TelemetryData?
    if (payload == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      payload.writeToParcel(parcel, 0)
    }

    try {
      proxy.remote.transact(1, parcel, null, 1)
    } finally {
      // The pooled parcel is recycled even if transact throws, but the future completes only when
      // transact returns normally.
      parcel.recycle()
    }
    completion.future.complete()
  }


  /**
   * Writes entries from current onward until one has a number of at least upTo or the iterator
   * runs out, leaving that entry in current for the next call. For example, keys 1, 5 and 9 with
   * upTo 6 write 1 and 5 and stop on 9.
   */
  fun writeFields(upTo: Int, writer: OutputWriter) {
    while (true) {
      val entry = this.current as Map.Entry<*, *>?
      if (entry == null || (entry.key as AudioState).number >= upTo) {
        return
      }
      val key = entry.key as AudioState

      // With running set, a singular message field is wrapped in a group at field 1, holding its
      // number as field 2 and the message as field 3.
      if (this.running && key.type.kind == FieldType.MESSAGE && !key.repeated) {
        val value = entry.value as CookiePresenter
        writer.writeTag(1, 3)
        writer.writeTag(2, 0)
        writer.writeVarint(key.number)
        writer.writeMessage(3, value)
        writer.writeTag(1, 4)
      } else {
        val value = entry.value
        val type: TypeFilter = key.type
        val repeated = key.repeated
        val number = key.number
        if (repeated) {
          val list = value as List<*>
          // Packed values share one length-delimited tag, so their total size is summed first and
          // written before them. For example, elements of 1, 2 and 1 bytes give a length of 4.
          if (key.packed) {
            var size = 0

            writer.writeTag(number, 2)
            for (element in list) {
              size += SnackbarDismissListener.computeSize(type, element)
            }
            writer.writeVarint(size)
            for (element in list) {
              SnackbarDismissListener.writeValue(writer, type, element)
            }
          } else {
            for (element in list) {
              // Groups are framed by start and end tags with the same number rather than by a
              // length prefix.
              if (type == TypeFilter.GROUP) {
                val message = element as CookiePresenter
                writer.writeTag(number, 3)
                message.writeTo(writer)
                writer.writeTag(number, 4)
              } else {
                writer.writeTag(number, type.wireType)
                SnackbarDismissListener.writeValue(writer, type, element)
              }
            }
          }
        } else if (type == TypeFilter.GROUP) {
          val message = value as CookiePresenter
          writer.writeTag(number, 3)
          message.writeTo(writer)
          writer.writeTag(number, 4)
        } else {
          writer.writeTag(number, type.wireType)
          SnackbarDismissListener.writeValue(writer, type, value)
        }
      }
      val iterator = this.lock as Iterator<Map.Entry<*, *>>
      this.current = if (iterator.hasNext()) iterator.next() else null
    }
  }

  fun drainQueue(target: DialogType) {
  // Checking and setting running under lock lets only one caller drain. Any other caller returns
  // and leaves new items to the active drain.
  synchronized(this.lock) {
    when {
      current == null || running -> return
      else -> running = true
    }
  }

  // Execute async until queue is exhausted
  while (true) {
    // Poll one item safely
    val eventProxy = synchronized(this.lock) {
      // running is cleared in the same locked step that finds the queue empty, so a later call can
      // start a fresh drain.
      val polled = (this.current as ArrayDeque<ExecutorListener>).poll()
      if (polled == null) {
        this.running = false
      }
      polled
    }
    // Queue is empty, exit
      if (eventProxy == null) return

    // Check if listener is still set (safe read)
    val listenerActive = synchronized(eventProxy.lock) { eventProxy.listener != null }
    // Listeners already cleared are skipped, and the check holds the proxy's own lock only while
    // reading.
    if (!listenerActive) continue

    // Dispatch asynchronously
    eventProxy.executor.execute(DispatchRunnable(14,eventProxy, target))
  }
}
}
