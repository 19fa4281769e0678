// Stand-in for JEI 15's IRecipeSlotsView (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
