/*
 * Tracks one traffic vehicle's lane, speed and a logical position kept apart from its engine
 * sprite. move lowers y by getSpeed each call and pushes the side lanes outward by a slant that
 * grows with the distance below the top, while the centre lane keeps its x. getPos hands out the
 * Point itself, so a caller that changes it moves the car.
 */
package com.dallelor.speedsports;

import android.graphics.Point;

import org.cocos2d.nodes.Sprite;

/**
 * One car or bus of the traffic. CarGameView moves it each tick and copies its position to
 * car_sprite.
 */
public class CarSprite
{
	public Sprite car_sprite;
	
	int m_nType, m_nSubType, m_nSpeed, m_nLine, m_nOrgX;
	boolean m_canMove;
	Point m_pos = new Point();
	
	/**
	 * file is the image without ".png". line 0, 1 and 2 are the left, centre and right lanes, and
	 * orgX is the x that the lane starts from at the top.
	 */
	public void initWithFile(String file, int type, int subType, int speed, int x, int y, int line, int orgX, boolean canMove)
	{
		car_sprite = Sprite.sprite(file + ".png");
		m_nType = type;
		m_nSubType = subType;
		m_nSpeed = speed;
		m_nLine = line;
		m_nOrgX = orgX;
		m_canMove = canMove;
		m_pos.set(x, y);
	}
	
	public Point getPos()
	{
		return m_pos;
	}
	
	public int getType()
	{
		return m_nType;
	}
	
	public float getHeight()
	{
		return car_sprite.getHeight();
	}
	
	/**
	 * Pixels the car comes down in one tick. A car that can move drives along the road at its own
	 * speed; a standing one comes down with the road, 4 px a speed unit like the road marks.
	 */
	public int getSpeed()
	{
		// For example, a speed of 5 gives 5 px a tick for a moving car and 20 px for a standing
		// one.
		return m_canMove ? m_nSpeed : m_nSpeed * 4;
	}
	
	/**
	 * Side lanes slant outward as they come down, like the roadside blocks in timerProcess: those
	 * start 124 reference px from the centre and slant 225/960, so a lane 74 px from it slants
	 * 74/124 of that.
	 */
	public void move()
	{
		m_pos.y -= getSpeed();
		// A car 400 px below the top gets 400*225/960 = 93, then 93*74/124 = 55, so a side-lane
		// car sits 55 px outside its starting x.
		int nSlant = (int) ((CarGameView.SCREEN_HEIGHT - m_pos.y) * 225 / 960 * 74 / 124);
		if(m_nLine == 0) m_pos.x = m_nOrgX - nSlant;
		else if(m_nLine == 2) m_pos.x = m_nOrgX + nSlant;
	}
	
	public void changeSpeed(boolean up)
	{
		// This has no bound, and for a standing car each unit changes the drop by 4 px a tick
		// through getSpeed.
		m_nSpeed += up ? 1 : -1;
	}
}
