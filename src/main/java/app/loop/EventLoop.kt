package app.loop

import kotlinx.coroutines.CoroutineDispatcher

internal abstract class EventLoop : CoroutineDispatcher() {
    var useCount = 0L

    var shared = false

    // Lazily created queue of pending tasks
    var unconfinedQueue: a_2<h_2<*>>? = null

    /**
     * Takes the next task from the queue and runs it; returns false when there is none.
     */
    fun runNextQueuedTask(): Boolean {
        val queue = unconfinedQueue ?: return false
        var task: h_2<*>? = null
        val head = queue.b
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            // The slot is cleared so the queue no longer holds the task it hands out.
            elements[head] = null
            // Advance the head around the ring buffer
            queue.b = (head + 1) and (elements.size - 1)
            task = element as h_2<*>
        }
        if (task != null) {
            task.run()
            return true
        }
        return false
    }

    // Unconfined uses are counted in the upper 32 bits
    fun delta(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L
}
