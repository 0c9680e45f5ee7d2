/*
 * Inflates the alertdialog layout and routes taps on its btn_lock and btn_sms buttons to the
 * caller's listener. Only the listeners are set here; this constructor configures no window
 * content, size or background.
 */
package com.syriro.common.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syriro.eLocation.R;

public class SelectPicPopupWindow extends PopupWindow {//点击item的PopupWindow
    private Button btn_lock;//断电
    private Button btn_sms;//发短信
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alertdialog, null);
        btn_lock=  mMenuView.findViewById(R.id.btn_lock);
        btn_sms=mMenuView.findViewById(R.id.btn_sms);
        btn_lock.setOnClickListener(itemsOnClick);
        btn_sms.setOnClickListener(itemsOnClick);
    }

}
