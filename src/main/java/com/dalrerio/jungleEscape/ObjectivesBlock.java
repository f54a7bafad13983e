/*
 * Builds one row of the objectives panel: a textured box with a tick image and one or two yellow
 * text lines. setStatus later refreshes the row from Home's objective tables. initBlock must run
 * before setStatus, because setStatus uses the views and the objective index that initBlock
 * stores.
 */
package com.dalrerio.jungleEscape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ObjectivesBlock {
	public RelativeLayout layout;
	private TextView line1, line2;
	/**
	 * Index into Home.objectiveArray and Home.objectiveTextPast.
	 */
	private int objectiveNum;
	private ImageView statusImage;

    public void initBlock(float posX, float posY, float blockWidth, float blockHeight, int num, String line1String, String line2String) {
    	
    	objectiveNum = num;
    	
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // inScaled set to false keeps the decoded bitmap at the file's own pixel size. The fixed
        // 64x128 crop below therefore reads the same pixels on any screen density.
        opts.inDensity = 240;
        opts.inScaled = false;
        
    	Bitmap bitmap = BitmapFactory.decodeResource(AppObjects.getInstance().getMainActivity().getResources(), 
    			 R.drawable.enclosed_texture, opts);
		
		// Only the top-left 64x128 region of the texture becomes the block background.
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);
		layout = AppObjects.createRelativeLayout(blockWidth, blockHeight, posX, posY, vBackImg);

    	statusImage = AppObjects.createImageView(20.0f, 20.0f, 10.0, 15.0, R.drawable.tick);
    	layout.addView(statusImage);
    	
    	line1 = AppObjects.createText(300.0f, 28.0f, 40.0, 5.0, line1String);
    	line1.setTextColor(Home.MY_YELLOW_COLOR);
    	line1.setTypeface(Home.font);
    	line1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)  (18.0*Home.fontsizeratio));
		line1.setGravity(Gravity.LEFT);
    	layout.addView(line1);
    	
    	// When the second line is null, no second view is made and line2 stays null.
    	if (line2String != null) {
    		line2 = AppObjects.createText(300.0f, 28.0f, 40.0, 30.0, line2String);
    		line2.setTextColor(Home.MY_YELLOW_COLOR);
    		line2.setTypeface(Home.font);
    		line2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)  (18.0*Home.fontsizeratio));
    		line2.setGravity(Gravity.LEFT);
        	layout.addView(line2);
    	}
    	else {
    		//Single line: center it vertically in the block
    		AppObjects.setNewLayout(line1, 300.0f, 28.0f, 40.0, 15.0);
    	}
    	setStatus();
    }
    
    
    public void setStatus() {
    	
    	// A completed objective shows the tick and switches to the past-tense text. The second
    	// line changes only when a past-tense second line exists.
    	if (Home.objectiveArray[objectiveNum] == true ) {
    		statusImage.setVisibility(ImageView.VISIBLE);
    		line1.setText(Home.objectiveTextPast[objectiveNum][0]);
			if (Home.objectiveTextPast[objectiveNum][1] !=  null) {
				line2.setText(Home.objectiveTextPast[objectiveNum][1]);
			}
    	}
    	else {
    		// For an objective not yet done, the tick is hidden and the text stays as initBlock
    		// set it.
    		statusImage.setVisibility(ImageView.INVISIBLE);
    	}
    }
}
