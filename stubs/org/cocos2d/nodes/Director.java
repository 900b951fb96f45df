/*
 * Stand-in for cocos2d-android, which no registry serves: runs one scene at a time and drives its
 * scheduled selectors from a frame loop on the main looper. It renders nothing.
 */
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.transitions.TransitionScene;
import org.cocos2d.types.CCSize;

public class Director {
    private static final Director shared = new Director();
    private static final long FRAME_MS = 1000 / 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private Scene runningScene;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            ArrayList<Node> nodes = new ArrayList<Node>();
            collect(runningScene, nodes);
            for (Node node : nodes)
                node.tick(dt);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public static Director sharedDirector() {
        return shared;
    }

    public void attachInView(View view) {
        this.view = view;
    }

    Context getContext() {
        return view.getContext();
    }

    /** The attached view fills the screen. */
    public CCSize winSize() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return CCSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    public void runWithScene(Scene scene) {
        replaceScene(scene);
        resume();
    }

    /** A transition has nothing to animate here, so its scene shows at once. */
    public void replaceScene(Scene scene) {
        if (scene instanceof TransitionScene)
            scene = ((TransitionScene) scene).getInScene();
        if (runningScene != null)
            runningScene.onExit();
        runningScene = scene;
        scene.onEnter();
    }

    public Scene getRunningScene() {
        return runningScene;
    }

    public void pause() {
        handler.removeCallbacks(frame);
    }

    public void resume() {
        handler.removeCallbacks(frame);
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
    }

    private static void collect(Node node, ArrayList<Node> nodes) {
        nodes.add(node);
        for (Node child : node.children)
            collect(child, nodes);
    }
}
