/*
 * Runs the host server's main loop on scripted standard input and checks the console's reply to
 * each typed line. The loop stops with a stop message once the input runs out.
 */
package dev.belrara.mobbility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Server;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class ServerConsoleTest {
    @Test
    void consoleAnswersTypedCommandsUntilItsInputEnds() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("mobbility\nnosuchcommand\nmobbility spawn\n".getBytes()));
        System.setOut(new PrintStream(console, true));
        try {
            Server.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }

        String text = console.toString();
        // The bare root mobbility is 9 characters long, so it is reported as incomplete at
        // position 9. An unknown word fails at 0. The line mobbility spawn is 15 characters long
        // and is incomplete at 15 because its arguments are missing.
        assertTrue(text.contains("Unknown or incomplete command at position 9"), text);
        assertTrue(text.contains("Unknown command at position 0"), text);
        assertTrue(text.contains("Unknown or incomplete command at position 15"), text);
        assertTrue(text.contains("Stopping server"), text);
    }
}
