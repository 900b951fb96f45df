/*
 * Stand-in for cocos2d-android, which no registry serves: a node that can take touches.
 */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.nodes.Node;

public class Layer extends Node {
    protected boolean isTouchEnabled_, isAccelerometerEnabled_;

    @Override
    public void onEnter() {
        if (isTouchEnabled_)
            TouchDispatcher.sharedDispatcher().addDelegate(this);
        super.onEnter();
    }

    @Override
    public void onExit() {
        if (isTouchEnabled_)
            TouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    /** Returns true to take the rest of the touch. */
    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    /** There is no accelerometer here, so nothing was registered. */
    public void unregisterWithAccelerometer() {
    }
}
