/*
 * Base for the app's fragments. onCreateView lets the subclass build its layout in
 * baseOnCreateView, then keeps the TopView with id topView from that layout so baseGoBackListener
 * can attach a handler to its back button. If the layout has no topView, the listener call does
 * nothing.
 */
package com.android.webping.lib;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.webping.R;
import com.android.webping.view.myview.TopView;

public abstract class BaseFragment extends Fragment {
	private TopView mTopView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The subclass must return a non-null view, because the topView lookup runs on it right
		// away.
		View view = baseOnCreateView(inflater, container,savedInstanceState);
		mTopView = (TopView) view.findViewById(R.id.topView);
		return view;
	}

	/**
	 * 返回按钮自定义监听事件
	 * 
	 * @param onClickListener
	 */
	protected void baseGoBackListener(View.OnClickListener onClickListener) {
		if (mTopView != null) {
			mTopView.setGoBackBtnListeners(onClickListener);
		}
	}

	/**
	 * 给当前 Fragment findViewById
	 * 
	 * @param id
	 *            需要findViewById的ID
	 * @return 返回当前ID所引用的组件
	 */
	protected View findViewByIdFragment(int id) {
		// Works only after onCreateView has returned; before that getView() is null.
		return this.getView().findViewById(id);
	}

	protected BasicsActivity getBasicsActivity() {
		// Throws ClassCastException if the host activity does not extend BasicsActivity.
		return (BasicsActivity) this.getActivity();
	}

	/**
	 * 子类Fragment不需要继续onActivityResult ，若有其他需求，可在forActivityResult方法里面实现需求
	 */
	public void forActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Forwards straight into onActivityResult, so an override of that method receives results
		// passed in here.
		this.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化控件系列
	 * 
	 * @param inflater
	 *            当前Fragment的 LayoutInflater 用户解析加载Fragment布局文件
	 * @param savedInstanceState
	 *            当前Fragment的 Bundle
	 * @return 返回当前Fragment的布局文件View
	 */
	protected abstract View baseOnCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);
}
