/*
 * Connects an Android GLSurfaceView to native rendering code. When the surface is created, it
 * reads the display density and decodes drawable resources into raw 4-byte-per-pixel arrays. It
 * then sends those arrays to numbered native texture slots, initialises the native side and passes
 * it a font asset. Each frame either reloads the hero textures or renders and then sleeps to cap
 * the frame rate. Static flags here and in DemoGLSurfaceView (gameLoaded, islowDpi,
 * changeHeroTexture) link the GL thread to UI runnables posted on the main activity's handler.
 */
package com.dalrerio.jungleEscape;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer callbacks run on the GL thread, so any UI work is posted to the main activity's handler
 * rather than done here.
 */
class DemoRenderer implements GLSurfaceView.Renderer {

	/**
	 * Source of the resources and assets that are decoded into textures and the font.
	 */
	private Context mContext;
	/**
	 * Captured once at construction and passed to nativeInit; later size changes go through
	 * onSurfaceChanged instead and do not update these fields.
	 */
	public  int 	window_width;
	public  int 	window_height;
	
    /**
     * Reset to true on each surface creation, then overwritten by the posted runnable with the
     * home view's real visibility if loading is still in progress.
     */
    public static boolean HomeViewVisible = true;
    public static boolean loadingTexture = false;
    
	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public DemoRenderer(Context context) {

		Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); 
		window_width = display.getWidth();
		window_height = display.getHeight();
		
