/*
 * GL surface view that hosts the native game renderer, passes touches to native code, and exposes
 * game-flow methods that update the static gameOver and pause flags around native calls. Touches
 * are forwarded only while both flags are false. Y coordinates are flipped to a bottom-left origin
 * using the display height taken at construction. Before native resume, reset or save-me,
 * initializeData sends Home's character type and power-up status, so native code runs with current
 * player data. The static flags are shared with other classes and decide when input reaches the
 * engine.
 */
package com.dalrerio.jungleEscape;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView {
	
	private boolean mInitialized = false;
	DemoRenderer mRenderer;
	public static  boolean gameLoaded = false;
	public static boolean islowDpi = true;
	public static float scaledDensityDevice = 1.0f;
	/**
	 * Display size read once at construction; the height is used to flip touch Y coordinates.
	 */
	public int window_width, window_height;
	private MainActivity mContext;
	private final float NOISE = 2.0f;

	public static int world = 0;
	

	public static boolean changeHeroTexture = false;
 
    public DemoGLSurfaceView(Context context) {
    	super(context);
    	mContext = (MainActivity) context;
    	mRenderer = new DemoRenderer(context);

		Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
		window_width = display.getWidth();
		window_height = display.getHeight();

        // On Honeycomb and later, the EGL context is kept across pauses so GL resources survive
        // onPause.
        if (MainActivity.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setPreserveEGLContextOnPause(true);
        }

    	setRenderer(mRenderer);

    	// Until the game is loaded, gameOver is true, so touches are ignored until onReset,
    	// ContinueGame or saveMeFn clears it.
    	if(!gameLoaded){
			gameOver = true;
		}

		mInitialized = false;
    	
    }
    
    private float mLastX, mLastY, mLastZ, prevDistance;

    public static boolean gameOver, pause;
    

    
    private float lastScale = 1.0f;
    
    //assigning touchdown and touchup feature on game scrren
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Android gives Y from the top and native code takes it from the bottom. For example, with
    	// height 800 a touch at y=100 is sent as 700.
    	if(event.getAction() == MotionEvent.ACTION_DOWN && !gameOver && !pause)
		{
    		mLastX = event.getX();
    		mLastY = event.getY();

    		nativeTouchDown(event.getX(), window_height - event.getY());
		}
    	
    	if(event.getAction() == MotionEvent.ACTION_UP && !gameOver && !pause)
		{
    		nativeTouchUp(event.getX(), window_height - event.getY());

    	}
    	// Sends the current point and the previous point, both flipped. The previous point comes
    	// from the last down or move event, and is then advanced to the current one.
    	if(event.getAction() == MotionEvent.ACTION_MOVE && !gameOver && !pause)
		{
    		nativeTouchMove(event.getX(), window_height - event.getY(), mLastX, (window_height - mLastY));
    		mLastX = event.getX();
    		mLastY = event.getY();
    	}
    	return true;
    }
    

    @Override
    public void onPause() {
    	// The GL thread is paused and resumed only after gameLoaded is set; before that, lifecycle
    	// calls leave the renderer alone.
    	if(gameLoaded){
	    	super.onPause();
    	}
    }
    
    @Override
    public void onResume() {
    	if(gameLoaded){
	    	super.onResume();
    	}
    }
    
  /**
   * Clears pause and re-sends the character and power-ups before the native resume, so the engine
   * resumes with current selections.
   */
  public void onGameResume() {
	  System.gc();
	  
	  pause = false;
	  initializeData(Home.characterType, Home.powerUpsStatus);
	  nativeResume();
  }
  
  public void onGamePause() {
	  pause = true;
	  nativePause();
  }
  
  public void onDestroy() {
	  mRenderer.onStop();

  }
  
  /**
   * Calls super.onResume directly, so the GL thread resumes whatever gameLoaded is. The level
   * passed to native code comes from Home.CurrentLevel, not from levelNum.
   */
  public void onReset(int levelNum) {
	super.onResume();	
	System.gc();
	
	initializeData(Home.characterType, Home.powerUpsStatus);
	nativeReset(Home.CurrentLevel, 100);
	
	gameOver = false;
	pause = false;
  }
  
public void onDisplayScreen(int targetScreen){
	nativeDisplayScreen(targetScreen);
}

public void ContinueGame(int levelNum){
	System.gc();
	nativeContinueGame(levelNum);
	gameOver = false;
	pause = false;
	
	
}

/**
 * gameOver is set before the native cleanup, so touches stop reaching the engine while the
 * previous game is torn down.
 */
public void cleanPrevGame(){
	gameOver = true;
	pause = false;
	nativeCleanPrevGame();
}

/**
 * Re-sends player data, runs the native save-me, then clears both flags so input resumes.
 */
public void saveMeFn(){
	initializeData(Home.characterType, Home.powerUpsStatus);
	nativeSaveMeFn();
	gameOver = false;
	pause = false;
}
    public static int savePoint;
    
    
    //Native functions

    public static native void initializeData(int mCharacterType, int[] mPowerUpsType);

    private static native void nativeResume();
    private static native void nativePause();
    public static native void nativeReset(int levelNumber, int characterType);
    private static native void nativeContinueGame(int targetLevelNumber);
    public static native void nativeDisplayScreen(int targetScreen);
    private static native void nativeTouchDown(float touchX, float touchY);
    private static native void nativeTouchUp(float touchX, float touchY);
    private static native void nativeTwoFingerPinch(float multiplayingFactor);
    private static native void nativeTouchMove(float touchX, float toucY, float previousTouchX, float previousTouchY);
    public static native void nativeSaveMeFn();
    private static native void nativeCleanPrevGame();
    public static native void nativeStartTutorial();
    public static native void nativeSetMultiplier(int multiplier);
    public static native void nativeSetObjectivesArray(boolean[] objectives);
    public static native void nativeSetShowPopUpBackground(boolean showPopUp);	//used to notify the game engine that a popup has appeared on screen
    public static native void nativeContinue(int targetScreen);
    public static native void nativeSetKidsModeEnable(boolean enable);	//used to enable or disable the kids mode where abusive data is not displayed
    public static native void nativeSetIsHomeScreenVisible(boolean isHomeScreenVisible);	//used to notify the native code that the home screen is still visible or not
    public static native void nativeStartGameFromTargetScreen();

    public static native void nativeSetTutorialOn(boolean isTutorialDisplay);
    public static int deathType;
}
