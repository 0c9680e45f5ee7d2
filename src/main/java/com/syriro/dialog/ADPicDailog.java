/*
 * Shows an advertisement picture in a dialog. It downloads the image on a worker thread and hands
 * the decoded Drawable to a main-looper Handler, which sets it on the ImageView. Tapping the
 * picture opens the ad's detail activity, but only when the ad has a link URL. The close icon
 * reports the ad as read through ADMessageDao on another worker thread and then cancels the
 * dialog. The ad DTO and the context kept in fields are shared by all three paths.
 */
package com.syriro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.syriro.activity.ADMessageActivity;
import com.syriro.dao.ADMessageDao;
import com.syriro.dto.ADMessageDto;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.eLocation.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ADPicDailog extends Dialog{
    private Context mContext = null;
    private ADMessageDto mADDto = null;
    private ImageView adpic = null;

    /**
     * mainHandler is a field initializer, so it already exists when the download thread started
     * here uses it.
     */
    public ADPicDailog(final Context context, int theme, ADMessageDto mADMessageDto) {
        super(context, theme);
        this.setContentView(R.layout.ad_pic_dialog);

        mContext = context;
        mADDto = mADMessageDto;

        adpic = (ImageView)findViewById(R.id.adPic);
        adpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("ADData", mADDto);

                // Without a DTO or with a null or empty link, the tap does nothing and the dialog
                // stays open.
                if(mADDto != null) {
                    String linkurl = mADDto.getLinkUrl();

                    if((linkurl != null)&&(linkurl.length() > 0)) {
                        Intent intent = new Intent(getContext(), ADMessageActivity.class);

                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                        // The dialog is cancelled only after the activity is started, so it closes
                        // only when there is something to open.
                        ADPicDailog.this.cancel();
                    }
                }
            }
        });

        //ADPIC
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Drawable drawable;
                    // A null DTO or a bad URL throws here inside the try, so the failure is only
                    // logged and the picture stays empty.
                    InputStream is = (InputStream)new URL(mADDto.getPicUrl()).getContent();
                    try {
                        drawable = Drawable.createFromStream(is, "src");
                    } finally {
                        // Closing in finally releases the stream even when decoding throws.
                        is.close();
                    }

                    // The Drawable travels as msg.obj with what 0, the only code the handler acts
                    // on.
                    Message msg = Message.obtain(mainHandler, 0, drawable);
                    mainHandler.sendMessage(msg);

                } catch (Exception e) {
                    Log.e("qq","loadingImg : " + e.toString());
                }
            }
        }).start();

        //close: mark the ad as read
        ImageView cancel = (ImageView)findViewById(R.id.cancel_dailog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ADMessageDao mADMesDao 		= new ADMessageDao(mContext);
                        // The cast requires the application object to be a CurrentLoginInfo; it
                        // supplies the device token and key chain.
                        CurrentLoginInfo currentLoginInfo = (CurrentLoginInfo) mContext.getApplicationContext();


                        // If accumulate throws, the partly filled object is still sent to
                        // setReaded.
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.accumulate("TokenKey", 	currentLoginInfo.deviceToken);
                            jobj.accumulate("KeyChain", 	currentLoginInfo.keyChain);
                            jobj.accumulate("MsgNo", 		mADDto.getMsgNo());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String result = mADMesDao.setReaded(jobj);

                        Log.d("qq","resultAD:"+result);

                        // Cancelled only after setReaded returns, so the dialog stays visible
                        // while the network call runs.
                        ADPicDailog.this.cancel();

                    }
                }).start();
            }
        });
    }


    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0 ){
                Drawable d = (Drawable) msg.obj;
                adpic.setImageDrawable(d);
            }
        }
    };
}
