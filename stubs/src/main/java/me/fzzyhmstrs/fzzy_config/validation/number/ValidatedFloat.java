// Stand-in for Fzzy Config's ValidatedFloat (arguments: default, max, min).
package me.fzzyhmstrs.fzzy_config.validation.number;

public class ValidatedFloat extends ValidatedNumber<Float> {
    public ValidatedFloat(float defaultValue, float maxValue, float minValue, WidgetType widgetType) {
        super(defaultValue, minValue, maxValue, widgetType);
    }

    public ValidatedFloat(float defaultValue, float maxValue, float minValue) {
        this(defaultValue, maxValue, minValue, WidgetType.SLIDER);
    }

    @Override
    protected Float convert(Number number) {
        return number.floatValue();
    }

    /** Written as the double with the float's decimal digits (0.005f as 0.005, not 0.004999...). */
    @Override
    public Object toToml(Float value) {
        return Double.parseDouble(value.toString());
    }
}
