package app.loop

/** kotlinx.coroutines' DispatchedTask (internal there): a task that EventLoop takes from its queue and runs. */
internal abstract class h_2<in T> : Runnable
