// Stand-in for the Play store's billing service v3, in process: Stub is a store that never takes payment.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IInAppBillingService {
	int isBillingSupported(int apiVersion, String packageName, String type);
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	/**
	 * Unlike the generated abstract Stub, this is a concrete in-memory store. packageName is never
	 * checked, and apiVersion only by isBillingSupported.
	 */
	class Stub extends Binder implements IInAppBillingService {
		public final Map<String, String> catalogue = new HashMap<>();
		public final List<String> owned = new ArrayList<>();
		private final Context context;

		public Stub(Context context) { this.context = context; }
		public static IInAppBillingService asInterface(IBinder binder) { return (IInAppBillingService) binder; }

		private static Bundle response(int code) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", code);
			return bundle;
		}

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
		}

		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<>();
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (catalogue.containsKey(sku)) details.add(new JSONObject(Map.of("productId", sku, "price", catalogue.get(sku))).toString());
			}
			Bundle bundle = response(0);
			bundle.putStringArrayList("DETAILS_LIST", details);
			return bundle;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = response(owned.contains(sku) ? 7 : catalogue.containsKey(sku) ? 0 : 4);
			Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
			if (bundle.getInt("RESPONSE_CODE") == 0) bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
			for (String sku : owned) {
				// Purchase JSON holds only productId and a token equal to the sku, with no
				// signature made by the app's key, unlike the Play store's signed data.
				data.add(new JSONObject(Map.of("productId", sku, "purchaseToken", sku)).toString());
				signatures.add("");
			}
			Bundle bundle = response(0);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return owned.remove(purchaseToken) ? 0 : 8;
		}
	}
}
