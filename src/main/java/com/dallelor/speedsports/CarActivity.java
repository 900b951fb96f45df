/*
 * Starts the game by putting the engine's GL view on screen and recording the window size in
 * Globaldetails, along with its scale against a 320x480 reference, for the views to read. It also
 * creates the two sound players there before running a scene whose only child is the title layer.
 * Pausing stops both the frame loop and the background music, while resuming restarts only the
 * frame loop.
 */
package com.dallelor.speedsports;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.opengl.GLView;
import org.cocos2d.types.CCSize;

/**
 * Launcher activity: stores the screen size and the sounds in Globaldetails, then runs the title
 * scene in the engine's view.
 */
public class CarActivity extends Activity
{
	GLView mGLView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mGLView = new GLView(this);
		setContentView(mGLView);
		Director.sharedDirector().attachInView(mGLView);
		
		// The views lay themselves out against a 320x480 reference screen.
		CCSize size = Director.sharedDirector().winSize();
		Globaldetails.window_width = size.width;
		Globaldetails.window_height = size.height;
		// On a 480x800 screen these come to 1.5 and about 1.67, and the views multiply image
		// scales and font sizes by them.
		Globaldetails.scaled_width = size.width / 320;
		Globaldetails.scaled_height = size.height / 480;
		
		Globaldetails.background_wav = MediaPlayer.create(this, R.raw.background);
		Globaldetails.crash_wav = MediaPlayer.create(this, R.raw.crash);
		
		Scene scene = Scene.node();
		scene.addChild(new CarTitleView(), 0);
		Director.sharedDirector().runWithScene(scene);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Director.sharedDirector().pause();
		Globaldetails.background_wav.pause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Director.sharedDirector().resume();
	}
}
