// Stand-in for Fzzy Config's ValidatedInt (arguments: default, max, min).
package me.fzzyhmstrs.fzzy_config.validation.number;

public class ValidatedInt extends ValidatedNumber<Integer> {
    public ValidatedInt(int defaultValue, int maxValue, int minValue, WidgetType widgetType) {
        super(defaultValue, minValue, maxValue, widgetType);
    }

    public ValidatedInt(int defaultValue, int maxValue, int minValue) {
        this(defaultValue, maxValue, minValue, WidgetType.SLIDER);
    }

    @Override
    protected Integer convert(Number number) {
        return number.intValue();
    }
}
