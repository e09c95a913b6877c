/*
 * Checks the layer dialogs and menus: the alloy function, the material name, quantum models and
 * activation, the Poisson condition with its voltage sweep, impurity arrays, region doping, and
 * adding, moving and removing layers. Each test queues the answers its dialogs need, sends an
 * action, and reads the menu state, the layer table or the input file. Many do this after
 * saveAndLoad, to show that a value survives a reload. Cancelled dialogs are checked to leave the
 * earlier state in place.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import valneto.classes.NanoLayer2D;
import valneto.classes.quantumProperties;

public class LayerPropertiesTest extends EditorTest {
    private static void materialLayer() throws Exception {
        newDevice("Material");
        // A Material device holding one rectangle from 10 to 30 nm on both axes.
        draw(1, 40, 40, 120, 120);
    }

    @Test
    public void alloyFunctionIsWrittenWithItsOrientationAndSurvivesACancel() throws Exception {
        materialLayer();
        answer(pick("linear", "Ok"));
        act("ALLOY_FUNCTION");
        // The linear function is written with orientation 1 0 0.
        assertTrue(has(inputFile(), "function-name *= linear \n orientation *= 1 0 0"));

        // Picking n/a and cancelling leaves linear, and the save and reload keeps it.
        answer(pick("n/a", "Cancel"));
        act("ALLOY_FUNCTION");
        saveAndLoad();
        assertTrue(has(inputFile(), "function-name *= linear \n orientation *= 1 0 0"));

        // a cancelled edit of the function's own fields is not applied by a later Ok elsewhere
        answer(pick("0 0 1", "Cancel"));
        act("ALLOY_FUNCTION");
        // An Ok on the material-name dialog must not carry over the orientation 0 0 1 left in the
        // cancelled function dialog.
        answer(pick("GaAs", "Ok"));
        act("MATERIAL_NAME");
        assertTrue(has(inputFile(), "function-name *= linear \n orientation *= 1 0 0"));

        answer(pick("gaussian-2d", "Ok"));
        act("ALLOY_FUNCTION");
        String file = inputFile();
        // gaussian-2d writes its plane 1 1 0 with zero alloy minimum and maximum.
        assertTrue(has(file, "gauss-plane *= 1 1 0 *\n xalloy-minimum *= 0.0d0 *\n xalloy-maximum *= 0.0d0"));
    }

    @Test
    public void materialNameAppliesAfterTheLayerWasEdited() throws Exception {
        materialLayer();
        answer(pick("constant", "Ok"));
        act("ALLOY_FUNCTION");
        answer(click("Ok"));
        act("EDIT_LAYER");
        answer(pick("GaAs", "Ok"));
        act("MATERIAL_NAME");
        // The name must be written even though the alloy function was set and the layer dialog
        // confirmed first.
        assertTrue(has(inputFile(), "material-name *= GaAs \n"));
    }

    @Test
    public void quantumModelsEnableTheirOutputsAndActivationFollowsTheLayer() throws Exception {
        newDevice("Quantum regions");
        answer(pick("effective-mass", "Ok"));
        act("QUANTUM_ELECTRONS");
        // Choosing effective-mass enables the BAND_SHROEDINGER item and writes its output section.
        assertTrue(menuItem("BAND_SHROEDINGER").isEnabled());
        assertTrue(inputFile().contains("$output-1-band-schroedinger"));

        addLayer("Quantum regions");
        JMenuItem activate = menuItem("ACTIVATE_QUANTUM");
        // With the newly added second layer selected, a click ticks ACTIVATE_QUANTUM; selecting
        // the first layer then shows that layer's own state, unticked.
        run(activate::doClick);
        assertTrue(activate.isSelected());
        run(() -> ValneTo.properties.selectLayer(0));
        assertFalse(activate.isSelected());
        // After a click on the first layer, no layer's properties report active.
        run(activate::doClick);
        for (Object l : ValneTo.nanoEcran.Layers)
            assertFalse(((quantumProperties) ((NanoLayer2D) l).getProperties()).isActive());

        // "Deactivate cluster" set to no in the layer's dialog shows at once in the menu
        answer(click("no", "Ok"));
        act("EDIT_LAYER");
        assertFalse(activate.isSelected());
    }

    @Test
    public void cancelledPoissonDialogKeepsTheConditionInTheMenus() throws Exception {
        materialLayer();
        answer(click("Ok"));
        act("POISSON");
        answer(click("Cancel"));
        act("EDIT_POISSON");
        // Cancelling EDIT_POISSON keeps POISSON ticked, EDIT_POISSON enabled and the boundary
        // condition in the file.
        assertTrue(menuItem("POISSON").isSelected());
        assertTrue(menuItem("EDIT_POISSON").isEnabled());
        assertTrue(inputFile().contains("boundary-condition-type"));

        // the key of Edit poisson opens its dialog, and clones nothing while a region is selected
        tool(0);
        // With tool 0, a click at (80,80) px, 20 nm and inside the rectangle, selects it.
        clickAt(80, 80, 0);
        boolean[] opened = {false};
        answer(w -> { opened[0] = true; button(w, "Cancel").doClick(); });
        KeyStroke k = menuItem("EDIT_POISSON").getAccelerator();
        // processKeyBindings routes the accelerator as if it were typed on the screen, so it
        // reaches the menu's binding.
        run(() -> SwingUtilities.processKeyBindings(new KeyEvent(ValneTo.nanoEcran, KeyEvent.KEY_PRESSED, 0,
                k.getModifiers(), k.getKeyCode(), KeyEvent.CHAR_UNDEFINED)));
        assertTrue(opened[0]);
        String regions = inputFile();
        // A single base-geometry shows the key copied no region.
        assertEquals(regions.indexOf("base-geometry"), regions.lastIndexOf("base-geometry"));

        // A second POISSON toggles the condition off and drops it from the file.
        act("POISSON");
        assertFalse(menuItem("POISSON").isSelected());
        assertFalse(inputFile().contains("boundary-condition-type"));

        // a sweep ticked on a second layer and cancelled leaves the first layer's sweep on
        answer(w -> {
            all(w, JCheckBox.class).get(0).doClick();
            for (JFormattedTextField f : all(w, JFormattedTextField.class))
                if (f.getY() == 61) f.setValue(300);
            button(w, "Ok").doClick();
        });
        act("POISSON");
        addLayer("Material");
        // On the second layer the sweep is ticked and then cancelled.
        answer(w -> { all(w, JCheckBox.class).get(0).doClick(); button(w, "Cancel").doClick(); });
        act("POISSON");
        assertTrue(inputFile().contains("voltage-sweep"));

        // after a load, a sweep ticked on the other layer and Ok'd is stored and switches the first one off
        answer(click("Ok"));
        act("POISSON");
        saveAndLoad();
        assertTrue(has(inputFile(), "number-of-steps *= 300 "));
        // Ticking the sweep on layer 1 with Ok moves it there: the cluster number becomes 2, and
        // only one step-size remains.
        run(() -> ValneTo.properties.selectLayer(1));
        answer(w -> { all(w, JCheckBox.class).get(0).doClick(); button(w, "Ok").doClick(); });
        act("EDIT_POISSON");
        String file = inputFile();
        assertTrue(has(file, "poisson-cluster-number *= 2 \n step-size"));
        assertEquals(file.indexOf("step-size"), file.lastIndexOf("step-size"));
    }

    @Test
    public void arrayAcceptedWithOkSurvivesCancelOfItsDialog() throws Exception {
        newDevice("Doping");
        Window[] layer = new Window[1];
        answer(w -> {
            layer[0] = w;
            // The first step, in the layer dialog, opens the array editor; the second step runs in
            // that editor.
            buttonTip(w, "Click to edit array").doClick();
        }, w -> {
            all(w, JFormattedTextField.class).get(0).setValue(0.5);
            buttonTip(w, "Add new element to array").doClick();
            button(w, "Ok").doClick();
            // Cancel of the layer dialog is queued, so it runs after the array dialog has closed;
            // the array accepted with Ok must still be written.
            SwingUtilities.invokeLater(() -> button(layer[0], "Cancel").doClick());
        });
        act("IMPURITY");
        // 0.5 follows the entry that was already in the array.
        assertTrue(has(inputFile(), "energy-levels-relative *=0.02d0 0.5d0"));
    }

    @Test
    public void dopingFunctionOfARegionIsWritten() throws Exception {
        newDevice("Doping");
        draw(1, 40, 40, 120, 120);
        // The doping dialog answers 1.5, which is written as 1.5d0.
        answer(number(1.5));
        act("DOPING");
        assertTrue(has(inputFile(), "doping-concentration *= 1.5d0"));
    }

    @Test
    public void layersAreAddedMovedAndRemoved() throws Exception {
        newDevice("Material");
        draw(1, 40, 40, 120, 120);
        addLayer("Doping");
        draw(1, 200, 200, 240, 240);
        JTable table = all(ValneTo.properties, JTable.class).get(0);
        // Column 2 of the layer table holds the values compared here; UP_LAYER swaps the two rows.
        String material = (String) table.getValueAt(0, 2), doping = (String) table.getValueAt(1, 2);
        act("UP_LAYER");
        assertEquals(doping, table.getValueAt(0, 2));
        assertEquals(material, table.getValueAt(1, 2));
        // With two layers the file contains only-region; after one is removed it does not, while
        // base-geometry stays.
        assertTrue(inputFile().contains("only-region"));

        act("REM_LAYER");
        assertEquals(1, table.getRowCount());
        assertEquals(material, table.getValueAt(0, 2));
        String file = inputFile();
        assertFalse(file.contains("only-region"));
        assertTrue(file.contains("base-geometry"));
    }
}
