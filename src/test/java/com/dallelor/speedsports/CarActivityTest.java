/*
 * Drives the app under Robolectric as a player would. The helpers turn game coordinates into touch
 * events on the GL view and advance the main looper so the engine's frame loop runs. play and
 * crash walk the screens from title to game to result. The later tests build a CarGameView alone
 * and call its methods directly, with no frame loop, to check lane geometry, speed bounds, levels,
 * scoring and crash zones.
 */
package com.dallelor.speedsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job from CarActivity's start, then the rules those jobs rest on. The screen is 480x800. */
@RunWith(RobolectricTestRunner.class)
public class CarActivityTest
{
	CarActivity activity;
	
	@Before
	public void start()
	{
		// Robolectric keeps the app's statics from one test to the next.
		Globaldetails.g_nSound = 1;
		Globaldetails.mfSound = true;
		Globaldetails.highScore = 0;
		// This must precede setupActivity, because onCreate creates the sound players and
		// Robolectric's media player needs their info registered first.
		Launcher.addMediaInfo();
		activity = Robolectric.setupActivity(CarActivity.class);
	}
	
	static Layer showing()
	{
		// Every scene here holds its screen as the first child, and a transition's inner scene is
		// what ends up running, so this is the screen on show.
		return (Layer) Director.sharedDirector().getRunningScene().getChildren().get(0);
	}
	
