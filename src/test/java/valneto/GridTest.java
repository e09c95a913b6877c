/*
 * Checks grid editing on the horizontal ruler: picking a cell, and editing its node count and
 * factor by dialog or by card. It also checks the x and y grid lines, nodes and factors written to
 * the input file. axisMouse sends mouse events to the ruler and then paints the screen and ruler.
 * values reads one keyword's line back as a list, so each test compares whole lists.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;

import org.junit.Test;

import valneto.classes.GridEditor2D;
import valneto.classes.nanoRectangle;

public class GridTest extends EditorTest {
    /** The values of the first line "name = ..." of the input file, d0 suffixes dropped. */
    private static List<String> values(String file, String name) {
        // The pattern needs a leading space and allows any spaces before =, and . stops at the
        // line end, so the group is the rest of that line; for example " x-nodes = 0 7 0 " gives
        // [0, 7, 0], and 10.0d0 becomes 10.0.
        Matcher m = Pattern.compile(" " + name + " *= (.*)").matcher(file);
        assertTrue(name, m.find());
        return Arrays.asList(m.group(1).replace("d0", "").trim().split(" +"));
    }

    private static void axisMouse(int id, int x, int clicks) throws Exception {
        run(() -> {
            np.HAXIS.dispatchEvent(new MouseEvent(np.HAXIS, id, 0, 0, x, 5, clicks, false, MouseEvent.BUTTON1));
            // Painting into a 1 x 1 image after the event runs the paint code of the screen and
            // ruler without showing anything.
            BufferedImage i = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            ValneTo.nanoEcran.paint(i.createGraphics());
            np.HAXIS.paint(i.createGraphics());
        });
    }

    @Test
    public void aCellPickedOnTheRulerIsEditedAndWritten() throws Exception {
        newDevice("Material");
        draw(1, 40, 40, 120, 120);
        // outside grid editing the ruler has no cells, and a double click opens nothing
        axisMouse(MouseEvent.MOUSE_CLICKED, 80, 2);
        act("GRID_REGIONS");
        // In grid mode the ruler is 20 px high and 400 px wide, the 100 nm area at 0.25 nm a
        // pixel.
        assertEquals(20, np.HAXIS.getPreferredSize().height);
        assertEquals(400, np.HAXIS.getPreferredSize().width);

        // x = 80 px is 20 nm, inside the rectangle's 10 to 30 nm span, so the middle one of three
        // cells is picked; its card shows 0 nodes and factor 1.00.
        axisMouse(MouseEvent.MOUSE_PRESSED, 80, 1);
        List<JFormattedTextField> card = all(all(ValneTo.properties, GridEditor2D.class).get(0), JFormattedTextField.class);
        // The card's fields in the order they are laid out: factor, nodes.
        assertTrue(card.get(1).isShowing());
        assertEquals("0", card.get(1).getText());
        assertEquals("1.00", card.get(0).getText());

        // The dialog's first field takes the node count and the second the factor.
        answer(w -> {
            all(w, JFormattedTextField.class).get(0).setText("7");
            all(w, JFormattedTextField.class).get(1).setText("1.5");
            button(w, "Ok").doClick();
        });
        axisMouse(MouseEvent.MOUSE_CLICKED, 80, 2);
        String file = inputFile();
        assertEquals(Arrays.asList("0.0", "10.0", "30.0", "100.0"), values(file, "x-grid-lines"));
        assertEquals(Arrays.asList("0", "7", "0"), values(file, "x-nodes"));
        assertEquals(Arrays.asList("1.0", "1.5", "1.0"), values(file, "x-grid-factors"));

        run(() -> {
            card.get(1).setText("9");
            // leaving the field commits and applies it
            for (FocusListener l : card.get(1).getFocusListeners())
                l.focusLost(new FocusEvent(card.get(1), FocusEvent.FOCUS_LOST));
        });
        // focusLost is called on each listener directly, so the commit runs without moving focus,
        // and the middle cell now has 9 nodes.
        assertEquals(Arrays.asList("0", "9", "0"), values(inputFile(), "x-nodes"));
    }

    @Test
    public void nodesAndFactorsKeepOneEntryPerCellAfterARemoval() throws Exception {
        newDevice("Material");
        draw(1, 40, 40, 120, 120);
        draw(1, 200, 200, 280, 280);
        act("GRID_REGIONS");
        // A cell is picked before switching back to region editing; then the region at 50 to 70 nm
        // is selected and deleted.
        axisMouse(MouseEvent.MOUSE_PRESSED, 80, 1);
        act("EDIT_REGIONS");
        clickAt(240, 240, 0);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, 0);
        String file = inputFile();
        for (String axis : new String[] {"x", "y"}) {
            // n lines bound n - 1 cells, and each axis must list one node count and one factor per
            // cell.
            int cells = values(file, axis + "-grid-lines").size() - 1;
            assertEquals(cells, values(file, axis + "-nodes").size());
            assertEquals(cells, values(file, axis + "-grid-factors").size());
        }
    }

    @Test
    public void superlatticeBandEdgesAreGridLines() throws Exception {
        newDevice("Material");
        draw(1, 40, 40, 120, 120);
        nanoRectangle r = (nanoRectangle) ValneTo.nanoEcran.getSelFigures().get(0);
        run(() -> {
            // Three steps of height 2 make the rectangle a superlattice; the setters run on the
            // event thread.
            r.setSupergite(true);
            r.setNumSteps(3);
            r.setStepsHeight(2);
        });
        String file = inputFile();
        List<String> lines = values(file, "y-grid-lines");
        // The search starts at $regions, so only the regions' y-coordinates are read; each match
        // counts as one band, and each of its edges must be a y-grid line.
        Matcher m = Pattern.compile(" y-coordinates *= (.*)").matcher(file.substring(file.indexOf("$regions")));
        int bands = 0;
        for (; m.find(); bands++)
            for (String edge : m.group(1).replace("d0", "").trim().split(" +"))
                assertTrue(edge + " in " + lines, lines.contains(edge));
        // One y-coordinates line per step.
        assertEquals(3, bands);
    }
}
