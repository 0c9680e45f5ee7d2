/*
 * Fills a side-menu list view from SlideMenuDto entries, reusing recycled row views when the list
 * supplies them. Each row shows a title, an optional icon, a message-count badge and a marker for
 * new features. The titleTV, iconIV and count fields are overwritten on every getView call, so
 * they only hold the views of the row bound most recently.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriro.dto.SlideMenuDto;
import com.syriro.eLocation.R;

import java.util.List;

public class SideMenuListItemAdapter extends BaseAdapter {
    private List<SlideMenuDto> mMenuList;
    private LayoutInflater mInflater;
    private TextView titleTV;
    private ImageView iconIV;
    private TextView count;

    public SideMenuListItemAdapter(Context context, List<SlideMenuDto> menuList, int defaultIndex) {
        this.mMenuList = menuList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The menu id is turned into a string and parsed as a long, so an id that is not numeric
        // throws NumberFormatException.
        return Long.parseLong(mMenuList.get(position).getMenuId() +"");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideMenuDto dto = mMenuList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sidemenu_item, parent, false);
        }

        Log.d("qq", "dto : " + dto.toString());
        Log.d("qq", "position : " + position);
        titleTV = (TextView) convertView.findViewById(R.id.menuTitle);
        iconIV = (ImageView) convertView.findViewById(R.id.menuIcon);
        count = (TextView) convertView.findViewById(R.id.menuMsgCount);

        titleTV.setText(dto.getTitle());
        Log.d("qq", " IconId : " + dto.getIconId());
        // An icon id of 0 means no icon; the image is hidden so a recycled row does not keep a
        // previous icon.
        if (dto.getIconId() != 0) {
            iconIV.setImageResource(dto.getIconId());
            iconIV.setVisibility(View.VISIBLE);
        } else {
            iconIV.setVisibility(View.GONE);
        }
        int intMsgCount = dto.getMsgCount();
        // Counts below 1 hide the badge but keep its space, counts from 1 to 9 show the number,
        // and larger counts are capped, e.g. 12 shows "9+".
        if (intMsgCount < 1) {
            count.setVisibility(View.INVISIBLE);
        } else {
            if (intMsgCount > 9) {
                count.setText("9+");
                count.setVisibility(View.VISIBLE);
            } else {
                count.setText(dto.getMsgCount() + "");
                count.setVisibility(View.VISIBLE);
            }
        }

        // A count of -1 overrides the hidden case above, showing the badge with empty text.
        if (intMsgCount == -1) {
            count.setText("");
            count.setVisibility(View.VISIBLE);
        }

        View menuNewTipView = convertView.findViewById(R.id.menuNewTip);
        // The marker shows only when newFun equals this JSON-shaped string exactly; for menu id 7
        // that is {"Data":["7"],"Msg":"000","Status":"True"}, and a null newFun hides it.
        String nFunMode = "{" +
                "\"Data\":[\"" + dto.getMenuId() + "\"]," +
                "\"Msg\":\"000\"," +
                "\"Status\":\"True\"" +
                "}";
        if (dto.newFun != null && dto.newFun.equals(nFunMode)) {
            menuNewTipView.setVisibility(View.VISIBLE);
        } else {
            menuNewTipView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
