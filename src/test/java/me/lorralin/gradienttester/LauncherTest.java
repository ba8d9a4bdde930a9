/*
 * Starts the program once for all tests and checks its LED strip through HTTP posts to port 8080,
 * a button press and window queries, reading each result on the FX thread. The tests share one
 * running instance and run in the fixed order set by @Order, so each later test starts from the
 * LED state the earlier ones left. Closing the window in the last test also stops the server,
 * which is checked by binding the port again.
 */
package me.lorralin.gradienttester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the program once, as Launcher.main does, and drives it over HTTP and the FX thread.
 * Closing the window ends JavaFX, so the start test runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherTest {

    @BeforeAll
    static void launch() throws Exception {
        // Launcher.main runs on its own thread so this thread stays free to poll for the LEDs.
        new Thread(() -> Launcher.main(new String[0])).start();
        long deadline = System.currentTimeMillis() + 60_000;
        // Polls every 100 ms until all 61 LEDs exist or 60 seconds pass, whichever comes first.
        while (Launcher.leds.size() < 61 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        // The count is read again on the FX thread so a timeout shows up as a failed count rather
        // than a hang.
        assertEquals(61, onFx(() -> Launcher.leds.size()));
    }

    /** Runs on the FX thread after everything queued before it, such as the controller's work. */
    static <T> T onFx(Callable<T> call) throws Exception {
        // The future carries the value, or the thrown exception, from the FX thread back to the
        // caller.
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(call.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        // Fails with a timeout after 10 seconds if the FX thread never runs the task; an exception
        // from the call comes back wrapped.
        return result.get(10, TimeUnit.SECONDS);
    }

    static HttpResponse<String> post(String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8080" + path))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    static Color fill(int index) throws Exception {
        return onFx(() -> (Color) Launcher.leds.get(index).getFill());
    }

    /**
     * Collecting the distinct fills gives a one-element list only when all LEDs match, so any
     * differing LED lengthens the list and fails.
     */
    static void assertEveryLed(Color color) throws Exception {
        assertEquals(List.of(color),
                onFx(() -> Launcher.leds.stream().map(Rectangle::getFill).distinct().toList()));
    }

    static Stage stage() throws Exception {
        // Takes the first open window to be the program's stage.
        return onFx(() -> (Stage) Window.getWindows().get(0));
    }

    static Button button() throws Exception {
        // The button is expected as the first child of the scene root.
        return onFx(() -> (Button) Window.getWindows().get(0).getScene().getRoot()
                .getChildrenUnmodifiable().get(0));
    }

    @Test
    @Order(1)
    void postColorsSetsListedLedsAndSkipsOutOfRange() throws Exception {
        // The value -16776961 is 0xFF0000FF and 65535 is 0x0000FFFF; reading them as red and blue
        // means the top byte is red and the low byte alpha. Key 61 is one past the last LED, so it
        // is skipped, and LED 1, not listed, stays black.
        HttpResponse<String> response = post("/colors", "{\"0\": -16776961, \"2\": 65535, \"61\": -1}");
        assertEquals("ok", response.body());
        assertEquals(Color.RED, fill(0));
        assertEquals(Color.BLACK, fill(1));
        assertEquals(Color.BLUE, fill(2));

        // The body lacks its closing brace, so the server answers 500 and LED 1 is left unchanged.
        assertEquals(500, post("/colors", "{\"1\": -1").statusCode());
        assertEquals(Color.BLACK, fill(1));
    }

    @Test
    @Order(2)
    void disableTurnsEveryLedGray() throws Exception {
        assertEquals("ok", post("/colors/disable", "").body());
        assertEveryLed(Color.GRAY);
    }

    @Test
    @Order(3)
    void clickMeSetsEveryLedBlack() throws Exception {
        Button button = button();
        // Turning LED 5 red first proves the button overwrites a changed LED; both steps share one
        // FX task, so nothing runs between them.
        onFx(() -> {
            Launcher.leds.get(5).setFill(Color.RED);
            button.fire();
            return null;
        });
        assertEveryLed(Color.BLACK);
    }

    @Test
    @Order(4)
    void startShowsWindowAndClosingFreesPort() throws Exception {
        Stage stage = stage();
        assertEquals("Animated Gradient", onFx(stage::getTitle));
        assertEquals("Click me", onFx(button()::getText));
        for (int i = 0; i < 61; i++) {
            Rectangle led = Launcher.leds.get(i);
            // LEDs sit 31 units apart, so LED 60 starts at x = 1860.
            assertEquals(i * 31.0, led.getX());
            assertEquals(Color.WHITE, led.getStroke());
        }
        // The server is still up, so the port is taken until the window closes.
        assertThrows(Exception.class, () -> new ServerSocket(8080).close());

        onFx(() -> {
            stage.close();
            return null;
        });
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            // Try-with-resources frees the probe socket at once, so a successful bind does not
            // itself keep the port taken.
            try (ServerSocket socket = new ServerSocket(8080)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }
}
