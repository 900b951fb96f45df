/*
 * Runs one round of a lane-dodging motorbike game as a cocos2d layer. The constructor builds the
 * sprites, labels and pause menu, then schedules timerProcess every m_timeSpeed seconds. Each tick
 * scrolls road marks, side blocks and traffic cars downward, steers the bike toward the last
 * touched x, adds score and raises speed, then checks for leaving the road or hitting a car. The
 * touch callbacks only set mnTarget and m_isSpeedUp, which the tick reads; game state sits in
 * static fields, which onExit and initFlags reset between rounds. A crash plays a ten-tick fire
 * animation and then replaces the scene with the result view, while the pause menu's quit button
 * replaces it with the title view.
 */
package com.dallelor.speedsports;

import android.graphics.Point;
import android.view.MotionEvent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.Texture2D;
import org.cocos2d.transitions.TransitionScene;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

public class CarGameView extends Layer {
	/**
	 * Copies of the Globaldetails scale factors and window size, taken in the constructor.
	 */
	public static float scaleX = 0;
	public static float scaleY = 0;
	public static float windowW = 0;
	public static float windowH = 0;
	
	public static float  m_rScaleX = 0;
	public static float  m_rScaleY = 0;
	public static float SCREEN_HEIGHT = 0;
	public static float SCREEN_WIDTH = 0;
	/**
	 * SCALE_SCREEN_* divide the window by a 768 x 1024 design size, so every layout constant below
	 * that is multiplied by them is given in design pixels.
	 */
	public static float SCALE_SCREEN_WIDTH = 0;
	public static float SCALE_SCREEN_HEIGHT = 0;
	
	public static int m_currentScore = 0;
	/**
	 * m_nAniCount is the tick counter, cycling 0 to 100; its residues pace scoring (every 2),
	 * speed changes (every 5) and warning blinks (every 10). m_nSpeed is the per-tick step,
	 * multiplied by 4 when scrolling marks and blocks.
	 */
	public static int m_nAniCount = 0;
	public static int m_nSpeed = 0;
	public static int m_nSpeedUpCount = 0;
	public static int m_nLevel = 0;
	/**
	 * mnTarget is the x the bike steers toward, mnFire_num counts crash animation frames, and
	 * mnLevelView_num holds the score at which the speed-up label appeared.
	 */
	public static int mnTarget = 0;
	public static int mnFire_num = 0;
	public static int mnLevelView_num = 0;

	public static float m_timeSpeed = 0;
	
	public static boolean m_isSpeedUp = false;
	public static boolean m_isPlay = false;
	/**
	 * m_isGameStart keeps the ready/go animation running, and m_isGameReady holds back cars and
	 * steering until it ends. m_isLineOut is set while the bike is near the road edge, and
	 * m_addflag keeps the +10 label fading.
	 */
	public static boolean m_isGameStart = false;
	public static boolean m_isGameReady = false;
	public static boolean m_isLineOut = false;
	public static boolean m_pause = false;
	public static boolean m_game_over = false;
	public static boolean m_addflag = false;
	
	Sprite m_background;
	Sprite m_moto;
	Sprite m_spReady;
	Sprite m_spGo;
	Sprite m_backgroundPause;
	Sprite m_msgPause;
	Sprite m_spFire;
	
	Label m_scoreLabel;
	Label m_labelWarning;
	Label m_labelAddScore;
	Label m_labelLevelUp;
	
	/**
	 * Live obstacles; each entry is also a child of this layer, so removing one means removing it
	 * from both, as timerProcess does.
	 */
	public ArrayList<CarSprite> m_aryCars = new ArrayList<CarSprite>();
	public ArrayList<Sprite> m_aryBlockL = new ArrayList<Sprite>();
	public ArrayList<Sprite> m_aryBlockR = new ArrayList<Sprite>();
	public ArrayList<Sprite> m_aryRoadMark = new ArrayList<Sprite>();
	
	/**
	 * The first three textures are used while speeding up and the Up* three otherwise;
	 * timerProcess picks one of each group by the bike's zone.
	 */
	Texture2D m_textureMotoLft;
	Texture2D m_textureMotoNrm;
	Texture2D m_textureMotoRht;
	Texture2D m_textureMotoUpLft;
	Texture2D m_textureMotoUpNrm;
	Texture2D m_textureMotoUpRht;
	
	Menu PauseMenu;
	MenuItem m_btnResume;
	MenuItem m_btnPause;
	MenuItem m_btnQuit;
	
    /**
     * Bike position in screen pixels, copied onto the sprite each tick. It must exist before
     * createMoto writes into it.
     */
    CCPoint m_posMoto;
	
