/*
 * Binds claim records to list rows that show the problem text, the offer number, the details, an
 * optional reply and the post time cut down to month and day. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each row's checkbox takes its checked state from the model's
 * isSelectFalg flag and its visibility from the public visiblecheck map, keyed by position.
 * checkAll and delcheckAll set that flag on every model and redraw, and notifyDataChanged swaps in
 * a new list.
 */
package com.belbedex.taiyang.activity.claim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belbedex.taiyang.R;
import com.belbedex.taiyang.model.MyClaimListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyClaimIndemnityAdapter extends BaseAdapter {
	/**
	 * Output pattern only; posttime is parsed with sdfDateFormat and re-printed here, so only its
	 * month and day reach the screen.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
	SimpleDateFormat sdfDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private List<MyClaimListModel> list = new ArrayList<MyClaimListModel>();
	public HashMap<Integer,Integer> visiblecheck; //用来控制CheckBox的可见性
	private Context mContext;
	private ArrayList<String> checkClassIds;  //存放所有被选中的id

	/**
	 * Keeps a reference to the caller's list, not a copy, and sizes visiblecheck from it, so a
	 * null list fails in the loop below.
	 */
	public MyClaimIndemnityAdapter(List<MyClaimListModel> list,Context context) {
		this.list = list;
		this.mContext=context;
		if (checkClassIds == null) {
			checkClassIds = new ArrayList<String>();
		}
		
		visiblecheck = new HashMap<Integer,Integer>();
		//默认不可见
		for(int i=0;i<list.size();i++){
			visiblecheck.put(i, CheckBox.GONE);
		}

	}
	/**
	 * visiblecheck is not resized here, so positions past the original list size read null from it
	 * and getView falls back to GONE.
	 */
	public void notifyDataChanged(List<MyClaimListModel> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myclaimin_item, null);
			holder.problem = (TextView) convertView.findViewById(R.id.problem);
			holder.offerno = (TextView) convertView.findViewById(R.id.offerno);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.details = (TextView) convertView.findViewById(R.id.details);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			
			// Storing the holder lets a recycled row skip the findViewById lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.problem.setText(list.get(position).probcontent);
		holder.offerno.setText(mContext.getResources().getString(
				R.string.odd_numbers)
				+ " " + list.get(position).offerno);
		holder.details.setText(mContext.getResources().getString(
				R.string.details)
				+ "：" + list.get(position).content);
		
		// Both branches set visibility because a recycled row may still have the reply hidden or
		// shown from its last position.
		if (list.get(position).comment == null) {
			holder.reply.setVisibility(View.GONE);
		} else {
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText(mContext.getResources().getString(
					R.string.reply)
					+ ":" + list.get(position).comment);
		}
		// Set on every bind so that a recycled CheckBox does not keep the previous row's state.
		holder.checkBox.setChecked(list.get(position).isSelectFalg);
		// Rows appended by a later page have no entry yet and start without a checkbox.
		Integer checkVisibility = visiblecheck.get(position);
		holder.checkBox.setVisibility(checkVisibility == null ? View.GONE : checkVisibility);
		try {
			// On a ParseException the stack trace is only printed and the time text is left as it
			// was.
			holder.time.setText(sdf.format(sdfDateFormat.parse(list.get(position).posttime)));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		TextView problem;
		TextView offerno;
		TextView time;
		TextView details;
		TextView reply;
		CheckBox checkBox;
	}

	/**
	 * Only the selection flags change; checkbox visibility stays as visiblecheck has it.
	 */
	public void checkAll() {
		for (MyClaimListModel model : list) {
			model.isSelectFalg = true;
		}
		this.notifyDataSetChanged();
	}

	public void delcheckAll() {
		for (MyClaimListModel model : list) {
			model.isSelectFalg = false;
		}
		this.notifyDataSetChanged();
	}

	public ArrayList<String> getCheckClassIds() {
		return checkClassIds;
	}


}
