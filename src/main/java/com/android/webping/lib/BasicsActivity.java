/*
 * Base activity. onCreate sets the content from the subclass's addLayout id, then runs init, then,
 * if the layout holds a topView, makes its back button finish the activity. addFragment swaps
 * fragments into a container by its id.
 */
package com.android.webping.lib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.webping.R;
import com.android.webping.view.myview.TopView;

public abstract class BasicsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(addLayout());
		// Runs after setContentView, so init can already find views from the layout.
		init(savedInstanceState);

		TopView mTopView = (TopView) this.findViewById(R.id.topView);
		if (mTopView != null) {
			try {
				mTopView.setGoBackBtnListeners(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						BasicsActivity.this.finish();
					}
				});
			} catch (Throwable e) {
				// Any failure while wiring the back button is logged with the concrete class name,
				// and the activity keeps running.
				Log.e("topView", "topView == null ---ClassName----:"
						+ getClass().getName());
			}
		}
	}
	
	
	public void addFragment(Fragment fragment, int add) {
		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fl = fragmentManager.beginTransaction();
		// replace removes whatever fragment sits in container `add` before adding this one.
		fl.replace(add, fragment);
		fl.commit();
	}

	protected abstract int addLayout();

	/**
	 * 类似Activity的onCreate
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void init(Bundle savedInstanceState);
}
