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
    private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public ImageLoaderTask(ImageView flag, CompletionListener callback) {
        this.imageView = flag;
        this.callback = callback;
    }

    protected Bitmap loadBitmap(String... uri) {
        String url = uri[0];
        Bitmap flag = null;
        if (cache.containsKey(url)) {
            flag = cache.get(url);
        } else {
            try {
                try (InputStream in = new URL(url).openStream()) {
                    flag = BitmapFactory.decodeStream(in);
                }
                if (flag != null) {
                    cache.put(url, flag);
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        }
        return flag;
    }

    protected void display(Bitmap flag) {
        imageView.setImageBitmap(flag);
        callback.onComplete();
    }

    @Override
    protected java.lang.Object doInBackground(java.lang.Object[] objects) {
        return loadBitmap((String[]) objects);
    }

    @Override
    protected void onPostExecute(java.lang.Object o) {
        display((Bitmap) o);
    }
}
