/*
 * A 16-slot nullable array and two integer indices, both starting at zero.
 */
package app.loop

/** kotlinx.coroutines' ArrayQueue (internal there): ring buffer of tasks, [a] the elements, [b] the head, [c] the tail. */
internal class a_2<T : Any> {
    var a = arrayOfNulls<Any>(16)
    var b = 0
    var c = 0
}
