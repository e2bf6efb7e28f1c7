/*
 * Grid of dictionary choices: the content text of each ClaimProbModel is copied into a new list of
 * names for GridAdapter, which adds the "all" cell.
 */
package com.belbedex.taiyang.adapter;

import android.content.Context;

import com.belbedex.taiyang.model.ClaimProbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 口岸、特殊限定筛选格子：显示每项的 content
 */
public class ProtAdapter extends GridAdapter {

	public ProtAdapter(Context context, List<ClaimProbModel> list) {
		super(context, contents(list));
	}

	/**
	 * Runs before the super constructor, so it must be static; the list must not be null.
	 */
	private static List<String> contents(List<ClaimProbModel> list) {
		List<String> names = new ArrayList<String>();
		for (ClaimProbModel model : list) {
			names.add(model.content);
		}
		return names;
	}
}
