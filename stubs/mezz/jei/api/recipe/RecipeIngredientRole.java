// Stand-in for JEI 15's RecipeIngredientRole (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
