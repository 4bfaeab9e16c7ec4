/*
 * List adapter backed by a DataResult that subclasses fill by layout id and a per-row binder.
 * getView inflates a row only when none is recycled, points mItemLayout at it and calls
 * bindingData, which reaches that row's widgets through findViewByIdItem. updata refills the same
 * DataResult and refreshes the list. autoSetHeight measures every row and sets the ListView height
 * to fit, for a list nested inside another list, and once called it repeats after each later
 * updata.
 */
package com.android.webping.lib;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.webping.data.DataResult;
import com.android.webping.utils.DeviceUtil;

public abstract class LibBaseAdapter extends BaseAdapter{

	protected DataResult mData;
	private Context mContext;
	/**
	 * The row being bound; it is valid only during bindingData, and each getView call moves it to
	 * the next row.
	 */
	protected View mItemLayout;
	/**
	 * autoSetHeight sets this to true, so later updata calls recompute the list height.
	 */
	private boolean mIsAutoSetHeight = false;
	private ListView mListView;

	/**
	 * 添加数据,构造方法
	 * @param mData
	 */
	public LibBaseAdapter(DataResult mData,Context context) {
		super();
		this.mData = mData;
		this.mContext = context;
	}

	/**
	 * 是否需要自动适配Item
	 * @param mIsAutoSetHeight
	 */
	public void setIsAutoSetHeight(boolean mIsAutoSetHeight) {
		this.mIsAutoSetHeight = mIsAutoSetHeight;
	}

	@Override
	public int getCount() {
		return mData.getItemsCount();
	}

	@Override
	public Object getItem(int position) {
		return mData.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getItemView();
			// The view is its own tag, so getTag below returns the same row view whether it was
			// new or recycled.
			convertView.setTag(convertView);
		}
		mItemLayout = (View) convertView.getTag();
		bindingData(position);
		return convertView;
	}

	/**
	 * 获取Item布局信息
	 */
	private View getItemView()
	{
		View inflate = null;
		try {
			// With a null parent the row's root gets no LayoutParams, which autoSetHeight then
			// supplies. On failure this logs and returns null.
			inflate = LayoutInflater.from(mContext).inflate(addItemLayoutId(), null);
		} catch (Throwable e) {
			Log.e("LibBaseAdapter","LayoutInflater error ------->");
			Log.e("LibBaseAdapter",e.getMessage());
		}
		return inflate;
	}

	/**
	 * 当前Item布局ID
	 * @return
	 */
	protected abstract int addItemLayoutId();

	/**
	 * 给当前 Item findViewById
	 * @param id 需要findViewById的ID
	 * @return 返回当前ID所引用的组件
	 */
	protected  View findViewByIdItem(int id)
	{
		return mItemLayout.findViewById(id);
	}

	/**
	 * bindingData
	 */
	protected abstract void bindingData(int position);

	/**
	 * 修改数据,实时更新数据集
	 * @param lsitData
	 */
	public void updata(DataResult lsitData)
	{
		if (lsitData != null) {
			// Clears then appends into the same DataResult, so anything else holding mData sees
			// the new contents too. Handed mData itself, it keeps its rows and only notifies.
			if (lsitData != mData) {
				mData.clear();
				mData.append(lsitData);
			}
			super.notifyDataSetChanged();

		}
		// Runs even when lsitData is null, once autoSetHeight has stored a ListView.
		if (mIsAutoSetHeight && mListView != null) {
			autoSetHeight(mListView);
		}
	}

	/**
	 * 返回数据
	 * @return
	 */
	public DataResult getmData() {
		return mData;
	}

	/************************** Item适配高度 **************************/
	/**
	 * 自适应Item高度，用于主Listview中嵌套的子Listview, 不然会出现问题
	 * @param listView
	 */
	public void autoSetHeight(ListView listView) {
		setIsAutoSetHeight(true);
		mListView = listView;
		// 总高度
		int totalHeight = 0;
		// 子节点数
		int dataCount = getCount();
		// 获得显示Item所占用的宽度
		int itemWidth = listView.getWidth();
		// A ListView not yet laid out reports width 0, so the screen width is used to measure
		// rows.
		if (itemWidth < 1) {
			itemWidth = DeviceUtil.getScreenPixelsWidth();
		}
		// 遍历各个节点
		for (int i = 0; i < dataCount; i++) {
			try {
				// A null convertView makes getView inflate and bind a fresh row for each position,
				// and each call also moves mItemLayout.
				View listItem = getView(i, null, listView);
				// 初始化view，如果子节点的宽度大于ListView的宽度，会出错
				try {
					ViewGroup.LayoutParams params = listItem.getLayoutParams();
					if (params == null) {
						// 适配主布局
						if (listItem instanceof LinearLayout) {
							// Layouts other than LinearLayout and RelativeLayout with no params
							// are left as they are.
							listItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.FILL_PARENT));
						} else if (listItem instanceof RelativeLayout) {
							listItem.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.FILL_PARENT));
						}
					} else {
						params.width = itemWidth;
						listItem.setLayoutParams(params);
					}
				} catch (Throwable e) {
					Log.e("autoSetHeight", "autoSetHeight:" + e.getMessage());
				}
				// 获取子View的测量信息, at the item width, so that text wraps as it will be shown
				listItem.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// 获取子VIew的高度
				int height = listItem.getMeasuredHeight();
				// 获得节点总的高度
				totalHeight += height;
			} catch (Throwable e) {
				Log.e("autoSetHeight", "autoSetHeight:" + e.getMessage());
			}
		}
		// listItem高度设置
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 节点总的高度加上所有分割线的高度 就是要显示的Listview的所有的高度
		params.height = totalHeight + (listView.getDividerHeight() * dataCount);
		listView.setLayoutParams(params);
	}
}
