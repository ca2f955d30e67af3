// Stand-in for Fzzy Config's Config: the base class whose public Validated*/ConfigSection fields form one TOML file.
package me.fzzyhmstrs.fzzy_config.config;

import me.fzzyhmstrs.fzzy_config.api.SaveType;
import me.fzzyhmstrs.fzzy_config.event.api.ServerUpdateContext;
import me.fzzyhmstrs.fzzy_config.impl.TomlIo;
import me.fzzyhmstrs.fzzy_config.util.Translatable;

import net.minecraft.resources.ResourceLocation;

public class Config implements Translatable {
    private final ResourceLocation identifier;

    public Config(ResourceLocation identifier) {
        this.identifier = identifier;
    }

    public ResourceLocation getId() {
        return identifier;
    }

    /** Writes the current values to config/<namespace>/<path>.toml. */
    public void save() {
        TomlIo.save(this);
    }

    /** Called after the file was read, with the version stored in it (0 if none). */
    public void update(int deserializedVersion) {
    }

    public void onUpdateClient() {
    }

    public void onUpdateServer(ServerUpdateContext context) {
    }

    public int defaultPermLevel() {
        return 2;
    }

    public SaveType saveType() {
        return SaveType.OVERWRITE;
    }

    @Override
    public String translationKey() {
        return identifier.m_135827_() + "." + identifier.m_135815_().replace('/', '.');
    }

    @Override
    public String descriptionKey() {
        return translationKey() + ".desc";
    }
}
