/*
 * Turns callbacks from the in-app purchasing SDK into game state. The SDK-available callback
 * requests the user id; a successful id is stored on the activity and triggers a purchase-updates
 * request that starts from an offset kept in that user's preferences file. Purchase responses
 * grant jewels, characters, ad removal or kids mode by SKU. Purchase-updates responses first clear
 * flags for revoked SKUs, then restore flags for entitled receipts. Both write to the activity's
 * preferences and to static fields on Home. The activity's current user is the shared state that
 * picks which per-user preferences file is read.
 */
package com.dalrerio.jungleEscape;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.LinkedList;
import java.util.List;

public class ButtonClickerObserver extends BasePurchasingObserver
{
    /**
     * Key for the purchase-updates offset inside the preferences file named after the user id.
     * When the key is absent, it is read with Offset.BEGINNING as the default, so the whole
     * purchase history is requested.
     */
    private static final String OFFSET = "offset";
    private static final String START_DATE = "startDate";
    private static final String TAG = "Amazon-IAP";
    /**
     * Holds the current user id and supplies the preferences; it is also handed to the superclass
     * as the observer's context.
     */
    private final MainActivity baseActivity;
    
    
    public ButtonClickerObserver(final MainActivity buttonClickerActivity)
    {
        super(buttonClickerActivity);
        this.baseActivity = buttonClickerActivity;
    }
    
    /**
     * Called if SDK is available
     */
    @Override
    public void onSdkAvailable(final boolean isSandboxMode)
    {
    	Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
        // First step of the chain: the SDK answers through onGetUserIdResponse below.
        PurchasingManager.initiateGetUserIdRequest();
    }
    
