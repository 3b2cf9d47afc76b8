/*
 * Hosts the Cocos2d-x game, whose native code is loaded from the "game" library, and wires up the
 * SDK bridges. onCreate gives the bridges' static fields this activity and the application
 * context. It then sets up Kiip, adds Kiip and Facebook fragments, and starts the Facebook
 * lifecycle helper and the billing helper. Later lifecycle methods forward to the Facebook helper
 * and start or end the Kiip session. The native methods at the end are the callbacks the bridges
 * use to report to the game.
 */
package com.altarel.moonshine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.altarel.moonshine.util.IabHelper;
import com.altarel.moonshine.util.IabResult;
import com.diwublog.AnalyticX.AnalyticXBridge;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.playhaven.src.common.PHConfig;

import java.util.List;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class Moonshine extends Cocos2dxActivity {
	private static final String TAG = "moonshine";
	static {
		// Loaded in the static initializer so the native methods below resolve before any instance
		// calls them.
		System.loadLibrary("game");
	}
	
	//KIIP
	private static final String KIIP_TAG = "kiip_fragment_tag";
	/**
	 * Public so other code can reach it; onPoptart shows rewards through it.
	 */
	public KiipFragmentCompat mKiipFragment;
	
	//FACEBOOK
	private static final String FB_TAG = "fb_fragment_tag";
	public FacebookFragment fbFragment;
	private GraphUser currentFBUser;
	private UiLifecycleHelper fbUiLifecycleHelper;
	
	//INAPP
	private IabHelper mHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the bridges are wired, so the device id sync starts as early as possible.
		OpenUDID_manager.sync(this.getApplicationContext());
		
		//PlayHaven
		PHConfig.token = "YOUR_PLAYHAVEN_TOKEN";
		PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";
		
		// Every bridge reads these static fields later, so they must be set before the game sends
		// its first command.
		PlayhavenXBridge.sessionContext = getApplicationContext();
		PlayhavenXBridge.activity = this;
		
		AnalyticXBridge.sessionContext = getApplicationContext();
		UrlXBridge.activity = this;
		KiipXBridge.activity = this;
		TapjoyXBridge.sessionContext = getApplicationContext();
		TapjoyXBridge.activity = this;
		InAppXBridge.activity = this;
		
		
		 //KIIP
		Kiip kiip = Kiip.init(getApplication(), "YOUR_KIIP_APP_KEY", "YOUR_KIIP_APP_SECRET");
		Kiip.setInstance(kiip);

		// After recreation the fragment manager has restored the fragments, so they are found by
		// tag instead of being added twice.
		if(savedInstanceState !=null){ 
			mKiipFragment =  (KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag(KIIP_TAG);
			fbFragment = (FacebookFragment) getSupportFragmentManager().findFragmentByTag(FB_TAG);
		} else{
			mKiipFragment = new KiipFragmentCompat();
			getSupportFragmentManager().beginTransaction().add(mKiipFragment,KIIP_TAG).commit();
			
			fbFragment = new FacebookFragment();
			getSupportFragmentManager().beginTransaction().add(fbFragment,FB_TAG).commit();
		}

		// Kiip reward quantities are credited to the game as coins.
		Kiip.OnContentListener listener = new Kiip.OnContentListener() {
			@Override
			public void onContent(Kiip kiip, String achievement, int quantity,
					String transaction, String signature) {
				addCoins(quantity);
			}
		};
		Kiip.getInstance().setOnContentListener(listener);
		
		// FACEBOOK
		FacebookXBridge.activity = this;
		
		// This helper needs every lifecycle event forwarded: onCreate, onResume, onPause,
		// onSaveInstanceState and onActivityResult all call it.
		fbUiLifecycleHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		    }
		});
		
		fbUiLifecycleHelper.onCreate(savedInstanceState);	
		
		//IN APP
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Setup runs asynchronously, and a failure is only logged. getIabHelper returns the helper
		// either way.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess()) {
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// A Kiip session is started each time the activity becomes visible, and ended in onStop.
		// Any reward either call returns is shown.
		Kiip.getInstance().startSession(new Kiip.Callback() {
			@Override
			public void onFinished(Kiip k, Poptart poptart) {
				onPoptart(poptart);
			}
			@Override
			public void onFailed(Kiip k, Exception e) {}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		Kiip.getInstance().endSession(new Kiip.Callback() {
			@Override
			public void onFailed(Kiip k, Exception error) {}
			
			@Override
			public void onFinished(Kiip k, Poptart reward) {
				onPoptart(reward);
			}
		});
		
	}
	
	public void onPoptart(Poptart p){
		// Needs mKiipFragment to have been set in onCreate.
		mKiipFragment.showPoptart(p);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Check Tapjoy rewards when focus returns after the offer wall was open
		if(hasFocus){
			// The flag is cleared before the check, so the rewards are checked once per offer-wall
			// visit.
			if(TapjoyXBridge.offerWallOpen){
				TapjoyXBridge.offerWallOpen = false;
				TapjoyXBridge.checkTapjoyRewards();
			}
		}
	}
	
	public GraphUser getCurrentFBUser() {
		return currentFBUser;
	}

	public void setCurrentFBUser(GraphUser currentFBUser) {
		this.currentFBUser = currentFBUser;
	}
	
	/**
	 * Billing gets first claim on the result, by request code. Other results go to the superclass
	 * and then to Facebook.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by billing, so pass it on to the activity and Facebook
			super.onActivityResult(requestCode, resultCode, data);
			fbUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
	
	@Override
	protected void onResumeFragments() {
	    super.onResumeFragments();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    fbUiLifecycleHelper.onResume();
	    
	    // Fullscreen is applied again on every resume.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Reports the app install to Facebook, using the app_id string resource.
	    Settings.publishInstallAsync(this, getApplication().getString(R.string.app_id));
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    fbUiLifecycleHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    fbUiLifecycleHelper.onSaveInstanceState(outState);
	}
	
	public IabHelper getIabHelper() {
		return mHelper;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        
        // After destroy the helper is released and getIabHelper returns null.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }
	
	/**
	 * Implemented in the native game; the bridges call these to pass coins, product lists,
	 * purchases and share results.
	 */
	public native int addCoins(int numberOfCoins);
	public native void productsLoaded(List<IAPProduct> items);
	public native void boughtProduct(String productId);
	public native void fbShareSuccess();
	public native void fbShareError();
}
