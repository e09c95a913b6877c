/*
 * Drives the 2D editor through its figure tools and checks the numbers each figure and the written
 * input file end up with. Each test starts a fresh device and draws with a tool index and two
 * pixel corners. It then reads the selected figure, edits a field on its property card or sends
 * menu actions, and compares getters or lines of the generated input file. File coordinates are in
 * nm with a d0 suffix. The getters give y from the bottom of the area, so a corner at 80 px (20 nm
 * from the top) reads as an X_Y of 80.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JFormattedTextField;

import org.junit.Test;

import valneto.classes.NanoEllipse2D;
import valneto.classes.NanoLayer2D;
import valneto.classes.NanoTriangle2D;
import valneto.classes.RectEditor2D;
import valneto.classes.SemiEllipseEditor2D;
import valneto.classes.TriangleEditor2D;
import valneto.classes.nanoRectangle;

/** A 100 x 100 nm area at 0.25 nm a pixel: a press at (40,40) px is (10,10) nm from the top. */
public class FiguresTest extends EditorTest {
    @Test
    public void ellipseIsDrawnEditedInItsCardListedAndUndone() throws Exception {
        newDevice("Material");
        // Tool 2 with corners (40,40) and (120,80) px spans 10 to 30 nm across and 10 to 20 nm
        // down, which the getters below report with their own rounding.
        draw(2, 40, 40, 120, 80);
        NanoEllipse2D e = (NanoEllipse2D) ValneTo.nanoEcran.getSelFigures().get(0);
        assertFalse(e.getOrientation());
        assertEquals(9.75, e.getMin(), 0);
        assertEquals(30, e.getMax(), 0);
        assertEquals(80, e.getX_Y(), 0);
        assertEquals(90.25, e.getYTop(), 0);

        // The card's fields, in the order they are laid out: Min, YTop, Max, XTop, X_Y.
        List<JFormattedTextField> f = all(all(ValneTo.properties, SemiEllipseEditor2D.class).get(0), JFormattedTextField.class);
        assertEquals("30.00", f.get(2).getText());
        // Text is set and Enter is dispatched inside run, so the field commits on the event thread
        // as a typed entry would.
        run(() -> {
            f.get(2).setText("40");
            f.get(2).dispatchEvent(new KeyEvent(f.get(2), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals(40, e.getMax(), 0);
        // XTop follows the new Max as the midpoint of Min and Max: (9.75 + 40) / 2 = 24.875,
        // written as 24.88.
        assertEquals(24.88, e.getXTop(), 0);
        assertTrue(inputFile().contains("base-geometry      = semiellipse \n"
                + " region-priority    = 1 \n"
                + " x-coordinates      = 9.75d0 40.0d0 24.88d0 \n"
                + " y-coordinates      = 80.0d0 80.0d0 90.25d0 "));

        // A single undo puts Max back from 40 to 30 on the same figure object.
        act("UNDO");
        assertEquals(30, e.getMax(), 0);
    }

    @Test
    public void triangleOnADopingLayerRotatesPastesAndLoadsBack() throws Exception {
        newDevice("Doping");
        draw(3, 40, 40, 120, 80);
        NanoTriangle2D t = (NanoTriangle2D) ValneTo.nanoEcran.getSelFigures().get(0);
        assertEquals(10.25, t.getMin(), 0);
        assertEquals(30, t.getMax(), 0);
        assertEquals(89.75, t.getYTop(), 0);

        // The answer is queued before ROTATE, so the dialog it opens is closed with Ok.
        answer(click("Ok"));
        act("ROTATE");
        assertTrue(t.getOrientation());
        // COPY then PASTE leaves only the pasted triangle selected, and the file then contains
        // only-region.
        act("COPY");
        act("PASTE");
        assertEquals(1, ValneTo.nanoEcran.getSelFigures().size());
        assertTrue(ValneTo.nanoEcran.getSelFigures().get(0) instanceof NanoTriangle2D);
        assertTrue(inputFile().contains("only-region"));

        // After a save and reload the layer holds the original and the pasted triangle, and the
        // first one keeps its doping, sizes and rotation.
        saveAndLoad();
        NanoLayer2D lay = (NanoLayer2D) ValneTo.nanoEcran.Layers.get(0);
        assertEquals(2, lay.Images.size());
        NanoTriangle2D back = (NanoTriangle2D) lay.Images.get(0);
        assertNotNull(back.getDoping());
        assertEquals(t.getMin(), back.getMin(), 0);
        assertEquals(t.getMax(), back.getMax(), 0);
        assertEquals(t.getX_Y(), back.getX_Y(), 0);
        assertEquals(t.getXTop(), back.getXTop(), 0);
        assertTrue(back.getOrientation());
    }

    @Test
    public void shiftArrowSkipsATriangleWithNoCornerPointAndItsValuesAreRounded() throws Exception {
        newDevice("Material");
        // The rectangle from 200 to 240 px covers 50 to 60 nm on each axis.
        draw(1, 200, 200, 240, 240);
        nanoRectangle r = (nanoRectangle) ValneTo.nanoEcran.getSelFigures().get(0);
        draw(3, 40, 40, 120, 80);
        answer(click("Ok"));
        act("ROTATE");
        // (72,48) px is (18,12) nm; this click picks the triangle, and the shift click then adds
        // the rectangle to the selection.
        clickAt(72, 48, 0);
        clickAt(220, 220, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        // Only the rectangle's move is checked here: its right edge goes from 60 to 60.25 nm.
        assertEquals(60.25, r.getPoints()[2].getX(), 0);

        // A click at (350,350) px, away from both figures, clears the selection before the
        // triangle is picked alone.
        clickAt(350, 350, 0);
        clickAt(72, 48, 0);
        // The card's fields, in the order they are laid out: Max, XTop, X_Y, Min, YTop.
        enter(all(all(ValneTo.properties, TriangleEditor2D.class).get(0), JFormattedTextField.class).get(4), 7.56);
        // The triangle's values are written rounded to two decimals, and they appear among the
        // grid lines together with the moved rectangle edge at 60.25.
        String file = inputFile();
        assertTrue(file.contains("x-coordinates      = 15.19d0 15.19d0 24.94d0 \n"
                + " y-coordinates      = 74.94d0 94.69d0 7.56d0 "));
        assertTrue(has(file, "x-grid-lines *= 0.0d0 15.19d0 24.94d0 50.0d0 60.25d0 100.0d0 "));
        assertTrue(has(file, "y-grid-lines *= 0.0d0 7.56d0 40.0d0 50.0d0 94.69d0 100.0d0 "));
    }

    @Test
    public void rectangleTakesItsCardValues() throws Exception {
        newDevice("Material");
        draw(1, 40, 40, 120, 120);
        // The card's fields, in the order they are laid out: X, Y, H, W.
        List<JFormattedTextField> f = all(all(ValneTo.properties, RectEditor2D.class).get(0), JFormattedTextField.class);
        run(() -> {
            f.get(0).setValue(20.0);
            f.get(1).setValue(30.0);
            f.get(2).setValue(5.0);
        });
        // Going through enter commits W. X 20 with W 15 gives x from 20 to 35, and Y 30 with H 5
        // gives y from 30 to 35.
        enter(f.get(3), 15);
        assertTrue(inputFile().contains(" x-coordinates      = 20.0d0 35.0d0 \n y-coordinates      = 30.0d0 35.0d0 "));
        // A second cluster covers the rest of the area around the single region.
        assertTrue(has(inputFile(), "cluster-number = 2 "));

        // a region over the whole area, even drawn first, leaves no rest area to cluster
        newDevice("Material");
        // 400 by 400 px is the full 100 nm square.
        draw(1, 0, 0, 400, 400);
        draw(1, 40, 40, 120, 120);
        String file = inputFile();
        assertTrue(has(file, "region-numbers = 1 2 "));
        assertFalse(has(file, "cluster-number = 2 "));
    }
}