		System.err.print("window_width "+window_width +" window_height"+window_height);
		mContext = context;
		}

	/**
	 * Can run more than once, since the surface can be recreated, so all textures and native state
	 * are rebuilt on each call.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		HomeViewVisible = true;
		DisplayMetrics metrics = new DisplayMetrics();
		AppObjects.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only DENSITY_LOW counts as low dpi; that flag makes textures decode at half width and
		// height and raises the frame budget from 25 to 33 ms.
		switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_LOW:
				DemoGLSurfaceView.islowDpi = true;
				break;
			default:
				DemoGLSurfaceView.islowDpi = false;
				break;
		}
		DemoGLSurfaceView.scaledDensityDevice = metrics.scaledDensity;
		// Set before the runnable below is posted and cleared after loading, so the posted
		// runnable only acts while textures are still loading.
		loadingTexture = true;
		// gameLoaded is true only after the first full load, so this branch covers recreation of
		// the surface and shows the loading page over the home view.
		if(DemoGLSurfaceView.gameLoaded)
		{
			// postAtFrontOfQueue makes this runnable run ahead of other pending UI messages, which
			// raises the chance that it runs while loadingTexture is still true.
			AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					if(loadingTexture){
						// Records whether the home view was visible before it is forced visible
						// below.
						HomeViewVisible = AppObjects.getInstance().getHomeView().getVisibility() == View.VISIBLE;
						//setting ON visibility for HomeView....
						AppObjects.getInstance().getHomeView().setVisibility(View.VISIBLE);
						//setting ON visibility for loading page....
						Home.getInstance().loadingPage.setVisibility(View.VISIBLE);
						
						AppObjects.getInstance().getHomeView().bringChildToFront(Home.getInstance().loadingPage);
					}
				}
			});
		}
		// Textures are sent first, then nativeInit gets the window size, a 1/0 already-loaded flag
		// and the scaled density, and then the font follows.
		loadTextures();
		nativeInit(window_width, window_height,(DemoGLSurfaceView.gameLoaded )?1:0,DemoGLSurfaceView.scaledDensityDevice);
		loadFont();
		// Starts the frame timer after loading, so the first frame's dt does not include setup
		// time.
		startTime = System.currentTimeMillis();
		loadingTexture = false;
		// On the first load, the runnable hides the loading page, calls onDisplayScreen(-1), shows
		// the new-game control and displays ads; on later loads it only hides the loading page.
		if(!DemoGLSurfaceView.gameLoaded){
			DemoGLSurfaceView.gameLoaded = true;
			AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					Home.getInstance().loadingPage.setVisibility(View.INVISIBLE);
					AppObjects.getInstance().getmGLView().onDisplayScreen(-1);
					Home.getInstance().newGame.setVisibility(View.VISIBLE);
					Home.getInstance().displayAds();
				}
			});
		}else{
			AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					Home.getInstance().loadingPage.setVisibility(View.INVISIBLE);
				}
			});
		}
		
	}
	
	/**
	 * Opens the asset through a file descriptor, reads it with a single read call into a buffer of
	 * length plus start offset, and passes the buffer and length to setFont; on IOException it
	 * prints the stack trace and setFont is not called.
	 */
	private void loadFont(){
		AssetManager am = mContext.getAssets();
		AssetFileDescriptor dr;
		try {
			dr = am.openFd("peyton_jennifer.mp3");
			int length = (int) dr.getLength();
			int startOffset = (int) dr.getStartOffset();
			InputStream in = dr.createInputStream();
			byte []data = new byte[length+startOffset];
			in.read(data, 0,(length+startOffset));
			setFont(data,length);
			in.close();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loops i from 0 to 36, and each slot number equals i. Density scaling is turned off with
	 * inScaled false and inDensity 0, so only inSampleSize shrinks a bitmap.
	 */
	private void loadTextures() 
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A sample size of 2 halves both sides, for example 1024x512 decodes to 512x256, a quarter
		// of the pixels.
		opts.inSampleSize = (DemoGLSurfaceView.islowDpi) ? 2:1;
		opts.inDensity = 0;
		opts.inScaled = false;
		opts.inPurgeable = true;
		// Sample size used for retries after a failed buffer allocation; a success resets it to
		// the normal value.
		int scale = 1;
		for (int i = 0; i < 37; i++) 
	    { 
	    	int texNum = 0;
	    	Bitmap bitmap = null;
	    	switch(i) {	
			case 0:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_1,opts );
				texNum = 0;
				break;	
			case 1:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_2,opts );
				texNum = 1;
				break;	
			case 2:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_3,opts );
				texNum = 2;
				break;	
			case 3:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hero_animation_pose_with_gun,opts );
				texNum = 3;
				break;	
			case 4:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_1_bamboo,opts );
				texNum = 4;
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_1_castel,opts );
				texNum = 5;
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_2_bamboo,opts );
				texNum = 6;
				break;
			case 7:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.layer_2_castel,opts );
				texNum = 7;
				break;
			case 8:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.rope,opts );
				texNum = 8;
				break;
			case 9:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.powerups_icon,opts );
				texNum = 9;
				break;
			case 10:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hero_swing_with_box_with_gun,opts );
				texNum = 10;
				break;
			case 11:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.enemi_1,opts );
				texNum = 11;
				break;
			case 12:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.knife,opts );
				texNum = 12;
				break;
			case 13:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.enemi_1_anim,opts );
				texNum = 13;
				break;
			case 14:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.title,opts );
				texNum = 14;
				break;
			case 15:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.enemi_2_with_box,opts );
				texNum = 15;
				break;
			case 16:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.birds_anim,opts );
				texNum = 16;
				break;
			case 17:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bag_1,opts );
				texNum = 17;
				break;
			case 18:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.gem,opts );
				texNum = 18;
				break;
			case 19:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.board,opts );
				texNum = 19;
				break;
			case 20:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.arrow,opts );
				texNum = 20;
				break;
			case 21:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bag_gun_smoke_animation,opts );
				texNum = 21;
				break;
			case 22:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.fire_animation,opts );
				texNum = 22;
				break;
			case 23:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.cloud,opts );
				texNum = 23;
				break;
			case 24:
				// texture slot 24 is not used
				continue;
			case 25:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bullet,opts );
				texNum = 25;
				break;
			case 26:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.magnet,opts );
				texNum = 26;
				break;
			case 27:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.blast_efects,opts );
				texNum = 27;
				break;
			case 28:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.sliding_dust,opts );
				texNum = 28;
				break;
			case 29:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.efects_clash,opts );
				texNum = 29;
				break;
			case 30:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.magnet_effect,opts );
				texNum = 30;
				break;
			case 31:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.power_glow,opts );
				texNum = 31;
				break;
			case 32:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lesser,opts );
				texNum = 32;
				break;
			case 33:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bullet_blast,opts );
				texNum = 33;
				break;
			case 34:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.coinglow,opts );
				texNum = 34;
				break;
			case 35:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.green_gems,opts );
				texNum = 35;
				break;
			case 36:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.headstart,opts );
				texNum = 36;
				break;
			default:
				break;
			}

			int width = bitmap.getWidth();
			int height =bitmap.getHeight(); 

			ByteBuffer data = null;
			try{
				// Four bytes per ARGB_8888 pixel, so a 512x512 bitmap needs 1,048,576 bytes.
				data	= ByteBuffer.allocate(width * height * 4);
			}catch (Error e)
			{
				// out of memory: retry the same texture a few times, decoded smaller
				bitmap.recycle();
				// Starting from 1, the retries use sample sizes 2 and 4; when doubling reaches 8,
				// scale goes back to 1, i is not decremented, and the loop moves on, so that slot
				// gets no texture.
				scale= scale*2;
				if(scale>=8)
				{
					scale = 1;
				}else{
					// Cancels the loop's i++ so the same slot is decoded again with the larger
					// sample size.
					--i;
				}
				opts.inSampleSize = scale;
				System.gc();
				continue;
			}
			
			data.order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(data);
			data.position(0);
			bitmap.recycle();
			// Passes the buffer's whole backing array; width and height tell the native side its
			// size.
			setTexture(data.array(), width, height, texNum);
			
			System.gc();
			// Restores the normal sample size after a success so a reduced retry size does not
			// carry over to the next slot.
			scale = (DemoGLSurfaceView.islowDpi) ? 2:1;
			opts.inSampleSize = scale;
		}			

		// The loop always fills slots 3 and 10 with the type-1 hero sprites, so other character
		// types need those two slots replaced.
		if(Home.characterType != 1 )
		{
			switchHeroTextureData();
		}
	}
		
	/**
	 * Replaces slot 3 (pose) and slot 10 (swing) with sprites for character types 1, 2 or 3. It
	 * decodes without inSampleSize, so these sprites are full size even on low-dpi devices. It is
	 * called from loadTextures and from onDrawFrame while changeHeroTexture is set.
	 */
	public void switchHeroTextureData(){
	
		BitmapFactory.Options opts = new BitmapFactory.Options();		
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 0;
		opts.inScaled = false;	
		opts.inPurgeable = true;
		Bitmap bitmap = null;
		int texNum = 0;
		// Read once so both slots get sprites for the same character, even if Home.characterType
		// changes during the decode.
		int charType = Home.characterType;
		for (int i = 0; i < 2; i++) 
	    { 
			switch(i) {	
				case 0:
					texNum = 3;
					switch (charType) {
						case 1:
							bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hero_animation_pose_with_gun,opts );
						break;	
						case 2:
							bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.girl_anim_box,opts );
						break;	
						
						case 3:
							bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hero2_anim,opts );
						break;	
					}
					break;
				case 1:
					texNum = 10;
					switch (charType) {
						case 1:		
							bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hero_swing_with_box_with_gun,opts );
						break;
						case 2:
							bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.girl_swing_falling_gun,opts );
						break;
						
						case 3:
							bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hero2_swing,opts );
						break;	
					}
					break;
				default:
					break;
			}
				
			int width = bitmap.getWidth();
			int height =bitmap.getHeight(); 

			ByteBuffer data	= ByteBuffer.allocate(width * height * 4);
			data.order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(data);
			data.position(0);
			bitmap.recycle();
			setTexture(data.array(), width, height, texNum);

			bitmap = null;			
			System.gc();
		}
		
		// If the type changed while decoding, the flag stays set and the next onDrawFrame loads
		// the textures again for the new type.
		if(charType == Home.characterType)	
			DemoGLSurfaceView.changeHeroTexture = false;
	}
	/**
	 * Two-pass decode: the first pass reads only the image bounds, a power-of-two sample size is
	 * derived from them, and the second pass decodes the pixels; on IOException it returns
	 * whatever was decoded so far, possibly null.
	 */
	private Bitmap decodeFile(File f){
    	Bitmap b = null;
        int IMAGE_MAX_SIZE = 0;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / 
                   (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {
        
        }
        return b;
    }

	/**
	 * Timestamps in milliseconds for the frame-rate cap in onDrawFrame.
	 */
	private long dt,startTime,endTime;
	
	/**
	 * Forwards the new surface size to the native side; window_width and window_height keep their
	 * construction values.
	 */
	public void onSurfaceChanged(GL10 pGL, int width, int height) {
		nativeResize(width, height);
	}
	
	/**
	 * A frame that swaps hero textures skips nativeRender and the sleep, so nothing new is drawn
	 * on that frame.
	 */
	public void onDrawFrame(GL10 pGL) 
	{
		if(DemoGLSurfaceView.changeHeroTexture){
			switchHeroTextureData();
		}else
		{
			
			nativeRender();
			
			endTime = System.currentTimeMillis();
			dt = endTime - startTime;
			//	frame rate limit to avoid CPU power wastage

			if (dt < ((DemoGLSurfaceView.islowDpi) ? 33 : 25))
			{
				try {
					Thread.sleep(((DemoGLSurfaceView.islowDpi) ? 33 : 25) - dt);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// Taken after the sleep, so the next dt covers the time between frames plus the next
			// render.
			startTime = System.currentTimeMillis();
		}
		
	}
	
	/**
	 * Not a Renderer callback; native cleanup runs only when the owner calls this method.
	 */
	public void onStop() 
	{
		cleanup();
		
	}

	private static native void nativeDone();
	private static native void nativeInit(int width, int height,int isGameStarted,float scaledDensity);
	private static native void nativeResize(int w, int h);
	private static native void nativeRender();
	private static native void setFont(byte[] bb, int i);
	/**
	 * textureIndex is the slot number chosen in loadTextures or switchHeroTextureData, and data
	 * holds width*height*4 bytes.
	 */
	private static native void setTexture(byte[] data, int w, int h,int textureIndex);
	private static native void cleanup(); 
}
