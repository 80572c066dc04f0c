package datatransport.store;

/** Listeners used as values by other classes. */
public final class StaticListeners {

    /** Reply of the regid POST: {"status":...} is read like the other status replies. */
    public static final SwitchCallback REGID_LISTENER = SwitchCallback.ERROR_LOGGER_DEFAULT;
}
