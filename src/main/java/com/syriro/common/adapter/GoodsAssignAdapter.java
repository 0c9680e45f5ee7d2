/*
 * Renders goods-assignment rows with car number, time, delivery count and rate, and temperature
 * count and rate, on alternating background colours. DateUtil.compDate compares each time with a
 * reference time captured when the adapter is built, once at day and once at hour precision, and
 * the results set the time's colour. Each rate shows "---" when its count text ends in "/0" and
 * otherwise shows the whole-number percentage. The TextView fields, date formats and span builder
 * are shared across calls and refilled on every getView.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syriro.dto.GoodsAsignDto;
import com.syriro.eLocation.R;
import com.syriro.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoodsAssignAdapter extends BaseAdapter {
	/**
	 * Suffix of a count such as "3/0" whose right-hand side is zero. Such a row shows "---"
	 * instead of a rate.
	 */
	final String NO_MEAN_CNT = "/0";

	private Context mContext;
	private LayoutInflater mInflater;
	private List<GoodsAsignDto> goodsAsignDtoList;

	TextView CACarNoTV, CATimeTV, CADeliveryCntTV, CADeliveryRateTV,
			CATempCntTV, CATempRateTV;
	SimpleDateFormat sdfDate, sdfMin;
	SpannableStringBuilder spannable;
	ForegroundColorSpan foregroundColorSpan;
	/**
	 * Fixed at construction, so colouring compares against the moment the adapter was made, not
	 * the moment a row is drawn.
	 */
	Date rootNow;

	public GoodsAssignAdapter(Context context,
			List<GoodsAsignDto> aGoodsAsignDtoList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.goodsAsignDtoList = aGoodsAsignDtoList;

		sdfDate = new SimpleDateFormat("yy/MM/dd");
		sdfMin = new SimpleDateFormat("yy/MM/dd HH:00");

		spannable = new SpannableStringBuilder();
		foregroundColorSpan = new ForegroundColorSpan(Color.RED);

		rootNow = new Date();
	}

	@Override
	public int getCount() {
		return ((goodsAsignDtoList == null) ? 0 : goodsAsignDtoList.size());
	}

	@Override
	public Object getItem(int i) {
		return goodsAsignDtoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout carEventLayout = null;
		if (convertView == null) {
			carEventLayout = (LinearLayout) mInflater.inflate(
					R.layout.goods_assign_fragment_item, parent, false);
		} else {
			carEventLayout = (LinearLayout) convertView;
		}
		// Odd positions are white and even ones are light gray, so position 0 starts gray.
		if (position % 2 == 1) {
			carEventLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			carEventLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.lightgray));
		}

		// Looked up on every bind because rows are recycled without a holder. These fields only
		// carry the views for the length of this call.
		CACarNoTV = (TextView) carEventLayout.findViewById(R.id.CACarNo);
		CATimeTV = (TextView) carEventLayout.findViewById(R.id.CATime);
		CADeliveryCntTV = (TextView) carEventLayout
				.findViewById(R.id.CADeliveryCnt);
		CADeliveryRateTV = (TextView) carEventLayout
				.findViewById(R.id.CADeliveryRate);
		CATempCntTV = (TextView) carEventLayout.findViewById(R.id.CATempCnt);
		CATempRateTV = (TextView) carEventLayout.findViewById(R.id.CATempRate);

		GoodsAsignDto goodsAsignDto = goodsAsignDtoList.get(position);
		// Car_No
		CACarNoTV.setText(goodsAsignDto.getCarNo());

		// Time

		if ((goodsAsignDto.getTime() != null)
				&& (goodsAsignDto.getTime().length() > 0)) {
			String time = goodsAsignDto.getTime();

			// A positive result at day precision turns the whole time red. Both branches set a
			// colour because a recycled row keeps its previous one.
			if (DateUtil.compDate(sdfDate.format(rootNow), time, sdfDate) > 0) {
				CATimeTV.setTextColor(Color.RED);
			} else {
				CATimeTV.setTextColor(Color.BLACK);
			}

			// A positive result at hour precision colours only the part after the first space.
			// With no space, indexOf returns -1, so the span starts at 0 and covers the whole
			// text.
			if (DateUtil.compDate(sdfMin.format(rootNow), time, sdfMin) > 0) {

				if (time != null && time.length() > 0) {
					// The one shared builder is cleared before each use, so text from an earlier
					// row does not remain.
					spannable.clear();
					spannable.append(time);
					int idxPos = time.indexOf(" ");
					spannable.setSpan(foregroundColorSpan, idxPos + 1,
							time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					CATimeTV.setText(spannable);
				}
			} else {
				CATimeTV.setText(time);
			}

		} else {
			CATimeTV.setText("");
		}

		// Delivery_count
		CADeliveryCntTV.setText(goodsAsignDto.getDeliveryCnt());
		if (goodsAsignDto.getDeliveryRate() != null) {
			String deliveryCnt = goodsAsignDto.getDeliveryCnt();
			String strDeliveryRate = "";

			// length > 2 protects the substring call. "5/0" ends in "/0" and gives "---", while
			// "5/10" ends in "10" and shows the rate.
			if ((deliveryCnt != null) && (deliveryCnt.length() > 2)
					&& NO_MEAN_CNT.equals(deliveryCnt.substring(deliveryCnt
							.length() - 2))) {
				strDeliveryRate = "---";
			} else {
				// intValue drops any fraction of the rate before the percent sign is appended.
				strDeliveryRate = goodsAsignDto.getDeliveryRate().intValue()
						+ "%";
			}

			CADeliveryRateTV.setText(strDeliveryRate);
		} else {
			CADeliveryRateTV.setText("");
		}
		// Temperature_count
		CATempCntTV.setText(goodsAsignDto.getTempCnt());
		// Follows the delivery rate rule: a null rate blanks the field, and a count ending in "/0"
		// shows "---".
		if (goodsAsignDto.getTempRate() != null) {
			String tempCnt = goodsAsignDto.getTempCnt();
			String strTempRate = "";
			if ((tempCnt != null) && (tempCnt.length() > 2)
					&& NO_MEAN_CNT.equals(tempCnt.substring(tempCnt.length() - 2))) {
				strTempRate = "---";
			} else {
				strTempRate = goodsAsignDto.getTempRate().intValue() + "%";
			}
			CATempRateTV.setText(strTempRate);
		} else {
			CATempRateTV.setText("");
		}

		return carEventLayout;
	}
}
