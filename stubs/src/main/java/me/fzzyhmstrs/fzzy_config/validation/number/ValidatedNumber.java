// Stand-in for Fzzy Config's ValidatedNumber: a number held within [min, max] (out-of-range values are clamped).
package me.fzzyhmstrs.fzzy_config.validation.number;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

public abstract class ValidatedNumber<T extends Number> extends ValidatedField<T> {
    protected final T minValue;
    protected final T maxValue;
    protected final WidgetType widgetType;

    protected ValidatedNumber(T defaultValue, T minValue, T maxValue, WidgetType widgetType) {
        super(defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.widgetType = widgetType;
    }

    protected abstract T convert(Number number);

    public T getMinValue() {
        return minValue;
    }

    public T getMaxValue() {
        return maxValue;
    }

    public WidgetType getWidgetType() {
        return widgetType;
    }

    @Override
    public T correct(T input) {
        T corrected = fromToml(input);
        return corrected != null ? corrected : storedValue;
    }

    @Override
    public Object toToml(T value) {
        return value;
    }

    @Override
    public T fromToml(Object raw) {
        if (!(raw instanceof Number number) || Double.isNaN(number.doubleValue())) {
            return null;
        }
        double d = number.doubleValue();
        return d < minValue.doubleValue() ? minValue : d > maxValue.doubleValue() ? maxValue : convert(number);
    }

    public enum WidgetType {
        SLIDER, TEXTBOX
    }
}
