// Stand-in for PlayHaven's settings: the publisher token and secret.
package com.playhaven.src.common;

public class PHConfig {
	public static String token, secret;
}
