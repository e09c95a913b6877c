/*
 * Exercises loading and saving of schemes and input files, deleting the policy file, and the
 * reporting of failed writes. Each test queues dialog answers and sends a menu action. It then
 * checks which actions are enabled, which files exist, or the loader's OpenFile and OpenFileIN
 * targets. The methods run in name order, so a_ sees the editor before any device is opened and d_
 * runs before e_.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The first test needs the editor as it starts, with no device open. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FilesTest extends EditorTest {
    /**
     * Each call makes its own temporary directory, so files of the same name never clash; only the
     * file itself is marked for deletion at exit.
     */
    private static File file(String name) throws Exception {
        File f = new File(Files.createTempDirectory("files").toFile(), name);
        f.deleteOnExit();
        return f;
    }

    /**
     * The chooser answer picks the invalid file, and OK dismisses the message the failed load
     * shows.
     */
    private static void loadBadFile() throws Exception {
        File bad = file("bad.nano");
        Files.writeString(bad.toPath(), "not a scheme");
        answer(choose(bad), click("OK"));
        act("LOAD");
    }

    @Test
    public void a_failedLoadEnablesNothingAndKeepsTheSaveTarget() throws Exception {
        loadBadFile();
        // With nothing loaded, a failed load must leave every save and mail action disabled.
        for (String key : new String[] {"SAVE", "SAVE_AS", "SAVE_INPUT", "SAVE_AS_INPUT", "EMAIL"})
            assertFalse(key, np.getActions().getActionByKey(key).isEnabled());

        newDevice("Material");
        File a = file("a.nano");
        answer(choose(a));
        act("SAVE_AS");
        // A failed load after a save keeps the file that save chose as the target.
        loadBadFile();
        assertEquals(a, np.loader.OpenFile);
    }

    @Test
    public void b_cancelledSavesKeepTheTargetThatWasThere() throws Exception {
        newDevice("Material");
        File one = file("one.nano"), in = file("one.in");
        answer(choose(one));
        act("SAVE_AS");
        answer(choose(file("two.nano")));
        act("SAVE_AS");
        answer(choose(in));
        act("SAVE_AS_INPUT");
        assertEquals(inputFile(), Files.readString(in.toPath()));
        answer(choose(file("two.in")));
        act("SAVE_AS_INPUT");

        newArea(click("Ok"));
        answer(choose(null));
        act("SAVE");
        // After a new area, a cancelled chooser leaves the scheme target and then the input target
        // null.
        assertNull(np.loader.OpenFile);
        answer(choose(null));
        act("SAVE_INPUT");
        assertNull(np.loader.OpenFileIN);

        answer(choose(in));
        act("SAVE_AS_INPUT");
        // Cancelling SAVE_AS_INPUT keeps the input target chosen just before.
        answer(choose(null));
        act("SAVE_AS_INPUT");
        assertEquals(in, np.loader.OpenFileIN);
    }

    @Test
    public void c_deletePolicyFileDeletesOnlyThatFile() throws Exception {
        File home = Files.createTempDirectory("home").toFile(), policy = new File(home, ".java.policy"), other = new File(home, "other");
        Files.writeString(policy.toPath(), "grant {};");
        Files.writeString(other.toPath(), "");
        String old = System.getProperty("user.home");
        // user.home is pointed at a temporary home holding a policy file and one other file. The
        // finally block restores it even if the action throws, so later tests see the real home.
        System.setProperty("user.home", home.getPath());
        try {
            answer(click("OK"));
            act("POLICY");
        } finally {
            System.setProperty("user.home", old);
        }
        assertFalse(policy.exists());
        assertTrue(other.exists());
    }

    @Test
    public void e_aSaveThatFailsIsReported() throws Exception {
        newDevice("Material");
        File dir = Files.createTempDirectory("files").toFile();
        int[] told = {0};
        // Each answer counts one message and closes it with OK, one for each failed write.
        answer(w -> { told[0]++; button(w, "OK").doClick(); }, w -> { told[0]++; button(w, "OK").doClick(); });
        run(() -> {
            // With a directory as the target, both the scheme save and the input-file save fail;
            // the calls run on the event thread through run.
            np.loader.OpenFile = dir;
            np.saveToFile();
            np.loader.OpenFileIN = dir;
            np.loader.saveInputFile();
        });
        assertEquals(2, told[0]);
    }

    @Test
    public void d_schemeWithNoLayerLoadsAsTheAreaItWasSavedFrom() throws Exception {
        // The area is made with 60 given in its dialog, and its input file is kept for comparison
        // after the reload.
        newArea(number(60));
        String area = inputFile();
        File empty = file("empty.nano");
        answer(choose(empty));
        act("SAVE_AS");
        // A different default area is opened first, so the load has to restore the saved one.
        newArea(click("Ok"));
        answer(choose(empty));
        act("LOAD");
        assertEquals(empty, np.loader.OpenFile);
        assertEquals(area, inputFile());

        // A layer added to the reloaded scheme gives exactly one row in the layer table.
        addLayer("Material");
        assertEquals(1, all(ValneTo.properties, JTable.class).get(0).getRowCount());
    }
}
