/*
 * Starts the program once on a free port, then checks over HTTP that the health endpoints answer
 * and that stopping the program closes the server. Method order is fixed because the second test
 * stops the shared application, which would break the first test if it ran earlier.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program as Quarkus.run starts it, serving on a free port.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationImplTest {

    private static final ApplicationImpl application = new ApplicationImpl();
    private static int port;

    @BeforeAll
    static void start() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("quarkus.http.port", String.valueOf(port));
        application.start(new String[0]);
    }

    static HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    @Order(1)
    void servesTheHealthEndpoints() throws Exception {
        for (String path : new String[] { "/q/health", "/q/health/live" }) {
            HttpResponse<String> response = get(path);
            assertEquals(200, response.statusCode(), path);
            // Spaces are stripped so the check holds however the JSON is formatted.
            assertTrue(response.body().replace(" ", "").contains("\"status\":\"UP\""), response.body());
        }
        // An unknown path under /q gives 404, not a health answer.
        assertEquals(404, get("/q/unknown").statusCode());
    }

    @Test
    @Order(2)
    void stopClosesTheHttpServer() {
        application.stop();
        // Once stop runs the shutdown tasks the socket is closed, so the connection is refused
        // rather than answered.
        assertThrows(ConnectException.class, () -> get("/q/health"));
    }
}
