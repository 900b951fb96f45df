/*
 * Stand-in for cocos2d-android, which no registry serves: it keeps the node tree and what the game
 * reads back from it, and draws nothing.
 */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.cocos2d.types.CCRect;

/**
 * A node of the scene tree: position, scale, visibility, opacity, children and scheduled selectors.
 */
public class Node {
    protected final ArrayList<Node> children = new ArrayList<Node>();
    protected float positionX, positionY, scaleX = 1, scaleY = 1;
    protected boolean visible = true, running;
    protected int opacity = 255;
    final LinkedHashMap<String, Timer> timers = new LinkedHashMap<String, Timer>();

    public void addChild(Node child) {
        children.add(child);
        if (running)
            child.onEnter();
    }

    /** Nothing is drawn, so the z order is not kept. */
    public void addChild(Node child, int z) {
        addChild(child);
    }

    /** A node that is not a child is no error. cleanup also drops the child's selectors. */
    public void removeChild(Node child, boolean cleanup) {
        if (!children.remove(child))
            return;
        if (running)
            child.onExit();
        if (cleanup)
            child.timers.clear();
    }

    public ArrayList<Node> getChildren() {
        return children;
    }

    public void onEnter() {
        running = true;
        for (Node child : new ArrayList<Node>(children))
            child.onEnter();
    }

    public void onExit() {
        running = false;
        for (Node child : new ArrayList<Node>(children))
            child.onExit();
    }

    /** Calls the public method name(float dt) every interval seconds while the node is running. */
    public void schedule(String name, float interval) {
        timers.put(name, new Timer(name, interval));
    }

    public void unschedule(String name) {
        timers.remove(name);
    }

    /** One frame of the Director: fires the selectors that are due and still scheduled. */
    void tick(float dt) {
        for (Timer timer : new ArrayList<Timer>(timers.values())) {
            if (running && timers.get(timer.name) == timer)
                timer.tick(dt);
        }
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOpacity(int o) {
        opacity = o;
    }

    public int getOpacity() {
        return opacity;
    }

    /** The node's own size, before scaling; a plain node has none. */
    public float getWidth() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    /** The scaled size, centred on the position. */
    public CCRect getBoundingBox() {
        float w = getWidth() * scaleX, h = getHeight() * scaleY;
        return CCRect.make(positionX - w / 2, positionY - h / 2, w, h);
    }

    class Timer {
        final String name;
        final float interval;
        final Method method;
        float elapsed;

        Timer(String name, float interval) {
            this.name = name;
            this.interval = interval;
            try {
                method = Node.this.getClass().getMethod(name, Float.TYPE);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(e);
            }
        }

        void tick(float dt) {
            elapsed += dt;
            if (elapsed < interval)
                return;
            elapsed -= interval;
            try {
                method.invoke(Node.this, interval);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