    /**
     * Called after a call to initiateGetUserIdRequest()
     * @param getUserIdResponse
     */
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse)
    {
    	Log.v(TAG, "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
    	Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
    	Log.v(TAG, "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());
    	
        if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL)
        {
            final String userId = getUserIdResponse.getUserId();
            baseActivity.setCurrentUser(userId);
            // The user must be set first, because getCurrentUser names the preferences file the
            // offset is read from. The answer arrives in onPurchaseUpdatesResponse.
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(baseActivity.getApplicationContext().getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE).getString(OFFSET, Offset.BEGINNING.toString())));
        }
        else
        {
        	Log.v(TAG, "onGetUserIdResponse: Unable to get user ID.");
        }
    }

   /**
    * Called after a call to initiateItemDataRequest()
    */
    @Override
    public void onItemDataResponse(final ItemDataResponse itemDataResponse) 
    {
    	Log.v(TAG, "onItemDataResponse recieved");
    	Log.v(TAG, "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
    	Log.v(TAG, "ItemDataRequestId" + itemDataResponse.getRequestId());
    }
  
    /**
     * onPurchaseResponse() is called when purchase API is invoked by initiatePurchaseRequest()
     */
    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse)
    {
    	Log.v(TAG, "onPurchaseResponse recieved");
        Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
        
        final String userId = baseActivity.getCurrentUser();
        // When the purchase belongs to a different user than the cached one, the cached user is
        // switched and that user's purchases are re-synced from their stored offset before the
        // grant below.
        if ( !purchaseResponse.getUserId().equals(userId))
        {
            baseActivity.setCurrentUser(purchaseResponse.getUserId());
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(baseActivity.getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE).getString(OFFSET, Offset.BEGINNING.toString())));
        }
        
        final SharedPreferences prefs = getSharedPreferencesForCurrentUser();
        final SharedPreferences.Editor editor = getSharedPreferencesEditor();
        
       // Only SUCCESSFUL is handled; any other status leaves all game state untouched.
       switch(purchaseResponse.getPurchaseRequestStatus())
        {
            case SUCCESSFUL:
                /*
                 * You can get the receipt and the user id from the purchaseResponse after a successful purchase
                 */
                final Receipt receipt = purchaseResponse.getReceipt();
                final	String key = receipt.getSku();
                // SKUs are matched only when the receipt type is CONSUMABLE, so every item in this
                // callback, including characters and ad removal, is granted only under that type.
                switch (receipt.getItemType()) {
                case CONSUMABLE:
               		// Each jewel pack adds a fixed amount through
               		// MainActivity.setAddToTotalJewels: jewels1 adds 20000, jewels2 adds 50000 and
               		// jewels3 adds 100000. The shop buttons are then refreshed.
               		if(key.equals("com.dalrerio.jungleescapade.jewels1")){												
           			MainActivity.setAddToTotalJewels(20000);
           			Home.getInstance().updateShopButtons();
           		}
           		else if(key.equals("com.dalrerio.jungleescapade.jewels2")){			
           			MainActivity.setAddToTotalJewels(50000);
           			Home.getInstance().updateShopButtons();
           		}
           		else if(key.equals("com.dalrerio.jungleescapade.jewels3")){	
           			MainActivity.setAddToTotalJewels(100000);
           			Home.getInstance().updateShopButtons();
           		}
           		else if(key.equals("com.dalrerio.jungleescapade.heroine")){		
           			// Characters are addressed by index, 2 for heroine and 3 for hero2. Each is
           			// marked as bought and also selected as the current character type.
           			MainActivity.setCharacterBoughtOrNot(2, true);
                   	MainActivity.setCharacterType(2);
           			Home.getInstance().updateShopButtons();	
           		}
           		else if(key.equals("com.dalrerio.jungleescapade.hero2")){		
           			//saving data  
           			MainActivity.setCharacterBoughtOrNot(3, true);
               		MainActivity.setCharacterType(3);
           			Home.getInstance().updateShopButtons();	
           		}
           		else if(key.equals("com.dalrerio.jungleescapade.removeads")){           	   	
    				// Runs only when a Home instance exists and it is not already the full
    				// version, so a repeated receipt does nothing. Otherwise it sets full version,
    				// sets the remove-ads flag, calls displayAds and refreshes the shop.
    				if(Home.getInstance()!=null)
    				{
    					if(!Home.getInstance().isFullVersion())
    					{
    						Home.getInstance().setFullVersion(true);		
    				        MainActivity.setRemoveAds(true);
    				        Home.getInstance().displayAds();
    				        Home.getInstance().updateShopButtons();
    						
    					}
    				}
           		}
           		else if(key.equals("com.dalrerio.jungleescapade.kidsmode")){
					
			        MainActivity.setKidsModeAvailble(true);
			        Home.getInstance().updateShopButtons();            		
            	}
            	
            	break;
            }
            break;
        }
        
    }
    

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse)
    {
    	Log.v(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
        Log.v(TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
        Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
       
        // Revocations are applied on every response, before the status is checked. Each revoked
        // SKU writes false to its key in the activity's own preferences (getPreferences, not the
        // per-user file) and clears the matching Home static field.
        for (final String sku : purchaseUpdatesResponse.getRevokedSkus())
        {
        	// Ad removal is revoked only if Home exists and is currently the full version; the
        	// stored isProUpgradePurchased flag is reset along with it.
        	if(sku.equals("com.dalrerio.jungleescapade.removeads")){					
				if(Home.getInstance()!=null)
				{
					if(Home.getInstance().isFullVersion())
					{
						Home.getInstance().setFullVersion(false);
						if(baseActivity!=null){
							SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("isProUpgradePurchased", false);
							editor.commit();
						}
					}
				}
            }
        	else if(sku.equals("com.dalrerio.jungleescapade.heroine")){	
           		if(baseActivity!=null){
           			SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
           			SharedPreferences.Editor editor = prefs.edit();
           			editor.putBoolean("heroineCharacter", false);
           			Home.heroineCharacter = false;
           			editor.commit();
           		}
           	}
        	else if(sku.equals("com.dalrerio.jungleescapade.hero2")){
          		if(baseActivity!=null){
           			SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
           			SharedPreferences.Editor editor = prefs.edit();
           			editor.putBoolean("heroCharacter2", false);
           			Home.heroCharacter2 = false;
           			editor.commit();
           		}
           	}
        	else if(sku.equals("com.dalrerio.jungleescapade.kidsmode")){	
        		if(baseActivity!=null){
           			SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
           			SharedPreferences.Editor editor = prefs.edit();
           			editor.putBoolean("kidsModeAvailable", false);
           			editor.commit();
           			Home.kidsModeEnabled = false;
           			Home.kidsModeAvailable = false;
           		}
        	}
        }
        
        
        // On success, entitled receipts restore purchases, which rebuilds state after a reinstall
        // or on another device.
        switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus())
        {
            case SUCCESSFUL:
            	final List<String> skus = new LinkedList<String>();
                /*
                 * If request is successful, update your UI with items the user has purchased
                 */
                for (final Receipt receipt : purchaseUpdatesResponse.getReceipts())
                {
                	final	String key = receipt.getSku();
                    switch (receipt.getItemType()) {
					// Only ENTITLED receipts are handled here; consumable receipts in this
					// response grant nothing.
					case ENTITLED:
						// The check on the Home flag skips the write when the character is already
						// owned, so preferences change only when the state actually changes.
						if (key.equals("com.dalrerio.jungleescapade.heroine") && !Home.heroineCharacter) {
							

							if(baseActivity!=null){
		           				SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
		           				SharedPreferences.Editor editor = prefs.edit();
		           				editor.putBoolean("heroineCharacter", true);
		           				Home.heroineCharacter = true;
		           				editor.commit();
	           				}

						}else if (key.equals("com.dalrerio.jungleescapade.hero2") && !Home.heroCharacter2) {
							

							if(baseActivity!=null){
		           				SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
		           				SharedPreferences.Editor editor = prefs.edit();
		           				editor.putBoolean("heroCharacter2", true);
		           				Home.heroCharacter2 = true;
		           				editor.commit();
	           				}

						}else if (key.equals("com.dalrerio.jungleescapade.removeads")) {
							// Ad removal is restored only when a Home instance exists and is not
							// yet the full version. In that case the isProUpgradePurchased flag is
							// persisted.
							if(Home.getInstance()!=null)
							{
								if(!Home.getInstance().isFullVersion())
								{
									Home.getInstance().setFullVersion(true);										
									if(baseActivity!=null){
					           				SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
					           				SharedPreferences.Editor editor = prefs.edit();
					           				editor.putBoolean("isProUpgradePurchased", true);
					           				editor.commit();
				           			}
								}
							}
						}else if (key.equals("com.dalrerio.jungleescapade.kidsmode")) {
							if(baseActivity!=null){
    							SharedPreferences prefs = baseActivity.getPreferences(Context.MODE_PRIVATE);
    							SharedPreferences.Editor editor = prefs.edit();
    							// Unlike the character branches, this write has no already-set
    							// check. Restoring kids mode marks it both available and enabled.
    							editor.putBoolean("kidsModeAvailable", true);
    							editor.commit();
    							Home.kidsModeEnabled = true;
    							Home.kidsModeAvailable = true;
    						}
						}
						break;
                    }

                }
                break;
        }
    }
    
    /**
     * Logs one receipt's item type, SKU and subscription period on a single line.
     */
    private void printReceipt(final Receipt r)
    {
    	Log.v(TAG, String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
    			          r.getItemType(), r.getSku(), r.getSubscriptionPeriod()));
    }
    
    /**
     * Opens the preferences file named after the current user id; this is the same file the
     * purchase-updates offset is read from.
     */
    private SharedPreferences getSharedPreferencesForCurrentUser()
    {
        final SharedPreferences settings = this.baseActivity.getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE);
        return settings;
    }
    
    private SharedPreferences.Editor getSharedPreferencesEditor()
    {
        return this.getSharedPreferencesForCurrentUser().edit();
    }



}
