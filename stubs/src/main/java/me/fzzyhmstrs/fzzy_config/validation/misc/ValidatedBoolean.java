// Stand-in for Fzzy Config's ValidatedBoolean.
package me.fzzyhmstrs.fzzy_config.validation.misc;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

public class ValidatedBoolean extends ValidatedField<Boolean> {
    public ValidatedBoolean(boolean defaultValue) {
        super(defaultValue);
    }

    public ValidatedBoolean() {
        this(false);
    }

    @Override
    public Object toToml(Boolean value) {
        return value;
    }

    @Override
    public Boolean fromToml(Object raw) {
        return raw instanceof Boolean b ? b : null;
    }
}
