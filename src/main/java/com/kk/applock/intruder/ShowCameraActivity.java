/*
 * Shows the photo captured at a failed unlock and lets the user save it. onCreate picks the image
 * file by lock type, reads its EXIF orientation, decodes and rotates the image upright, and
 * appends the result to the shared entries list that the album screens display. The save button
 * writes the bitmap as a JPEG under KKAppLock/intruder_album on external storage. onDestroy
 * deletes the source image file, so the picture lives on in the entries list and in any saved
 * copy.
 */
package com.kk.applock.intruder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.applock.KKAppLockApplication;
import com.kk.applock.R;
import com.kk.applock.lock.LockManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.umeng.analytics.MobclickAgent;

public class ShowCameraActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private Context context;
	private Bitmap bitmap;
	/**
	 * Set for lock type 2, while backPhotoFile is set for type 1. onDestroy deletes whichever one
	 * was used.
	 */
	private File frontPhotoFile;
	private File backPhotoFile;
	private File savedFile;
	private Button saveButton;
	private ImageView closeImage;
	/**
	 * Degrees read from EXIF. The value stays 0 when no file was found or the EXIF read fails.
	 */
	private int rotation;
	private TextView timeView;
	private ImageView photoView;

	/**
	 * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
	 * and ROTATE_270 gives 270. Any other value, including mirrored orientations, and any
	 * IOException give 0.
	 */
	private static int getExifRotation(String imgPath) {
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			int degree = 0;
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
			return degree;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Rotates the whole image by the given degrees. createBitmap sizes the result to the rotated
	 * bounds, so a 640x480 image turned by 90 becomes 480x640; true enables filtering for smoother
	 * edges.
	 */
	private static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return rotateBitmap;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.intruder_save_photo:
			// Saves only if onCreate produced a bitmap; otherwise a toast says there is no photo.
			if (this.bitmap != null) {
				Bitmap bitmap = this.bitmap;
				File photoAlbumFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/KKAppLock/intruder_album");

				// Creates the album folder and any missing parent folders on the first save.
				if (!photoAlbumFile.exists())
					photoAlbumFile.mkdirs();

				// The file is named by the current time in milliseconds, so repeated saves produce
				// separate files instead of overwriting one another.
				savedFile = new File(photoAlbumFile + "/" + System.currentTimeMillis() + ".jpg");

				try {
					FileOutputStream out = new FileOutputStream(savedFile);
					// 100 is the highest JPEG quality setting.
					bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					// Told only once the file is written.
					Toast.makeText(context, getResources().getString(R.string.tip_photo_saved_album), Toast.LENGTH_SHORT).show();
					Toast.makeText(context, "Images stored in the " + savedFile.toString(), Toast.LENGTH_LONG).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, getResources().getString(R.string.cannot_no_photo), Toast.LENGTH_LONG).show();
			}
			break;
		// The close icon and the back button both just finish the activity.
		case R.id.toast_intruder_close:
			finish();
			break;
		case R.id.btn_intruder_back:
			finish(); // end the activity
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_camera);
		photoView = (ImageView)findViewById(R.id.show_camera_photo);
		timeView = (TextView)findViewById(R.id.intruder_time);
		closeImage = (ImageView)findViewById(R.id.toast_intruder_close);
		saveButton = (Button) findViewById(R.id.intruder_save_photo);
		backButton = (Button)findViewById(R.id.btn_intruder_back);
		// Lock type 2 reads the image from getPatternImageFile and type 1 from getPinImageFile.
		// Any other value loads nothing and shows no warning, leaving bitmap null so that Save
		// reports there is no photo.
		int lockType = LockManager.getLockType(getApplicationContext());
		if (lockType == 2) {
			frontPhotoFile = KKAppLockApplication.getPatternImageFile();
			if(frontPhotoFile!=null){
				// Orientation is read from the file before decoding, because
				// BitmapFactory.decodeFile does not apply EXIF rotation.
				rotation=getExifRotation(frontPhotoFile.getAbsolutePath());
			}
			Bitmap mBitmap = frontPhotoFile == null ? null : BitmapFactory.decodeFile(frontPhotoFile.toString());
			if(mBitmap ==null){
				Toast.makeText(context, getResources().getString(R.string.photo_cannot_be_obtained), Toast.LENGTH_LONG).show();
			}else{
				bitmap = rotateBitmap(rotation, mBitmap);
				if(bitmap != null){
					// Each successful open appends one entry, and this is how
					// IntruderAlbumActivity gets its photos.
					KKAppLockApplication.getEntries().add(bitmap);
					photoView.setImageBitmap(bitmap);
				}else{
					photoView.setBackgroundColor(Color.BLACK);
					Toast.makeText(context, getResources().getString(R.string.photo_cannot_be_obtained), Toast.LENGTH_LONG).show();
				}
			}
		} else if (lockType == 1) {
			backPhotoFile = KKAppLockApplication.getPinImageFile();
			if(backPhotoFile!=null){
				rotation=getExifRotation(backPhotoFile.getAbsolutePath());
			}
			Bitmap mBitmap = backPhotoFile == null ? null : BitmapFactory.decodeFile(backPhotoFile.toString());
			if (mBitmap != null ) {
				bitmap = rotateBitmap(rotation, mBitmap);
				if (bitmap != null) {
					KKAppLockApplication.getEntries().add(bitmap);
					photoView.setImageBitmap(bitmap);
				} else {
					photoView.setBackgroundColor(Color.BLACK);
					Toast.makeText(context,getResources().getString(R.string.photo_cannot_be_obtained), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context, getResources().getString(R.string.photo_cannot_be_obtained), Toast.LENGTH_LONG).show();
			}
		}
		// The time shown is when this screen opened, formatted as year/month/day with 24-hour
		// time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// get the current time
		String str = formatter.format(curDate);
		timeView.setText(str);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	/**
	 * Deletes the source file once the screen is destroyed. The decoded bitmap remains in the
	 * entries list, so the album still shows it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (frontPhotoFile != null && frontPhotoFile.exists()) {
			frontPhotoFile.delete();
		}
		if (backPhotoFile != null && backPhotoFile.exists()) {
			backPhotoFile.delete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowCameraActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowCameraActivity");
		MobclickAgent.onResume(this);
	}
}
