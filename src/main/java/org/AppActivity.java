/*
 * Hosts the game in a Cocos2d-x activity and passes each lifecycle step, new intents, activity
 * results and back presses on to a GameJavaHelper built in onCreate. Each override runs the
 * superclass first and then the helper. onBackPressed is the exception: the helper decides first,
 * and the default back handling runs only when it returns false. mHelper is set only in onCreate,
 * so every later callback depends on onCreate having run first.
 */
package org;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
	private GameJavaHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHelper = new GameJavaHelper(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mHelper.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mHelper.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mHelper.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mHelper.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		mHelper.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		mHelper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		if (!mHelper.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mHelper.onDestroy();
	}
}
