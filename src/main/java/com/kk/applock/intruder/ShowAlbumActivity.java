/*
 * Full-screen viewer for one album photo. It reads the Bitmap that IntruderAlbumItemClickListener
 * placed in IntruderHelper's shared slot and shows it under the common title bar with a timestamp.
 * The first touch closes it, and page views are reported to MobclickAgent in onResume and onPause.
 */
package com.kk.applock.intruder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.applock.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.umeng.analytics.MobclickAgent;

public class ShowAlbumActivity extends Activity{

	private Bitmap bitmap;
	private Intent intent;
	private LinearLayout titleBar;
	private Context context;
	private TextView timeView;
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// The feature is requested before setContentView, since the platform rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_album);
		intent = getIntent();
		titleBar = (LinearLayout) findViewById(R.id.notitle_bar);
		TitleBarHelper.setup(context,titleBar,false);
		timeView = (TextView)findViewById(R.id.intruder_time);
		// The timestamp is the moment this viewer opens, formatted as year/month/day with 24-hour
		// time. It is not the time the photo was taken.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// get the current time
		String str = formatter.format(curDate);
		timeView.setText(str);
		imageView = (ImageView)findViewById(R.id.show_photo);
		// If nothing was stored, this is null and the ImageView shows no image.
		bitmap = IntruderHelper.getSharedBitmap();
		imageView.setImageBitmap(bitmap);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowAlbumActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowAlbumActivity");
		MobclickAgent.onResume(this);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down finishes the viewer, so a tap anywhere closes it. The event is still
		// passed on to super.onTouchEvent.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finish(); // end the activity
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
	}
}
