/*
 * Shows four live video channels of one device on a page and opens a single channel full size when
 * one is tapped. The factory packs the page, device, label text and container id into arguments.
 * onCreate reads them back, and onCreateView sets the network session and builds the views.
 * initVideoView starts each channel and a background thread that redraws the views and watches
 * their play status. A tapped channel adds CarVideoFullFragment inside this fragment's own root
 * view, on the back stack. onDestroy stops the thread, the four streams and the network client,
 * while getSession2 can fetch a new session key and store it in the global settings.
 */
package com.syriro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.babelstar.gviewer.NetClient;
import com.babelstar.gviewer.VideoView;
import com.syriro.activity.GlobalVariables;
import com.syriro.eLocation.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供應商前端車輛定位 主要視圖提供
 */
public class CarVideoFragment extends AbstractCarVideoFragment {

    /**
     * Passed as both of the first two arguments of setViewInfo for every channel on the page.
     */
    private String mDeviceNO;
    private String mDeiverData;
    FragmentManager mFragmentManager;
    VideoView videoView_1, videoView_2, videoView_3, videoView_4;
    TextView deviceData_1, deviceData_2, deviceData_3, deviceData_4;
    List<VideoView> videoViews;
    List<TextView> deviceDatas;
    /**
     * Parallel to videoViews: index i holds the last play status read for videoViews.get(i), so
     * both lists must keep the same order and size.
     */
    ArrayList<Integer> videoStatuses;
    private int viewId, pageNO;
    private OnFragmentInteractionListener mListener;
    GlobalVariables globals = GlobalVariables.getInstance();
	public String keyNetClient="";

    /**
     * pageNO is 1-based and is stored under the key "pageCount", which onCreate reads back, so
     * both keys must change together. viewId later becomes the id of this fragment's root view.
     */
    public static CarVideoFragment setInstance(int pageNO, String deviceNO, String deiverData, int viewId) {
        CarVideoFragment fragment = new CarVideoFragment();
        Bundle args = new Bundle();
        args.putInt("pageCount", pageNO);
        args.putInt("viewId", viewId);
        args.putString("deviceNO", deviceNO);
        args.putString("deiverData", deiverData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called on the UI thread, and only after getJSESSIONID has received result 0 and stored the
     * new session key.
     */
    public interface SessionCallback {
        void onSessionSet();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments bundle that setInstance attaches.
        mDeviceNO = getArguments().getString("deviceNO");
        mDeiverData = getArguments().getString("deiverData");
        pageNO = getArguments().getInt("pageCount");
        viewId = getArguments().getInt("viewId");
        // Kept for the click handler in setVideoCh, which adds the full-size fragment through this
        // manager.
        mFragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_car_video, container, false);
        // This makes the id that the click handler passes to transaction.add(viewId, ...) match
        // this root view.
        view.setId(viewId);
        // The session must be set before initVideoView, because setVideoCh starts each stream at
        // once.
        NetClient.SetSession(globals.getKeyNetClient());
        initVideoView(view);
        return view;
    }



    private void initVideoView(final View view) {
        // For page 3 the tag is "fragment_3".
        view.setTag("fragment_" + pageNO);
        videoViews = new ArrayList<>();
        videoStatuses = new ArrayList<>();

        // Each view gets a status slot of 0 in the same order, so videoStatuses.set(i, ...) in the
        // thread stays aligned with videoViews.
        videoView_1 = view.findViewById(R.id.imageView1);
        videoViews.add(videoView_1);
        videoStatuses.add(0);


        videoView_2 = view.findViewById(R.id.imageView2);
        videoViews.add(videoView_2);
        videoStatuses.add(0);
        videoView_3 = view.findViewById(R.id.imageView3);
        videoViews.add(videoView_3);
        videoStatuses.add(0);

        videoView_4 = view.findViewById(R.id.imageView4);
        videoViews.add(videoView_4);
        videoStatuses.add(0);
        // Stream channels are zero-based, four per page, assigned from imageView1 to imageView4:
        // page 1 gets 0–3 and page 2 gets 4–7.
        int pageCount = (pageNO - 1) * 4;
        for (VideoView videoView : videoViews) {
            setVideoCh(videoView, pageCount);
            pageCount++;
        }

        deviceDatas = new ArrayList<>();
        deviceData_1 = view.findViewById(R.id.deviceData1);
        deviceDatas.add(deviceData_1);
        deviceData_2 = view.findViewById(R.id.deviceData2);
        deviceDatas.add(deviceData_2);
        deviceData_3 = view.findViewById(R.id.deviceData3);
        deviceDatas.add(deviceData_3);
        deviceData_4 = view.findViewById(R.id.deviceData4);
        deviceDatas.add(deviceData_4);

        // Labels count from 1, one above the stream channel, so page 2 shows labels 5–8 for
        // channels 4–7. Every comma in mDeiverData becomes "_" plus that number and a newline:
        // "A,B" on the first label of page 2 reads "A_5" above "B".
        int ch = (pageNO - 1) * 4 + 1;
        for (TextView dateView : deviceDatas) {
            String data = mDeiverData.replace(",", "_" + ch + "\n");
            dateView.setText(data);
            ch++;
        }

        // Loops until isExit is set. While isPause is true it only sleeps 100 ms between checks;
        // otherwise it redraws all four views and rescans their statuses about every 20 ms.
        updateViewThreadFour = new UpdateViewThread() {

            @Override
            public void run() {
                // Connection failures are reported only after all channels have been connected once
                boolean flag = false, open = true;
                while (!isExit) {
                    try {
                        if (!isPause) {
                            int videoP = pageNO;
                            for (int i = 0; i < videoViews.size(); i++) {
                                final VideoView videoView = videoViews.get(i);
                                videoView.updateView();
                                // A status of 1 is treated as a failed channel; any other value
                                // counts as connected.
                                videoStatuses.set(i, NetClient.GetRPlayStatus(videoView.mRealHandle));
                                int result = 0;
                                // The whole status list is rescanned after each single view
                                // update, and result ends as the number of channels not in state
                                // 1.
                                for (int status : videoStatuses) {
                                    if (status == 1) {
                                        // open is cleared only once all channels are out of state
                                        // 1, and flag limits the failure toast to once per outage.
                                        // Example: all four report 0 at start, so open becomes
                                        // false; later [0,0,1,0] shows one failure toast and sets
                                        // flag, and further scans stay silent.
                                        if (flag == false && open == false) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getActivity(), getString(R.string.device_connect_fail), Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                            flag = true;
                                        }
                                    } else {
                                        result++;
                                    }
                                }

                                // When all four leave state 1 after a shown failure, a success
                                // toast follows. flag then resets, so the next failure is reported
                                // again.
                                if (result == videoViews.size()) {
                                    if (flag == true) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), getString(R.string.device_connect_success), Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                    }
                                    flag = false;
                                    open = false;
                                }
                            }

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
        updateViewThreadFour.start();

    }

    /**
     * Binds the view to channel ch of the device and starts its stream at once. ch is also stored
     * as the view's tag so the click handler can read it back.
     */
    private void setVideoCh(VideoView videoView, int ch) {
        videoView.setViewInfo(mDeviceNO, mDeviceNO, ch, "CH1");
        videoView.StartAV();
        videoView.setTag(ch);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ch = (int) view.getTag();
                // ch % 4 is the view's slot on its page, since each page starts at a multiple of
                // 4: channel 6 gives 2 and picks the layout_enlarge_l_b and layout_ensmall_l_b
                // pair.
                int framePosition = ch % 4;
                int enter, exit;
                enter = 0;
                exit = 0;
                switch (framePosition) {
                    case 0:
                        enter = R.anim.layout_enlarge_l_t;
                        exit = R.anim.layout_ensmall_l_t;
                        break;
                    case 1:
                        enter = R.anim.layout_enlarge_r_t;
                        exit = R.anim.layout_ensmall_r_t;
                        break;
                    case 2:
                        enter = R.anim.layout_enlarge_l_b;
                        exit = R.anim.layout_ensmall_l_b;
                        break;
                    case 3:
                        enter = R.anim.layout_enlarge_r_b;
                        exit = R.anim.layout_ensmall_r_b;
                        break;
                    default:
                }
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                // The same pair is used for the pop, so removing the full view by going back
                // replays them.
                transaction.setCustomAnimations(enter, exit, enter, exit);
                // The channel passed on is zero-based; CarVideoFullFragment adds 1 for its label.
                CarVideoFullFragment fragment = CarVideoFullFragment.setInstance(mDeviceNO, mDeiverData, ch, globals.getKeyNetClient());
                // Added on top inside this fragment's root view rather than replacing it, tagged
                // "current". The back-stack entry lets a back press, which a tap in
                // CarVideoFullFragment triggers, remove it again.
                transaction.add(viewId, fragment, "current");
                transaction.addToBackStack("videoFragment");
                transaction.commit();


            }
        });

    }


