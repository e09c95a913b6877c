/*
 * Drives the zoom and domain-coordinate dialogs on a new area: a division size rescales the unit
 * and rulers, a cancelled or non-numeric entry leaves them as they were, and the chosen domain
 * type sets the axes of the orientation view.
 */
package valneto;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import org.junit.Test;

import valneto.classes.OrientationView2D;

public class ZoomTest extends EditorTest {
    @SafeVarargs
    private static void zoom(String x, String button, Consumer<Window>... then) throws Exception {
        Consumer<Window> first = w -> {
            all(w, JFormattedTextField.class).get(0).setText(x);
            button(w, button).doClick();
        };
        if (then.length == 0) answer(first);
        else answer(first, then[0]);
        act("ZOOM");
    }

    @Test
    public void newDivisionSizeRescalesTheAreaAndItsRulers() throws Exception {
        newArea(click("Ok"));
        zoom("20", "Ok");
        assertEquals(20, np.getOverAllProperties().getXZoom());
        assertEquals(0.5, ValneTo.nanoEcran.getXUnit(), 0);
        assertEquals(240, ValneTo.nanoEcran.getPreferredSize().width);
        assertEquals(200, np.HAXIS.getPreferredSize().width);
        assertEquals(400, np.VAXIS.getPreferredSize().height);

        zoom("40", "Cancel");
        // Neither the cancelled entry nor the non-numeric one changes the unit; the second also
        // brings up a window that is answered with OK.
        zoom("abc", "Ok", click("OK"));
        assertEquals(0.5, ValneTo.nanoEcran.getXUnit(), 0);
    }

    /**
     * Reads a private String field of the first orientation view in the property panel through
     * reflection.
     */
    private static String axis(String name) throws Exception {
        OrientationView2D v = all(ValneTo.properties, OrientationView2D.class).get(0);
        Field f = OrientationView2D.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(v);
    }

    @Test
    public void domainViewShowsTheAxesOfTheDomainType() throws Exception {
        newArea(w -> {
            all(w, JComboBox.class).get(0).setSelectedIndex(1);
            button(w, "Ok").doClick();
        });
        assertEquals("x", axis("HAxis"));
        assertEquals("z", axis("VAxis"));

        answer(w -> {
            all(w, JComboBox.class).get(0).setSelectedIndex(2);
            button(w, "Ok").doClick();
        });
        act("DOMAIN_COORDINATES");
        assertEquals("y", axis("HAxis"));
        assertEquals("z", axis("VAxis"));
    }
}
