// The stand-in host's mixin agent (part of the stand-in for the game's loader): applies every module's
// mixins for real with sponge-mixin, after remapping intermediary class names to Mojang ones.
package host;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Agent {
    /** Intermediary to Mojang class names (internal form), from intermediary.csrg if it is on the class path. */
    static final Map<String, String> NAMES = new HashMap<>();
    private static String prefix = "";

    public static void premain(String args, Instrumentation inst) throws Exception {
        loadNames();
        MixinBootstrap.init();
        for (String config : findConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer mixins = ((MixinHostService) MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || name == null) return null;
                try {
                    return mixins.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), remap(bytes));
                } catch (Throwable t) {
                    System.err.println("[host] mixin transformation of " + name + " failed:");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Root files named *.mixins.json in the class path's directories and jars. */
    static Set<String> findConfigs() throws IOException {
        Set<String> configs = new TreeSet<>();
        for (Map.Entry<Path, String> file : ClassPath.find("", ".mixins.json"))
            if (!file.getValue().contains("/")) configs.add(file.getValue());
        return configs;
    }

    static void loadNames() throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("intermediary.csrg")) {
            if (in == null) return;
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2 && !parts[0].startsWith("#")) NAMES.put(parts[0], parts[1]);
            }
        }
        String common = null; // the mapped names' common prefix, for a cheap "does this class use any?" check
        for (String name : NAMES.keySet()) {
            if (common == null) common = name;
            while (!name.startsWith(common)) common = common.substring(0, common.length() - 1);
        }
        prefix = common == null ? "" : common;
    }

    /** The class file with intermediary class names replaced by Mojang ones. */
    static byte[] remap(byte[] bytes) {
        if (NAMES.isEmpty() || !new String(bytes, StandardCharsets.ISO_8859_1).contains(prefix)) return bytes;
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(bytes).accept(new ClassRemapper(writer, new SimpleRemapper(NAMES)), 0);
        return writer.toByteArray();
    }
}
