/*
 * Plugs into Glide's model loaders: the factory builds a loader whose fetcher downloads a GlideUrl
 * with NetworkManager's client, so images pass through that client's interceptors. loadData
 * returns the body stream, and cleanup closes the response after Glide has read it.
 */
package com.ralbetec.jalnoren.bbnetwork;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide fetches images from the web through the app's HTTP client, so they follow its server
 * setting too.
 */
public class OkHttpGlideUrlLoader implements StreamModelLoader<GlideUrl> {

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpGlideUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private Response response;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // execute blocks on the thread Glide calls loadData from.
                response = NetworkManager.getInstance().getOkHttpClient().newCall(new Request.Builder().url(model.toStringUrl()).build()).execute();
                // Non-2xx codes become an IOException, so Glide treats the load as failed. The
                // response stays in the field and cleanup closes it.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return response.body().byteStream();
            }

            @Override
            public void cleanup() {
                if (response != null) {
                    response.close();
                }
            }

            @Override
            public String getId() {
                return model.getCacheKey();
            }

            // cancel does nothing, so a download that has started runs to its end.
            @Override
            public void cancel() {
            }
        };
    }
}
