package valneto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

import valneto.classes.nanoToggleButton;

/**
 * Starts the editor as ValneTo.main does and drives it on the event thread. Modal dialogs are
 * answered from another thread, one step per dialog, in the order they open. A dialog with no
 * button, such as a progress window, is not a step.
 */
public abstract class EditorTest {
    protected static ValneTo np;

    @BeforeClass
    public static void start() throws Exception {
        if (np != null) return;
        SwingUtilities.invokeAndWait(() -> ValneTo.main(new String[0]));
        for (Frame f : Frame.getFrames())
            if (f instanceof ValneTo) np = (ValneTo) f;
    }

    /** Runs c on the event thread and returns its result, waiting through any modal dialog it opens. */
    protected static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        Exception[] ex = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { r[0] = c.call(); } catch (Exception e) { ex[0] = e; }
        });
        if (ex[0] != null) throw ex[0];
        return (T) r[0];
    }

    protected static void run(Runnable r) throws Exception {
        edt(() -> { r.run(); return null; });
    }

    @SafeVarargs
    protected static void answer(Consumer<Window>... steps) {
        new Thread(() -> {
            Set<Window> seen = new HashSet<>();
            for (Consumer<Window> step : steps) {
                Window w = null;
                for (int i = 0; i < 200 && w == null; i++) {
                    for (Window d : Window.getWindows())
                        if (d instanceof Dialog && d.isShowing() && !seen.contains(d)
                                && !all((Dialog) d, AbstractButton.class).isEmpty()) w = d;
                    if (w == null) try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
                if (w == null) return;
                seen.add(w);
                Window dialog = w;
                SwingUtilities.invokeLater(() -> {
                    try {
                        step.accept(dialog);
                    } catch (RuntimeException | Error e) {
                        dialog.dispose(); // the test then fails instead of waiting on the dialog
                        throw e;
                    }
                });
            }
        }).start();
    }

    /** A step that clicks the buttons named, in order. */
    protected static Consumer<Window> click(String... texts) {
        return w -> { for (String t : texts) button(w, t).doClick(); };
    }

    protected static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    protected static AbstractButton buttonTip(Container c, String tip) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (tip.equals(b.getToolTipText())) return b;
        throw new AssertionError("no button " + tip);
    }

    protected static <T> List<T> all(Container c, Class<T> type) {
        List<T> r = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) r.add(type.cast(k));
            if (k instanceof Container) r.addAll(all((Container) k, type));
        }
        return r;
    }

    /** Runs the action of that key, as its menu item does. */
    protected static void act(String key) throws Exception {
        run(() -> np.getActions().getActionByKey(key).actionPerformed(null));
    }

    /** Saves the scheme to a new file, then loads it back through the file chooser. */
    protected static void saveAndLoad() throws Exception {
        File f = File.createTempFile("scheme", ".nano");
        f.deleteOnExit();
        run(() -> { np.loader.OpenFile = f; np.saveToFile(); });
        answer(choose(f));
        act("LOAD");
    }

    /** A step that picks the file in a file chooser, or cancels it when f is null. */
    protected static Consumer<Window> choose(File f) {
        return w -> {
            JFileChooser fc = all(w, JFileChooser.class).get(0);
            if (f == null) {
                fc.cancelSelection();
                return;
            }
            fc.setSelectedFile(f);
            fc.approveSelection();
        };
    }

    /** Simulator > New simulation area, answering "Save changes ?" with No when a device is open. */
    protected static void newArea(Consumer<Window> area) throws Exception {
        if (ValneTo.nanoEcran != null) answer(click("No"), area);
        else answer(area);
        act("NSA");
    }

    /** Layer > Add new layer of the type named on its radio button. */
    protected static void addLayer(String type) throws Exception {
        answer(click(type, "Ok"));
        act("NEW_LAYER");
    }

    /** A new 100 x 100 nm area, 0.25 nm a pixel, holding one layer of the type named. */
    protected static void newDevice(String layer) throws Exception {
        newArea(click("Ok"));
        addLayer(layer);
    }

    /** Draws with a tool (1 rectangle, 2 ellipse, 3 triangle) from (x1,y1) to (x2,y2) px. */
    protected static void draw(int type, int x1, int y1, int x2, int y2) throws Exception {
        tool(type);
        drag(x1, y1, x2, y2);
    }

    /** Picks a drawing tool of the main toolbar: 0 selects, 1 rectangle, 2 ellipse, 3 triangle. */
    protected static void tool(int type) throws Exception {
        run(() -> {
            for (nanoToggleButton b : all(np.MainTBar, nanoToggleButton.class))
                if (b.getType() == type) b.doClick();
        });
    }

    /** Presses at (x1,y1), drags to (x2,y2) and releases, in pixels, painting between as the screen does. */
    protected static void drag(int x1, int y1, int x2, int y2, int modifiers) throws Exception {
        run(() -> {
            mouse(MouseEvent.MOUSE_MOVED, x1, y1, 0);
            mouse(MouseEvent.MOUSE_PRESSED, x1, y1, modifiers);
            mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, modifiers);
            mouse(MouseEvent.MOUSE_RELEASED, x2, y2, modifiers);
        });
    }

    protected static void drag(int x1, int y1, int x2, int y2) throws Exception {
        drag(x1, y1, x2, y2, 0);
    }

    private static void mouse(int id, int x, int y, int modifiers) {
        ValneTo.nanoEcran.dispatchEvent(new MouseEvent(ValneTo.nanoEcran, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK | modifiers, x, y, 1, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
        ValneTo.nanoEcran.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
    }

    /** Presses and releases at (x,y) without moving, as a click of the select tool. */
    protected static void clickAt(int x, int y, int modifiers) throws Exception {
        run(() -> {
            mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
            mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
            mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
        });
    }

    /** Sends a key event to the drawing area. */
    protected static void key(int id, int code, int modifiers) throws Exception {
        run(() -> ValneTo.nanoEcran.dispatchEvent(new KeyEvent(ValneTo.nanoEcran, id, System.currentTimeMillis(),
                modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** The menu bar's item that runs the action of that key. */
    protected static JMenuItem menuItem(String key) {
        Action a = np.getActions().getActionByKey(key);
        for (int i = 0; i < np.getJMenuBar().getMenuCount(); i++) {
            JMenuItem m = find(np.getJMenuBar().getMenu(i), a);
            if (m != null) return m;
        }
        throw new AssertionError("no menu item " + key);
    }

    private static JMenuItem find(JMenu menu, Action a) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu && find((JMenu) c, a) != null) return find((JMenu) c, a);
            if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == a) return (JMenuItem) c;
        }
        return null;
    }

    /** A step that sets the dialog's first number field, then presses Ok. */
    protected static Consumer<Window> number(double value) {
        return w -> {
            all(w, JFormattedTextField.class).get(0).setValue(value);
            button(w, "Ok").doClick();
        };
    }

    /** A step that picks the item named in the dialog's combo box that holds it, then presses the button named. */
    protected static Consumer<Window> pick(String item, String button) {
        return w -> {
            for (JComboBox<?> c : all(w, JComboBox.class))
                for (int i = 0; i < c.getItemCount(); i++)
                    if (item.equals(c.getItemAt(i))) c.setSelectedIndex(i);
            button(w, button).doClick();
        };
    }

    /** Sets a card's field and presses Enter in it, which writes the card to its figure. */
    protected static void enter(JFormattedTextField f, double value) throws Exception {
        run(() -> {
            f.setValue(value);
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
    }

    protected static boolean has(String file, String regex) {
        return Pattern.compile(regex).matcher(file).find();
    }

    protected static String inputFile() throws Exception {
        return edt(() -> np.GenerateInputFile());
    }
}