	/**
	 * Order matters here: initFlags sets m_timeSpeed before schedule uses it as the tick interval,
	 * and m_posMoto is created before createMoto fills it. mnTarget starts at screen centre, where
	 * createMoto places the bike, so the bike stays still until touched.
	 */
	public CarGameView(){
		scaleX = Globaldetails.scaled_width;
		scaleY = Globaldetails.scaled_height;
		windowW = Globaldetails.window_width;
		windowH = Globaldetails.window_height;
		
		m_rScaleX = scaleX;
		m_rScaleY = scaleY;
		SCREEN_HEIGHT = windowH;
		SCREEN_WIDTH = windowW;
		
		// Example: a 480 x 800 window gives 0.625 and 0.78125.
		SCALE_SCREEN_WIDTH = SCREEN_WIDTH/768;
		SCALE_SCREEN_HEIGHT = SCREEN_HEIGHT/1024;
		
		isTouchEnabled_ = true;
		isAccelerometerEnabled_ = true;
		
		mnTarget = (int) (SCREEN_WIDTH/2);
		Globaldetails.m_nScore = 0;	
		
		initFlags();
		
		m_background = Sprite.sprite("gfx/game_screen.png");
	    m_background.setScaleX(scaleX);
	    m_background.setScaleY(scaleY);
		m_background.setPosition(windowW/2, windowH/2);
	    this.addChild(m_background);
	    
	    m_spReady = Sprite.sprite("gfx/ready.png");
	    m_spReady.setPosition(windowW/2, windowH/2);
	    this.addChild(m_spReady, 0);
	    m_spReady.setScale(0.1f);
	    m_spReady.setVisible(false);
	    
	    m_spGo = Sprite.sprite("gfx/go.png");
	    m_spGo.setPosition(windowW/2, windowH/2);
	    this.addChild(m_spGo, 0);
	    m_spGo.setScale(0.1f);
	    m_spGo.setVisible(false);
	    
	    // The pause overlay pieces start at scale 0.1, hidden, at z 3 above the game; PauseView
	    // and PauseNonView toggle all three together.
	    m_backgroundPause = Sprite.sprite("gfx/game_screen.png");
	    m_backgroundPause.setPosition(SCREEN_WIDTH/2, SCREEN_HEIGHT/2);
	    m_backgroundPause.setScale(0.1f);
	    m_backgroundPause.setVisible(false);
	    this.addChild(m_backgroundPause, 3);
	    
	    m_msgPause = Sprite.sprite("gfx/paused.png");
	    m_msgPause.setPosition(SCREEN_WIDTH/2, SCREEN_HEIGHT*3/4);
	    m_msgPause.setScale(0.1f);
	    m_msgPause.setVisible(false);
	    this.addChild(m_msgPause, 3);
	    
	    m_btnResume = MenuItemImage.item("gfx/resume_no.png", "gfx/resume_on.png", this, "actionResume");
		m_btnResume.setScaleX(scaleX);
		m_btnResume.setScaleY(scaleY);
		m_btnResume.setPosition(SCREEN_WIDTH/2, SCREEN_HEIGHT/2);
		
		m_btnQuit = MenuItemImage.item("gfx/quit_no.png", "gfx/quit_on.png", this, "actionQuit");
		m_btnQuit.setScaleX(scaleX);
		m_btnQuit.setScaleY(scaleY);
		m_btnQuit.setPosition(SCREEN_WIDTH/2, SCREEN_HEIGHT/4);
		
		// create a menu and add two items to it 
		PauseMenu = Menu.menu(m_btnResume, m_btnQuit);
		PauseMenu.setPosition(0, 0);
		this.addChild(PauseMenu, 3);
		PauseMenu.setScale(0.1f);
		PauseMenu.setVisible(false);
		
		
	    m_posMoto = CCPoint.zero();
	    
	    createBtn();
	    
	    createScore();
	    createMoto();
	    initCars();
	    initRoadMark();
	    initBlockL();
	    initBlockR();
	    	    
	    createMotoTexture();
	    play_background_music();
	    
		// timerProcess then runs every 0.02 s, the interval initFlags just set.
		this.schedule("timerProcess", m_timeSpeed);
		m_isPlay = true;
	}
	
	/**
	 * Called every tick, so the background track restarts whenever it has stopped, but only while
	 * sound is on.
	 */
	public void play_background_music(){
		if (Globaldetails.mfSound){
			if(!Globaldetails.background_wav.isPlaying()){
				Globaldetails.background_wav.start();
			}
		}
	}
	public void play_crash_music(){
		if (Globaldetails.mfSound){			
			Globaldetails.crash_wav.start();
		}
	}
	
	/**
	 * Resets the static counters so the next instance starts from zero, removes the sprites and
	 * labels, empties the obstacle lists, and detaches touch and accelerometer input before the
	 * parent's exit runs.
	 */
	@Override
	public void onExit() {	
		m_currentScore = 0;
		m_nAniCount = 0;
		m_nSpeed = 0;
		m_nSpeedUpCount = 0;
		m_nLevel = 0;
		mnTarget = 0;
		mnFire_num = 0;
		m_timeSpeed = 0;
		
		this.removeChild(m_background, true);
		this.removeChild(m_spReady, true);
		this.removeChild(m_spGo, true);
		this.removeChild(m_backgroundPause, true);
		this.removeChild(m_msgPause, true);
		this.removeChild(PauseMenu, true);
		
		this.removeChild(m_scoreLabel, true);
		this.removeChild(m_labelWarning, true);
		this.removeChild(m_labelAddScore, true);
		this.removeChild(m_labelLevelUp, true);
		
		for(int i = 0; i < m_aryCars.size(); i++){
			m_aryCars.remove(i);
		}
		m_aryCars.clear();
		
		for(int i = 0; i < m_aryRoadMark.size(); i++){
			m_aryRoadMark.remove(i);
		}
		m_aryRoadMark.clear();
		
		for(int i = 0; i < m_aryBlockL.size(); i++){
			m_aryBlockL.remove(i);
		}
		m_aryBlockL.clear();
		
		for(int i = 0; i < m_aryBlockR.size(); i++){
			m_aryBlockR.remove(i);
		}
		m_aryBlockR.clear();
		
		if( isTouchEnabled_ )
			TouchDispatcher.sharedDispatcher().removeDelegate(this);
		if( isAccelerometerEnabled_ )
			this.unregisterWithAccelerometer();
		
		super.onExit();
	}
	
	public void PauseView() {
		m_backgroundPause.setScale(1);
		m_backgroundPause.setVisible(true);
		m_msgPause.setScale(1);
		m_msgPause.setVisible(true);		
		PauseMenu.setScale(1);
		PauseMenu.setVisible(true);	
	}
	
	public void PauseNonView() {
		m_backgroundPause.setScale(0.1f);
		m_backgroundPause.setVisible(false);
		m_msgPause.setScale(0.1f);
		m_msgPause.setVisible(false);		
		PauseMenu.setScale(0.1f);
		PauseMenu.setVisible(false);	
	}
	
	/**
	 * Unschedules the tick before leaving so nothing advances on this layer during the transition,
	 * then shows a new title layer through newScene with a duration of 1.
	 */
	public void actionQuit()
	{		
		m_pause = false;
		PauseNonView();
		this.unschedule("timerProcess");
		
		Scene myScene = Scene.node();
		
		//Layer for this scene
		//This is the Layer for the game you see.
		CarTitleView myLayer = new CarTitleView();
		
		myScene.addChild(myLayer, 0);
		Director.sharedDirector().replaceScene(newScene(1,myScene));
	}
	
