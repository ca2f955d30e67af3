// Stand-in for Fzzy Config's ValidatedDouble (arguments: default, max, min).
package me.fzzyhmstrs.fzzy_config.validation.number;

public class ValidatedDouble extends ValidatedNumber<Double> {
    public ValidatedDouble(double defaultValue, double maxValue, double minValue, WidgetType widgetType) {
        super(defaultValue, minValue, maxValue, widgetType);
    }

    public ValidatedDouble(double defaultValue, double maxValue, double minValue) {
        this(defaultValue, maxValue, minValue, WidgetType.SLIDER);
    }

    @Override
    protected Double convert(Number number) {
        return number.doubleValue();
    }
}
