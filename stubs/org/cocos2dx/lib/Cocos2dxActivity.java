// Stand-in for the cocos2d-x engine's activity.
package org.cocos2dx.lib;

public class Cocos2dxActivity extends android.support.v4.app.FragmentActivity {}
