/*
 * Stand-in for the voice assistant's Scene type; the game only holds a field of it.
 */
package com.iflytek.xiri.scene;

public class Scene {
}
