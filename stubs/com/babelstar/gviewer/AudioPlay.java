/*
 * Stand-in for the babelstar gviewer SDK (com.babelstar.gviewer), the vendor library that streams
 * video and audio from in-car DVRs; it is not served here. The car video screens call it; this
 * plain version keeps the server, session and play state it is given and shows what would play.
 * Only the members the project calls.
 */
package com.babelstar.gviewer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays PCM audio: while sounding, a thread reads data through the AudioReader and writes it to
 * an AudioTrack.
 */
public class AudioPlay {
    public interface AudioReader {
        /** Fills buffer with up to length bytes and answers how many; 0 or less when none. */
        int onReadWavData(byte[] buffer, int length);
    }

    private int channels = 1;
    private int sampleRate = 8000;
    private int bitsPerSample = 16;
    private int bufferSize = 32768;
    private volatile boolean sounding;
    private Thread thread;

    public void setWavFormat(int channels, int sampleRate, int bitsPerSample, int bufferSize) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.bufferSize = bufferSize;
    }

    public void playSound(final AudioReader reader) {
        stopSound();
        sounding = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
                int size = Math.max(bufferSize, AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding));
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, size, AudioTrack.MODE_STREAM);
                byte[] buffer = new byte[size];
                try {
                    track.play();
                    while (sounding) {
                        int read = reader.onReadWavData(buffer, buffer.length);
                        if (read > 0) {
                            track.write(buffer, 0, read);
                        } else {
                            Thread.sleep(20);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopSound
                } finally {
                    track.stop();
                    track.release();
                }
            }
        }, "AudioPlay");
        thread.start();
    }

    public boolean isSounding() {
        return sounding;
    }

    public void stopSound() {
        sounding = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
