/*
 * Shows one channel of a device full size, with a label and a sound toggle, on top of the
 * four-channel page that adds it. The factory sets the NetClient session at once. onCreateView
 * binds and starts the stream, then prepares audio from the stream handle that initVideoView
 * stores, so those two calls must keep that order. A background thread redraws the view until
 * onDestroy, which also stops the stream, the audio and NetClient, and tapping the video goes
 * back.
 */
package com.syriro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.babelstar.gviewer.AudioPlay;
import com.babelstar.gviewer.NetClient;
import com.babelstar.gviewer.VideoView;
import com.syriro.eLocation.R;

/**
 * 供應商前端車輛定位 Timer CallBack 提供錄影畫面
 */


public class CarVideoFullFragment extends AbstractCarVideoFragment {

    private String mDeviceNO;
    private String mDeiverData;
    /**
     * true while sound is off: the button turns sound on when this is true and off when it is
     * false.
     */
    boolean soundsw = true;
    AudioPlay mAudioPlay;
    int mChannel;
    /**
     * Set to the same object as videoView.lockHandle.
     */
    Object mLockAudioPlay;
    VideoView videoView;
    TextView deviceData;
    ImageButton stopSound;
    View fragmentView;


    private OnFragmentInteractionListener mListener;

    public CarVideoFullFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static CarVideoFullFragment setInstance(String param1, String param2, int param3, String param4) {
        CarVideoFullFragment fragment = new CarVideoFullFragment();
        Bundle args = new Bundle();
        args.putString("deviceNO", param1);
        args.putString("deiverData", param2);
        args.putInt("channel", param3);
        // The session is set when the instance is built, before the caller commits the transaction
        // that shows it.
        NetClient.SetSession(param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDeviceNO = getArguments().getString("deviceNO");
        mDeiverData = getArguments().getString("deiverData");
        mChannel = getArguments().getInt("channel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_car_video_full, container, false);

        initVideoView(view);
        setSound();
        // Audio is left prepared but silent, matching soundsw = true, so sound starts only from
        // the button.
        if (mAudioPlay.isSounding()) mAudioPlay.stopSound();
        return view;
    }



    private void initVideoView(View view) {
        fragmentView = view;
        videoView = view.findViewById(R.id.imageView);
        setVideoCh(videoView, mChannel);
        stopSound = view.findViewById(R.id.stopSound);
        stopSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundsw)  {
                    stopSound.setImageDrawable(getResources().getDrawable(R.drawable.sound));
                    playSound();
                } else {
                    stopSound.setImageDrawable(getResources().getDrawable(R.drawable.nosound));
                    stopSound();
                }
            }
        });

        // Read after setVideoCh has called StartAV; setSound and the audio reader both use this
        // handle.
        mRealHandle = videoView.mRealHandle;
        mLockAudioPlay = videoView.lockHandle;




        deviceData = view.findViewById(R.id.deviceData);
        // mChannel is zero-based, so the label uses one more: channel 6 labels each part "_7".
        // mDeiverData is overwritten with the labelled text.
        int ch = mChannel + 1;
        mDeiverData = mDeiverData.replace(",", "_" + ch + "\n");
        deviceData.setText(mDeiverData);

        // Same loop as on the four-channel page, but for the single view: redraw about every 20
        // ms, sleep 100 ms while paused, until isExit is set.
        updateViewThreadFull = new UpdateViewThread() {

            @Override
            public void run() {
                while (!isExit) {
                    try {
                        if (!isPause) {
                            videoView.updateView();

                            Thread.sleep(20);
                        } else {
                            Thread.sleep(100);
                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Hello", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }

                isExit = true;
            }
        };
        updateViewThreadFull.start();
    }

    private void setVideoCh(VideoView videoView,int ch){
        videoView.setViewInfo(mDeviceNO, mDeviceNO, ch, "CH1");
        videoView.StartAV();
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the activity, which pops the back-stack entry that
                // CarVideoFragment added.
                getActivity().onBackPressed();

            }
        });

    }


    private void setSound() {
        // Enables sound on the remote stream with 1, then sets the local player format from the
        // shared constants.
        NetClient.RPlayPlaySound(mRealHandle, 1);
        mAudioPlay = new AudioPlay();
        mAudioPlay.setWavFormat(SOUND_CHANNES, SOUND_SAMPLE_PER_SEC, SOUND_BIT_PER_SAMPLE, SOUND_BUF_LEN);
    }

    private void playSound() {
        soundsw = false;
        // The player pulls audio through this reader; each read returns whatever GetWavData gives
        // for the requested buffer and length.
        mAudioPlay.playSound(new AudioPlay.AudioReader() {

            @Override
            public int onReadWavData(byte[] buffer, int length) {
                synchronized (videoView.lockHandle){
                    return NetClient.GetWavData(mRealHandle, buffer, length);
                }

            }

        });
    }

    private void stopSound()
    {
        soundsw = true;
        if (mAudioPlay.isSounding())
            mAudioPlay.stopSound();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Stops the redraw thread, the stream and any playing audio before shutting down
        // NetClient.
        if (updateViewThreadFull != null) {
            updateViewThreadFull.setExit(true);
        }
        updateViewThreadFull = null;

        videoView.StopAV();
        if (mAudioPlay.isSounding())
            mAudioPlay.stopSound();
        NetClient.UnInitialize();
        super.onDestroy();
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
