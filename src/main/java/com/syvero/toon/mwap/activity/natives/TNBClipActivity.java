/*
 * Lets the user crop a picture given by file path and hands the saved crop's path back to the
 * caller. onCreate puts a navigation bar at the top of a RelativeLayout and a TNBClipImageView
 * under it. The image view shows the decoded, rotation-corrected picture. A TNBClipView overlay is
 * added later, after layout, because it needs the bar's measured height. The left button finishes
 * the activity. The right button calls sure(), which clips, optionally scales and saves the image,
 * then returns RESULT_OK with the new path in the "path" extra.
 */
package com.syvero.toon.mwap.activity.natives;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.mwap.R;
import com.syvero.toon.mwap.browserhttpserver.config.TNBConfig;
import com.syvero.toon.mwap.browserhttpserver.config.TNBCustomResources;
import com.syvero.toon.mwap.utils.TNBLogUtil;
import com.syvero.toon.mwap.utils.TNBSystemUtils;
import com.syvero.toon.mwap.utils.natives.TNBBitmapUtils;
import com.syvero.toon.mwap.view.TNBNavigation;
import com.syvero.toon.mwap.view.clip.TNBClipImageView;
import com.syvero.toon.mwap.view.clip.TNBClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@NBSInstrumented
public class TNBClipActivity extends Activity {

	private RelativeLayout contentView;
	private TNBClipImageView srcView;
	private TNBClipView clipView;
	private TNBNavigation navigation;
	/**
	 * Starts true and is cleared once the clip overlay has been added, so repeated layout
	 * callbacks add it at most once.
	 */
	private boolean clipViewPending=true;
	private ProgressDialog clipProgressDialog;
	
	/**
	 * Crop settings are read from the launching Intent in initClipView; each aspect and length
	 * value defaults to 1 when its extra is absent.
	 */
	private int aspectX;
	private int aspectY;
	private int xLength;
	private int yLength;
	/**
	 * When true, sure() scales the clipped bitmap by ratio before saving; ratio defaults to 0.6.
	 */
	private boolean isProtocol;
	private float ratio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = new RelativeLayout(this);
		setContentView(contentView);
		
