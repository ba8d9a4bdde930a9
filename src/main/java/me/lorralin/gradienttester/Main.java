/*
 * Runs a JavaFX window showing a row of square LEDs, while a Spring Boot context started beside it
 * serves the HTTP endpoints that repaint them. JavaFX calls init first, then start on the FX
 * thread, then stop on exit, so the Spring context exists before the window opens and is closed
 * when it shuts.
 */
package me.lorralin.gradienttester;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication
public class Main extends Application {

    private ConfigurableApplicationContext context;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void init() {
        // Main.class is the Spring source, so its package and subpackages, including the
        // controllers, are scanned.
        context = new SpringApplicationBuilder(Main.class)
                .run();
    }

    private static Main instance;

    public Main() {
        instance = this;
    }

    // a JavaFX UI, amit a backend meghív!!!!!!!!!!!!!
    @Override
    public void start(Stage stage) {
        Pane root = new Pane();
        root.setStyle("-fx-background-color: black;");

        Button button = new Button("Click me");
        button.setLayoutX(50);
        button.setLayoutY(100);
        // Resets every LED to black; this handler already runs on the FX thread, so no runLater is
        // needed.
        button.setOnAction(e -> {
            Launcher.leds.forEach(led -> {
                led.setFill(Color.BLACK);
            });
        });

        root.getChildren().add(button);


        drawLEDs(root);

        Scene scene = new Scene(root, 1920, 300);
        scene.setFill(Color.BLACK);
        stage.setScene(scene);
        stage.setTitle("Animated Gradient");
        stage.show();


    }

    private void drawLEDs(Pane root) {
        int ledCount = 61;
        double size = 26;
        double spacing = 5;

        // Each rectangle's index in Launcher.leds is the LED id the controller uses; at 31 px per
        // step the last one starts at x = 1860 and ends at 1886, inside the 1920 px scene.
        for (int i = 0; i < ledCount; i++) {
            Rectangle rect = new Rectangle(size, size);
            rect.setX(i * (size + spacing));
            rect.setFill(Color.BLACK);
            rect.setY(10);
            rect.setStroke(Color.WHITE);
            rect.setStrokeWidth(1);
            Launcher.leds.add(rect);
            root.getChildren().add(rect);
        }
    }
    @Override
    public void stop() {
        scheduler.shutdown();
        context.close();
    }
}
