// Stand-in for the Cocos2d-x engine's activity: shows the view that onCreateView() gives. There is
// no GL thread here, so runOnGLThread runs its task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	/**
	 * Abstract here; Cocos2d-x gives a default that makes a Cocos2dxGLSurfaceView.
	 */
	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