		// The navigation bar must exist first, because initClipView places views BELOW its id and
		// reads its height.
		initNavigation();
		initClipView();
	}
	
	private void initNavigation(){
		navigation = new TNBNavigation(this);
		RelativeLayout.LayoutParams navigationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		navigation.setLayoutParams(navigationParams);
		navigation.setLeftText(TNBCustomResources.CLIP_NAVIGATION_LEFT);
		navigation.setRightText(TNBCustomResources.CLIP_NAVIGATION_RIGHT);
		
		navigation.setTitleText(TNBCustomResources.CLIP_NAVIGATION_TITLE);
		navigation.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		navigation.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				sure();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		navigation.setBackgroundColor(Color.parseColor("#396fc5"));
		navigation.setId(R.id.navigation_clip_id);
		contentView.addView(navigation);
	}
	
	private void initClipView(){
		aspectX = this.getIntent().getIntExtra("aspectX", 1);
		aspectY = this.getIntent().getIntExtra("aspectY", 1);
		xLength = this.getIntent().getIntExtra("xLength", 1);
		yLength = this.getIntent().getIntExtra("yLength", 1);
		isProtocol = this.getIntent().getBooleanExtra("isProtocol", false);
		ratio = this.getIntent().getFloatExtra("ratio", 0.6f);
		
		// The top of the visible display frame is taken as the status bar height and captured for
		// the delayed overlay creation below.
		Rect frame = new Rect();  
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        final int statusBarHeight = frame.top;
		
        srcView = new TNBClipImageView(this);
        // Runs after srcView is created because setImage sets srcView's bitmap.
        this.setImage();
        RelativeLayout.LayoutParams srcViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        srcViewParams.addRule(RelativeLayout.BELOW, R.id.navigation_clip_id);
        srcView.setLayoutParams(srcViewParams);
        contentView.addView(srcView);
        
        // The clip overlay needs the navigation height, so it is added once after layout
        navigation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is never removed and fires on every layout pass; clipViewPending makes
				// only the first delayed run add the overlay.
				navigation.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Each layout pass schedules this check 300 ms later, so the overlay
						// appears only after the navigation bar has a real height.
						if(clipViewPending){
							// The last argument is twice the navigation height plus the status bar
							// height; for example, a 120 px bar and a 60 px status bar give
							// 120*2+60 = 300.
							clipView = new TNBClipView(TNBClipActivity.this , aspectX , aspectY , xLength , yLength , navigation.getHeight()*2 + statusBarHeight);
							RelativeLayout.LayoutParams clipViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			    			clipViewParams.addRule(RelativeLayout.BELOW, R.id.navigation_clip_id);
			    			clipView.setLayoutParams(clipViewParams);
			    			contentView.addView(clipView);
			    			clipViewPending=false;
						}
					}
				}, 300);
			}
		});
	}
	
	private void setImage(){
		// Nothing is shown when the path extra is null or empty.
		String path = this.getIntent().getStringExtra("path");
		if(!TextUtils.isEmpty(path)){
			// A non-zero degree from readPictureDegree takes the rotation branch, which decodes
			// the file from a stream and passes it to rotaingImageView; otherwise the file is
			// decoded with the options from getOpt.
			int degree = TNBBitmapUtils.readPictureDegree(path);
	        if(degree != 0){
	        	Bitmap bitmap = null;
	        	FileInputStream fis = null;
	        	try {
	        		fis = new FileInputStream(new File(path));
	        		bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis);
				} catch (Exception e) {
					TNBLogUtil.error(e);
				}finally{
					if(fis != null){
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
	        	
				bitmap = TNBBitmapUtils.rotaingImageView(this , degree , bitmap);
				srcView.setImageBitmap(bitmap);
	        }else{
	        	 Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, TNBBitmapUtils.getOpt(this , path));
	        	 srcView.setImageBitmap(bitmap);
	        }
		}
	}
	
	public void sure(){
		// Clipping goes ahead only if getAvailSystemMemory reports at least 4000000; otherwise a
		// toast says system memory is insufficient and nothing else happens.
		if(TNBSystemUtils.getAvailSystemMemory(this) >= 4000000){
			// The dialog is created once and reused on repeated taps.
			if(clipProgressDialog == null){
				clipProgressDialog = new ProgressDialog(this);
			}
			clipProgressDialog.setMessage(TNBCustomResources.CLIP_DIALOG_MESSGAE);
			clipProgressDialog.show();
			
			Bitmap bitmap = srcView.clip();
			if(isProtocol){
				// Both sides are scaled and truncated to int; for example, a 1000x800 clip at
				// ratio 0.6 becomes 600x480.
				int w = (int) (bitmap.getWidth() * ratio);  
	            int h = (int) (bitmap.getHeight() * ratio);
	            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
			// The name joins a fixed prefix with the current time in milliseconds, so each save
			// gets a new file in the image directory for NAME_SPACE.
			String path = TNBConfig.getImagePath(TNBCustomResources.NAME_SPACE) + "t_e_m_p" + System.currentTimeMillis() + TNBCustomResources.CLIP_PICTURE_DOT;
			boolean result = TNBBitmapUtils.saveImage(bitmap, path);
			
			// On success the bitmap is recycled and the activity finishes with the path. On
			// failure a toast reports the save error, the dialog is dismissed, and the user stays
			// on the crop screen.
			if(result){
				bitmap.recycle();
				Intent data = new Intent();
				data.putExtra("path", path);
				this.setResult(RESULT_OK, data);
				finish();
			}else{
				Toast.makeText(this, "保存图片失败！", Toast.LENGTH_SHORT).show();
				clipProgressDialog.dismiss();
				if(bitmap != null){
					bitmap.recycle();
				}
			}
		}else{
			Toast.makeText(this, "系统内存不足", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops the dialog from outliving the activity's window when finish() runs
		// while it is showing.
		if(clipProgressDialog != null){
			clipProgressDialog.dismiss();
			clipProgressDialog=null;
		}
		srcView = null;
		contentView = null;
		clipView = null;
		navigation = null;
		clipProgressDialog = null;
	}
	
	
}
