/*
 * Starts the JavaFX application Main and holds the shared list of LED rectangles that Main fills
 * and ColorController repaints.
 */
package me.lorralin.gradienttester;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.scene.shape.Rectangle;

public class Launcher {

    public static List<Rectangle> leds = new ArrayList<>();

    public static void main(String[] args) {
        Application.launch(Main.class, args);
    }
}
