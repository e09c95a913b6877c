/*
 * Checks the editor's start state: five menus in a fixed order, load enabled and save disabled;
 * then, after a new area is made by answering its dialog with Ok, the area, property panel and
 * main toolbar show and save turns on.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;

import org.junit.Test;

public class StartTest extends EditorTest {
    @Test
    public void startsWithItsMenusAndOnlyLoadEnabled() throws Exception {
        JMenuBar bar = np.getJMenuBar();
        String[] names = {"Simulator", "Edit", "View", "Layer", "Output"};
        assertEquals(names.length, bar.getMenuCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], bar.getMenu(i).getText());
        assertTrue(np.isShowing());
        assertTrue(np.getActions().getActionByKey("LOAD").isEnabled());
        assertFalse(np.getActions().getActionByKey("SAVE").isEnabled());

        newArea(click("Ok"));
        assertTrue(ValneTo.nanoEcran.isShowing());
        assertTrue(ValneTo.properties.isShowing());
        assertTrue(np.MainTBar.isShowing());
        assertTrue(np.getActions().getActionByKey("SAVE").isEnabled());
    }
}
