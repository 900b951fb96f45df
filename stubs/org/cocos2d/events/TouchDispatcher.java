/*
 * Stand-in for cocos2d-android, which no registry serves: hands touches to the touch-enabled
 * layers that are on the screen, the one entered last first.
 */
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.Layer;

public class TouchDispatcher {
    private static final TouchDispatcher shared = new TouchDispatcher();
    private final ArrayList<Layer> delegates = new ArrayList<Layer>();
    private Layer claimed;

    public static TouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addDelegate(Layer layer) {
        delegates.remove(layer);
        delegates.add(0, layer);
    }

    public void removeDelegate(Layer layer) {
        delegates.remove(layer);
        if (claimed == layer)
            claimed = null;
    }

    /** The layer whose ccTouchesBegan returns true gets the rest of that touch. */
    public boolean touchesEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            claimed = null;
            for (Layer layer : new ArrayList<Layer>(delegates)) {
                if (layer.ccTouchesBegan(event)) {
                    claimed = layer;
                    return true;
                }
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            return claimed != null && claimed.ccTouchesMoved(event);
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            Layer layer = claimed;
            claimed = null;
            return layer != null && layer.ccTouchesEnded(event);
        }
        return false;
    }
}
