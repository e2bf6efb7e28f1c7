package com.belbedex.taiyang;

import android.app.Fragment;

/**
 * 所有页面片段的基类
 */
public class BaseFragment extends Fragment {
}
