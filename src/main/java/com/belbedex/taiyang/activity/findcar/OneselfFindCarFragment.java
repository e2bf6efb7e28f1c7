package com.belbedex.taiyang.activity.findcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbedex.taiyang.BaseFragment;
import com.belbedex.taiyang.R;

/**
 * 自己找车：托运货物、电话、吨位、备注
 */
public class OneselfFindCarFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_oneselffindcar, container, false);
	}
}
