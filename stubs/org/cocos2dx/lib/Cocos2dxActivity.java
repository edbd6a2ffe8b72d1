// Stand-in for the Cocos2d-x engine's activity: a plain Activity, without the engine's GL view, renderer or native library.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
}
