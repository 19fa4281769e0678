// Stand-in for JEI 15's IJeiHelpers (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
