/*
 * Checks that the Fabric entry point's initializer registers a root command named mobbility. That
 * command then shows up in the dispatcher of a server created afterwards.
 */
package dev.belrara.mobbility;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import host.Server;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void onInitializeRegistersTheCommandThroughFabricApi() {
        new MobbilityFabric().onInitialize();

        Server server = new Server();

        assertNotNull(server.m_129892_().m_82094_().getRoot().getChild("mobbility"));
    }
}
