/*
 * Loads an image from a URL off the main thread and puts it into an ImageView. doInBackground
 * fetches the bitmap or reuses a cached one, then onPostExecute, on the main thread, sets it and
 * tells the listener.
 */
package com.alsalia.earncash.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.alsalia.earncash.listeners.CompletionListener;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class ImageLoaderTask extends AsyncTask {

    ImageView imageView;
    CompletionListener callback;
    /**
     * Shared by all instances and never emptied. It is keyed by the exact URL string and stores
     * only successful decodes, so a URL that failed is fetched again next time.
     */
    private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public ImageLoaderTask(ImageView imageView, CompletionListener callback) {
        this.imageView = imageView;
        this.callback = callback;
    }

    protected Bitmap loadBitmap(String... uri) {
        String url = uri[0];
        Bitmap bitmap = null;
        if (cache.containsKey(url)) {
            bitmap = cache.get(url);
        } else {
            try {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    protected void display(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Runs even when loading failed, so the view is cleared with null and the listener still
        // fires.
        callback.onComplete();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadBitmap((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        display((Bitmap) o);
    }
}
