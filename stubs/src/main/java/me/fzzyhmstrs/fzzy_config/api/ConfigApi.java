// Stand-in for Fzzy Config's ConfigApi: builds a config, loads config/<namespace>/<path>.toml into it and saves it.
package me.fzzyhmstrs.fzzy_config.api;

import java.util.function.Supplier;

import me.fzzyhmstrs.fzzy_config.config.Config;
import me.fzzyhmstrs.fzzy_config.impl.TomlIo;

public final class ConfigApi {
    private ConfigApi() {
    }

    public static <T extends Config> T registerAndLoadConfig(Supplier<T> configClass) {
        return registerAndLoadConfig(configClass, RegisterType.BOTH);
    }

    /** Builds the config, reads its file (writing the defaults when the file is absent) and returns it. */
    public static <T extends Config> T registerAndLoadConfig(Supplier<T> configClass, RegisterType registerType) {
        // registerType is ignored, unlike in Fzzy Config.
        T config = configClass.get();
        TomlIo.load(config);
        return config;
    }
}
