// Stand-in for Fzzy Config's ValidatedField: a config value that corrects what it is given and converts to/from TOML.
package me.fzzyhmstrs.fzzy_config.validation;

import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class ValidatedField<T> implements Supplier<T>, Consumer<T> {
    protected T storedValue;

    protected ValidatedField(T defaultValue) {
        this.storedValue = defaultValue;
    }

    @Override
    public T get() {
        return storedValue;
    }

    @Override
    public void accept(T input) {
        validateAndSet(input);
    }

    /** Stores the corrected input; returns true if the input was valid as given. */
    public boolean validateAndSet(T input) {
        T corrected = correct(input);
        storedValue = corrected;
        return corrected != null && corrected.equals(input);
    }

    /** Returns a valid value for the input (the current value when the input cannot be used). */
    public T correct(T input) {
        return input == null ? storedValue : input;
    }

    /** The TOML form of a value (a String/Boolean/Number, a List, or a night-config table). */
    public abstract Object toToml(T value);

    /** The value read from a TOML entry, or null when the entry is malformed. */
    public abstract T fromToml(Object raw);

    @Override
    public String toString() {
        return String.valueOf(storedValue);
    }
}
