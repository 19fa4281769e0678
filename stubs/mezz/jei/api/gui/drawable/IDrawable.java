// Stand-in for JEI 15's IDrawable (not JEI's code): only what Item Scrapper calls.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