	/**
	 * Clearing m_pause lets the next tick run its update again; nothing else needs restoring
	 * because the paused ticks moved nothing.
	 */
	public void actionResume()
	{		
		m_pause = false;
		PauseNonView();
	}
	
	/**
	 * Projects the road taper (322 design pixels wide at the bottom, 112 at the top) onto the
	 * bike's row, a quarter of the screen height up, to get half the road width there. It then
	 * splits the road into five zones: 1 and 5 lie outside, and 2 to 4 are a third each. Example
	 * at 768 x 1024: base 1024*112/210 = 546, distance 1024+546-256 = 1314, width 322*1314/1570 =
	 * 269, X0 = 384-269 = 115. The zones break at 115, 294, 473 and 653, so the start x of 384 is
	 * zone 3. An x exactly on a break matches no test and returns 0.
	 */
	public int getMotoLine(){
		int nMotoLine = 0;
		int nLanewidth_0 = (int) (322 * SCALE_SCREEN_WIDTH);
		int nLanewidth_1 = (int) (112 * SCALE_SCREEN_WIDTH);
		int nCameraHeight = (int) (1024 * SCALE_SCREEN_HEIGHT);
		int nLookupHeight = (int) (SCREEN_HEIGHT/4);
		
		int nHeightDisBase = nCameraHeight * (nLanewidth_1)/(nLanewidth_0 - nLanewidth_1);
		int nHeightDis = nCameraHeight + nHeightDisBase - nLookupHeight;
		int nCurrentWidth = nLanewidth_0 * (nHeightDis)/(nCameraHeight + nHeightDisBase);
		
		int X0 = (int) (SCREEN_WIDTH/2 - nCurrentWidth);
		if(m_moto.getPositionX() < X0){
			nMotoLine = 1;
		}
		else if(m_moto.getPositionX() > X0 && m_moto.getPositionX() < X0+nCurrentWidth*2/3){
			nMotoLine = 2;
		}
		else if(m_moto.getPositionX() > X0+nCurrentWidth*2/3 && m_moto.getPositionX() < X0+nCurrentWidth*4/3){
			nMotoLine = 3;
		}
		else if(m_moto.getPositionX() > X0+nCurrentWidth*4/3 && m_moto.getPositionX() < X0+nCurrentWidth*2){
			nMotoLine = 4;
		}
		else if(m_moto.getPositionX() > X0+nCurrentWidth*2){
			nMotoLine = 5;
		}
		
		return nMotoLine;
	}
	
	/**
	 * Returns the road width at row nPositionY as a ratio of the bottom width; callers scale
	 * sprites by it. At 768 x 1024 this gives 1.0 at y 0, 269/322 ≈ 0.835 at y 256 and 111/322 ≈
	 * 0.345 at y 1024. The integer steps truncate, so the ratio changes in whole-pixel steps.
	 */
	public float getScaleX(int nPositionY){
		int nLanewidth_0 = (int) (322 * SCALE_SCREEN_WIDTH);
		int nLanewidth_1 = (int) (112 * SCALE_SCREEN_WIDTH);
		int nCameraHeight = (int) (1024 * SCALE_SCREEN_HEIGHT);
		int nLookupHeight = nPositionY;
		
		// Distance above the screen top at which the straight taper from nLanewidth_0 at y 0
		// through nLanewidth_1 at the top would reach zero width.
		int nHeightDisBase = nCameraHeight * (nLanewidth_1)/(nLanewidth_0 - nLanewidth_1);
		int nHeightDis = nCameraHeight + nHeightDisBase - nLookupHeight;
		int nCurrentWidth_base = nLanewidth_0;
		int nCurrentWidth = nLanewidth_0 * (nHeightDis)/(nCameraHeight + nHeightDisBase);
		float scaleX = (float) nCurrentWidth/nCurrentWidth_base;
		
		return scaleX;
	}
	
	/**
	 * Uses the same taper as getScaleX with a steeper 163-to-19 narrowing for the roadside blocks.
	 * At 768 x 1024 the base is 1024*19/144 = 135, so the ratio is 1.0 at y 0 and 18/163 ≈ 0.11 at
	 * the top.
	 */
	public float getBlockScaleX(int nPositionY){
		int nLanewidth_0 = (int) (163 * SCALE_SCREEN_WIDTH);
		int nLanewidth_1 = (int) (19 * SCALE_SCREEN_WIDTH);
		int nCameraHeight = (int) (1024 * SCALE_SCREEN_HEIGHT);
		int nLookupHeight = nPositionY;
		
		int nHeightDisBase = nCameraHeight * (nLanewidth_1)/(nLanewidth_0 - nLanewidth_1);
		int nHeightDis = nCameraHeight + nHeightDisBase - nLookupHeight;
		int nCurrentWidth_base = nLanewidth_0;
		int nCurrentWidth = nLanewidth_0 * (nHeightDis)/(nCameraHeight + nHeightDisBase);
		float scaleX = (float) nCurrentWidth/nCurrentWidth_base;
		
		return scaleX;
	}
	
	
	/**
	 * The pause button sits near the top left, positioned with the Globaldetails scale. It lives
	 * in its own menu added without a z order, so the z 3 overlay draws above it.
	 */
	public void createBtn(){
		m_btnPause = MenuItemImage.item("gfx/pause_no.png", "gfx/pause_on.png", this, "actionPause");
		m_btnPause.setScaleX(scaleX);
		m_btnPause.setScaleY(scaleY);
		m_btnPause.setPosition(40*m_rScaleX, 430*m_rScaleY);
		
		Menu menu = Menu.menu(m_btnPause);
		menu.setPosition(0, 0);
        this.addChild(menu);
	}
	
	/**
	 * Sets m_pause, which makes timerProcess return right after the music check until resume or
	 * quit.
	 */
	public void actionPause()
	{
		PauseView();
		m_pause = true;
	}
	
