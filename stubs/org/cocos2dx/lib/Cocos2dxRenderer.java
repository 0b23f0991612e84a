package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x renderer: the stand-in engine draws nothing.
 */
public class Cocos2dxRenderer {
}
