// Stand-in for JEI 15's IFocusGroup (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
