/*
 * Builds a full-width popup from the alertsave layout with two actions whose taps go to a
 * caller-supplied listener, plus a cancel row that only dismisses. Construction sets the size,
 * focus and translucent background, and installs a touch handler that dismisses on a release above
 * the title. setTitle can change the txt1 header at any time after construction, because it looks
 * the view up in the retained mMenuView.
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
import android.widget.TextView;

import com.syriro.eLocation.R;

public class SaveSelectPicPopupWindow extends PopupWindow {
    private TextView lock;//断电
    private TextView unlock;
    private TextView cancel;

    private View mMenuView;

    public SaveSelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alertsave, null);
        lock = mMenuView.findViewById(R.id.txt);
        // The ids do not follow the field names: lock is txt, unlock is txt3 and cancel is txt4.
        // txt1 is the title, used by setTitle and by the touch handler.
        unlock = mMenuView.findViewById(R.id.txt3);
        cancel = mMenuView.findViewById(R.id.txt4);
        lock.setOnClickListener(itemsOnClick);
        // 设置按钮监听
        unlock.setOnClickListener(itemsOnClick);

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
                // A release whose y, measured relative to mMenuView, is above the top of the txt1
                // title dismisses the popup; every touch on the root view is consumed.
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
    }
    public void setTitle(String  title){//set 设置标题
        TextView title1 = mMenuView.findViewById(R.id.txt1);
        title1.setText(title);
    }
}
