/*
 * Every Volley request made through this stack gets a connection that streams its body in chunks,
 * without a Content-Length. A chunk length of zero makes HttpURLConnection use its default chunk
 * size.
 */
package app.handlers;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ChunkedHurlStack extends HurlStack {
    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setChunkedStreamingMode(0);
        return connection;
    }
}