	/** x and y as the game counts them, y growing upwards. */
	void touch(int action, float x, float y)
	{
		// Android counts y down from the top, so on an 800-high screen game y 100 becomes event y
		// 700.
		activity.mGLView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, Globaldetails.window_height - y, 0));
	}
	
	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
	
	/** Menus sit at the origin, so an item's position is where it shows. */
	void tap(Node item)
	{
		tap(item.getPositionX(), item.getPositionY());
	}
	
	static void run(int ms)
	{
		// Advancing the looper clock runs the frames the Director posts about every 16 ms, so 100
		// ms gives roughly six ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	static void runUntil(BooleanSupplier done)
	{
		// Steps 5 ms at a time for at most 3000 steps (15 seconds of game time), then fails the
		// test if done is still false.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++)
			run(5);
		assertTrue(done.getAsBoolean());
	}
	
	/** Taps Play and lets the ready/go intro pass. */
	CarGameView play()
	{
		tap(((CarTitleView) showing()).m_btnPlay);
		CarGameView game = (CarGameView) showing();
		// The intro is over once CarGameView clears m_isGameReady, and until then input and
		// traffic are not checked.
		runUntil(() -> !CarGameView.m_isGameReady);
		return game;
	}
	
	void crash()
	{
		// x 0 is well inside the crash zone that the last test finds at x 79, so steering there
		// ends the game.
		tap(0, 100);
		runUntil(() -> showing() instanceof CarResultView);
	}
	
	static Object soundIcon(CarTitleView title)
	{
		// The toggle's current item is an image item, and its normal image's texture tells which
		// sound icon shows.
		return ((MenuItemImage) ((MenuItemToggle) title.m_btnSound).selectedItem()).getNormalImage().getTexture();
	}
	
	@Test
	public void startShowsTitleAndPlaysMusic()
	{
		CarTitleView title = (CarTitleView) showing();
		assertTrue(title.getChildren().contains(title.m_spBack));
		// A 480x800 bounding box means the background fills the screen once scaled.
		assertEquals(480, title.m_spBack.getBoundingBox().size.width, 0.01);
		assertEquals(800, title.m_spBack.getBoundingBox().size.height, 0.01);
		assertTrue(title.getChildren().get(1).getChildren().contains(title.m_btnPlay));
		assertTrue(title.m_btnSound.isVisible());
		assertTrue(Globaldetails.background_wav.isPlaying());
	}
	
	@Test
	public void soundToggleTurnsMusicOffAndOn()
	{
		CarTitleView title = (CarTitleView) showing();
		assertSame(TextureManager.sharedTextureManager().addImage("gfx/sound_on.png"), soundIcon(title));
		tap(title.m_btnSound);
		assertEquals(0, Globaldetails.g_nSound);
		assertFalse(Globaldetails.mfSound);
		assertFalse(Globaldetails.background_wav.isPlaying());
		// A freshly built title reads the stored sound setting, so it starts on the off icon.
		assertSame(TextureManager.sharedTextureManager().addImage("gfx/sound_off.png"), soundIcon(new CarTitleView()));
		
		tap(title.m_btnSound);
		assertEquals(1, Globaldetails.g_nSound);
		assertTrue(Globaldetails.mfSound);
		assertTrue(Globaldetails.background_wav.isPlaying());
	}
	
	@Test
	public void playShowsGame()
	{
		tap(((CarTitleView) showing()).m_btnPlay);
		assertTrue(showing() instanceof CarGameView);
	}
	
	@Test
	public void rideSteersAndSpeedsUpWhileHeld()
	{
		CarGameView game = play();
		Sprite mark = game.m_aryRoadMark.get(game.m_aryRoadMark.size() - 1);
		Sprite block = game.m_aryBlockR.get(game.m_aryBlockR.size() - 1);
		float markY = mark.getPositionY(), blockX = block.getPositionX(), x = game.m_posMoto.x;
		int tick = CarGameView.m_nAniCount, score = Globaldetails.m_nScore;
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		run(100);
		assertTrue(mark.getPositionY() < markY);
		assertTrue(block.getPositionX() > blockX);
		// The counter is taken to wrap after 100, and adding 101 keeps the difference positive
		// across the wrap: going from 95 to 3 gives (3-95+101)%101 = 9 ticks.
		int ticks = (CarGameView.m_nAniCount - tick + 101) % 101;
		assertEquals(300, CarGameView.mnTarget);
		// The motorcycle steers 2 px a tick toward the touch x. In about six ticks it has not yet
		// reached 300, so it moved exactly 2*ticks.
		assertEquals(x + 2 * ticks, game.m_posMoto.x, 0);
		assertEquals(game.m_posMoto.x, game.m_moto.getPositionX(), 0);
		// Roughly one point per tick while riding, with a tolerance of one for a tick that falls
		// across the sampling.
		assertEquals(ticks, Globaldetails.m_nScore - score, 1);
		assertTrue(CarGameView.m_nSpeed > Globaldetails.SPEED_INIT);
		assertEquals(CarGameView.m_nSpeed, game.m_aryCars.get(0).getSpeed());
		
		touch(MotionEvent.ACTION_UP, 300, 100);
		// Once the touch is released the speed steps back down until it is the starting speed
		// again.
		runUntil(() -> CarGameView.m_nSpeed == Globaldetails.SPEED_INIT);
	}
	
	@Test
	public void trafficComesDownAndScores()
	{
		CarGameView game = play();
		run(100);
		CarSprite car = game.m_aryCars.get(0);
		int y = car.getPos().y;
		// Ride in a lane beside the car's so that it passes.
		tap(car.m_nLine == 1 ? 340 : 240, 100);
		run(100);
		assertTrue(car.getPos().y < y);
		assertEquals(car.getPos().y, car.car_sprite.getPositionY(), 0);
		
		int score = Globaldetails.m_nScore;
		while (car.getPos().y > game.m_posMoto.y)
		{
			// This keeps the score from before the last step, so the check below sees the jump
			// made as the car passes the motorcycle's row.
			score = Globaldetails.m_nScore;
			run(5);
		}
		assertTrue(Globaldetails.m_nScore - score >= 10);
		assertTrue(game.m_labelAddScore.isVisible());
		
		// One more point crosses 500, which is what raises the level from 0 to 1.
		Globaldetails.m_nScore = 499;
		runUntil(() -> CarGameView.m_nLevel == 1);
		assertTrue(game.m_labelLevelUp.isVisible());
	}
	
	@Test
	public void crashBurnsThenShowsResult()
	{
		CarGameView game = play();
		tap(0, 100);
		runUntil(() -> CarGameView.m_game_over);
		assertTrue(Globaldetails.crash_wav.isPlaying());
		assertTrue(game.m_spFire.isVisible());
		assertFalse(game.getChildren().contains(game.m_moto));
		
		runUntil(() -> showing() instanceof CarResultView);
		assertTrue(Globaldetails.m_nScore > 0);
		assertEquals(Globaldetails.m_nScore, Globaldetails.highScore);
	}
	
	@Test
	public void pauseFreezesAndResumeGoesOn()
	{
		CarGameView game = play();
		run(100);
		tap(game.m_btnPause);
		assertTrue(game.PauseMenu.isVisible());
		assertTrue(game.m_msgPause.isVisible());
		int score = Globaldetails.m_nScore, y = game.m_aryCars.get(0).getPos().y;
		run(500);
		assertEquals(score, Globaldetails.m_nScore);
		assertEquals(y, game.m_aryCars.get(0).getPos().y);
		
		tap(game.m_btnResume);
		assertFalse(game.PauseMenu.isVisible());
		run(200);
		assertTrue(Globaldetails.m_nScore > score);
	}
	
	@Test
	public void quitFromPauseShowsTitle()
	{
		CarGameView game = play();
		tap(game.m_btnPause);
		tap(game.m_btnQuit);
		assertTrue(showing() instanceof CarTitleView);
	}
	
	@Test
	public void resultShowsScoresPlaysAgainAndQuits()
	{
		play();
		run(1000);
		crash();
		int best = Globaldetails.highScore;
		CarResultView result = (CarResultView) showing();
		assertEquals("Score: " + best, result.m_labelScore.getString());
		assertEquals("Best: " + best, result.m_labelBest.getString());
		
		tap(result.m_btnPlay);
		assertTrue(showing() instanceof CarGameView);
		assertEquals(0, Globaldetails.m_nScore);
		runUntil(() -> !CarGameView.m_isGameReady);
		crash();
		result = (CarResultView) showing();
		assertTrue(Globaldetails.m_nScore < best);
		assertEquals(best, Globaldetails.highScore);
		assertEquals("Best: " + best, result.m_labelBest.getString());
		
		tap(result.m_btnQuit);
		assertTrue(showing() instanceof CarTitleView);
	}
	
	static CarSprite car(int line, int y, boolean canMove)
	{
		// Lanes sit 74 reference px apart around the middle, scaled to the screen. x is also
		// passed as the lane's start, so move slants outward from it.
		int x = (int) (CarGameView.SCREEN_WIDTH / 2 + (line - 1) * 74 * CarGameView.SCALE_SCREEN_WIDTH);
		CarSprite car = new CarSprite();
		car.initWithFile("gfx/c01", 0, 0, CarGameView.m_nSpeed, x, y, line, x, canMove);
		car.car_sprite.setPosition(x, y);
		return car;
	}
	
	@Test
	public void laneCarsReachTheMotorcycleRowInTheirStrips()
	{
		CarGameView game = new CarGameView();
		for (int line = 0; line < 3; line++)
		{
			CarSprite car = car(line, 872, true);
			// Moving until the car reaches the motorcycle's row checks that move's slant keeps
			// each lane's car inside the strip getMotoLine gives that lane.
			while (car.getPos().y > game.m_posMoto.y)
				car.move();
			game.m_moto.setPosition(car.getPos().x, game.m_posMoto.y);
			assertEquals(line + 2, game.getMotoLine());
		}
	}
	
	@Test
	public void speedStepsStayWithinTheirBoundAndCarsFollow()
	{
		CarGameView game = new CarGameView();
		CarSprite car = car(1, 872, true);
		game.m_aryCars.add(car);
		CarGameView.m_isSpeedUp = true;
		// Running two calls past the limit shows the speed stays at its cap, and the car, sharing
		// the steps, stays at the same speed.
		for (int i = 0; i < Globaldetails.MAX_SPEEDUP_COUNT + 2; i++)
			game.changeSpeed();
		assertEquals(Globaldetails.SPEED_INIT + Globaldetails.MAX_SPEEDUP_COUNT, CarGameView.m_nSpeed);
		assertEquals(CarGameView.m_nSpeed, car.getSpeed());
		
		CarGameView.m_isSpeedUp = false;
		for (int i = 0; i < Globaldetails.MAX_SPEEDUP_COUNT + 2; i++)
			game.changeSpeed();
		assertEquals(Globaldetails.SPEED_INIT, CarGameView.m_nSpeed);
		assertEquals(Globaldetails.SPEED_INIT, car.getSpeed());
	}
	
	@Test
	public void aLevelEveryFiveHundredPoints()
	{
		CarGameView game = new CarGameView();
		Globaldetails.m_nScore = 499;
		game.updateScoreLabel();
		assertEquals(0, CarGameView.m_nLevel);
		assertEquals("499", game.m_scoreLabel.getString());
		
		Globaldetails.m_nScore = 500;
		game.updateScoreLabel();
		assertEquals(1, CarGameView.m_nLevel);
		assertEquals(Globaldetails.SPEED_INIT + 1, CarGameView.m_nSpeed);
		assertTrue(game.m_labelLevelUp.isVisible());
		
		Globaldetails.m_nScore = 521;
		game.updateScoreLabel();
		assertEquals(1, CarGameView.m_nLevel);
		assertFalse(game.m_labelLevelUp.isVisible());
		
		Globaldetails.m_nScore = 1500;
		game.updateScoreLabel();
		assertEquals(2, CarGameView.m_nLevel);
	}
	
	@Test
	public void aStandingCarComesDownWithTheRoadAndScoresOnce()
	{
		CarGameView game = new CarGameView();
		CarSprite car = car(2, 872, false);
		game.m_aryCars.add(car);
		int bonuses = 0;
		while (game.m_aryCars.contains(car))
		{
			int score = Globaldetails.m_nScore, y = car.getPos().y;
			game.timerProcess(0.02f);
			assertEquals(y - 4 * Globaldetails.SPEED_INIT, car.getPos().y);
			// A jump of ten or more is the passing bonus. The loop ends only when the game drops
			// the car, so exactly one bonus means it scored once.
			if (Globaldetails.m_nScore - score >= 10)
				bonuses++;
		}
		assertEquals(1, bonuses);
		assertFalse(CarGameView.m_game_over);
	}
	
	@Test
	public void warningInTheOuterFifthsCrashInTheOuterSixthsOrOnACar()
	{
		CarGameView game = new CarGameView();
		// On a 480-wide screen a fifth is 96 px and a sixth is 80 px, so x 90 lies in the warning
		// strip only and x 79 lies past the crash line.
		game.m_posMoto.x = 90;
		boolean warned = false;
		for (int i = 0; i < 10; i++)
		{
			game.timerProcess(0.02f);
			warned |= game.m_labelWarning.isVisible();
		}
		assertTrue(warned);
		assertFalse(CarGameView.m_game_over);
		
		game.m_posMoto.x = 79;
		assertTrue(game.isGameOver());
		game.m_posMoto.x = 240;
		game.m_moto.setPosition(240, game.m_posMoto.y);
		CarSprite car = car(1, 400, true);
		game.m_aryCars.add(car);
		assertFalse(game.isGameOver());
		// Collision reads the car's sprite, not getPos: the car's logical y stays 400 while only
		// its sprite is moved onto the motorcycle.
		car.car_sprite.setPosition(240, game.m_posMoto.y);
		assertTrue(game.isGameOver());
	}
}
