/*
 * Shows captured intruder photos from the shared list KKAppLockApplication.getEntries() in a grid,
 * or an empty-album view when the list is empty. onCreate binds IntruderAlbumAdapter to that list
 * and attaches tap and long-press listeners only while the grid is visible; a tap opens
 * ShowAlbumActivity and a long press offers deletion. Those listeners reach back into the
 * package-private fields context, adapter, gridView and emptyView, so all four must be set in
 * onCreate before any item is touched.
 */
package com.kk.applock.intruder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kk.applock.KKAppLockApplication;
import com.kk.applock.R;
import com.umeng.analytics.MobclickAgent;

public class IntruderAlbumActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate. The listeners use it as the Context for dialogs and for
	 * starting ShowAlbumActivity.
	 */
	Context context;
	IntruderAlbumAdapter adapter;
	GridView gridView;
	LinearLayout emptyView;
	private LinearLayout titleBar;
	private LinearLayout backButton;//back button
	
	public IntruderAlbumActivity() {
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_intruder_back_parent:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		// The window feature is requested before setContentView, because the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intruder_album);
		adapter = new IntruderAlbumAdapter(this, context,
				KKAppLockApplication.getEntries());
		titleBar  = (LinearLayout)findViewById(R.id.ll_intruder_title_bar);
		TitleBarHelper.setup(context,titleBar,false);
		backButton =(LinearLayout)findViewById(R.id.ll_intruder_back_parent);
		emptyView = (LinearLayout)findViewById(R.id.intruder_empty_album);
		gridView = (GridView) findViewById(R.id.intruder_images);
		// With entries, the grid replaces the empty view and gets its adapter. With none, both
		// views keep their layout-defined visibility and the adapter is never attached.
		if (KKAppLockApplication.getEntries().size() > 0) {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(adapter);
		}
		backButton.setOnClickListener(this);
		// Listeners are attached only when the grid is visible, so opening with an empty list
		// leaves the grid without click handlers.
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.requestFocus();
			gridView.setOnItemClickListener(new IntruderAlbumItemClickListener(this));
			gridView.setOnItemLongClickListener(new AlbumItemLongClickListener(this));
		}
		if (KKAppLockApplication.getEntries().size() > 0) {
			Toast.makeText(context, getResources().getString(R.string.tip_intruder_photo_album), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity explicitly, and the event still falls through to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IntruderAlbumActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IntruderAlbumActivity");
		MobclickAgent.onResume(this);
		// This check runs on every resume, so a list emptied while the screen was away shows the
		// empty view. It only switches toward the empty view, never back to the grid.
		if (KKAppLockApplication.getEntries().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

}
