// Stand-in for Fzzy Config's ConfigSection: a group of config fields, stored as a nested TOML table.
package me.fzzyhmstrs.fzzy_config.config;

import me.fzzyhmstrs.fzzy_config.util.Translatable;

public class ConfigSection implements Translatable {
    private String translatableEntryKey = "";

    public ConfigSection() {
    }

    public void setTranslatableEntryKey(String key) {
        this.translatableEntryKey = key == null ? "" : key;
    }

    public String getTranslatableEntryKey() {
        return translatableEntryKey;
    }

    @Override
    public String translationKey() {
        return translatableEntryKey;
    }

    @Override
    public String descriptionKey() {
        return translatableEntryKey + ".desc";
    }
}
