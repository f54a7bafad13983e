/*
 * Builds one shop row for a power-up numbered 1 to 8, showing its icon, name, price and an add
 * button that buys it with jewels. Numbers above 3 show a level bar, and 1 to 3 show a count
 * label. Levels are kept in Home.powerUpsStatus and prices in Home.powerUpsCost, both indexed by
 * the number minus one. A purchase deducts jewels, raises the level, saves through MainActivity
 * and asks Home to redraw. setStatus reads the same arrays to set the labels, the bar width and
 * the button visibility.
 */
package com.dalrerio.jungleEscape;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PowerUpsBlock {
	public RelativeLayout layout;
	private TextView countLabel, costLabel;
	private ImageView statusBar, coinImage;
	/**
	 * The power-up number starts at 1; every array lookup uses powerUpNum-1.
	 */
	private int powerUpNum;
	private Button addButton;

    public void initBlock(float posX, float posY, float blockWidth, float blockHeight, int num) {

    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDensity = 240;
        opts.inScaled = false;
        
    	Bitmap bitmap = BitmapFactory.decodeResource(AppObjects.getInstance().getMainActivity().getResources(), 
    			 R.drawable.enclosed_texture, opts);
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);
		layout = AppObjects.createRelativeLayout(blockWidth, blockHeight, posX, posY, vBackImg);
		
    	powerUpNum = num;
    	
    	// For power-ups 4 to 8 the name sits at 10, above the level bar at 40; for the others it
    	// sits at 20. The placeholder text is replaced in the switch below.
    	TextView name = AppObjects.createText(150.0f, 25.0f, 80.0, (powerUpNum>3) ? 10 : 20, "12345");
    	name.setTextColor(Home.MY_YELLOW_COLOR);
    	name.setTypeface(Home.font);
    	name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)  (15.0*Home.fontsizeratio));
    	name.setGravity(Gravity.LEFT);
    	layout.addView(name);
    	
    	//Icon region inside the power-ups sprite sheet
    	int x=0, y=0, w=0, h=0;
    	
    	// Picks the crop rectangle in the powerups_icon sheet and the label for each number. Cases
    	// 1 and 3 share a region, but case 3 later uses its own drawable instead.
    	switch(powerUpNum) {
    	case 1: x = 100; y = 0; w = 48; h = 64; name.setText("MAX LIFE"); break;
    	case 2: x = 300; y = 0; w = 48; h = 64; name.setText("HEADSTART"); break;
    	case 3: x = 100; y = 0; w = 48; h = 64; name.setText("SAVE ME"); break;
    	case 4: x = 0; y = 0; w = 42; h = 64; name.setText("MAGNET"); break;
    	case 5: x = 248; y = 0; w = 52; h = 64; name.setText("MULTIPLIER"); break;
    	case 6: x = 350; y = 0; w = 50; h = 64; name.setText("SUPER RUN"); break;
    	case 7: x = 198; y = 0; w = 40; h = 64; name.setText("SUPER GUN"); break;
    	case 8: x = 48; y = 0; w = 52; h = 64; name.setText("BOMB"); break;
    	}
    	
    	bitmap = BitmapFactory.decodeResource(AppObjects.getInstance().getMainActivity().getResources(), 
   			 	R.drawable.powerups_icon, opts);
    	
    	Bitmap img = Bitmap.createBitmap(bitmap, x, y, w, h);
    	
    	ImageView powerImage;
    	
    	// SAVE ME (3) shows its button drawable in place of the sheet crop.
    	if (powerUpNum != 3) {
    		powerImage = AppObjects.createImageView(50.0f, 50.0f, 10.0, 5.0, img);
    	}
    	else {
    		powerImage = AppObjects.createImageView(60.0f, 40.0f, 10.0, 5.0, R.drawable.saveme_button);
    	}
    	
    	layout.addView(powerImage);
    	
    	
    	bitmap = BitmapFactory.decodeResource(AppObjects.getInstance().getMainActivity().getResources(), 
    			R.drawable.screen, opts);
    	// The 254x22 strip at (1,1) of the screen sheet is used for both the empty base bar and
    	// the initial fill view.
    	img = Bitmap.createBitmap(bitmap, 1, 1, 254, 22); 
    	
    	// Numbers above 3 are upgraded in levels and get a bar; 1 to 3 are counted items and get a
    	// count label.
    	if (powerUpNum > 3) {
    		ImageView baseBar = AppObjects.createImageView(150.0f, 15.0f, 80.0, 40.0, img);
    		layout.addView(baseBar);
    	
    		statusBar = AppObjects.createImageView(150.0f, 15.0f, 80.0, 40.0, img);
    		layout.addView(statusBar);
    	}
    	else {
    		countLabel = AppObjects.createText(50.0f, 40.0f, 130.0, 0.0, "1");
        	countLabel.setTextColor(Home.MY_YELLOW_COLOR);
        	countLabel.setTypeface(Home.font);
        	countLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)  (35.0*Home.fontsizeratio));
        	countLabel.setGravity(Gravity.CENTER);
        	layout.addView(countLabel);
    	}
    	
    	// Starts with the first price entry; setStatus replaces it with the price for the current
    	// level.
    	costLabel = AppObjects.createTextRightMargin(20.0, 25.0f, 200.0, 35.0, ""+Home.powerUpsCost[powerUpNum-1][0]);
    	costLabel.setTextColor(Home.MY_YELLOW_COLOR);
    	costLabel.setTypeface(Home.font);
    	costLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)  (15.0*Home.fontsizeratio));
    	costLabel.setGravity(Gravity.RIGHT);
    	layout.addView(costLabel);
    	
    	// The coin icon is cropped from the same screen sheet, which bitmap still holds here.
    	img = Bitmap.createBitmap(bitmap, 1, 48, 187, 205);
    	
    	coinImage = AppObjects.createImageView(15.0f, 15.0f, 300.0, 37.0, img);
    	layout.addView(coinImage);
    	
    	addButton = AppObjects.createButton(30.0f, 30.0f, 285.0, 2.0, R.drawable.add_buttons);
    	addButton.setOnClickListener(new View.OnClickListener()  {  
    	      @Override
    	      public void onClick(View vw) {
    	    	  try {
    	    		  // Taps are ignored until the game has loaded.
    	    		  if (DemoGLSurfaceView.gameLoaded) {
	    	    		  MusicManager.getInstance().playButtonsSound();
	    	    		  addPower();
    	    		  } 
    	    	  }
    	    	  catch (Exception e) {
    	    		  System.err.println("Error in click");
    	    	  }
    	      }  
    	}); 
    	layout.addView(addButton);

    	setStatus();
    	
    	// Recycled once all crops are taken; setStatus decodes its own copy.
    	bitmap.recycle();
    }
    
    public void addPower() {
       	MusicManager.getInstance().playButtonsSound();
    	
    	// Power-ups 2 and 3 always cost their first entry. The others cost the entry at their
    	// current level while that level is 4 or less, and otherwise keep the 3000 default. For
    	// example, MAGNET at level 2 costs Home.powerUpsCost[3][2].
    	int jewelCost = 3000;
    	
    	if (powerUpNum == 2 || powerUpNum == 3) {
    		jewelCost = Home.powerUpsCost[powerUpNum-1][0];
    	} 
    	else if (Home.powerUpsStatus[powerUpNum-1] <= 4) {
    		jewelCost = Home.powerUpsCost[powerUpNum-1][Home.powerUpsStatus[powerUpNum-1]];
    	}
    	
    	int totalJewelsLeft = MainActivity.getTotalJewels();
		// With too few jewels, a dialog is shown and nothing else changes.
		if (jewelCost > totalJewelsLeft) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("Not Enough Jewels. Get more from the store?")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Ok hands off to Home, which opens the store at the jewels.
					Home.getInstance().alertDismiss(Home.BUTTON_OK_5);
					dialog.cancel();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
	    	// Deducts first, raises the level, saves the status, then refreshes the shop and the
	    	// game-over values.
	    	MainActivity.setMinusFromTotalJewels(jewelCost);
		
			Home.powerUpsStatus[powerUpNum-1]++;
			MainActivity.setPowersStatus(null);
			
			Home.getInstance().showPowerUps();
			Home.getInstance().setGameOverParameters();
		}
    }
    
    public void setStatus() {
    	if (powerUpNum > 3) {
    		
    		BitmapFactory.Options opts = new BitmapFactory.Options();
        	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inDensity = 240;
            opts.inScaled = false;
            
	    	Bitmap bitmap = BitmapFactory.decodeResource(AppObjects.getInstance().getMainActivity().getResources(), 
	    			R.drawable.screen, opts);
    		// For upgradeable kinds, level 5 or more counts as full. The purchase controls are
    		// hidden, but the bar is still drawn.
    		int status = Home.powerUpsStatus[powerUpNum-1];
    		
    		//Fully upgraded: hide the purchase controls
    		if (status >= 5) {
    			// INVISIBLE, not GONE, so the hidden controls still hold their space.
    			addButton.setVisibility(View.INVISIBLE);
    			coinImage.setVisibility(View.INVISIBLE);
    			costLabel.setVisibility(View.INVISIBLE);
    		}
    		
    		if (status == 0) {
    			statusBar.setVisibility(View.INVISIBLE);
    		}
    		else { 
    			statusBar.setVisibility(View.VISIBLE);
    			// The bar uses 50 source pixels per level and is shown 30 units wide per level.
    			// For example, level 3 crops 150x22 from row 24 and displays it 90 wide.
    			int w = status*50 ;
    			Bitmap img = Bitmap.createBitmap(bitmap, 1, 24, w, 22);
    			AppObjects.setNewLayout(statusBar, status*30, 15.0f, 80.0, 40.0);
    			statusBar.setImageBitmap(img);
    		}
    	}
    	else {
    		
    		// Counted items show their count. Only MAX LIFE (1) has a cap, and its controls are
    		// hidden at 5.
    		countLabel.setText(""+ Home.powerUpsStatus[powerUpNum-1]);
    		int status = Home.powerUpsStatus[powerUpNum-1];
    		
    		if (status >= 5 && powerUpNum == 1) {
    			addButton.setVisibility(View.INVISIBLE);
    			coinImage.setVisibility(View.INVISIBLE);
    			costLabel.setVisibility(View.INVISIBLE);
    		}
    	}
    	
    	// Uses the same price rule as addPower. Above level 4 the label keeps its previous text.
    	if (powerUpNum == 2 || powerUpNum == 3) {
    		costLabel.setText(""+Home.powerUpsCost[powerUpNum-1][0]);
    	}
    	else {
    		if (Home.powerUpsStatus[powerUpNum-1] <= 4) {
    			costLabel.setText(""+Home.powerUpsCost[powerUpNum-1][Home.powerUpsStatus[powerUpNum-1]]);
    		}
    	}
    }
}
