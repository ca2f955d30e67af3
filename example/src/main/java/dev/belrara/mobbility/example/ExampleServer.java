package dev.belrara.mobbility.example;

import host.Server;

/**
 * Starts the stand-in dedicated server with the mods on the class path (the loader finds them), reading console
 * commands from stdin until its input ends.
 */
public final class ExampleServer {
    /**
     * Only main is used; the class is never instantiated.
     */
    private ExampleServer() {}

    public static void main(String[] args) throws InterruptedException {
        Server.main(args);
    }
}