	/**
	 * Label sizes and positions are in design pixels. Every label except the score starts hidden,
	 * and the tick shows it: the warning near the edge, +10 at a passing car, Speed Up! after a
	 * level.
	 */
	public void createScore(){
		String strScore = String.format("%d", Globaldetails.m_nScore);
		m_scoreLabel = Label.label(strScore, "Marker Felt", 40 * SCALE_SCREEN_WIDTH);
		m_scoreLabel.setPosition(windowW-83*SCALE_SCREEN_WIDTH, windowH-60 * SCALE_SCREEN_HEIGHT);
		this.addChild(m_scoreLabel, 0);
		
		m_labelWarning = Label.label("nile warning!", "Marker Felt", 50 * SCALE_SCREEN_WIDTH);
		m_labelWarning.setPosition(windowW/2, windowH/2);
		this.addChild(m_labelWarning, 3);
		m_labelWarning.setVisible(false);
		
		m_labelAddScore = Label.label("+10!", "Marker Felt", 30 * SCALE_SCREEN_WIDTH);
		this.addChild(m_labelAddScore, 3);
		m_labelAddScore.setVisible(false);
		
		m_labelLevelUp = Label.label("Speed Up!", "Marker Felt", 30 * SCALE_SCREEN_WIDTH);
		m_labelLevelUp.setPosition(windowW/2, 3*windowH/5);
		this.addChild(m_labelLevelUp, 3);
		m_labelLevelUp.setVisible(false);
	}
	
	/**
	 * Places the bike at the horizontal centre, a quarter of the way up. Its fire sprite is hidden
	 * on the same spot at the same z, and m_nSpeed starts at Globaldetails.SPEED_INIT.
	 */
	public void createMoto(){
		m_posMoto.x = (int) (SCREEN_WIDTH/2);
		m_posMoto.y = (int) (SCREEN_HEIGHT/4);
		m_nAniCount = 0;
		m_nSpeed = Globaldetails.SPEED_INIT;
		
		m_moto = Sprite.sprite("gfx/motor_n.png");
		m_moto.setPosition(m_posMoto.x, m_posMoto.y);
		this.addChild(m_moto, 2);
		
		m_spFire = Sprite.sprite("gfx/fire_1.png");
		m_spFire.setPosition(m_posMoto.x, m_posMoto.y);
		this.addChild(m_spFire, 2);
		m_spFire.setVisible(false);
	}
	
	/**
	 * Textures are cached in the shared texture manager, and timerProcess swaps them onto m_moto
	 * without making new sprites.
	 */
	public void createMotoTexture(){
		m_textureMotoLft = TextureManager.sharedTextureManager().addImage("gfx/motor_up_r.png");
		m_textureMotoNrm = TextureManager.sharedTextureManager().addImage("gfx/motor_up_n.png");
		m_textureMotoRht = TextureManager.sharedTextureManager().addImage("gfx/motor_up_l.png");
		
		m_textureMotoUpLft = TextureManager.sharedTextureManager().addImage("gfx/motor_r.png");		
		m_textureMotoUpNrm = TextureManager.sharedTextureManager().addImage("gfx/motor_n.png");
		m_textureMotoUpRht = TextureManager.sharedTextureManager().addImage("gfx/motor_l.png");
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A touch both sets the steering target to its x and starts speeding up; only x is read,
		// so the bike never moves vertically.
		mnTarget = (int) event.getX();
		
		actionSpeedUp(true);
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Lifting the finger returns to normal speed. The target is kept, so the bike keeps
		// heading to the last touched x.
		actionSpeedNormal(true);
		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		mnTarget = (int) event.getX();
		return true;
	}
	
	/**
	 * Steps the bike 2 px per tick toward mnTarget and clamps at the target so it never
	 * overshoots. Example: at x 384 with target 385, the step gives 386, which clamps to 385.
	 */
	public void motorPosMove(){
		if(m_posMoto.x > mnTarget){
			m_posMoto.x -= 2;
			if(m_posMoto.x < mnTarget){
				m_posMoto.x = mnTarget;
			}
		}
		else if(m_posMoto.x < mnTarget){
			m_posMoto.x += 2;
			if(m_posMoto.x > mnTarget){
				m_posMoto.x = mnTarget;
			}
		}
	}
	
	public void actionSpeedUp(boolean isUserAction)
	{
		// Only the flag changes; changeSpeed applies it gradually every fifth tick. The argument
		// is not read.
		m_isSpeedUp = true;
	}
	
	public void actionSpeedNormal(boolean isUserAction)
	{
		m_isSpeedUp = false;
	}
	
	public void initFlags(){		
		// Resets the round state. It must run before the constructor schedules the tick, since
		// m_timeSpeed is the interval.
		m_nSpeed = Globaldetails.SPEED_INIT;
		m_timeSpeed = 0.02f;
		m_nSpeedUpCount = 0;
		m_isGameStart = true;
		m_isGameReady = true;
		m_isLineOut = false;
		m_nLevel = 0;
		m_pause = false;
		m_game_over = false;
	}
	
	/**
	 * Moves speed one step per call. While speeding up, m_nSpeed rises by one up to
	 * MAX_SPEEDUP_COUNT steps above where it started; otherwise it falls back one step at a time.
	 * Each car gets the same nudge. The call comes every fifth tick, so holding a touch for 25
	 * ticks adds at most 5 steps.
	 */
	public void changeSpeed(){
		if( m_isSpeedUp ) {
			if( m_nSpeedUpCount < Globaldetails.MAX_SPEEDUP_COUNT ) {
				m_nSpeedUpCount++;
				m_nSpeed++;
				for(int i = 0; i < m_aryCars.size(); i++){
					CarSprite car = m_aryCars.get(i);
					car.changeSpeed(m_isSpeedUp);
				}			
			}
		}
		else {
			if( m_nSpeedUpCount > 0 ) {
				m_nSpeedUpCount--;
				m_nSpeed--;
				for(int i = 0; i < m_aryCars.size(); i++){
					CarSprite car = m_aryCars.get(i);
					car.changeSpeed(m_isSpeedUp);
				}
			}
		}
	}
	
