// Stand-in for Forge's ModList: the ids of the mods the host's loader found.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.TreeSet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new TreeSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return ids.contains(modId); }

    /** Called by the host's loader for each mod it loads. */
    public void add(String modId) { ids.add(modId); }
}
