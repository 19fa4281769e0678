// Stand-in for JEI 15's IJeiRuntime (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
}
