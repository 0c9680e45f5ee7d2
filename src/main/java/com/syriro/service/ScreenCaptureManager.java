/*
 * Captures a single screenshot through a MediaProjection. init stores the application context, the
 * listener and the screen size and density. start then mirrors the screen into an ImageReader,
 * turns the first frame into a bitmap, releases the display, reader and projection, and saves the
 * bitmap on a worker thread. The result is posted back to the main thread for the listener.
 * Without init, start reports failure only if a listener exists, which it does not.
 */
package com.syriro.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * 螢幕截圖 : grabs one frame of the screen through a MediaProjection, for the video screen whose
 * SurfaceView the drawing cache can't capture, and saves it to the gallery.
 * init must be called first with the screen's context and the listener told of the outcome.
 */
public class ScreenCaptureManager {

    private static final String TAG = "ScreenCaptureManager";
    private static ScreenCaptureManager instance;

    private Context context;
    private OnCaptureListener listener;
    private int screenWidth;
    private int screenHeight;
    private int screenDensity;
    /**
     * Bound to the main looper, so the image callback, the projection callback and the listener
     * all run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface OnCaptureListener {
        void onCaptured(boolean saved);
    }

    private ScreenCaptureManager() {
    }

    public static synchronized ScreenCaptureManager getInstance() {
        if (instance == null) {
            instance = new ScreenCaptureManager();
        }
        return instance;
    }

    public void init(Context context, OnCaptureListener listener) {
        // Keeps the application context rather than the screen, so the singleton does not hold a
        // finished activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
    }

    /**
     * Mirrors the screen into an ImageReader, takes the first frame, saves it and stops the
     * projection, which serves one capture only.
     */
    public void start(final MediaProjection mediaProjection) {
        // A missing projection, or start before init, ends at once with a failed result.
        if (mediaProjection == null || context == null) {
            Log.d(TAG, "no projection");
            finish(false);
            return;
        }
        final ImageReader imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        // Newer Android versions throw IllegalStateException from createVirtualDisplay unless a
        // callback is registered first, so an empty one is registered.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-capture",
                screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // Can return null when no new frame is ready; the listener then stays registered
                // and waits for the next call.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // Unregistered first, so frames still arriving cannot trigger a second save.
                reader.setOnImageAvailableListener(null, null);
                // Converted before image.close, because the pixel buffer belongs to the image.
                final Bitmap bitmap = toBitmap(image);
                image.close();
                virtualDisplay.release();
                reader.close();
                // Stopped after one frame, so each capture needs a new projection.
                mediaProjection.stop();
                // Saving writes a file through the content resolver, so it runs off the UI thread;
                // only the result returns through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean saved = saveImageToGallery(bitmap);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                finish(saved);
                            }
                        });
                    }
                }).start();
            }
        }, handler);
    }

    private Bitmap toBitmap(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Row padding in bytes becomes extra pixels, cut off again after the copy.
        int rowPadding = rowStride - pixelStride * screenWidth;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight,
                Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return Bitmap.createBitmap(bitmap, 0, 0, screenWidth, screenHeight);
    }

    private boolean saveImageToGallery(Bitmap bmp) {
        // Named by the current milliseconds, so captures in different milliseconds do not share a
        // name.
        String fileName = System.currentTimeMillis() + ".jpg";
        try {
            // insertImage returns the new item's URI string or null; null and any exception both
            // count as not saved.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void finish(boolean saved) {
        // No listener means the result is dropped.
        if (listener != null) {
            listener.onCaptured(saved);
        }
    }
}
