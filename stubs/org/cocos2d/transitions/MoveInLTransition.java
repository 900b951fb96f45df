/*
 * Stand-in for cocos2d-android, which no registry serves: listed in Globaldetails.transitions, never built.
 */
package org.cocos2d.transitions;

/**
 * Unlike cocos2d-android's class, this extends nothing and has no constructor.
 */
public class MoveInLTransition {
}
