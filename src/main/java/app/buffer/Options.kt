package app.buffer

/**
 * A set of byte strings to match against a [Buffer] with [select], encoded as a trie.
 *
 * The trie is a list of nodes. Each node starts with its kind and the option index matched so
 * far (-1 for none). A negative kind is a scan node: that many literal bytes follow, then the next
 * step. A non-negative kind is a select node: that many candidate bytes in ascending order, then
 * one next step for each. A next step is an option index when non-negative, else the negated trie
 * position of the next node.
 */
class Options(@JvmField val trie: IntArray)