	/**
	 * One frame of play, run in this order: music, pause gate, spawning, steering, clamping to the
	 * screen, texture choice, scoring, speed, start animation, scrolling, car checks, score label,
	 * and the crash check, which also runs after the game is over.
	 */
	public void timerProcess(float dt){
		play_background_music();
		
		// Pause skips everything below, the crash check included, so nothing moves while the
		// overlay is up.
		if(m_pause) return;
		if(!m_game_over){
			createRoadMark();
			createBlockL();
			createBlockR();
			// Cars and steering wait until the ready/go animation clears m_isGameReady.
			if(!m_isGameReady){
				createCars();
				motorPosMove();
			}
			
			// Keeps the whole bike sprite on screen; a target past the edge leaves the bike pinned
			// there.
			int nWidth = (int) m_moto.getWidth();
			if( m_posMoto.x - nWidth/2 < 0 ) {
				m_posMoto.x = nWidth/2;
			}
			if( m_posMoto.x + nWidth/2 > SCREEN_WIDTH ) {
				m_posMoto.x = (int) (SCREEN_WIDTH - nWidth/2);
			}
			// Zones 1-2 and 4-5 pick the side textures and zone 3 the centre one. Zone 0, an x
			// exactly on a break, keeps the current texture.
			int nLine = getMotoLine();
			if(nLine == 1 || nLine == 2){
				if(m_isSpeedUp) m_moto.setTexture(m_textureMotoLft);
				else m_moto.setTexture(m_textureMotoUpLft);
			}
			else if(nLine == 3){
				if(m_isSpeedUp) m_moto.setTexture(m_textureMotoNrm);
				else m_moto.setTexture(m_textureMotoUpNrm);
			}
			else if(nLine == 4 || nLine == 5){
				if(m_isSpeedUp) m_moto.setTexture(m_textureMotoRht);
				else m_moto.setTexture(m_textureMotoUpRht);
			}
			
			m_moto.setPosition(m_posMoto.x, m_posMoto.y);
			m_spFire.setPosition(m_posMoto.x, m_posMoto.y);
			
			m_nAniCount++;
			if(m_nAniCount > 100){
				m_nAniCount = 0;
			}
			
			// One point every other tick, or two while speeding up.
			if(m_nAniCount % 2 == 0){ 
				Globaldetails.m_nScore++;
				if(m_isSpeedUp) Globaldetails.m_nScore++;
			}
			if(m_nAniCount % 5 == 0){
				changeSpeed();
			}
			
			// Ready grows 0.05 per tick from 0.1 until it reaches 1.0, about 18 ticks. Go then
			// does the same, and when it finishes the round starts.
			if(m_isGameStart){
				if(!m_spGo.isVisible()){
					m_spReady.setVisible(true);
					m_spReady.setScale(m_spReady.getScale()+0.05f);
				}				
				
				if(m_spReady.getScale() >= 1.0f){
					m_spReady.setVisible(false);
					m_spReady.setScale(0.1f);
					
					m_spGo.setVisible(true);
				}
				
				if(m_spGo.isVisible()){
					m_spGo.setScale(m_spGo.getScale()+0.05f);
				}
				
				if(m_spGo.getScale() >= 1.0f){
					m_spGo.setVisible(false);
					m_spGo.setScale(0.1f);
					m_isGameStart = false;
					m_isGameReady = false;
				}
			}
			
			// The warning band lies outside the middle three fifths: at 768 wide, x < 153.6 or x >
			// 614.4. isGameOver ends the game at the wider sixths, 128 and 640.
			if(m_posMoto.x < SCREEN_WIDTH/5 || m_posMoto.x > SCREEN_WIDTH*4/5){
				m_isLineOut = true;
			}
			else{
				m_isLineOut = false;
			}
			
			// Toggling on every tenth tick makes the warning blink.
			if(m_isLineOut && m_nAniCount % 10 == 0){
				m_labelWarning.setVisible(!m_labelWarning.isVisible());
			}
			else if(m_isLineOut == false){
				m_labelWarning.setVisible(false);
			}
			
			// road mark move down
			for(int i = 0; i < m_aryRoadMark.size(); i++){
				Sprite road = m_aryRoadMark.get(i);
				// Marks move 4 px per unit of speed each tick and shrink with the road taper.
				// After a removal, i-- makes the loop check the element that slid into this index.
				road.setPosition(road.getPositionX(), road.getPositionY()-m_nSpeed*4);
				float nScale = getScaleX((int) road.getPositionY());
				road.setScale(0.9f*nScale);
				road.setOpacity(80);
				
				if(road.getPositionY() < 0-road.getHeight()/2 ) {
					//Remove from view
					removeChild(road, true);
					
					//Remove from Array
					m_aryRoadMark.remove(road);
					i--;
				}
			}	
			
			//block move down
			int x0 = (int) (SCREEN_WIDTH/2 - 124 * SCALE_SCREEN_WIDTH);
			for(int i = 0; i < m_aryBlockL.size(); i++){
				Sprite block = m_aryBlockL.get(i);
				// Blocks slant outward by 225/960 px per px below the top. With SCREEN_HEIGHT 1024
				// and posY = 64, the offset is 960*225/960 = 225.
				int posY = (int) (block.getPositionY()-m_nSpeed*4);
				int posX = (int) (x0-(SCREEN_HEIGHT-posY)*225/960);
				block.setPosition(posX, posY);
				// The scale uses the row just set, so blocks grow as they come down.
				float nScale = getBlockScaleX((int) block.getPositionY());
				block.setScale(nScale);
				
				if(block.getPositionY() < 0-block.getHeight()/2 ) {
					//Remove from view
					removeChild(block, true);
					
					//Remove from Array
					m_aryBlockL.remove(block);
					i--;
				}
			}	
			// Right blocks mirror the left ones about the centre, slanting outward to the right.
			x0 = (int) (SCREEN_WIDTH/2 + 124 * SCALE_SCREEN_WIDTH);
			for(int i = 0; i < m_aryBlockR.size(); i++){
				Sprite block = m_aryBlockR.get(i);
				int posY = (int) (block.getPositionY()-m_nSpeed*4);
				int posX = (int) (x0+(SCREEN_HEIGHT-posY)*225/960);
				block.setPosition(posX, posY);
				float nScale = getBlockScaleX((int) block.getPositionY());
				block.setScale(nScale);
				
				if(block.getPositionY() < 0-block.getHeight()/2 ) {
					//Remove from view
					removeChild(block, true);
					
					//Remove from Array
					m_aryBlockR.remove(block);
					i--;
				}
			}	
			
			for(int i = 0; i < m_aryCars.size(); i++){
				CarSprite car = m_aryCars.get(i);
				
				car.move();
				// The sprite is placed from the car's own position after move(), and type 0 cars
				// draw at 1.2 times the road scale.
				car.car_sprite.setPosition(car.getPos().x, car.getPos().y);
				Point pt_car = car.getPos();
				float nScale = getScaleX(pt_car.y);
				car.car_sprite.setScale(car.getType() == 0 ? 1.2f*nScale:nScale);
				
				//add score action
				if(pt_car.y <= m_posMoto.y && pt_car.y > m_posMoto.y - car.getSpeed()){
					Globaldetails.m_nScore += 10;
					createScoreAction(pt_car);
					m_addflag = true;
				}
				// While the +10 label is fading, this runs once per car per tick, so more cars on
				// screen fade it faster.
				if( m_addflag ) {
					callback_addscore();
				}
				
				//remove
				if(pt_car.y < 0 - car.getHeight()/2) {
					this.removeChild(car.car_sprite, true);
					m_aryCars.remove(car);
					i--;
				}
			}
			
			updateScoreLabel();
		}
		
		// After a crash the update block is skipped, so nothing moves and this check keeps
		// holding. Each later tick advances fire() by one frame until it reports done.
		if(isGameOver()){
			play_crash_music();
			
			m_game_over = true;
			
			removeChild(m_moto, true);
			if(fire()){
				this.unschedule("timerProcess");
				callback_fire();
			}
			
		}
	}
	
