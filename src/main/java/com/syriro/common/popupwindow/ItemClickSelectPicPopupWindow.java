/*
 * Builds a full-width popup from the alertitem layout that shows a vehicle's two-part label and
 * sends the monitor, two lock rows, SMS and call taps to one caller-supplied listener. The
 * constructor does all the work. It inflates the view, wires the listeners, sets the window size,
 * focus and a translucent background, and installs a touch handler that dismisses the popup on a
 * release above the title. When the map's scy_on entry is the string false, both lock rows are
 * removed and the cancel row is re-anchored.
 */
package com.syriro.common.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syriro.eLocation.R;

import java.util.HashMap;

public class ItemClickSelectPicPopupWindow extends PopupWindow {//点击item弹出PopupWindow
    private TextView carnoAndname;
    private TextView monitor;
    private TextView lock;//断电
    private TextView lock_off;
    private TextView sms;
    private TextView call;
    private TextView cancel;

    private View mMenuView;

    public ItemClickSelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, HashMap<String, Object> hashMap1) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alertitem, null);
         carnoAndname=mMenuView.findViewById(R.id.txt1);
        // The txt2 entry must be a comma-separated string with at least two parts; for example
        // "A123,Zhang" shows A123 on one line and Zhang on the next. A missing key throws
        // NullPointerException, and a value without a comma throws ArrayIndexOutOfBoundsException.
        carnoAndname.setText(hashMap1.get("txt2").toString().split(",")[0]+"\n"+ hashMap1.get("txt2").toString().split(",")[1]);
        monitor = mMenuView.findViewById(R.id.txt);
        lock = mMenuView.findViewById(R.id.txt3);
        lock_off=mMenuView.findViewById(R.id.txt3_off);
        sms = mMenuView.findViewById(R.id.txt4);
        call = mMenuView.findViewById(R.id.txt5);
        cancel= mMenuView.findViewById(R.id.txt6);

        monitor.setOnClickListener(itemsOnClick);
        // 设置按钮监听
        lock.setOnClickListener(itemsOnClick);
        lock_off.setOnClickListener(itemsOnClick);

        sms.setOnClickListener(itemsOnClick);
        call.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dismiss();// 销毁弹出框
            }
        });
        this.setContentView(mMenuView); // 设置SelectPicPopupWindow的View
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置SelectPicPopupWindow弹出窗体的宽
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);// 设置SelectPicPopupWindow弹出窗体可点击
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to mMenuView, so a release with y above the top of the
                // txt1 title closes the popup. Returning true consumes every touch that reaches
                // the root view, including touches below the title.
                int height = mMenuView.findViewById(R.id.txt1).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // The test is against the literal string false, so a missing scy_on key throws, and any
        // other value, such as true or False, keeps both lock rows.
        if(hashMap1.get("scy_on").toString().equals("false")) {
            ((RelativeLayout) lock.getParent()).removeView(lock);
            ((RelativeLayout) lock_off.getParent()).removeView(lock_off);
            RelativeLayout.LayoutParams layoutParams=new  RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // New params replace any rules cancel had before and place it directly below the call
            // row txt5.
            layoutParams.addRule(RelativeLayout.BELOW,R.id.txt5);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.txt5);
            cancel.setLayoutParams(layoutParams);
        }
    }

}
