/*
 * Stand-in for the cocos2d-x engine's Cocos2dxRenderer, which is not in this source.
 * In the game these are native calls that hand a bought item to the C++ game; here each
 * only writes to the Android log which call handed which pay code. No renderer, no drawing.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {

	private static final String TAG = "Cocos2dxRenderer";

	public static void nativeDealComplete(int payCode) {
		Log.i(TAG, "nativeDealComplete " + payCode);
	}

	public static void nativeDealCompleteLibao(int payCode) {
		Log.i(TAG, "nativeDealCompleteLibao " + payCode);
	}

	public static void nativeDealCompleteSBLibao(int payCode) {
		Log.i(TAG, "nativeDealCompleteSBLibao " + payCode);
	}

	public static void nativeDealCompleteSB2Libao(int payCode) {
		Log.i(TAG, "nativeDealCompleteSB2Libao " + payCode);
	}
}
