package action;

/**
 * Asks the points-received screen to load its list again (after a claim).
 */
public interface ParticipantActionListener {
    void onRefresh();
}
