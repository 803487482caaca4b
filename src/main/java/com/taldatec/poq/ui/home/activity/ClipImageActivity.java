/*
 * Loads a photo from the "path" extra, shrinks it, turns it upright using its EXIF tag and shows
 * it in a ClipImageLayout. On confirm it clips the image, saves it to PicPaths.clipTempPath and
 * uploads it through OssUploadManager under an avatar/ key. The bitmap field holds whichever
 * decoded, rotated or clipped image is current, and onDestroy recycles it. upload creates the
 * RxManager that onDestroy clears. A 200 upload result posts the public URL on the RxBus
 * "UPDATE_HEADIMG" channel and closes the screen; a failed upload only restores the button and the
 * overlay.
 */
package com.taldatec.poq.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.model.OSSResult;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.PicPaths;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.storage.UploadCallback;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.view.userinfoedit.ClipImageLayout;

import rx.Observable;
import rx.Subscriber;

import java.io.IOException;

public class ClipImageActivity extends Activity implements View.OnClickListener{

	private ClipImageLayout clipLayout = null ;
	private Bitmap bitmap ;
	private Button okButton ;
	private LinearLayout backgroundLayout ;
	private RxManager rxManager ;

	/**
	 * The file path is the only data passed in, under the "path" key that onCreate reads back.
	 */
	public static void start(Activity context, String path){
		Intent intent = new Intent(context, ClipImageActivity.class);
		intent.putExtra("path", path);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		clipLayout = findViewById(R.id.clipImageLayout);

		String path = getIntent().getStringExtra("path");
		// Rotation is read from the original file before decoding, because the decoded Bitmap
		// keeps no EXIF data.
		int degree = readExifRotation(path) ;
		bitmap = decodeSampledBitmap(path);
		// A null path or a file that cannot be decoded gives null, and the screen closes without
		// showing an image.
		if (bitmap == null) {
			finish();
		} else {
			if(degree == 0){
				clipLayout.setImageBitmap(bitmap);
			}else{
				// rotateBitmap recycles the unrotated bitmap and stores the rotated one in the
				// bitmap field, so onDestroy recycles the image actually shown.
				clipLayout.setImageBitmap(rotateBitmap(degree, bitmap));
			}
		}

		okButton = findViewById(R.id.okBtn) ;
		okButton.setOnClickListener(this);
		findViewById(R.id.cancleBtn).setOnClickListener(this);

		backgroundLayout = findViewById(R.id.rl_background) ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy() ;
		if(bitmap != null){
			bitmap.recycle();
		}
		bitmap = null ;
		// rxManager is only created by upload, so it stays null if the user never confirmed.
		if(rxManager != null){
			rxManager.clear();
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.okBtn){
			upload() ;
		}else{
			finish() ;
		}
	}

	/**
	 * save the crop iamge, and upload the image.
	 */
	private void upload(){
		// onStart below makes okButton unclickable, so a second upload cannot begin until a result
		// callback makes it clickable again.
		rxManager = new RxManager() ;
		rxManager.add(Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				// The crop is saved only when the Observable is subscribed; the io_main
				// transformer decides which threads run it and the callbacks.
				subscriber.onNext(saveCroppedFile()) ;
				subscriber.onCompleted();
			}
		}).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<String>(null, false) {
			@Override
			protected void _onNext(String filePath) {
				// filePath is always PicPaths.clipTempPath, so each upload reuses and overwrites
				// one temporary file.
				uploadAvatar(filePath);
			}

			@Override
			protected void _onError(String message, int code) {
				backgroundLayout.setVisibility(View.GONE) ;
				okButton.setClickable(true) ;
				LoadingDialog.cancelDialogForLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog, the disabled button and the visible overlay are set before the file
				// is written, and each failure path below undoes all three.
				LoadingDialog.showDialogForLoading(ClipImageActivity.this, getResources().getString(R.string.uploading), false, true);
				okButton.setClickable(false) ;
				backgroundLayout.setVisibility(View.VISIBLE) ;
			}

			protected void uploadAvatar(final String filePath){

				// The key stem is the current time in milliseconds, with "_" and the user's hello
				// id added when a user is logged in, giving avatar/<millis>_<hello id>.jpg.
				String fileStem = System.currentTimeMillis() + "";
				MyUserBean userBean = AppApplication.getCurrentUser() ;
				if(userBean != null){
					fileStem = System.currentTimeMillis()  + "_" + userBean.getHello_id();
				}

				final String objectKey = "avatar/" + fileStem + ".jpg" ;

				OssUploadManager.getInstance().upload(objectKey, filePath, new UploadCallback() {
					@Override
					public void onStart(){

					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onSuccess(OSSResult result) {
						// Only a 200 status posts the URL and finishes; the public URL is
						// bucketHost followed by the same object key that was uploaded.
						if(result.getStatusCode() == 200){
							//if success post bus.
							String headImg = OssUploadManager.bucketHost + objectKey ;
							RxBus.getInstance().post("UPDATE_HEADIMG", headImg);
							backgroundLayout.setVisibility(View.GONE) ;
							okButton.setClickable(true) ;
							LoadingDialog.cancelDialogForLoading();
							finish();
						}
					}

					@Override
					public void onFailure() {
						backgroundLayout.setVisibility(View.GONE) ;
						okButton.setClickable(true) ;
						LoadingDialog.cancelDialogForLoading();
					}

					@Override
					public void onUnavailable() {
						backgroundLayout.setVisibility(View.GONE) ;
						okButton.setClickable(true) ;
						LoadingDialog.cancelDialogForLoading();
					}
				}) ;
			}

		}));
	}

	private String saveCroppedFile(){
		// The clipped bitmap replaces the field, so onDestroy recycles the image that was saved.
		bitmap = clipLayout.clip();
		String filePath = PicPaths.clipTempPath ;
		OssUploadManager.saveBitmap(bitmap, filePath) ;
		return filePath ;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Normal, missing or
	 * mirrored orientations, a null path and an unreadable file all give 0.
	 */
	private int readExifRotation(String file){
		int degree = 0;
		if(file == null){
			return degree ;
		}
		try {
			ExifInterface exifInterface = new ExifInterface(file);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	private Bitmap rotateBitmap(int degree, Bitmap srcBitmap){
		Matrix matrix = new Matrix() ;
		matrix.postRotate(degree) ;
		// Builds a rotated copy; at 90 degrees a 4000x3000 source becomes 3000x4000.
		bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false) ;
		if(srcBitmap != null){
			srcBitmap.recycle() ;
		}
		return bitmap ;
	}

	/**
	 * Decodes in two passes. The first reads only the size into options. The second decodes pixels
	 * with a sample size taken from that size.
	 */
	private Bitmap decodeSampledBitmap(String filename){
		Bitmap bitmap = null;
		if(filename == null){
			return bitmap ;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		options.inJustDecodeBounds = false;
		int width = options.outWidth;
		int height = options.outHeight;
		int sampleWidth = width/500;
		int sampleHeight = height/500;
		// Takes the smaller of the two ratios so the shorter side stays near or above 500 px. For
		// 4000x3000 the ratios are 8 and 6, so 6 is chosen; the decoder rounds this down to a
		// power of two, 4, and yields 1000x750. A side under 1000 px gives a ratio of 0 or 1,
		// which decodes at full size.
		options.inSampleSize = sampleWidth<sampleHeight?sampleWidth:sampleHeight;
		bitmap = BitmapFactory.decodeFile(filename, options);
		return bitmap;
	}
}
