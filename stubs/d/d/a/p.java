package d.d.a;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP download-manager library's OkHttp downloader (library not served):
 * opens one GET through the given OkHttpClient.
 */
public class p {
    final OkHttpClient client;

    public p(OkHttpClient client) {
        this.client = client;
    }

    Response open(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
