// Part of the stand-in host: the mod loader. Finds the mods on the class path (META-INF/mods.toml for Forge mods,
// fabric.mod.json for Fabric ones), constructs @Mod classes, registers @Mod.EventBusSubscriber classes, calls
// the Fabric entrypoints and fires the setup events.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Loader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;

    private Loader() {}

    /** Loads every mod once: Forge mods in mod id order, then Fabric mods, then the setup events. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            Map<String, Path> forgeMods = new TreeMap<>();
            Map<String, JsonObject> fabricMods = new TreeMap<>();
            for (Path root : ClassPath.roots()) {
                List<String> files = ClassPath.files(root);
                if (files.contains("META-INF/mods.toml")) {
                    Matcher matcher = MOD_ID.matcher(new String(ClassPath.read(root, "META-INF/mods.toml"), StandardCharsets.UTF_8));
                    while (matcher.find()) forgeMods.put(matcher.group(1), root);
                }
                if (files.contains("fabric.mod.json")) {
                    JsonObject json = JsonParser.parseString(new String(ClassPath.read(root, "fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
                    fabricMods.put(json.get("id").getAsString(), json);
                }
            }
            forgeMods.keySet().forEach(ModList.get()::add);
            fabricMods.keySet().forEach(ModList.get()::add);
            for (Path root : new java.util.LinkedHashSet<>(forgeMods.values())) loadForgeMod(root);
            for (JsonObject mod : fabricMods.values()) {
                for (Object entrypoint : entrypoints(mod, "main")) ((ModInitializer) entrypoint).onInitialize();
                for (Object entrypoint : entrypoints(mod, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Both setup events fire in one process, and the Fabric client entrypoints run beside the
        // main ones, where a dedicated server would run neither client step.
        fire(new FMLCommonSetupEvent());
        fire(new FMLClientSetupEvent());
    }

    private static void fire(ParallelDispatchEvent event) {
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        event.runEnqueuedWork();
    }

    /** Constructs the root's @Mod classes, then registers its event bus subscribers. */
    private static void loadForgeMod(Path root) throws IOException {
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String file : ClassPath.files(root)) {
            if (!file.endsWith(".class")) continue;
            String[] found = new String[1];
            new ClassReader(ClassPath.read(root, file)).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.startsWith("Lnet/minecraftforge/fml/common/Mod")) found[0] = descriptor;
                    return null;
                }
            }, ClassReader.SKIP_CODE);
            if (found[0] == null) continue;
            Class<?> type = forName(file.substring(0, file.length() - 6).replace('/', '.'));
            (found[0].contains("EventBusSubscriber") ? subscribers : mods).add(type);
        }
        for (Class<?> mod : mods) construct(mod);
        // Every subscriber is registered whatever its value() sides and modid say, where Forge
        // skips classes not meant for the running side.
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? FMLJavaModLoadingContext.get().getModEventBus()
                    : MinecraftForge.EVENT_BUS).register(subscriber);
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) {
        List<Object> instances = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry must be a plain class name with a public no-argument constructor; Fabric also
        // accepts objects with value and adapter and Class::member references, which fail here.
        if (entrypoints != null && entrypoints.has(kind))
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) instances.add(construct(forName(name.getAsString())));
        return instances;
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object construct(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't construct " + type.getName(), e);
        }
    }
}
