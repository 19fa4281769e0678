// Stand-in for Forge 47's ForgeSlider (not Forge's code): a whole-number slider between a minimum and maximum.
package net.minecraftforge.client.gui.widget;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class ForgeSlider extends AbstractSliderButton {
    private final double minValue;
    private final double maxValue;
    private double value;

    /**
     * The suffix and drawString arguments are dropped; Forge's slider builds its message from the
     * prefix, the value and the suffix.
     */
    public ForgeSlider(int x, int y, int width, int height, Component prefix, Component suffix,
                       double minValue, double maxValue, double currentValue, boolean drawString) {
        super(x, y, width, height, prefix);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = Math.round(Math.max(minValue, Math.min(maxValue, currentValue)));
    }

    public double getValue() { return value; }

    public double getMinValue() { return minValue; }

    public double getMaxValue() { return maxValue; }

    public void setValue(double value) {
        this.value = Math.round(Math.max(minValue, Math.min(maxValue, value)));
        m_5697_();
    }

    @Override
    protected void m_5697_() {
    }
}
