/*
 * Creates Handlers, asynchronous when asked, and builds a main-looper coroutine dispatcher from
 * one when the object is first initialised.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.asCoroutineDispatcher

@Suppress("RedundantVisibilityModifier", "RedundantSuspendModifier", "NAME_SHADOWING")
object MainThreadHandler{
    /**
     * runCatching leaves dispatcher null if reflective handler creation throws.
     */
    private val dispatcher = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher(null) }.getOrNull()

    @JvmStatic
    public fun createHandler(looper: Looper, async: Boolean): Handler = if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            // Calls the static Handler.createAsync from API 28 on; below 28 it tries the
            // three-argument constructor and falls back to a plain Handler when that constructor
            // is missing.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else Handler(looper)
}
