/*
 * Takes no arguments and returns nothing, so implementers act on state they already hold.
 */
package app.listener;

/**
 * The single "done" callback of the participant sheets: the sheet implements it (close and reopen
 * its screen), and the response callbacks that hold a sheet forward it.
 */
public interface ParticipantActionListener {
    void onDoneClick();
}
