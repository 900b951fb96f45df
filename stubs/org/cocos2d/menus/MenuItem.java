/*
 * Stand-in for cocos2d-android, which no registry serves: a menu entry that calls its target's
 * selector when activated.
 */
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.Node;

public class MenuItem extends Node {
    private Object target;
    private String selector;

    protected void setTarget(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    /** Shows the pressed or the normal look. */
    protected void setSelected(boolean selected) {
    }

    /** Calls the target's public method selector(), if there is a target. */
    protected void activate() {
        if (target == null)
            return;
        try {
            target.getClass().getMethod(selector).invoke(target);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
