/*
 * Drives the new simulation area dialog and several simulator actions through EditorTest's
 * helpers, then checks the generated input file or the editor's state. Each test begins with
 * newArea, which answers "Save changes ?" with No when a device is open, so every test works on a
 * fresh area.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import valneto.classes.NanoEcran2D;
import valneto.classes.nanoRectangle;

public class AreaTest extends EditorTest {
    /**
     * The dialog's fields are told apart by the row their top edge sits on; when no component of
     * that type is at y, the test fails.
     */
    private static <T extends Component> T at(Window w, Class<T> type, int y) {
        for (T c : all(w, type))
            if (c.getY() == y) return c;
        throw new AssertionError("nothing at " + y);
    }

    /** The new area dialog with the domain type, maximum X and the values beside the two division labels. */
    private static Consumer<Window> area(int domain, double maxX, double divBesideX, double divBesideY) {
        return w -> {
            all(w, JComboBox.class).get(0).setSelectedIndex(domain);
            at(w, JFormattedTextField.class, 25).setValue(maxX);
            // For domain 0 the field at row 95 must sit beside the X axis label, which is what
            // lets the second test say which field sets which axis.
            if (domain == 0) assertEquals("Division size along X axis [nm]", at(w, JLabel.class, 95).getText());
            at(w, JFormattedTextField.class, 95).setValue(divBesideX);
            at(w, JFormattedTextField.class, 120).setValue(divBesideY);
            button(w, "Ok").doClick();
        };
    }

    @Test
    public void newAreaTakesItsSize() throws Exception {
        newArea(area(0, 200, 10, 10));
        // The area reaches from 0 to the 200 given on x and 0 to 100 on y.
        assertTrue(has(inputFile(), "x-coordinates *= 0.0d0 200.0d0 \n y-coordinates *= 0.0d0 100.0d0"));
        assertEquals(840, ValneTo.nanoEcran.getPreferredSize().width);
    }

    @Test
    public void divisionSizesLandOnTheAxesTheirLabelsName() throws Exception {
        // The field beside the X label gets 20 and the one beside the Y label gets 10.
        newArea(area(0, 100, 20, 10));
        addLayer("Material");
        draw(1, 40, 40, 120, 120);
        nanoRectangle r = (nanoRectangle) ValneTo.nanoEcran.getSelFigures().get(0);
        // The same 80 px drag gives 40 across and 20 down, twice as much on x, as the X field held
        // twice the Y field's value.
        assertEquals(40, r.getWidth(), 0);
        assertEquals(20, r.getHeight(), 0);
    }

    @Test
    public void strainMinimisationIsWrittenForEachDomainType() throws Exception {
        // Domain index 0, 1 and 2 must write boundary conditions on these axis pairs in turn.
        String[][] axes = {{"x", "y"}, {"x", "z"}, {"y", "z"}};
        for (int domain = 0; domain < 3; domain++) {
            newArea(area(domain, 100, 10, 10));
            // The answer is queued before the action because the action opens a modal dialog and
            // act blocks until it closes.
            answer(pick("strain-minimization", "Ok"));
            act("FLOW_CONTROL");
            String file = inputFile();
            assertTrue(has(file, "boundary-condition-" + axes[domain][0] + " *= "));
            assertTrue(has(file, "boundary-condition-" + axes[domain][1] + " *= "));
        }
    }

    @Test
    public void defaultMaterialIsSavedAndLoaded() throws Exception {
        newArea(area(0, 100, 10, 10));
        answer(pick("GaAs", "Ok"));
        act("DEFAULT_MATERIAL_NAME");
        addLayer("Material");
        saveAndLoad();
        // After reloading, the default material is held as its index in the materials list, not as
        // its name.
        assertEquals(NanoEcran2D.materials.indexOf("GaAs"), np.getOverAllProperties().getDefaultMaterial());
    }

    @Test
    public void cancelOfANewAreaKeepsTheOpenDevice() throws Exception {
        newArea(area(0, 100, 10, 10));
        addLayer("Material");
        draw(1, 40, 40, 120, 120);
        // Cancel in the area dialog keeps the device: the rectangle drawn before is still in the
        // input file.
        newArea(click("Cancel"));
        assertTrue(has(inputFile(), "base-geometry *= rectangle"));

        // closing the "Save changes ?" prompt, or cancelling the file chooser of its Yes, cancels
        // too: no new area dialog follows
        boolean[] asked = {false};
        // Clicks Cancel in any dialog showing a moment later and records that one was there, so
        // asked stays false only if no area dialog followed the prompt.
        Runnable noArea = () -> SwingUtilities.invokeLater(() -> {
            for (Window d : Window.getWindows())
                if (d instanceof Dialog && d.isShowing()) {
                    asked[0] = true;
                    button(d, "Cancel").doClick();
                }
        });
        answer(w -> {
            // The prompt is closed through its window, not through one of its buttons.
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            noArea.run();
        });
        act("NSA");
        // Yes opens a file chooser, which choose(null) cancels.
        answer(click("Yes"), w -> {
            choose(null).accept(w);
            noArea.run();
        });
        act("NSA");
        assertFalse(asked[0]);
    }

    @Test
    public void aConcentrationThatIsNoNumberIsReportedAndTheOtherDomainFieldsApply() throws Exception {
        newArea(click("Ok"));
        answer(w -> {
            for (JComboBox<?> c : all(w, JComboBox.class))
                for (int i = 0; i < c.getItemCount(); i++)
                    if ("Al(x)Ga(1-x)As".equals(c.getItemAt(i))) c.setSelectedIndex(i);
            for (JTextField f : all(w, JTextField.class)) {
                // The concentration and direction fields are found by their position in the domain
                // dialog.
                if (f.getX() == 174 && f.getY() == 47) f.setText("half");
                if (f.getX() == 174 && f.getY() == 73) f.setText("1 1 0");
            }
            button(w, "Ok").doClick();
        }, click("OK"));
        act("DOMAIN_COORDINATES");
        String file = inputFile();
        // The alloy and the direction still reach the file, and the concentration is written as
        // 0.5, not the rejected text.
        assertTrue(has(file, "pseudomorphic-on *= Al\\(x\\)Ga\\(1-x\\)As \n alloy-concentration *= 0.5d0"));
        assertTrue(has(file, "hkl-x-direction-zb = 1 1 0 "));
    }

    @Test
    public void latticeTemperatureAndMagneticFieldAreWritten() throws Exception {
        newArea(click("Ok"));
        answer(number(77));
        act("LATICE_TEMPERATURE");
        answer(w -> {
            // The check box is ticked before the first number field is set to 2.5, which the file
            // then holds as the field strength.
            all(w, JCheckBox.class).get(0).doClick();
            all(w, JFormattedTextField.class).get(0).setValue(2.5);
            button(w, "Ok").doClick();
        });
        act("MAGNETIC_FIELD");
        String file = inputFile();
        assertTrue(has(file, "lattice-temperature = 77.0d0"));
        assertTrue(has(file, "magnetic-field-strength *= 2.5d0"));
    }
}
