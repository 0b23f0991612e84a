package com.jalnoren.managers;

/**
 * The scene shown over the main view (an exit screen, ...), if any.
 */
public class MainViewActivatingManager {
    public static String currentScene;

    public static void enterScene(String scene) {
        currentScene = scene;
    }

    public static void exitCurrentScene() {
        currentScene = null;
    }
}
