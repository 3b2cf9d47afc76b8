/*
 * Wraps the Play store's in-app billing service, API version 3, for one app. startSetup binds to
 * the service and keeps it only when billing is supported; after that, queryInventoryAsync,
 * launchPurchaseFlow and consumeAsync call it. A busy flag lets only one such operation run at a
 * time. A started purchase keeps that flag until handleActivityResult sees its request code.
 * Despite their names, the query and consume methods run on the caller's thread. Store purchase
 * data is accepted only after its SHA1withRSA signature checks against the app's public key.
 */
package com.altarel.moonshine.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	private final Context context;
	private final String packageName;
	private final String base64PublicKey;
	private IInAppBillingService service;
	private ServiceConnection connection;
	private boolean async;
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		packageName = context.getPackageName();
		this.base64PublicKey = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IInAppBillingService billing = IInAppBillingService.Stub.asInterface(binder);
				// A missing interface or any nonzero answer fails setup, and the listener is told
				// either way; code 3 is the same one reported when binding fails.
				int response = billing == null ? 3 : billing.isBillingSupported(3, packageName, "inapp");
				// service stays null unless billing is supported, so every later operation then
				// fails with -1008.
				if (response == 0) service = billing;
				listener.onIabSetupFinished(new IabResult(response));
			}

			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		// Binding is limited to the Play store package. When bindService returns false, no
		// connection callback will come, so the listener hears of the failure here.
		if (!context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onIabSetupFinished(new IabResult(3));
		}
	}

	public void dispose() {
		if (connection != null) context.unbindService(connection);
		connection = null;
	}

	/**
	 * Null means go ahead and marks the helper busy, and the caller must then call flagEndAsync.
	 * -1008 comes back when setup never succeeded or another operation is running.
	 */
	private IabResult flagStartAsync() {
		if (service == null || async) return new IabResult(-1008);
		async = true;
		return null;
	}

	public void flagEndAsync() {
		async = false;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * When the helper is busy or not set up, the listener gets -1008 with an empty inventory.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		IabResult result = flagStartAsync();
		if (result == null) {
			result = queryInventory(inventory, querySkuDetails, moreSkus);
			flagEndAsync();
		}
		listener.onQueryInventoryFinished(result, inventory);
	}

	/**
	 * Data and signatures pair up by index. One purchase failing its check fails the whole query
	 * with -1003. Any exception becomes -1002, for example a shorter signature list, or a null
	 * moreSkus when details are asked for.
	 */
	private IabResult queryInventory(Inventory inventory, boolean querySkuDetails, List<String> moreSkus) {
		try {
			Bundle owned = service.getPurchases(3, packageName, "inapp", null);
			List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; i < data.size(); i++) {
				Purchase purchase = verified(data.get(i), signatures.get(i));
				if (purchase == null) return new IabResult(-1003);
				inventory.purchases.put(purchase.getSku(), purchase);
			}
			if (querySkuDetails) {
				Bundle skus = new Bundle();
				skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(moreSkus));
				Bundle details = service.getSkuDetails(3, packageName, "inapp", skus);
				for (String json : details.getStringArrayList("DETAILS_LIST")) {
					SkuDetails sku = new SkuDetails(json);
					inventory.skuDetails.put(sku.sku, sku);
				}
			}
			return new IabResult(0);
		} catch (Exception e) {
			return new IabResult(-1002);
		}
	}

	/**
	 * On success the busy flag and listener stay set until handleActivityResult. On any failure
	 * the flag is cleared and the listener is called at once with a null purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result = flagStartAsync();
		if (result == null) {
			try {
				Bundle buy = service.getBuyIntent(3, packageName, sku, "inapp", extraData);
				result = new IabResult(buy.getInt("RESPONSE_CODE"));
				if (result.isSuccess()) {
					act.startIntentSenderForResult(((PendingIntent) buy.getParcelable("BUY_INTENT")).getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					this.requestCode = requestCode;
					purchaseListener = listener;
					return;
				}
			} catch (Exception e) {
				result = new IabResult(-1004);
			}
			flagEndAsync();
		}
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Returns false, leaving the flag set, for any other request code, so every activity result
	 * can be passed here. Example: RESULT_CANCELED gives -1005 with no purchase. RESULT_OK with a
	 * missing or 0 RESPONSE_CODE is signature-checked, and a failed check gives -1003.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the callback, so a repeated delivery of the same result returns false.
		purchaseListener = null;
		flagEndAsync();
		int response = resultCode != Activity.RESULT_OK || data == null ? -1005 : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = null;
		if (response == 0) {
			purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			if (purchase == null) response = -1003;
		}
		listener.onIabPurchaseFinished(new IabResult(response), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result = flagStartAsync();
		if (result == null) {
			result = new IabResult(service.consumePurchase(3, packageName, purchase.token));
			flagEndAsync();
		}
		listener.onConsumeFinished(purchase, result);
	}

	/**
	 * Gives a Purchase only when the signature verifies. A bad key, bad Base64, null input, failed
	 * parse or failed check all give null.
	 */
	private Purchase verified(String data, String signature) {
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			verifier.update(data.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(data) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
