package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP download-manager library's OkHttp downloader (library not served):
 * opens one GET through the given OkHttpClient.
 */
public class OkHttpDownloader {
    final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    Response open(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