	/**
	 * Steps the crash animation. Call 1 shows the existing fire sprite, calls 2 to 9 replace it
	 * with fire_2 to fire_9 at the bike position, and call 10 removes it, resets the counter and
	 * returns true, so the fire lasts ten ticks.
	 */
	public boolean fire(){
		boolean ret = false;
		String file;
		if(mnFire_num < 9){
			mnFire_num++;
			if(mnFire_num == 1){
				m_spFire.setVisible(true);			
			}
			else{
				this.removeChild(m_spFire, true);
				file = String.format("gfx/fire_%d.png", mnFire_num);
				m_spFire = Sprite.sprite(file);
				m_spFire.setScaleX(scaleX);
				m_spFire.setScaleY(scaleY);
				m_spFire.setPosition(m_posMoto.x, m_posMoto.y);
				this.addChild(m_spFire, 2);
			}	
		}
		else{
			this.removeChild(m_spFire, true);
			mnFire_num = 0;
			ret = true;
		}	
		return ret;
	}
	
	/**
	 * Shows +10 at the car's position at opacity 100; callback_addscore then lowers it by 2 per
	 * call and hides it at 90, after five calls.
	 */
	public void createScoreAction(Point pt){
		m_labelAddScore.setVisible(true);
		m_labelAddScore.setOpacity(100);
		m_labelAddScore.setPosition(pt.x, pt.y);
	}
	
	public void callback_addscore(){
		m_labelAddScore.setOpacity(m_labelAddScore.getOpacity()-2);
		if(m_labelAddScore.getOpacity() <= 90){
			m_labelAddScore.setVisible(false);
			m_labelAddScore.setOpacity(100);
			
			m_addflag = false;
		}
	}
	
	public void callback_fire(){
		// Hides the fire, clears the static game-over flag and hands off to the result view.
		m_spFire.setVisible(false);
		
		m_game_over = false;
		gotoGameOverView();
	}
	
