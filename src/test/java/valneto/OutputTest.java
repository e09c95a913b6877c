package valneto;

import static org.junit.Assert.assertTrue;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class OutputTest extends EditorTest {
    @Test
    public void rawDataDirectoryIsWrittenWithTheChosenSeparator() throws Exception {
        newArea(click("Ok"));
        answer(w -> {
            all(w, JTextField.class).get(0).setText("raw_out");
            button(w, "Ok").doClick();
        });
        act("OUTPUT_RAW_DATA");
        assertTrue(has(inputFile(), "destination-directory = raw_out\\\\ "));

        answer(w -> {
            ((JRadioButton) button(w, "UNIX")).doClick();
            button(w, "Ok").doClick();
        });
        act("SEPARATOR");
        String file = inputFile();
        assertTrue(has(file, "destination-directory = raw_out/ "));
        assertTrue(has(file, "destination-directory *= densities1/ "));
    }
}
