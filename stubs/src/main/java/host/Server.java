// Part of the stand-in host: a dedicated server with one level ticked 20 times a second, reading console commands
// from stdin until its input ends and printing their feedback.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.network.PacketDistributor;

public class Server extends MinecraftServer {
    private static final String END = "\0end";
    /** Every line of command feedback the console received. */
    public final List<String> output = new CopyOnWriteArrayList<>();
    private final CommandSourceStack console = CommandSourceStack.console(overworld, this::print);

    /** Builds the command dispatcher through the mods' registration events and fires the server-starting event. */
    public Server() {
        PacketDistributor.serverLevel = overworld;
        Minecraft.m_91087_().f_91073_ = Minecraft.m_91087_().field_1687 = new ClientLevel(overworld);
        RegisterCommandsEvent event = new RegisterCommandsEvent(commands.m_82094_());
        MinecraftForge.EVENT_BUS.post(event);
        CommandRegistrationCallback.EVENT.invoker().register(commands.m_82094_(), new net.minecraft.commands.CommandBuildContext() {},
                Commands.CommandSelection.DEDICATED);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    private void print(Component message) {
        output.add(message.getString());
        System.out.println(message.getString());
    }

    /** Runs a command line as the server console. */
    public int command(String line) {
        return commands.m_230957_(console, line);
    }

    /** Advances the level by the given number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            overworld.tick();
            // Each tick also ticks the client singleton, which a real dedicated server doesn't
            // have.
            Minecraft.m_91087_().m_91398_();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Loader.load();
        Server server = new Server();
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            lines.add(END);
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Done! Type commands; the server stops when its input ends.");
        while (true) {
            long start = System.nanoTime();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals(END)) {
                    System.out.println("Stopping server");
                    return;
                }
                if (!line.isBlank()) server.command(line.trim());
            }
            server.tick(1);
            // A pass that overruns 50 ms isn't made up by running later ticks sooner, unlike the
            // game's server, which catches up when it falls behind.
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }
}
