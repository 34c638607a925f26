// Stand-in for the cocos2d-x engine's renderer, which draws the native game; there is none here.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
