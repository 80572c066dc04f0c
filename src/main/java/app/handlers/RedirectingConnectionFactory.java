package app.handlers;

import a2.g_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RedirectingConnectionFactory extends g_2 {
    @Override
    public HttpURLConnection d(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setChunkedStreamingMode(0);
        return connection;
    }
}
