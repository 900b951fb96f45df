/*
 * Stand-in for cocos2d-android, which no registry serves: a layer of menu items that takes the
 * touches landing on them.
 */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.cocos2d.types.CCRect;

public class Menu extends Layer {
    private MenuItem pressed;

    public static Menu menu(MenuItem... items) {
        Menu menu = new Menu();
        menu.isTouchEnabled_ = true;
        for (MenuItem item : items)
            menu.addChild(item);
        return menu;
    }

    /** The item under the touch, in the menu's coordinates, where y grows upwards. */
    private MenuItem itemAt(MotionEvent event) {
        if (!visible)
            return null;
        float x = (event.getX() - positionX) / scaleX;
        float y = (Director.sharedDirector().winSize().height - event.getY() - positionY) / scaleY;
        // This stub tests every child, hidden or not, and knows no disabled state; cocos2d's Menu
        // only hits items that are both visible and enabled.
        for (Node child : children) {
            CCRect r = child.getBoundingBox();
            if (x >= r.origin.x && x <= r.origin.x + r.size.width && y >= r.origin.y
                    && y <= r.origin.y + r.size.height)
                return (MenuItem) child;
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        pressed = itemAt(event);
        if (pressed == null)
            return false;
        pressed.setSelected(true);
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        pressed.setSelected(itemAt(event) == pressed);
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        pressed.setSelected(false);
        if (itemAt(event) == pressed)
            pressed.activate();
        return true;
    }
}
