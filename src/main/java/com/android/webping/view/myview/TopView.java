package com.android.webping.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.webping.R;

/**
 * The bar at the top of a screen, with its back button.
 */
public class TopView extends LinearLayout {

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the inflated views become children of this bar and findViewById
		// below can reach the back button.
		LayoutInflater.from(context).inflate(R.layout.common_top_view_layout, this, true);
	}

	public void setGoBackBtnListeners(View.OnClickListener listener) {
		findViewById(R.id.commonGoBackBtn).setOnClickListener(listener);
	}
}
