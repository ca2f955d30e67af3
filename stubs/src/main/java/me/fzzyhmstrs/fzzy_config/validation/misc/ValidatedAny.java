// Stand-in for Fzzy Config's ValidatedAny: wraps a plain object (e.g. a ConfigSection) whose public fields form a TOML table.
package me.fzzyhmstrs.fzzy_config.validation.misc;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import me.fzzyhmstrs.fzzy_config.impl.TomlIo;
import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

public class ValidatedAny<T> extends ValidatedField<T> {
    private final Class<?> type;

    public ValidatedAny(T defaultValue) {
        super(defaultValue);
        this.type = defaultValue.getClass();
    }

    @Override
    public Object toToml(T value) {
        return TomlIo.write(value, TomlIo.newTable());
    }

    /** A fresh instance (built with the no-argument constructor) with the table's entries read into it. */
    @Override
    @SuppressWarnings("unchecked")
    public T fromToml(Object raw) {
        if (!(raw instanceof UnmodifiableConfig table)) {
            return null;
        }
        T instance = (T) TomlIo.newInstance(type);
        if (instance != null) {
            TomlIo.read(instance, table);
        }
        return instance;
    }
}
