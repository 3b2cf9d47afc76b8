// Stand-in for the Kiip reward SDK: sessions finish with no poptart, a saved moment with a Poptart for it.
package me.kiip.sdk;

import android.app.Application;

public class Kiip {
	public interface Callback { void onFinished(Kiip kiip, Poptart poptart); void onFailed(Kiip kiip, Exception e); }
	public interface OnContentListener { void onContent(Kiip kiip, String achievement, int quantity, String transaction, String signature); }

	private static Kiip instance;
	private OnContentListener contentListener;

	public static Kiip init(Application application, String appKey, String appSecret) { return new Kiip(); }
	public static void setInstance(Kiip kiip) { instance = kiip; }
	public static Kiip getInstance() { return instance; }
	/**
	 * Calls back at once without any network request, unlike the real SDK, which waits for Kiip's
	 * server.
	 */
	public void startSession(Callback callback) { callback.onFinished(this, null); }
	public void endSession(Callback callback) { callback.onFinished(this, null); }
	public void saveMoment(String moment, Callback callback) { callback.onFinished(this, new Poptart(moment)); }
	public void setOnContentListener(OnContentListener listener) { contentListener = listener; }
	public OnContentListener getOnContentListener() { return contentListener; }
}
