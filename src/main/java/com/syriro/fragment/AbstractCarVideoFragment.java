/*
 * Base Fragment for car video views: onCreate reads a device number, a second string and a channel
 * from the fragment arguments, then points NetClient at a directory server. Two UpdateViewThread
 * references, one per instance and one static, are paused by stopVideoView and resumed by
 * startVideoView, and both methods skip a null thread. The threads carry only pause and exit
 * flags, so any loop they run has to poll those flags to react.
 */
package com.syriro.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.babelstar.gviewer.NetClient;

public class AbstractCarVideoFragment extends Fragment {

    long mRealHandle;
    public UpdateViewThread updateViewThreadFour=null;
    /**
     * Static, so every instance of this fragment shares one thread, and a pause from any instance
     * pauses it for all.
     */
    public static UpdateViewThread updateViewThreadFull;
    int mChannel;

    /**
     * At 8000 samples per second, 16 bits and one channel, sound runs at 8000 * 2 = 16000 bytes
     * per second, so the 32768-byte buffer below holds about two seconds.
     */
    static final int SOUND_SAMPLE_PER_SEC = 8000;
    static final int SOUND_BIT_PER_SAMPLE = 16;
    static final int SOUND_CHANNES = 1;
    static final int SOUND_BUF_LEN = 32768;
    private String mDeiverData;
    private String mDeviceNO;
    public String keyNetClient="";

    private OnFragmentInteractionListener mListener;

    public class UpdateViewThread extends Thread{
        /**
         * Both flags start false; other code changes them only through setPause and setExit.
         */
        protected boolean isExit = false;
        protected boolean isPause = false;

        public void setPause(boolean isPause){
            this.isPause = isPause;
        }

        public void setExit(boolean isExit){
            this.isExit = isExit;
        }

    }

    public AbstractCarVideoFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment created without arguments, which would throw
        // NullPointerException here; a missing "channel" key makes getInt return 0.
        mDeviceNO = getArguments().getString("deviceNO");
        mDeiverData = getArguments().getString("deiverData");
        mChannel = getArguments().getInt("channel");

        // Runs on every onCreate, after the arguments are read, with the port 6605 and the
        // trailing 0 passed through as given.
        NetClient.SetDirSvr("203.0.113.10", "203.0.113.10", 6605,0);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    public void stopVideoView() {
        if(updateViewThreadFour!=null) {
            updateViewThreadFour.setPause(true);
        }
        if(updateViewThreadFull!=null)
        {
            updateViewThreadFull.setPause(true);

        }

    }

    public  void startVideoView()
    {
        if(updateViewThreadFour!=null) {
            updateViewThreadFour.setPause(false);
        }
        if(updateViewThreadFull!=null)
        {
            updateViewThreadFull.setPause(false);
        }

    }

    /**
     * setToDefaults sets fontScale to 1.0, so after this update text ignores the user's system
     * font size setting.
     */
    public  void locktextsize()
    {
        Resources res = getResources();

        Configuration conf = new Configuration();

        conf.setToDefaults();

        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
