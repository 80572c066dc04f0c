/*
 * Lazily yields the index ranges of input that lie between successive matches, like the pieces of
 * a split. nextMatch returns the start and length of the next match at or after a search index, or
 * null. The iterator computes one range ahead on demand: hasNext and next call calculateNext only
 * while nextState is -1, and next resets nextState to -1 after handing out a range.
 */
package app.text

internal class MatchSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var nextItem: IntRange? = null
        var counter: Int = 0
        
        private fun calculateNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // With limit 2, the second call sees counter 2 and returns the rest as one range,
                // so at most limit ranges are produced. The length check catches a zero-length
                // match at the end, which leaves the search one past input.length.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = currentStartIndex..input.lastIndex
                    nextSearchIndex = -1
                } else {
                    val match = nextMatch(input, nextSearchIndex)
                    if (match == null) {
                        nextItem = currentStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        nextItem = currentStartIndex until index
                        currentStartIndex = index + length
                        // A zero-length match would be found again at the same index, so the
                        // search moves one character on. For example, "a,b" with a match at 1 of
                        // length 1 yields 0..0, then searches from 2, finds no match and yields
                        // 2..2.
                        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                    }
                }
    
                nextState = 1
            }
        }
    
        override fun hasNext(): Boolean {
            if (nextState == -1)
                calculateNext()
    
            return nextState == 1
        }
    
        override fun next(): IntRange {
            if (nextState == -1)
                calculateNext()
    
            if (nextState == 0)
                throw NoSuchElementException()
    
            val result = nextItem as IntRange
    
            // Clear the yielded item
            nextItem = null
            nextState = -1
    
            return result
        }
    }
}
