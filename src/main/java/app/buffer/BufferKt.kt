/*
 * Reads from a Buffer's circular list of segments: readLine consumes one terminated line, and
 * select matches the leading bytes against a flattened trie of Options without consuming them.
 */
package app.buffer

import java.io.EOFException
import java.nio.charset.StandardCharsets
import app.buffer.Buffer

val hexDigits = "0123456789abcdef".toByteArray(StandardCharsets.UTF_8)

@Throws(EOFException::class)
fun Buffer.readLine(newline: Long): String {
    if (newline > 0 && this[newline - 1] == '\r'.code.toByte()) {
        val result = readString(newline - 1, StandardCharsets.UTF_8)
        this.skip(2L)
        return result
    }
    val result = readString(newline, StandardCharsets.UTF_8)
    this.skip(1L)
    return result
}

/**
 * Each trie node starts with a count and an option index, which is -1 if no option ends there. A
 * count of -n means scan n literal bytes, then one next step; a count of n lists n candidate
 * bytes, then n next steps. A next step >= 0 is the answer, and a negative one is the negated
 * position of the next node. Returns -1 on no match, or -2 if selectTruncated and the data ran out
 * first.
 */
fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
    val head = this.head ?: return if (selectTruncated) -2 else -1
    var currentSegment: Segment? = head
    var pos = head.pos
    var limit = head.limit
    var bytes = head.data
    var triePos = 0
    var result = -1

    outer@ while (true) {
        val scanOrSelect = options.trie[triePos++]
        val possibleResult = options.trie[triePos++]
        if (possibleResult != -1) {
            result = possibleResult
        }

        // This check comes after the option index is recorded, so an option ending exactly at the
        // buffer's end still counts.
        if (currentSegment == null) break

        val nextStep: Int
        if (scanOrSelect < 0) {
            val rangeLimit = triePos + (scanOrSelect * -1)
            while (true) {
                val data = bytes[pos++].toInt() and 0xFF
                val byteChoice = options.trie[triePos++]
                if (data != byteChoice) return result
                val scanComplete: Boolean = (triePos == rangeLimit)

                if (pos == limit) {
                    currentSegment = currentSegment!!.next!!
                    pos = currentSegment.pos
                    limit = currentSegment.limit
                    bytes = currentSegment.data
                    if (currentSegment === head) {
                        if (!scanComplete) break@outer
                        currentSegment = null
                    }
                }

                if (scanComplete) {
                    nextStep = options.trie[triePos]
                    break
                }
            }
        } else {
            val b = bytes[pos++].toInt() and 0xFF
            val selectLimit = triePos + scanOrSelect
            while (true) {
                if (triePos == selectLimit) return result

                if (b == options.trie[triePos]) {
                    nextStep = options.trie[triePos + scanOrSelect]
                    if (pos == limit) {
                        currentSegment = currentSegment!!.next!!
                        pos = currentSegment.pos
                        limit = currentSegment.limit
                        bytes = currentSegment.data
                        if (currentSegment === head) {
                            currentSegment = null
                        }
                    }
                    break
                }
                triePos++
            }
        }

        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }

    if (selectTruncated) return -2
    return result
}
