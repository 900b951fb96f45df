/*
 * Shows the title screen: a full-screen background plus a menu with a play button and a sound
 * on/off toggle, all scaled to the device. The constructor copies screen scale and window size
 * from Globaldetails into static fields, builds the sprites, and starts the background music if
 * sound is enabled. Play swaps in a new scene holding CarGameView through a transition built by
 * reflection. The sound toggle keeps Globaldetails.g_nSound and mfSound in step and pauses or
 * starts the shared background MediaPlayer, so Globaldetails must be filled in before this layer
 * is created.
 */
package com.dallelor.speedsports;

import java.lang.reflect.Constructor;

import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.transitions.TransitionScene;

public class CarTitleView extends Layer
{
	/**
	 * Static, so every instance shares the values copied in by the most recent constructor.
	 */
	public static float scaleX, scaleY, windowW, windowH;
	public static float m_rScaleX, m_rScaleY;
    public static boolean gfSound = true;

	Sprite		m_spBack;
	MenuItem 	m_btnPlay, m_btnSound;
	public	CarTitleView()
	{
		// With the zero defaults in Globaldetails, every sprite here would be scaled to nothing.
		scaleX		= Globaldetails.scaled_width;
		scaleY		= Globaldetails.scaled_height;		
		windowW 	= Globaldetails.window_width;
		windowH 	= Globaldetails.window_height;
		
		m_rScaleX	= scaleX;
		m_rScaleY	= scaleY;
		
		createBackground();
		createButtons();
		
		play_background_music();
	}
	
	public void createBackground()
	{
		m_spBack = Sprite.sprite("gfx/main menu_back.png");
		
		m_spBack.setScaleX(scaleX);
		m_spBack.setScaleY(scaleY);
		m_spBack.setPosition((windowW/2), (windowH/2));
		
		addChild(m_spBack);		
	}
	
	public void createButtons()
	{
		// The string is the name of the method on this layer that the menu item calls when tapped.
		m_btnPlay = MenuItemImage.item("gfx/play_no.png", "gfx/play_on.png", this, "actionPlay"); 
		m_btnPlay.setScaleX( scaleX );
		m_btnPlay.setScaleY( scaleY );
		m_btnPlay.setPosition( (windowW / 2), (windowH / 2) ); 
		
        MenuItem btn_on = MenuItemImage.item("gfx/sound_on.png", "gfx/sound_on.png"); 
        MenuItem btn_off = MenuItemImage.item("gfx/sound_off.png", "gfx/sound_off.png"); 
        
        // The first item passed is shown first. With g_nSound 1 the "on" image appears, so the
        // icon matches the current setting; each tap moves to the other item and calls
        // actionSound.
        if( Globaldetails.g_nSound == 1 )
        {
            m_btnSound = MenuItemToggle.item(this, "actionSound", btn_on, btn_off);
        } else 
        {
        	m_btnSound = MenuItemToggle.item(this, "actionSound", btn_off, btn_on); 
        }
                
        m_btnSound.setScaleX( scaleX );
        m_btnSound.setScaleY( scaleY );
        // The base offsets 35 and 55 are scaled, so with scale 2 the toggle sits at (70, 110).
        m_btnSound.setPosition( (35*scaleX), (55*scaleY) ); 
        
		Menu	menu;
		menu = Menu.menu(m_btnPlay, m_btnSound);
		// Keeping the menu at the origin leaves item positions in the layer's own coordinates.
		menu.setPosition(0, 0);

		addChild(menu);
    }
    
    public void actionPlay()
    {
    	Scene	scene = Scene.node();
    	
    	scene.addChild(new CarGameView(), 0);
    	// A duration of 1 is passed; if newScene returns null, that null goes straight to
    	// replaceScene.
    	Director.sharedDirector().replaceScene( newScene(1,scene) );
    }
    
    public void actionSound()
    {
        if( Globaldetails.g_nSound == 0 )
        {
            Globaldetails.g_nSound = 1;			
            Globaldetails.mfSound = true;
            play_background_music();
        } else
        {
            Globaldetails.g_nSound = 0;				
            Globaldetails.mfSound = false;
            // The player is paused rather than stopped, so a later start() in
            // play_background_music resumes it.
            Globaldetails.background_wav.pause();
        }
    }
    
    public void play_background_music()
    {
        if( Globaldetails.mfSound == true )
        {
            // start() is only called when the player is not already playing.
            if( Globaldetails.background_wav.isPlaying() == false )
            {
                Globaldetails.background_wav.start();
            }
        } 
    } 
    
	// Builds the transition at index 1 via reflection; returns null if that fails
	static TransitionScene newScene(float duration, Scene nextScene) 
	{
    	TransitionScene scene = null;
    	
        try {
              // Index 1 of the table is FadeTransition. Its constructor is looked up by float and
              // the next scene's runtime class, so it must take exactly those parameter types.
              Class<?> c = Globaldetails.transitions[1];
              Constructor<?> ctor = c.getConstructor(new Class[]{Float.TYPE, nextScene.getClass()});
              scene = (TransitionScene) ctor.newInstance(new Object[]{duration, nextScene});
        } catch (Exception e) {
        }
        return scene;
	}
	
	
    @Override
    public void onExit()
    {
            // Touch and accelerometer registrations are removed before the base class exit runs.
            if (isTouchEnabled_)
                    TouchDispatcher.sharedDispatcher().removeDelegate(this);
            
            if (isAccelerometerEnabled_)
                    unregisterWithAccelerometer();
                                            
            super.onExit();
    }    

}
