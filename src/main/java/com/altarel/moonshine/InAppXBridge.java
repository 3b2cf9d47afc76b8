/*
 * Routes text commands from the game to Google Play in-app billing, and reports results back
 * through the Moonshine activity's native callbacks. Bridge picks an action by name. requestItems
 * asks the store for details on a fixed SKU list and passes the prices to productsLoaded.
 * restorePurchases reports every owned SKU from that list through boughtProduct. buyProduct runs
 * the purchase flow and consumes coin and dollar SKUs. Every path goes through the static activity
 * and its IabHelper, so Moonshine.onCreate must set activity before any command arrives.
 */
package com.altarel.moonshine;

import android.util.Log;

import com.altarel.moonshine.util.IabHelper;
import com.altarel.moonshine.util.IabResult;
import com.altarel.moonshine.util.Inventory;
import com.altarel.moonshine.util.Purchase;
import com.altarel.moonshine.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class InAppXBridge {
	public static Moonshine activity;
    /**
     * Request code for the purchase flow. The result comes back under this code in
     * Moonshine.onActivityResult, which offers it to the billing helper first.
     */
    static final int RC_REQUEST = 10001;
	
    /**
     * Type is matched case-insensitively, and an unknown Type does nothing. param2 is never read,
     * and param1 is used only by buyProduct.
     */
    static void Bridge(String Type, String param1, String param2){
    	if(Type.equalsIgnoreCase("registerSession")){
    		registerSession();
    	} else if(Type.equalsIgnoreCase("requestItems")){
    		requestItems();
    	} else if(Type.equalsIgnoreCase("restorePurchases")){
    		restorePurchases();
    	} else if(Type.equalsIgnoreCase("buyProduct")){
    		buyProduct(param1);
    	}
    }
	
	static void registerSession(){
		
	}
	
	/**
	 * A new list is built on each call, so callers may change it freely. Its order sets the order
	 * of products given to productsLoaded and of boughtProduct calls during a restore.
	 */
	static List<String> getItemSkus(){
		List<String> skuList = new ArrayList<String>();
		skuList.add("com.altarel.moonshine.coins1000");
		skuList.add("com.altarel.moonshine.coins3000");
		skuList.add("com.altarel.moonshine.coins9000");
		skuList.add("com.altarel.moonshine.dollars10");
		skuList.add("com.altarel.moonshine.dollars30");
		skuList.add("com.altarel.moonshine.dollars99");
		skuList.add("com.altarel.moonshine.unlockalltrucks");
		skuList.add("com.altarel.moonshine.monstertruck");
		return skuList;
	}
	
	static void requestItems(){
		final List<String> skuList = getItemSkus();
		final IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				if (result.isFailure()) {
					return;
				}
				// SKUs the store returns no details for are skipped. The list handed to the game
				// can therefore be shorter than skuList, or empty.
				List<IAPProduct> itemDetails = new ArrayList<IAPProduct>();
				for(String skuName : skuList){
					SkuDetails sku = inventory.getSkuDetails(skuName);
					if(sku != null){
						IAPProduct item = new IAPProduct();
							item.setSku(skuName);
							item.setFormattedPrice(sku.getPrice());
						itemDetails.add(item);
					}
				}
				// Ends the helper's current async operation so the next query or purchase can
				// start.
				activity.getIabHelper().flagEndAsync();
				activity.productsLoaded(itemDetails);
			}

		};
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passing true requests SKU details for skuList as well as owned purchases;
				// requestItems reads those details.
				activity.getIabHelper().queryInventoryAsync(true, skuList, mQueryFinishedListener);
			}
		});
	}
	
	static void restorePurchases(){
		final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				if (result.isFailure()) {
				} else {
					// Only SKUs in the fixed list are checked, so any other owned purchase is
					// never reported to the game.
					List<String> skuList = getItemSkus();
					for(String sku : skuList){
						if(inventory.hasPurchase(sku)){
							activity.boughtProduct(sku);
						}
					}
				}
				activity.getIabHelper().flagEndAsync();
			}
		};

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				activity.getIabHelper().queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
	
	static void buyProduct(final String itemSku){
		String payload = "";
		// Captured so the "already owned" branch below can report the SKU, since no usable
		// Purchase comes with that result.
		final String activeSku = itemSku;
		
		final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d("moonshine", "Consumption finished. Purchase: " + purchase + ", result: " + result);

				if (result.isSuccess()) {
					Log.d("moonshine", "Consumption successful. Provisioning.");
				}
				else {
					Log.d("moonshine", "Error while consuming: " + result);
				}
				Log.d("moonshine", "End consumption flow.");
				
				activity.getIabHelper().flagEndAsync();
			}
		};
		
		final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				
				// The async operation is ended first, so the consumeAsync call below can begin a
				// new one.
				activity.getIabHelper().flagEndAsync();
				
				Log.d("moonshine", "Purchase finished: " + result + ", purchase: " + purchase);

		      	if (result.isFailure()) {
		            // response 7: item already owned
		            if(result.getResponse() == 7){
		            	// An item the store already counts as owned is reported to the game as
		            	// bought.
		            	activity.boughtProduct(activeSku);
		            } else {
		            	Log.e("moonshine", "Error purchasing: " + result);
		            }
		            return;
		        }      
		      	else if (!verifyDeveloperPayload(purchase)) {
		            Log.e("moonshine", "Error purchasing. Authenticity verification failed.");
		            return;
		        }

				Log.d("moonshine", "Purchase successful.");
				
				// The check is a substring match on the SKU. For example,
				// "com.altarel.moonshine.coins3000" contains "coin" and is consumed so it can be
				// bought again. "com.altarel.moonshine.monstertruck" contains neither word and
				// stays owned.
				if(purchase.getSku().contains("coin") || purchase.getSku().contains("dollar")){
					Log.d("moonshine", "Purchase is money.");
					activity.getIabHelper().consumeAsync(purchase, mConsumeFinishedListener);
				}
				// The game is told right away, without waiting for consumption to finish.
				activity.boughtProduct(purchase.getSku());
			}
		};
		
		// Result handling continues in mPurchaseFinishedListener after onActivityResult passes the
		// result to the helper.
		activity.getIabHelper().launchPurchaseFlow(activity, itemSku, RC_REQUEST, mPurchaseFinishedListener, payload);
	}
	
	static boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        
        return true;
    }
}
