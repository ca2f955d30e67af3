// Stand-in for Fzzy Config's ValidatedString (any string is valid).
package me.fzzyhmstrs.fzzy_config.validation.misc;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

public class ValidatedString extends ValidatedField<String> {
    public ValidatedString(String defaultValue) {
        super(defaultValue);
    }

    public ValidatedString() {
        this("");
    }

    @Override
    public Object toToml(String value) {
        return value;
    }

    @Override
    public String fromToml(Object raw) {
        return raw instanceof String s ? s : null;
    }
}
