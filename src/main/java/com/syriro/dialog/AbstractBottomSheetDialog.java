/*
 * Base for bottom-sheet dialogs. It keeps the context and the application's CurrentLoginInfo, and
 * gives subclasses a network check and a main-thread handler that drives a shared loading dialog
 * and an error alert. Subclasses must call initsendingevenpicDialog before sending the show or
 * hide codes, because until then the loading dialog is null and those messages do nothing.
 * resizeMapIcons turns a drawable resource into a fixed-size bitmap for map markers.
 */
package com.syriro.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.eLocation.R;

public class AbstractBottomSheetDialog  extends BottomSheetDialog{

    protected Context context;
    private ImageView close;
    private RecyclerView orderRecycler_view;
    private TextView orderStoreNo;
    protected RecyclerView.Adapter taskOrderRecyclerViewAdapter;
    protected CurrentLoginInfo currentLoginInfo;
    protected ProgressDialog sendevenpicloadingDialog                      = null;

    /**
     * Uses the runtime subclass name, so each subclass logs under its own tag.
     */
    protected  String TAG = this.getClass().getSimpleName();

    public static final int CHECK_TYPE    = 0;
    public static final int LOAD_TYPE     = 1;
    public static final int ARRIVALS_TYPE = 2;
    public static final int SIGN_TYPE     = 3;


    public AbstractBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.context=context;
        // Requires the application class to be a CurrentLoginInfo; any other application object
        // makes this cast throw.
        currentLoginInfo = (CurrentLoginInfo) context.getApplicationContext();

    }

    /**
     * Kept as an override point; GoogleMapShapeBottomSheetDialog overrides it and calls this
     * version first.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * Returns true only when the manager exists and the active network is both connected and
     * available; no active network yields false.
     */
    public boolean CheckNetworkConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isnetConnect = false;

        if (connectivityManager != null) {

            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();

            if (netWorkInfo!=null&&netWorkInfo.isConnected()&&netWorkInfo.isAvailable()){

                isnetConnect = true;
            }
        }

        return isnetConnect;
    }


    /**
     * Runs on the main looper, so worker threads can post to it to change the UI. Unknown codes
     * fall through to the default case and are ignored.
     */
    public Handler processhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {

                    // Code 1000 first hides any loading dialog, then shows msg.obj, which must be
                    // a String, in an alert.
                    if (sendevenpicloadingDialog != null && sendevenpicloadingDialog.isShowing()) {
                        sendevenpicloadingDialog.dismiss();
                    }

                    String errordata = (String)msg.obj;


                    new AlertDialog.Builder(context)
                            .setTitle(context.getResources().getString(R.string.fast_error_Title))
                            .setMessage(errordata)//設定顯示的文字
                            .setNegativeButton(context.getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {
                                //設定按下按鈕後顯示的文字
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            } ).create().show();
                    break;
                }

                // show loading dialog
                case 1021:{

                    // Checking isShowing keeps a repeated 1021 from showing the dialog again.
                    if (sendevenpicloadingDialog != null && !sendevenpicloadingDialog.isShowing()) {
                        sendevenpicloadingDialog.show();
                    }
                    break;
                }

                // hide loading dialog
                case 1022:{

                    if (sendevenpicloadingDialog != null && sendevenpicloadingDialog.isShowing()) {
                        sendevenpicloadingDialog.dismiss();
                    }
                    break;
                }


                default: {
                    break;
                }
            }

        }
    };


    protected void initsendingevenpicDialog(){
        //loading狀態
        sendevenpicloadingDialog = new ProgressDialog(context);
        sendevenpicloadingDialog.setTitle(context.getResources().getString(R.string.fast_LoadTitle));
        sendevenpicloadingDialog.setMessage(context.getResources().getString(R.string.fast_LoadMSG));
        // Not cancelable, so only a 1000 or 1022 message closes it.
        sendevenpicloadingDialog.setCancelable(false);
    }

    /**
     * Scales to 80 by 80 pixels without filtering. If the resource cannot be decoded as a bitmap,
     * it returns null instead of throwing.
     */
    public Bitmap resizeMapIcons(int resourceID) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), resourceID);
        if(imageBitmap !=null){
            return Bitmap.createScaledBitmap(imageBitmap, 80, 80, false);
        }
        return null;

    }


}
