/*
 * Stand-in for cocos2d-android, which no registry serves: the root of a node tree.
 */
package org.cocos2d.nodes;

public class Scene extends Node {
    public static Scene node() {
        return new Scene();
    }
}
