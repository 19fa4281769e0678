// Stand-in JEI runtime (not JEI's code): runs the @JeiPlugin classes when the client joins a world and records
// their categories, recipes (added and hidden) and catalysts; it lays out and draws a recipe through its
// category on request.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiRuntime,
        IRecipeManager, IJeiHelpers, IGuiHelper {
    public record Drawable(int getWidth, int getHeight, ItemStack stack) implements IDrawable {}

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }
    }

    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<IModPlugin> plugins = new ArrayList<>();

    /** A new runtime for each world joined: what the last one recorded is dropped. */
    public void start() {
        categories.clear();
        recipes.clear();
        catalysts.clear();
        try {
            for (Class<?> type : ModLoader.MOD_CLASSES) {
                if (type.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) type.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only these four plugin stages are called, while JEI also calls the others, such as
        // registering item subtypes, GUI handlers and transfer handlers.
        plugins.forEach(plugin -> plugin.registerCategories(this));
        plugins.forEach(plugin -> plugin.registerRecipes(this));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(this));
        plugins.forEach(plugin -> plugin.onRuntimeAvailable(this));
    }

    public void stop() {
        plugins.forEach(IModPlugin::onRuntimeUnavailable);
        plugins.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.stream().filter(c -> c.getRecipeType() == type).findFirst().orElseThrow();
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return slot;
        };
        // The focus group passed is always empty, as if no ingredient were focused.
        category.setRecipe(builder, recipe, new mezz.jei.api.recipe.IFocusGroup() {});
        return slots;
    }

    @SuppressWarnings("unchecked")
    public <T> List<String> draw(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.stream().filter(c -> c.getRecipeType() == type).findFirst().orElseThrow();
        GuiGraphics graphics = new GuiGraphics();
        // The slots view passed here holds no slots, so a category that reads its slots sees none,
        // unlike in JEI's drawn layout.
        category.draw(recipe, new mezz.jei.api.gui.ingredient.IRecipeSlotsView() {}, graphics, 0, 0);
        return graphics.drawnText;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(List.of(added)); }

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> hidden) {
        // Hidden recipes are removed outright, matched by identity, whereas JEI keeps them
        // registered so they can be shown again.
        recipes.getOrDefault(recipeType, new ArrayList<>()).removeIf(recipe -> hidden.stream().anyMatch(h -> h == recipe));
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public IRecipeManager getRecipeManager() { return this; }

    @Override
    public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height, ItemStack.f_41583_); }

    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) { return new Drawable(16, 16, ingredient); }
}