	/**
	 * Two tests end the game: the bike outside the middle two thirds of the screen, or overlapping
	 * any car. Both rectangles shrink so only their central parts collide. The bike keeps its
	 * middle 60%, with 20% trimmed per side. A car keeps scale*0.8 of its box, centred; for
	 * example, scale 0.5 trims 30% from each side and keeps 40%.
	 */
	public boolean isGameOver(){
		boolean ret = false;

		if(m_posMoto.x < SCREEN_WIDTH/6 || m_posMoto.x > SCREEN_WIDTH*5/6){
			return true;
		} 
		
		
		for(int i = 0; i < m_aryCars.size(); i++){
			CarSprite car = m_aryCars.get(i);
			
			CCRect rcCar = car.car_sprite.getBoundingBox();
			CCPoint ptCar = rcCar.origin;
			CCSize szCar = rcCar.size;
			
			CCRect rcMoto = m_moto.getBoundingBox();
			CCPoint ptMoto = rcMoto.origin;
			CCSize szMoto = rcMoto.size;
			
			CCRect rectCar = CCRect.make(ptCar.x+szCar.width*(1-car.car_sprite.getScale()*0.8f)/2, 
					                     (float)(ptCar.y+szCar.height*(1.0-car.car_sprite.getScale()*0.8f)/2.0),
					                     szCar.width*car.car_sprite.getScale()*0.8f, szCar.height*car.car_sprite.getScale()*0.8f);			
			CCRect rectMoto = CCRect.make(ptMoto.x+szMoto.width*0.2f, ptMoto.y+szMoto.height*0.2f,
					                      szMoto.width*0.6f, szMoto.height*0.6f);
			if(CCRect.intersectsRect(rectCar, rectMoto)){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void gotoGameOverView(){
		// Stores a new high score before the result layer is built and shown through newScene.
		if(Globaldetails.m_nScore > Globaldetails.highScore){
			Globaldetails.highScore = Globaldetails.m_nScore;
		}
		
		Scene myScene = Scene.node();
		
		//Layer for this scene
		//This is the Layer for the game you see.
		CarResultView myLayer = new CarResultView();
		
		myScene.addChild(myLayer, 0);
		Director.sharedDirector().replaceScene(newScene(1,myScene));
	}
	
	/**
	 * Every 500 points the level rises by one, a speed step is added, each car is nudged, and
	 * Speed Up! is shown. The label hides once the score passes the level-up score by more than
	 * 20. Example: at 500, level 0 becomes 1 and the label hides at 521. Only one level is gained
	 * per call, even if the score jumps past several thresholds.
	 */
	public void updateScoreLabel(){
		String strScore;
		if(Globaldetails.m_nScore > 0 && Globaldetails.m_nScore / 500 > m_nLevel){
			m_nLevel++;
			m_nSpeed++;
			for(int i = 0; i < m_aryCars.size(); i++){
				CarSprite car = m_aryCars.get(i);
				car.changeSpeed(true);
			}
			
			mnLevelView_num = Globaldetails.m_nScore;
			m_labelLevelUp.setVisible(true);
		}
		if( Globaldetails.m_nScore > mnLevelView_num + 20 ) {
			callback_levelup();
		}
		
		strScore = String.format("%d", Globaldetails.m_nScore);		
		m_scoreLabel.setString(strScore);
	}
	
	public void callback_levelup(){
		m_labelLevelUp.setVisible(false);
	}
	
	public void createCars(){
		// Traffic spawns only when no car sits in the top band of height 3H/(level+3). At H 1024
		// that is 1024 at level 0, 768 at level 1 and 438 at level 4. Levels with remainder 2 or 3
		// mod 4 override it to H/100, about 10, so cars follow closely.
		int 	nCreateHeight = (int) (SCREEN_HEIGHT * 3 / (m_nLevel+3));
		if(m_nLevel%4 == 2 || m_nLevel%4 == 3){
			nCreateHeight = (int) (SCREEN_HEIGHT / 100);
		}
		int 	startNo = 0;		
		Sprite  sprite = null;
		int		nLine = 0;
		int		nType = 0;
		int		nSubType = 0;
		int		posY = 0;
		int		posX = 0;
		int		nSpeed = m_nSpeed;
		boolean canMove = true;
		
		for(int i=0; i<m_aryCars.size(); i++){
			CarSprite car = m_aryCars.get(i);
			// A car counts as still entering while its y is above the band's lower edge minus half
			// its height.
			if(SCREEN_HEIGHT-nCreateHeight-car.getHeight()/2 < car.getPos().y) {
				startNo++;
			}
		}
		
		if(startNo == 0) {
			// On levels 2, 5, 8 and so on, cars are made with canMove false and come in groups of
			// one to three instead of singly.
			if(m_nLevel % 3 == 2){
				canMove = false;
			}
			
			if(canMove){
				// random()*50 mod 3, truncated, gives 0, 1 or 2; the lanes sit at the centre and
				// 74 design pixels either side.
				nLine = (int) (Math.random()*50%3);
				if(nLine == 0) posX = (int) (SCREEN_WIDTH/2 - 74 * SCALE_SCREEN_WIDTH);
				else if(nLine == 1) posX = (int) (SCREEN_WIDTH/2);
				else if(nLine == 2) posX = (int) (SCREEN_WIDTH/2 + 74 * SCALE_SCREEN_WIDTH);
				
				// Type 0 uses the c01 to c07 images and type 1 uses b01 to b03. The sprite is
				// loaded only to read its height, so the car can start fully above the screen.
				nType = (int) (Math.random()*50%2);
				if(nType == 0) {
					nSubType = (int) (Math.random()*50%7);
					String str_type = String.format("gfx/c0%d", (nSubType+1));
					sprite = Sprite.sprite(String.format("%s.png", str_type));
					posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
					CarSprite car = new CarSprite();
					car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
					
					car.car_sprite.setPosition(posX, posY);
					this.addChild(car.car_sprite, 1);	
					m_aryCars.add(car);
				}
				else if(nType == 1) {
					nSubType = (int) (Math.random()*50%3);
					String str_type = String.format("gfx/b0%d", (nSubType+1));
					sprite = Sprite.sprite(String.format("%s.png", str_type));
					posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
					CarSprite car = new CarSprite();
					car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
					
					car.car_sprite.setPosition(posX, posY);
					this.addChild(car.car_sprite, 1);	
					m_aryCars.add(car);
				}				
			}	
			else{
				int nNo = (int) (Math.random()*50%3)+1;
				if(nNo == 1){					
					nLine = (int) (Math.random()*50%3);
					if(nLine == 0) posX = (int) (SCREEN_WIDTH/2 - 74 * SCALE_SCREEN_WIDTH);
					else if(nLine == 1) posX = (int) (windowW/2);
					else if(nLine == 2) posX = (int) (SCREEN_WIDTH/2 + 74 * SCALE_SCREEN_WIDTH);
					
					nType = (int) (Math.random()*50%2);
					if(nType == 0) {
						nSubType = (int) (Math.random()*50%7);
						String str_type = String.format("gfx/c0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					else if(nType == 1) {
						nSubType = (int) (Math.random()*50%3);
						String str_type = String.format("gfx/b0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
				}
				else if(nNo == 2){
					// One draw picks two lanes: |2-l| and |1-l| give lanes 2 and 1, 1 and 0, or 0
					// and 1 for l = 0, 1, 2. The pair always includes the centre lane and never
					// repeats a lane.
					int nLine1 = (int) (Math.random()*50%3);
					nLine = Math.abs(2 - nLine1);
					if(nLine == 0) posX = (int) (SCREEN_WIDTH/2 - 74 * SCALE_SCREEN_WIDTH);
					else if(nLine == 1) posX = (int) (SCREEN_WIDTH/2);
					else if(nLine == 2) posX = (int) (SCREEN_WIDTH/2 + 74 * SCALE_SCREEN_WIDTH);
					
					nType = (int) (Math.random()*50%2);
					if(nType == 0) {
						nSubType = (int) (Math.random()*50%7);
						String str_type = String.format("gfx/c0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					else if(nType == 1) {
						nSubType = (int) (Math.random()*50%3);
						String str_type = String.format("gfx/b0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					
					nLine = Math.abs(1 - nLine1);
					if(nLine == 0) posX = (int) (SCREEN_WIDTH/2 - 74 * SCALE_SCREEN_WIDTH);
					else if(nLine == 1) posX = (int) (SCREEN_WIDTH/2);
					else if(nLine == 2) posX = (int) (SCREEN_WIDTH/2 + 74 * SCALE_SCREEN_WIDTH);
					
					nType = (int) (Math.random()*50%2);
					if(nType == 0) {
						nSubType = (int) (Math.random()*50%7);
						String str_type = String.format("gfx/c0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					else if(nType == 1) {
						nSubType = (int) (Math.random()*50%3);
						String str_type = String.format("gfx/b0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
				}
				else if(nNo == 3){
					nLine = 0;	
					posX = (int) (SCREEN_WIDTH/2 - 74 * SCALE_SCREEN_WIDTH);
					
					nType = (int) (Math.random()*50%2);
					if(nType == 0) {
						nSubType = (int) (Math.random()*50%7);
						String str_type = String.format("gfx/c0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					else if(nType == 1) {
						nSubType = (int) (Math.random()*50%3);
						String str_type = String.format("gfx/b0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
										
					nLine = 1;	
					posX = (int) (SCREEN_WIDTH/2);
					
					nType = (int) (Math.random()*50%2);
					if(nType == 0) {
						nSubType = (int) (Math.random()*50%7);
						String str_type = String.format("gfx/c0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					else if(nType == 1) {
						nSubType = (int) (Math.random()*50%3);
						String str_type = String.format("gfx/b0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					
					nLine = 2;	
					posX = (int) (SCREEN_WIDTH/2 + 74 * SCALE_SCREEN_WIDTH);
					
					nType = (int) (Math.random()*50%2);
					if(nType == 0) {
						nSubType = (int) (Math.random()*50%7);
						String str_type = String.format("gfx/c0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
					else if(nType == 1) {
						nSubType = (int) (Math.random()*50%3);
						String str_type = String.format("gfx/b0%d", (nSubType+1));
						sprite = Sprite.sprite(String.format("%s.png", str_type));
						posY = (int) (sprite.getHeight() + SCREEN_HEIGHT);
						CarSprite car = new CarSprite();
						car.initWithFile(str_type, nType, nSubType, nSpeed, posX, posY, nLine, posX, canMove);
						
						car.car_sprite.setPosition(posX, posY);
						this.addChild(car.car_sprite, 1);	
						m_aryCars.add(car);
					}
				}
			}
		}
	}
	
	/**
	 * Spawns a mark half its height above the top once no mark remains in the top band, 144 design
	 * pixels deep, which sets the spacing between marks.
	 */
	public void createRoadMark(){
		int nCreateHeight = (int) (144 * SCALE_SCREEN_HEIGHT);
		int startNo = 0;				
		for(int i=0; i<m_aryRoadMark.size(); i++){
			Sprite road = m_aryRoadMark.get(i);
			if(SCREEN_HEIGHT-nCreateHeight-road.getHeight()/2 < road.getPositionY()) {
				startNo++;
			}
		}
		if(startNo == 0) {
			Sprite sp_road = Sprite.sprite("gfx/road_mark.png");
			
			int posX = (int) (SCREEN_WIDTH/2);
			int posY = (int) (SCREEN_HEIGHT + sp_road.getHeight() / 2);
			sp_road.setPosition(posX, posY);
			
			this.addChild(sp_road, 0);
			m_aryRoadMark.add(sp_road);
		}
	}
	
	/**
	 * Same spacing rule for the left blocks, which start exactly at the top edge; timerProcess
	 * moves them onto the slanted line.
	 */
	public void createBlockL(){
		int nCreateHeight = (int) (144 * SCALE_SCREEN_HEIGHT);
		int startNo = 0;				
		for(int i=0; i<m_aryBlockL.size(); i++){
			Sprite block = m_aryBlockL.get(i);
			if(SCREEN_HEIGHT-nCreateHeight-block.getHeight()/2 < block.getPositionY()) {
				startNo++;
			}
		}
		if(startNo == 0) {
			Sprite sp_block = Sprite.sprite("gfx/road_block.png");
			
			int posX = (int) (SCREEN_WIDTH/2 - 124 * SCALE_SCREEN_WIDTH);
			int posY = (int) (SCREEN_HEIGHT);
			sp_block.setPosition(posX, posY);
			
			this.addChild(sp_block, 0);
			m_aryBlockL.add(sp_block);
		}
	}
	
	/**
	 * Mirror of createBlockL, using the right-hand image and x offset.
	 */
	public void createBlockR(){
		int nCreateHeight = (int) (144 * SCALE_SCREEN_HEIGHT);
		int startNo = 0;				
		for(int i=0; i<m_aryBlockR.size(); i++){
			Sprite block = m_aryBlockR.get(i);
			if(SCREEN_HEIGHT-nCreateHeight-block.getHeight()/2 < block.getPositionY()) {
				startNo++;
			}
		}
		if(startNo == 0) {
			Sprite sp_block = Sprite.sprite("gfx/road_block01.png");
			
			int posX = (int) (SCREEN_WIDTH/2 + 124 * SCALE_SCREEN_WIDTH);
			int posY = (int) (SCREEN_HEIGHT);
			sp_block.setPosition(posX, posY);
			
			this.addChild(sp_block, 0);
			m_aryBlockR.add(sp_block);
		}
	}
	
	
	/**
	 * Each init* method empties its list and replaces it with a new empty one before any obstacle
	 * is created.
	 */
	public void initCars(){
		m_aryCars.clear();
		m_aryCars = new ArrayList<CarSprite>();
	}
	
	public void initRoadMark(){
		m_aryRoadMark.clear();
		m_aryRoadMark = new ArrayList<Sprite>();
	}
	
	public void initBlockL(){
		m_aryBlockL.clear();
		m_aryBlockL = new ArrayList<Sprite>();
	}
	
	public void initBlockR(){
		m_aryBlockR.clear();
		m_aryBlockR = new ArrayList<Sprite>();
	}
	
	/**
	 * Builds the transition by reflection from Globaldetails.transitions[1], looking up a
	 * constructor that takes a float and the scene's runtime class. Any exception is caught and
	 * ignored, and null is returned.
	 */
	static TransitionScene newScene(float duration, Scene nextScene) {
		TransitionScene s = null;
		try {		
			
			@SuppressWarnings("unchecked")
			Class<TransitionScene> c = (Class<TransitionScene>) Globaldetails.transitions[1];
			Constructor< TransitionScene > ctor = c.getConstructor(float.class, nextScene.getClass());
			s = ctor.newInstance(duration, nextScene);
		} catch (Exception e) {
		}
		return s;
	}
}
