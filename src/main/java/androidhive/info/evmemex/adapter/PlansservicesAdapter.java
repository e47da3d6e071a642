/*
 * Adapts a list of plan features, each a map of strings, into rows that show a description plus
 * either a status icon or a count. getView inflates a row once, caches its views in a ViewHolder
 * stored as the view's tag, and reuses them when the list recycles the row. The "isavailable"
 * value picks the display: "1" shows a tick, "0" shows a cross, and anything else is shown as
 * text. The text colour comes from static PlanActivity state, so every visible row uses the colour
 * at the current selected index.
 */
package androidhive.info.evmemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidhive.info.evmemex.activity.PlanActivity;

import com.evmemex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlansservicesAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> planservice;

	public PlansservicesAdapter(Activity activitycontext, ArrayList<HashMap<String, String>> plansservices) {
		this.context=activitycontext;
		planservice=plansservices;
		// The list is held by reference, not copied, so changes to it show up on the next getCount
		// and getView calls.
		System.out.println("size " + planservice.size());
	}

	@Override
	public int getCount() {
		return planservice.size();
	}

	@Override
	public Object getItem(int position) {
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and kept in the tag.
		if (convertView == null) {
			LayoutInflater lin = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lin.inflate(R.layout.layout_planservices, null);
			viewHolder = new ViewHolder();
			viewHolder.img_indicator = (ImageView) convertView
					.findViewById(R.id.img_indicator);
			viewHolder.img_menu = (ImageView) convertView
					.findViewById(R.id.img_menu);
			viewHolder.txt_desc = (TextView) convertView
					.findViewById(R.id.txt_desc);
			
			viewHolder.txt_cnt = (TextView) convertView
					.findViewById(R.id.txt_cnt);
			
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each row map is expected to hold "desc" and "isavailable" keys.
		HashMap<String, String> ph = planservice.get(position);
		System.out.println("pos " + position);
		viewHolder.txt_desc.setText(ph.get("desc"));

		String is_available = ph.get("isavailable");
		// Every branch sets the visibility of both txt_cnt and img_indicator, because a recycled
		// row may still carry the other mode from its earlier position.
		if (is_available.equals("1")) {
			
			viewHolder.txt_cnt.setVisibility(View.GONE);			
			viewHolder.img_indicator.setVisibility(View.VISIBLE);
			viewHolder.img_indicator.setImageResource(R.drawable.greentick);
			
		} else if(is_available.equals("0"))
		{   
			viewHolder.txt_cnt.setVisibility(View.GONE);			
			viewHolder.img_indicator.setVisibility(View.VISIBLE);
			viewHolder.img_indicator.setImageResource(R.drawable.hmgpswrong);
			
		}
		else
		{
			// Any other value is a count shown as text
			viewHolder.txt_cnt.setVisibility(View.VISIBLE);  
			viewHolder.img_indicator.setVisibility(View.GONE);
			viewHolder.txt_cnt.setText(is_available);
		}
		// The colour is applied only while the selected index is inside the colors array;
		// otherwise the row keeps whatever colour the recycled view already had.
		if (PlanActivity.selecteddindex < PlanActivity.colors.length)
		{
			System.out.println("color "+PlanActivity.colors[PlanActivity.selecteddindex]);
			// Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException
			// for strings it cannot parse.
			viewHolder.txt_desc.setTextColor(Color.parseColor(PlanActivity.colors[PlanActivity.selecteddindex]));
			viewHolder.txt_cnt.setTextColor(Color.parseColor(PlanActivity.colors[PlanActivity.selecteddindex]));
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views so that a recycled row does not call findViewById again.
	 */
	public class ViewHolder {
		public ImageView img_menu, img_indicator;
		public TextView txt_desc,txt_cnt;
		LinearLayout lin_back;

	}

}
