/*
 * Stand-in for the game's native library "game" (libgame.so), the cocos2d-x C++ game,
 * which is not in this source. It exists only so that Dispel's
 * System.loadLibrary("game") finds a library; it provides nothing.
 */
