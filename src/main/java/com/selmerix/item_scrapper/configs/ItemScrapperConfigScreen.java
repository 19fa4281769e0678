/*
 * Builds a client-only settings screen with two integer sliders, five on/off cycle buttons and a
 * Done button, stacked in one centred column. Each widget reads its starting value from a
 * ClientConfig entry, and its callback writes the new value straight back to that same entry.
 * There is therefore no separate save or cancel step here. The Done callback passes the parent
 * screen given to the constructor to f_96541_.m_91152_. The render method draws a centred title
 * above the column before calling the superclass.
 */
package com.selmerix.item_scrapper.configs;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.widget.ForgeSlider;

@OnlyIn(Dist.CLIENT)
public class ItemScrapperConfigScreen extends Screen {
    /**
     * Screen supplied by the caller, kept only so the Done button can hand it back.
     */
    private final Screen parent;

    /**
     * Shared size of every widget; each row's left edge is centerX - 75, which centres the
     * 150-wide column on centerX.
     */
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical gap between rows, so a plain row step advances currentY by 20 + 6 = 26.
     */
    private static final int PADDING = 6;

    public ItemScrapperConfigScreen(Screen parent) {
        super(Component.m_237115_("item_scrapper.config.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = this.f_96543_ / 2;
        // Tracing the increments, the sliders sit at y 50 and 76, the toggles at 108, 134, 160,
        // 186 and 212, and Done at 244. The two extra 6s widen the gaps before the toggles and
        // before Done.
        int startY = 50;
        int currentY = startY;

        // Max Input Items slider
        this.m_142416_(new ForgeSlider(
            centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.m_237115_("item_scrapper.config.max_input_items"),
            Component.m_237119_(),
            1, 64, ClientConfig.MAX_INPUT_ITEMS_RENDERED.get(), true
        ) {
            @Override
            protected void m_5697_() {
                // The slider runs from 1 to 64, and the cast drops any fraction of getValue()
                // before the value is stored.
                ClientConfig.MAX_INPUT_ITEMS_RENDERED.set((int)this.getValue());
            }
        });
        currentY += BUTTON_HEIGHT + PADDING;

        // Max Output Items slider
        this.m_142416_(new ForgeSlider(
            centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.m_237115_("item_scrapper.config.max_output_items"),
            Component.m_237119_(),
            1, 64, ClientConfig.MAX_OUTPUT_ITEMS_RENDERED.get(), true
        ) {
            @Override
            protected void m_5697_() {
                ClientConfig.MAX_OUTPUT_ITEMS_RENDERED.set((int)this.getValue());
            }
        });
        currentY += BUTTON_HEIGHT + PADDING + 6;

        // Show Scrappable Indicator
        this.m_142416_(CycleButton.m_168916_(ClientConfig.SHOW_SCRAPPABLE_INDICATOR.get())
            .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_("item_scrapper.config.show_scrappable"),
                (button, value) -> ClientConfig.SHOW_SCRAPPABLE_INDICATOR.set(value)));
        currentY += BUTTON_HEIGHT + PADDING;

        // Show Required Hits
        this.m_142416_(CycleButton.m_168916_(ClientConfig.SHOW_REQUIRED_HITS.get())
            .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_("item_scrapper.config.show_hits"),
                (button, value) -> ClientConfig.SHOW_REQUIRED_HITS.set(value)));
        currentY += BUTTON_HEIGHT + PADDING;

        // Show Return Amount
        this.m_142416_(CycleButton.m_168916_(ClientConfig.SHOW_RETURN_AMOUNT.get())
            .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_("item_scrapper.config.show_return"),
                (button, value) -> ClientConfig.SHOW_RETURN_AMOUNT.set(value)));
        currentY += BUTTON_HEIGHT + PADDING;

        // Show Explosion Chance
        this.m_142416_(CycleButton.m_168916_(ClientConfig.SHOW_EXPLOSION_CHANCE.get())
            .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_("item_scrapper.config.show_explosion"),
                (button, value) -> ClientConfig.SHOW_EXPLOSION_CHANCE.set(value)));
        currentY += BUTTON_HEIGHT + PADDING;

        // Show Durability Info
        this.m_142416_(CycleButton.m_168916_(ClientConfig.SHOW_DURABILITY_INFO.get())
            .m_168936_(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.m_237115_("item_scrapper.config.show_durability"),
                (button, value) -> ClientConfig.SHOW_DURABILITY_INFO.set(value)));
        currentY += BUTTON_HEIGHT + PADDING + 6;

        // Done button
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), (b) -> this.f_96541_.m_91152_(this.parent))
            .m_252794_(centerX - BUTTON_WIDTH / 2, currentY)
            .m_253046_(BUTTON_WIDTH, BUTTON_HEIGHT)
            .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
