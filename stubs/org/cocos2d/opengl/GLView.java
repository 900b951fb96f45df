/*
 * Stand-in for cocos2d-android, which no registry serves: the view the Director is attached to. It
 * draws nothing and hands its touches to the TouchDispatcher.
 */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.TouchDispatcher;

public class GLView extends View {
    public GLView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return TouchDispatcher.sharedDispatcher().touchesEvent(event);
    }
}
