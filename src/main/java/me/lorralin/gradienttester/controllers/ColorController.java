/*
 * Accepts HTTP posts that recolor the LEDs: either a JSON map of index to RGBA value, or a request
 * that greys them all out. Parsing happens on the request thread, while every change to a
 * rectangle is queued with Platform.runLater onto the FX thread, so each call returns "ok" without
 * waiting for the repaint.
 */
package me.lorralin.gradienttester.controllers;

import javafx.application.Platform;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import me.lorralin.gradienttester.Launcher;
import me.lorralin.gradienttester.colors.KobaInputColor;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import tools.jackson.databind.ObjectMapper;

@RestController
public class ColorController {

    @PostMapping("/colors")
    public String updateColors(@RequestBody String rawJson) {

        System.out.println("Bejött colors: " + rawJson);
        final ObjectMapper mapper = new ObjectMapper();
        // A malformed body fails here, before anything is queued, so no LED changes.
        final KobaInputColor colors = mapper.readValue(rawJson, KobaInputColor.class);
        Platform.runLater(() -> {
            colors.getColors().forEach((id, color) -> {
                try {
                    // An id past the end of the list or below zero throws and is caught below, so
                    // one bad entry does not stop the rest.
                    Rectangle led = Launcher.leds.get(id);
                    if (led != null) {
                        led.setFill(fromRGBA(color));
                        System.out.println("Set color " + id + ": " + fromRGBA(color));
                    } else {
                        System.out.println("Nem található led: " + id);
                    }
                } catch (IndexOutOfBoundsException e) {
                    System.out.println("Hiba a led beállításakor: " + id + " -> " + color);
                    e.printStackTrace();
                }
            });
            System.out.println("-------------");
        });
        return "ok";
    }

    @PostMapping("/colors/disable")
    public String disable() {
        Platform.runLater(() -> {
            for (Rectangle led : Launcher.leds) {
                led.setFill(Color.GRAY);
            }
        });
        return "ok";
    }

    /**
     * Reads the int as red, green, blue, alpha from the top byte down; masking after each shift
     * keeps negative values correct, so 0x00FF00FF gives opaque green.
     */
    public static Color fromRGBA(int rgba) {
        int r = (rgba >> 24) & 0xFF;
        int g = (rgba >> 16) & 0xFF;
        int b = (rgba >> 8) & 0xFF;
        int a = rgba & 0xFF;

        // A JavaFX alfa 0.0–1.0 között várja
        double opacity = a / 255.0;

        return Color.rgb(r, g, b, opacity);
    }
}
