/*
 * Keeps process-wide references to the main activity, the GL surface view and the home layout in a
 * lazily created singleton. Static factories use those references to build buttons, text views,
 * image views, scroll views, relative layouts and an ad banner for the current screen. Each
 * factory takes sizes and positions on a 480x320 reference screen and scales them to the display's
 * pixel size, so a view keeps the same relative place on any screen. setUpViewObjects must run
 * before any factory, because the factories read the activity from the singleton. cleanUpObjects
 * clears the references, and cleanup drops the instance itself.
 */
package com.dalrerio.jungleEscape;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AppObjects {
	
	/**
	 * Created by getInstance and reset to null by cleanup; the static factories read it directly,
	 * so they throw NullPointerException before getInstance or after cleanup.
	 */
	private static AppObjects appObjectsInstance = null;
	
	//Reference to the main activity
	private MainActivity mainActivity = null;

	
	private DemoGLSurfaceView mGLView;
	private RelativeLayout homeView ;
	/**
	 * Reference screen size that every width, height and position argument below is expressed in;
	 * a value is scaled by display size divided by these.
	 */
	private static final double  std_height = 320; 
	private static final double std_width = 480;
	public static int btnImage;
	public static int btnSelImage;
	
	//Singleton class as only a single instance of this object will be created.
	private AppObjects()
	{
		
	}
	
	//Getter and Setter methods for the variables
	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public DemoGLSurfaceView getmGLView() {
		return mGLView;
	}

	

	public RelativeLayout getHomeView() {
		return homeView;
	}

	
	//Static function to retrieve or create a new instance of this class
	public static synchronized AppObjects getInstance() {

		// The check and the creation happen inside a synchronized method, so two threads cannot
		// each create their own instance.
		if (appObjectsInstance == null)
		{
			appObjectsInstance = new AppObjects();
		}
		
		return appObjectsInstance;
	}
	
	//Stores the references to the activity and the views.
	public void setUpViewObjects(MainActivity activity, GLSurfaceView glView)
	{
		this.mainActivity = activity;
		// Throws ClassCastException unless the supplied view really is a DemoGLSurfaceView.
		this.mGLView = (DemoGLSurfaceView) glView;
		
		//Getting the instance of Home and storing the reference
		this.homeView = Home.getInstance().getLayout();
		// Once the game has loaded, Home gets a new GL view added and the layout is fetched again,
		// so homeView refers to the layout after that change.
		if(DemoGLSurfaceView.gameLoaded){
			Home.getInstance().addNewGLview();
			this.homeView = Home.getInstance().getLayout();
		}
		
		//Just creating the instance of MusicManager
		MusicManager.getInstance();
	}

	public void setmGLView(DemoGLSurfaceView mGLView) {
		this.mGLView = mGLView;
	}
	
	//To create an image button
	public static Button createButton(float width, float height, double percentPosX, double percentPosY, int image)
	{
		// Needs setUpViewObjects to have stored the activity; with a null activity the next line
		// throws NullPointerException.
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		// Raw pixel size of the default display, read fresh on each call, so a rotation between
		// calls changes the scaling.
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		Button button = new Button(context);
		Resources res = context.getResources();
		button.setBackgroundDrawable(res.getDrawable(image));
		// Example on an 800x480 display: width 100 and height 50 become (int)(100*800/480) = 166
		// px and (int)(50*480/320) = 75 px, truncated toward zero.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		// percentPosX is a coordinate on the 480-wide reference rather than a fraction: 240 on an
		// 800-wide display gives leftMargin 240*800/480 = 400 px.
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		button.setLayoutParams(params2);
		return(button);
	}

	/**
	 * Same sizing and placement as the drawable-id overload above, but the returned object is an
	 * smButton instead of a plain Button.
	 */
	public static Button createButton(float width, float height, double percentPosX, double percentPosY, int image, int selimage)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		smButton button = new smButton(context);
		Resources res = context.getResources();
		button.setBackgroundDrawable(res.getDrawable(image));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		button.setLayoutParams(params2);
		return(button);
	}
	
	//To create a button with a bitmap background
	public static Button createButton(float width, float height, double percentPosX, double percentPosY, Bitmap image)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		Button button = new Button(context);
		Resources res = context.getResources();
		// Wrapping the bitmap with the activity's Resources gives the drawable the screen density
		// instead of the default one.
		button.setBackgroundDrawable(new BitmapDrawable(res,image));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		button.setLayoutParams(params2);
		return(button);
	}
	
	//To create a Text button
		public static Button createTextButton(float width, float height, double percentPosX, double percentPosY, String text)
		{
			Activity context = appObjectsInstance.mainActivity;
			
			Display display = context.getWindowManager().getDefaultDisplay(); 
			float window_width = display.getWidth();
			float window_height = display.getHeight();

			Button button = new Button(context);
			Resources res = context.getResources();
			button.setText(text);
			button.setBackgroundColor(android.R.color.transparent);
			// Text size scales with screen width only: 10 on the reference becomes 10*800/480 ≈
			// 16.7 scaled pixels on an 800-wide display.
			button.setTextSize((float)(10.0f * window_width /std_width));
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
			params2.leftMargin = (int)(window_width * percentPosX / std_width);
			params2.topMargin = (int)(window_height * percentPosY / std_height);
			button.setLayoutParams(params2);
			return(button);
		}
	
	//To Create a Text View
	@SuppressWarnings("deprecation")
	public static TextView createText(float width, float height, double percentPosX, double percentPosY, String text)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();
		
		//Create a new TextView
		TextView textView = new TextView(context);
		textView.setSingleLine();
		textView.setText(text);
		textView.setMaxWidth((int)(width*window_width /std_width));
		textView.setMaxHeight((int)(height*window_height /std_height));
		
		//Create the layout parameters to position the text view in the RelativeLayout
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		textView.setLayoutParams(params2);

		
		return(textView);
	}
	
	
	/**
	 * The first argument is a right margin on the 480 reference, not a width, so the text runs
	 * from its left margin to that distance short of the parent's right edge.
	 */
	public static TextView createTextRightMargin(double rightMargin, float height, double percentPosX, double percentPosY, String text)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();
		
		//Create a new TextView
		TextView textView = new TextView(context);
		textView.setSingleLine();
		textView.setText(text);
		textView.setMaxHeight((int)(height*window_height /std_height));
		
		//Create the layout parameters to position the text view in the RelativeLayout
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		// Example: rightMargin 40 on an 800-wide display leaves (int)(40*800/480) = 66 px free at
		// the right edge.
		params2.rightMargin = (int)(window_width * rightMargin / std_width);
		textView.setLayoutParams(params2);
		
		return(textView);
	}
	
	//To create image button
	public static Button createImageButton(float width, float height, double percentPosX, double percentPosY, Bitmap image)
		{
			Activity context = appObjectsInstance.mainActivity;
			
			Display display = context.getWindowManager().getDefaultDisplay(); 
			float window_width = display.getWidth();
			float window_height = display.getHeight();

			Button button = new Button(context);
			Resources res = context.getResources();
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
			params2.leftMargin = (int)(window_width * percentPosX / std_width);
			params2.topMargin = (int)(window_height * percentPosY / std_height);
			button.setLayoutParams(params2);
			button.setBackgroundDrawable(new BitmapDrawable(res,image));
			return(button);
		}

	//To create image View
	public static ImageView createImageView(float width, float height, double percentPosX, double percentPosY, int image)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		ImageView view = new ImageView(context);
		Resources res = context.getResources();
		// FIT_XY stretches the image to the scaled box independently in both axes, so the aspect
		// ratio is not kept.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		view.setLayoutParams(params2);
		view.setImageDrawable(res.getDrawable(image));
		return(view);
	}
	
	//To create image View
	public static ImageView createImageView(float width, float height, double percentPosX, double percentPosY, Bitmap image)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		ImageView view = new ImageView(context);
		
		Resources res = context.getResources();
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		view.setLayoutParams(params2);
		view.setImageBitmap(image);

		return(view);
	}
	
	//To set the View With new Layout Parameters
	public static void setNewLayout(View view, float width, float height, double percentPosX, double percentPosY)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		view.setLayoutParams(params2);
	}
	
	public static ScrollView createVerticalScrollView(float width, float height, double percentPosX, double percentPosY, int image)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		
		ScrollView view = new ScrollView(context);
		view.setBackgroundColor(android.R.color.black);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		view.setLayoutParams(params2);
		
		// -1 means no background image. Otherwise the ImageView becomes the ScrollView's single
		// allowed direct child, so no further child can be added to it directly.
		if(image != -1)
		{
			Resources res = context.getResources();
			Drawable drawable = res.getDrawable(image);
			
			ImageView backGrdImage = new ImageView(context);
			

			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			params3.leftMargin =  0;
			params3.topMargin = 0;
			backGrdImage.setLayoutParams(params3);
			backGrdImage.setImageDrawable(drawable);
			backGrdImage.setScaleType(ImageView.ScaleType.FIT_XY);
			view.addView(backGrdImage);
			
		}
		return(view);
	}
	
	//To create a customised Relative Layout
	public static RelativeLayout createRelativeLayout(float width, float height, double percentPosX, double percentPosY, int image)
	{
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		
		RelativeLayout view = new RelativeLayout(context);
		view.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		view.setLayoutParams(params2);
		
		// -1 means no background. Otherwise a full-size FIT_XY ImageView is added first, so
		// children added later draw on top of it.
		if(image != -1)
		{
			Resources res = context.getResources();
			Drawable drawable = res.getDrawable(image);
			
			ImageView backGrdImage = new ImageView(context);
			

			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			params3.leftMargin =  0;
			params3.topMargin = 0;
			backGrdImage.setLayoutParams(params3);
			backGrdImage.setImageDrawable(drawable);
			backGrdImage.setScaleType(ImageView.ScaleType.FIT_XY);
			view.addView(backGrdImage);
			
		}
		return(view);
	}
	
	
	/**
	 * Unlike the other factories this is an instance method. The banner format depends on screen
	 * width in density-independent units: widthPixels is compared with 468 and 728 times the
	 * density.
	 */
	public AdView createAdView(double percentPosX, double percentPosY)
	{
		Activity context = AppObjects.getInstance().getMainActivity();
		AdView adView = null;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();
		
		DisplayMetrics metrics = new DisplayMetrics();
	    AppObjects.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    float window_width_metric = metrics.widthPixels;
	    float scalingFactor = metrics.density;
	    // Example: an 800 px wide screen at density 1.5 gives thresholds 702 and 1092, so 800
	    // falls in the middle branch and gets IAB_BANNER.
	    if(window_width_metric< 468*scalingFactor)
	    {
	    	adView =  new AdView(context, AdSize.BANNER, MainActivity.MY_AD_UNIT_ID);
	    	
	    }
	    
	    else if(  window_width_metric >= 468*scalingFactor && window_width_metric < 728*scalingFactor  )
	    { 
	    	adView =   new AdView(context, AdSize.IAB_BANNER, MainActivity.MY_AD_UNIT_ID);
	    	
	    }
	    else if( window_width_metric >=728*scalingFactor )
	    {
	    	adView =  new AdView(context, AdSize.IAB_LEADERBOARD, MainActivity.MY_AD_UNIT_ID);
	    }
	    
	    // The box is always the full 480x65 reference size, whichever AdSize was picked: on an
	    // 800x480 display it is (int)(480*800/480.0) = 800 by (int)(65*480/320.0) = 97 px.
	    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(480*(window_width /std_width)), (int)(65*(window_height /std_height)));
		
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin =  (int)(window_height * percentPosY / std_height);
		adView.setLayoutParams(params2);
		return adView;
			}
	
	/**
	 * Keeps the singleton but clears its references; static factories called afterwards throw
	 * NullPointerException until setUpViewObjects runs again.
	 */
	public void cleanUpObjects()
	{
		mainActivity = null;
		mGLView = null;
		homeView = null;
	}
	
	/**
	 * Also resets Home and drops the instance, so the next getInstance returns a fresh, empty
	 * object that needs setUpViewObjects again.
	 */
	public static void cleanup()
	{
		
		Home.cleanup();
		appObjectsInstance = null;
	}

	/**
	 * Bitmap overload: the image becomes the layout's own background drawable instead of a child
	 * ImageView, so no child is added. A null bitmap leaves only the transparent background color.
	 */
	public static RelativeLayout createRelativeLayout(float width,
			float height, double percentPosX, double percentPosY,
			Bitmap bgImage) {
		Activity context = appObjectsInstance.mainActivity;
		
		Display display = context.getWindowManager().getDefaultDisplay(); 
		float window_width = display.getWidth();
		float window_height = display.getHeight();

		
		RelativeLayout view = new RelativeLayout(context);
		view.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(width*window_width /std_width), (int)(height*window_height /std_height));
		params2.leftMargin = (int)(window_width * percentPosX / std_width);
		params2.topMargin = (int)(window_height * percentPosY / std_height);
		view.setLayoutParams(params2);
		
		Resources res = context.getResources();
		if( bgImage != null)
		{
			view.setBackgroundDrawable(new BitmapDrawable(res,bgImage));
		}
		return(view);
	}
	

	
}
