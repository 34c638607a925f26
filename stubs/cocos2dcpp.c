/* Stand-in for the cocos2d-x game's native library, libcocos2dcpp.so: the engine and the game are
 * not rebuilt here. The game activities load it when their classes initialize; it holds nothing,
 * as the stand-in engine of stubs/java calls no native method. */
int cocos2dcpp_stand_in;
