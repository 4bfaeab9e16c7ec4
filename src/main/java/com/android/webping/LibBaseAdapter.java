/*
 * Serves as the base list adapter that each screen subclasses, supplying only a row layout id and
 * a binding method. getView inflates the layout once for each new row, stores the row as its own
 * tag and points mItemLayout at it before calling bindingData(position), so bindingData and
 * findViewByIdItem always act on the row being drawn. Rows come from one shared DataResult that
 * updata refills in place before notifying the list. autoSetHeight measures every row to give a
 * ListView its full height; once it has run, each later updata repeats it.
 */
package com.android.webping;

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
/**
 * 
 * 这个类就是用来代替BaseAdapter的，在这个类中针对Item进行了封装，调用者只需要传递一个ItemLayoutId就
 * 可以进行UI显示。
 * 
 *
 */
public abstract class LibBaseAdapter extends BaseAdapter
{
	/**
	 * The row source: updata clears and refills this same object instead of swapping the
	 * reference, so other holders of it see the new rows.
	 */
	protected DataResult mData;
	/**
	 * The row currently being bound, overwritten by every getView call, so it is valid only while
	 * bindingData runs.
	 */
	protected View mItemLayout;
	/**
	 * Together with mListView, both set by autoSetHeight; updata resizes the list only when both
	 * are set.
	 */
	private boolean mIsAutoSetHeight = false;
	private ListView mListView;
	private Context mContext;

	/**
	 * 
	 * @param data
	 *            传递进来的数据接口，不允许为空
	 */
	public LibBaseAdapter(DataResult data, Context context)
	{
		mData = data;
		this.mContext = context;
	}

	/**
	 * 是否设置了自动设置高度
	 * @param isAutoSetHeight
	 */
	public void setIsAutoSetHeight(boolean isAutoSetHeight)
	{
		// Setting true here alone changes nothing until autoSetHeight has also stored a ListView.
		mIsAutoSetHeight = isAutoSetHeight;
	}

	@Override
	public int getCount()
	{
		return mData.getItemsCount();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is only the position, so it does not follow an item across an updata.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if(convertView == null){
            convertView = getItemView();
            // The tag is the view itself, so getTag below hands back the same row whether it is
            // new or recycled.
            convertView.setTag(convertView);
        }
            // Rebound on every call so that bindingData sees this row and not the last row
            // inflated.
            mItemLayout = (View) convertView.getTag();
            bindingData(position);
        return convertView;
    }

    /**
     * Inflates with no parent, so the root keeps no layout params; after logging, it returns null
     * when inflation throws.
     */
    private View getItemView(){
    	View view = null;
        try {
            view = LayoutInflater.from(mContext).inflate(addItemLayoutId(), null);
        } catch (Throwable error) {
            Log.e("LibBaseAdapter","LayoutInflater error ------->");
            Log.e("LibBaseAdapter",error.getMessage());
        }
        return view;
    }

	/**
	 * Looks up a child of the current row; meaningful only from inside bindingData.
	 */
	protected View findViewByIdItem(int id)
	{
		return mItemLayout.findViewById(id);
	}

	public void updata(DataResult data)
	{
		// With null data nothing is notified, but the height adjustment below still runs.
		if (data != null)
		{
			// Handed mData itself, it keeps its rows and only notifies.
			if (data != mData)
			{
				mData.clear();
				mData.append(data);
			}
			super.notifyDataSetChanged();
		}

		// 如果进行了自动设置View的高度,那么久进行调整View
		if (mIsAutoSetHeight && mListView != null)
			autoSetHeight(mListView);
	}

	/**
	 * Layout resource inflated for each new row.
	 */
	protected abstract int addItemLayoutId();

	/**
	 * Fills the row at position, reading its views through mItemLayout.
	 */
	protected abstract void bindingData(final int position);

	public DataResult getmData()
	{
		return mData;
	}

	/**
	 * 自动的设置listview的高度，这里针对ScrollView
	 * 
	 * @param listView
	 */
	public void autoSetHeight(ListView listView)
	{
		setIsAutoSetHeight(true);
		// Stored so that later updata calls resize this list again.
		mListView = listView;

		int totalHeight = 0;
		int dataCount = getCount();
		// 获取listView的宽度，默认在一个滚动条里面的listview的宽度适合显示屏的宽度
		final int listItemWidth = listView.getWidth();

		// 遍历Listview中的View,获取高度
		for (int i = 0; i < dataCount; i++)
		{

			try
			{
				// A null convertView forces a fresh row per item, and bindingData runs, so the
				// height measured reflects that item's content.
				View listItem = getView(i, null, listView);

				// 设置部分View的参数
				try
				{
					ViewGroup.LayoutParams para = listItem.getLayoutParams();

					// Rows inflated without a parent have no params; only LinearLayout and
					// RelativeLayout roots get new ones, others stay without.
					if (para == null)
					{

						if (listItem instanceof LinearLayout)
						{
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									listItemWidth, ViewGroup.LayoutParams.FILL_PARENT);
							listItem.setLayoutParams(params);
						}
						else if (listItem instanceof RelativeLayout)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									listItemWidth, ViewGroup.LayoutParams.FILL_PARENT);
							listItem.setLayoutParams(params);
						}
					}
					else
					{
						para.width = listItemWidth;
						listItem.setLayoutParams(para);
					}
					
				}
				catch (Throwable throwable)
				{
					Log.e("autoSetHeight", "autoSetHeight:" + throwable.getMessage());
				}

				// Zero is the UNSPECIFIED measure spec, so the row reports its natural size.
				listItem.measure(0, 0);

				// 获取当前的View真实的高度
				int height = listItem.getMeasuredHeight();

				// A row that throws is logged and adds nothing.
				totalHeight += height;
			}
			catch (Throwable error)
			{
				Log.e("autoSetHeight", "autoSetHeight:" + error.getMessage());
			}

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider per row: 3 rows of 100 px with a 2 px divider give 306 px; the list must
		// already have layout params.
		params.height = totalHeight + listView.getDividerHeight() * dataCount;
		listView.setLayoutParams(params);
	}
}
