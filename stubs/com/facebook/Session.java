// Stand-in for Facebook's session: its status callback only.
package com.facebook;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
