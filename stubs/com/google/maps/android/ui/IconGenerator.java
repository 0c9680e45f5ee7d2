package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for android-maps-utils' IconGenerator (its map library, Google Play services, is not
 * available here): draws a view into a Bitmap for a marker icon. The view is a plain TextView
 * until setContentView replaces it; makeIcon(text) puts the text into that TextView (a view set
 * with setContentView is drawn as it is). The background, if set, is drawn behind the view.
 */
public class IconGenerator {
    private View contentView;
    private Drawable background;

    public IconGenerator(Context context) {
        contentView = new TextView(context);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Bitmap makeIcon(String text) {
        if (contentView instanceof TextView) {
            ((TextView) contentView).setText(text);
        }
        return makeIcon();
    }

    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        int width = Math.max(1, contentView.getMeasuredWidth());
        int height = Math.max(1, contentView.getMeasuredHeight());
        contentView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        contentView.draw(canvas);
        return bitmap;
    }
}
