/*
 * Checks that ERROR_LOGGER_DEFAULT accepts a status reply whether it is true or false, and that
 * onResponse throws JSONException for a JSON object without status or for a body that is not JSON.
 */
package datatransport.store;

import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.junit.Test;

/** The form POSTs' success listener (chat delete, regid) reads the server's {"status"} reply. */
public class SwitchCallbackTest {

    @Test
    public void statusReplyIsReadAndOtherRepliesThrow() {
        SwitchCallback.ERROR_LOGGER_DEFAULT.onResponse("{\"status\":true}");
        SwitchCallback.ERROR_LOGGER_DEFAULT.onResponse("{\"status\":false}");
        assertThrows(JSONException.class, () -> SwitchCallback.ERROR_LOGGER_DEFAULT.onResponse("{\"results\":[]}"));
        assertThrows(JSONException.class, () -> SwitchCallback.ERROR_LOGGER_DEFAULT.onResponse("<html>"));
    }
}
