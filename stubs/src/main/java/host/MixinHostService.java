// The stand-in host's mixin agent (part of the stand-in for the game's loader): the Mixin service, which
// finds classes and class bytes through the system class loader and hands out the mixin transformer.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public final class MixinHostService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, ITransformerProvider {
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    private IMixinTransformerFactory factory;

    IMixinTransformer createTransformer() { return factory.createTransformer(); }

    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory) factory = (IMixinTransformerFactory) internal;
        super.offer(internal);
    }

    @Override public String getName() { return "StandInHost"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return this; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    // IClassProvider
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }

    // IClassBytecodeProvider: the class file from the class path, remapped as the agent remaps loaded classes
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
    /**
     * runTransformers is ignored: the bytes are only remapped, since this service offers no other
     * transformers; an intermediary name is looked up under its Mojang name.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        String internal = name.replace('.', '/');
        try (InputStream in = LOADER.getResourceAsStream(Agent.NAMES.getOrDefault(internal, internal) + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(Agent.remap(in.readAllBytes())).accept(node, ClassReader.EXPAND_FRAMES);
            return node;
        }
    }

    // ITransformerProvider: there are no other transformers
    @Override public Collection<ITransformer> getTransformers() { return List.of(); }
    @Override public Collection<ITransformer> getDelegatedTransformers() { return List.of(); }
    @Override public void addTransformerExclusion(String name) { }

    /** Mixin's warnings and errors go to stderr (the default logger drops everything). */
    @Override protected ILogger createLogger(String name) {
        return new LoggerAdapterAbstract(name) {
            @Override public String getType() { return "stderr"; }
            @Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }
            // Unlike ILogger's contract, the throwable is returned without being logged.
            @Override public <T extends Throwable> T throwing(T t) { return t; }
            @Override public void log(Level level, String message, Object... params) {
                FormattedMessage formatted = new FormattedMessage(message, params);
                log(level, formatted.getMessage(), formatted.getThrowable());
            }
            @Override public void log(Level level, String message, Throwable t) {
                if (level.compareTo(Level.WARN) > 0) return;
                System.err.println("[mixin/" + level + "] " + message);
                if (t != null) t.printStackTrace();
            }
        };
    }
}
