/*
 * Exercises selection, delete, undo and redo, cut, copy, paste, clone and align on three drawn
 * rectangles. Tests check the enabled state of menu items and actions, the number of regions in
 * the generated input file, and the first point of a selected region. Every test starts from
 * threeRectangles, which opens a new device, so no state carries over between tests.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

import valneto.classes.NanoLayer2D;
import valneto.interfaces.nanoFigura;

public class EditingTest extends EditorTest {
    /** A material layer with rectangles around (40,40), (120,120) and (200,200) px. */
    private static NanoLayer2D threeRectangles() throws Exception {
        newDevice("Material");
        // p takes 20, 100 and 180, so each 40 px square has its centre at p + 20, the points the
        // tests click.
        for (int p = 20; p <= 180; p += 80) {
            draw(1, p, p, p + 40, p + 40);
        }
        // Switches to the select tool and clicks empty space, so no region starts out selected.
        tool(0);
        clickAt(350, 350, 0);
        return ValneTo.nanoEcran.getActiveLayer();
    }

    private static int regions(String file) {
        // Splitting around n occurrences of "base-geometry" gives n + 1 pieces, hence the minus
        // one.
        return file.split("base-geometry").length - 1;
    }

    @Test
    public void redoOfADeleteRemovesTheDeselectedRegion() throws Exception {
        NanoLayer2D lay = threeRectangles();
        clickAt(120, 120, 0);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, 0);
        act("UNDO");
        // The deleted region is deselected before redo, and redo must still remove it.
        clickAt(350, 350, 0);
        act("REDO");
        // The layer keeps regions in two lists, Images and ActiveImages, so the count covers both
        // whatever is selected.
        assertEquals(2, lay.Images.size() + lay.ActiveImages.size());
        act("UNDO");
        assertEquals(3, regions(inputFile()));
    }

    @Test
    public void deleteAndCutLeaveNothingToAlign() throws Exception {
        threeRectangles();
        clickAt(40, 40, 0);
        // Shift adds the second square to the selection.
        clickAt(120, 120, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(menuItem("COPY").isEnabled());
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, 0);
        assertFalse(menuItem("COPY").isEnabled());
        assertFalse(menuItem("ROTATE").isEnabled());

        clickAt(200, 200, 0);
        act("CUT");
        assertFalse(menuItem("CUT").isEnabled());
        assertFalse(np.getActions().getActionByKey("CLONE").isEnabled());
        assertEquals(0, ValneTo.nanoEcran.getSelFigures().size());
    }

    @Test
    public void keysOtherThanArrowsKeepRedo() throws Exception {
        threeRectangles();
        clickAt(40, 40, 0);
        nanoFigura r = (nanoFigura) ValneTo.nanoEcran.getSelFigures().get(0);
        drag(40, 40, 60, 60);
        // At 0.25 nm a pixel the square's first point starts at 5 (20 px) and the 20 px drag adds
        // 5, giving 10.
        assertEquals(10, r.getPoints()[0].getX(), 0);
        act("UNDO");
        // Ctrl+Z and Shift+L, released on the drawing area, must leave redo available.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_L, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(np.getActions().getActionByKey("REDO").isEnabled());
        act("REDO");
        assertEquals(10, r.getPoints()[0].getX(), 0);

        // an arrow still moves the region as an undoable step
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
        // Ctrl+Right moves the region by 0.25, one pixel at this scale.
        assertEquals(10.25, r.getPoints()[0].getX(), 0);
        act("UNDO");
        assertEquals(10, r.getPoints()[0].getX(), 0);
    }

    @Test
    public void redoWithNothingToRedoOrSelectThrowsNothing() throws Exception {
        threeRectangles();
        clickAt(40, 40, 0);
        clickAt(120, 120, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, 0);
        act("UNDO");
        act("UNDO");
        clickAt(40, 40, 0);
        // Redo runs more often than there are steps; the test needs only that nothing is thrown
        // and nothing is left to align or copy.
        act("REDO");
        act("REDO");
        assertFalse(buttonTip(np.getContentPane(), "Align left").isEnabled());
        assertFalse(menuItem("COPY").isEnabled());

        act("UNDO");
        newArea(click("Ok"));
        act("REDO");
        // After a new area, redo stays disabled even though an undo ran just before it.
        assertFalse(np.getActions().getActionByKey("REDO").isEnabled());
    }

    @Test
    public void alignLeftCopyPasteAndCloneChangeTheRegions() throws Exception {
        threeRectangles();
        clickAt(40, 40, 0);
        clickAt(200, 200, InputEvent.SHIFT_DOWN_MASK);
        run(() -> buttonTip(np.getContentPane(), "Align left").doClick());
        // Align left puts both selected squares on the leftmost one's range, 5 to 15 (20 to 60
        // px), so the string occurs twice and the split gives three pieces.
        assertEquals(3, inputFile().split("x-coordinates      = 5.0d0 15.0d0").length);

        clickAt(120, 120, 0);
        act("COPY");
        act("PASTE");
        // Paste adds a fourth region, and clone below a fifth.
        assertEquals(4, regions(inputFile()));
        clickAt(120, 120, 0);
        act("CLONE");
        assertEquals(5, regions(inputFile()));
    }
}
