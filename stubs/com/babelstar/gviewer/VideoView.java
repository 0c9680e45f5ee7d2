/*
 * Stand-in for the babelstar gviewer SDK (com.babelstar.gviewer), the vendor library that streams
 * video and audio from in-car DVRs; it is not served here. The car video screens call it; this
 * plain version keeps the server, session and play state it is given and shows what would play.
 * Only the members the project calls.
 */
package com.babelstar.gviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One channel's live picture. This stand-in draws which device and channel it plays and whether
 * it is playing, on black.
 */
public class VideoView extends View {
    /** The real-time play handle while playing, 0 otherwise. */
    public long mRealHandle;
    /** Held while reading the handle's audio. */
    public Object lockHandle = new Object();

    private String devIdno;
    private String devName;
    private int channel;
    private String chnName;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewInfo(String devIdno, String devName, int channel, String chnName) {
        this.devIdno = devIdno;
        this.devName = devName;
        this.channel = channel;
        this.chnName = chnName;
        postInvalidate();
    }

    public void StartAV() {
        synchronized (lockHandle) {
            if (mRealHandle == 0) {
                mRealHandle = NetClient.openRealPlay();
            }
        }
        postInvalidate();
    }

    public void StopAV() {
        synchronized (lockHandle) {
            if (mRealHandle != 0) {
                NetClient.closeRealPlay(mRealHandle);
                mRealHandle = 0;
            }
        }
        postInvalidate();
    }

    /** Called repeatedly from a worker thread to show the latest frame. */
    public void updateView() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        float dp = getResources().getDisplayMetrics().density;
        float x = getPaddingLeft() + 6f * dp;
        float size = 12f * dp;
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        boolean playing = mRealHandle != 0 && NetClient.isRealPlayOpen(mRealHandle);
        String state = !playing ? "stopped" : NetClient.GetRPlayStatus(mRealHandle) == 0 ? "playing" : "cannot connect";
        canvas.drawText(String.valueOf(devName) + " (" + devIdno + ")", x, getPaddingTop() + size * 1.5f, paint);
        canvas.drawText("channel " + (channel + 1) + " " + chnName, x, getPaddingTop() + size * 3f, paint);
        canvas.drawText(state, x, getPaddingTop() + size * 4.5f, paint);
    }
}