    /**
     * Forwards only while a listener is set; onDetach clears it.
     */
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
    	// The redraw thread is told to exit first, then each of the four streams is stopped and
    	// NetClient is shut down.
    	updateViewThreadFour.setExit(true);
        updateViewThreadFour = null;
      
    	videoView_1.StopAV();
        videoView_2.StopAV();
        videoView_3.StopAV();
        videoView_4.StopAV();
        NetClient.UnInitialize();
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Public entry for refreshing the session; the outcome arrives only through callback.
     */
    public void getSession2(SessionCallback callback){
        getJSESSIONID(callback);
    }


    /**
     * Sends the login request asynchronously with OkHttp. onResponse runs off the UI thread, so
     * the body is read there and the JSON is handled on the UI thread.
     */
    private void getJSESSIONID(final SessionCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://203.0.113.8:8080/LoginAction_loginMobile.action?update=gViewerAndroid&server=login&userAccount=admin&password=YOUR_PASSWORD")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String responseData = response.body().string();
                    // 記得判斷 activity 有沒有存在
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // result stays -1 if the "result" field cannot be read, so such a
                                // reply changes neither the stored key nor the callback.
                                int result = -1;
                                String JSESSIONID = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    result = jsonObject.getInt("result");

                                    JSESSIONID = jsonObject.getString("JSESSIONID");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(result==0){
                                    globals.setKeyNetClient(JSESSIONID);

                                    if (callback != null) {
                                        callback.onSessionSet();
                                    }

                                }
                            }
                        });
                    }
                } else {
                    // An unsuccessful reply is closed and otherwise ignored; as in onFailure, the
                    // callback is not called.
                    response.close();
                }
            }
        });

    }



}
