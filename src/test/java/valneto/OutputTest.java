/*
 * Checks two output dialogs: band and k·p counts above 255 must come back intact from a reload,
 * and the raw-data directory must be written with the chosen separator. Dialog fields are found by
 * their exact position in the window, so a change of layout breaks field().
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class OutputTest extends EditorTest {
    /** A step that sets the number field at (x,y) when value is given, keeps its text in seen, then presses the button. */
    private static Consumer<Window> field(int x, int y, Integer value, String[] seen, String button) {
        // seen keeps the text of the last field found at (x,y); with value null nothing is set, so
        // the step only reads.
        return w -> {
            for (JFormattedTextField f : all(w, JFormattedTextField.class))
                if (f.getX() == x && f.getY() == y) {
                    if (value != null) f.setValue(value);
                    seen[0] = f.getText();
                }
            button(w, button).doClick();
        };
    }

    @Test
    public void bandAndKPCountsAbove255ComeBackFromALoad() throws Exception {
        newArea(click("Ok"));
        String[] cbMax = new String[1], kPoints = new String[1];
        // Field (284,88) of the band dialog and field (263,115) of the k·p dialog each get 300
        // before saving.
        answer(field(284, 88, 300, cbMax, "Ok"));
        act("BAND_SHROEDINGER");
        answer(field(263, 115, 300, kPoints, "Ok"));
        act("OUTPUT_KP_DATA");
        saveAndLoad();
        // After the reload both dialogs are opened again, their fields are read, and each is
        // closed with Cancel.
        answer(field(284, 88, null, cbMax, "Cancel"));
        act("BAND_SHROEDINGER");
        answer(field(263, 115, null, kPoints, "Cancel"));
        act("OUTPUT_KP_DATA");
        assertEquals("300", cbMax[0]);
        assertEquals("300", kPoints[0]);
    }

    @Test
    public void rawDataDirectoryIsWrittenWithTheChosenSeparator() throws Exception {
        newArea(click("Ok"));
        answer(w -> {
            all(w, JTextField.class).get(0).setText("raw_out");
            button(w, "Ok").doClick();
        });
        act("OUTPUT_RAW_DATA");
        // Before any separator is picked, the directory is written with the default separator.
        assertTrue(has(inputFile(), "destination-directory = raw_out\\\\ "));

        answer(w -> {
            ((JRadioButton) button(w, "UNIX")).doClick();
            button(w, "Ok").doClick();
        });
        // Choosing UNIX makes both this directory and the densities1 directory end in /.
        act("SEPARATOR");
        String file = inputFile();
        assertTrue(has(file, "destination-directory = raw_out/ "));
        assertTrue(has(file, "destination-directory *= densities1/ "));
    }
}
