/*
 * Builds the screen shown after a crash: a background stretched to the window, two labels, and a
 * menu whose buttons replace the running scene with a new game or with the title. The labels read
 * the score and best score from Globaldetails once, when the layer is made. Each button reaches
 * actionPlay or actionQuit through its name as a string, so renaming either method silently breaks
 * that button.
 */
package com.dallelor.speedsports;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;

/**
 * Result layer after a crash: this game's score, the best score, and buttons to play again or go
 * back to the title.
 */
public class CarResultView extends Layer
{
	/**
	 * Every constructor copies these from Globaldetails, and being static they always hold the
	 * values of the layer built last.
	 */
	public static float scaleX, scaleY, windowW, windowH;
	
	Sprite		m_spBack;
	Label		m_labelScore, m_labelBest;
	MenuItem	m_btnPlay, m_btnQuit;
	
	public CarResultView()
	{
		scaleX		= Globaldetails.scaled_width;
		scaleY		= Globaldetails.scaled_height;
		windowW 	= Globaldetails.window_width;
		windowH 	= Globaldetails.window_height;
		
		m_spBack = Sprite.sprite("gfx/game_screen.png");
		m_spBack.setScaleX(scaleX);
		m_spBack.setScaleY(scaleY);
		m_spBack.setPosition((windowW/2), (windowH/2));
		addChild(m_spBack);
		
		// The text is fixed when the layer is made. The font grows with the screen width, so 30
		// becomes 45 on a 480-wide screen.
		m_labelScore = Label.label(String.format("Score: %d", Globaldetails.m_nScore), "Marker Felt", 30 * scaleX);
		m_labelScore.setPosition(windowW/2, windowH*3/4);
		addChild(m_labelScore);
		
		m_labelBest = Label.label(String.format("Best: %d", Globaldetails.highScore), "Marker Felt", 30 * scaleX);
		m_labelBest.setPosition(windowW/2, windowH*5/8);
		addChild(m_labelBest);
		
		m_btnPlay = MenuItemImage.item("gfx/play_no.png", "gfx/play_on.png", this, "actionPlay");
		m_btnPlay.setScaleX(scaleX);
		m_btnPlay.setScaleY(scaleY);
		m_btnPlay.setPosition(windowW/2, windowH*3/8);
		
		m_btnQuit = MenuItemImage.item("gfx/quit_no.png", "gfx/quit_on.png", this, "actionQuit");
		m_btnQuit.setScaleX(scaleX);
		m_btnQuit.setScaleY(scaleY);
		m_btnQuit.setPosition(windowW/2, windowH/4);
		
		Menu menu = Menu.menu(m_btnPlay, m_btnQuit);
		// At the origin the menu adds no offset, so each button's position set above is its place
		// on screen.
		menu.setPosition(0, 0);
		addChild(menu);
	}
	
	public void actionPlay()
	{
		Scene scene = Scene.node();
		scene.addChild(new CarGameView(), 0);
		Director.sharedDirector().replaceScene(CarTitleView.newScene(1, scene));
	}
	
	public void actionQuit()
	{
		Scene scene = Scene.node();
		scene.addChild(new CarTitleView(), 0);
		Director.sharedDirector().replaceScene(CarTitleView.newScene(1, scene));
	}
}
