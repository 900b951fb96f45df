/*
 * Holds program-wide static state that the screens read and write directly: screen scaling and
 * window size, sound flags, scores, speed settings, shared MediaPlayers and a table of scene
 * transition classes. Nothing is created per instance; every field is static.
 */
package com.dallelor.speedsports;

import android.media.MediaPlayer;

import org.cocos2d.transitions.FadeTransition;
import org.cocos2d.transitions.JumpZoomTransition;
import org.cocos2d.transitions.MoveInBTransition;
import org.cocos2d.transitions.MoveInLTransition;
import org.cocos2d.transitions.MoveInRTransition;
import org.cocos2d.transitions.MoveInTTransition;
import org.cocos2d.transitions.RotoZoomTransition;
import org.cocos2d.transitions.ShrinkGrowTransition;
import org.cocos2d.transitions.SlideInBTransition;
import org.cocos2d.transitions.SlideInLTransition;
import org.cocos2d.transitions.SlideInRTransition;
import org.cocos2d.transitions.SlideInTTransition;

public class Globaldetails 
{
	/**
	 * These start at zero; CarTitleView copies them into its own static fields when it is
	 * constructed.
	 */
	public static float scaled_width = 0.0f, scaled_height = 0.0f;
	public static float	window_width = 0.0f, window_height = 0.0f;

	/**
	 * In CarTitleView, 1 means sound on and 0 means off, and it is always switched together with
	 * mfSound.
	 */
	public static int g_nSound = 1, g_nHighScore = 0;
	public static float mrTagetY_roadLR	= 70;
	public static float mrTagetY_roadMark	= 150;
	public static boolean mfSound = true;
	public static int m_nScore = 0, highScore = 0;
	public static boolean gfSound = true;
	/**
	 * These are null until assigned. CarTitleView calls isPlaying, start and pause on
	 * background_wav.
	 */
	public static MediaPlayer background_wav, crash_wav;
	public static int SPEED_INIT = 5;
	public static int MAX_SPEEDUP_COUNT = 10;
	
	/**
	 * Lookups go by position, so reordering changes which transition is used;
	 * CarTitleView.newScene uses index 1, FadeTransition.
	 */
	static Class<?>[] transitions = {
	            JumpZoomTransition.class, 
	            FadeTransition.class, 
	            ShrinkGrowTransition.class, 
	            RotoZoomTransition.class, 
	            MoveInLTransition.class, 
	            MoveInRTransition.class, 
	            MoveInTTransition.class, 
	            MoveInBTransition.class, 
	            SlideInLTransition.class, 
	            SlideInRTransition.class, 
	            SlideInTTransition.class, 
	            SlideInBTransition.class,
	    };	
}
