/*
 * The first getsInstance call creates a single holder for a Volley RequestQueue and an ImageLoader
 * that runs on that queue. Both are built from MyApplication's context, so MyApplication.onCreate
 * must have run before that first call. Later calls return the same object, so every request and
 * image load shares one queue and one bitmap cache.
 */
package com.caldafen.lemauricien.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.caldafen.lemauricien.MyApplication;

/**
 * One RequestQueue for the whole app, and an ImageLoader that keeps bitmaps in memory.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance = null;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {

            // LruCache's default sizeOf counts entries, so this cache holds up to 50 bitmaps
            // whatever their byte size. The least recently used bitmap is evicted first.
            private LruCache<String, Bitmap> cache = new LruCache<>(50);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static VolleySingleton getsInstance() {
        // The instance is created lazily on the first call, not when the class loads.
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
