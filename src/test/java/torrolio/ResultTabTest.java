/*
 * These tests cover the project side: loading a small score file with its FASTA, choosing oligos
 * and weights in JSeqEdit, saving and re-reading projects, exporting oligos, the project dialog
 * and the modified flag. Every file is written inside a JUnit temporary folder. Tests that need
 * dialogs start the frame action with invokeLater, so its modal dialog does not block the test
 * thread. The test thread then polls the open windows for that dialog by title and answers it on
 * the event thread. The modal dialog runs its own event loop, so those invokeAndWait calls still
 * get through while the action waits.
 */
package torrolio;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates any missing parent folders, so names that include subfolders also work.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Two sequences, two scores; seq a has three oligos, seq b one. */
    private OwzProject load() throws Exception {
        write("in.fsa", ">a\nACGTACGTAC\n>b\nTTTTGGGG\n");
        // Sequence a has three candidate oligos, at 1-4, 2-5 and 3-6, each with two scores out of
        // 1000. Sequence b has one, at 2-5.
        File owz = write("in.owz", "Owz\t1\nFastafile\tin.fsa\nParameters\tStart\tEnd\tHom\tTm\n//\n"
                + "Sequence\t>a\n1\t4\t1000\t0\n2\t5\t0\t1000\n3\t6\t500\t500\n"
                + "Sequence\t>b\n2\t5\t800\t600\n");
        OwzProject p = new OwzProject();
        p.setOwzFile(owz.getPath());
        // Reads the score file, plus the FASTA file it names relative to its folder, into the
        // project's collection.
        new DataImportFile().ExtractSeqSets(owz.getPath(), owz.getParent(), p.getSeqSetCollection(), new OwzQuery(), null);
        return p;
    }

    private void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits for the modal dialog with this title and returns what it shows: the chooser or the option pane. */
    private Component dialog(String title) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, because the dialog opens on the
        // event thread some time after the action was queued.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog)w).getTitle()))
                    return ((JDialog)w).getContentPane().getComponent(0);
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Picks f in the shared chooser, or cancels it when f is null. */
    private void choose(String title, File f) throws Exception {
        JFileChooser ch = (JFileChooser)dialog(title);
        edt(() -> {
            if (f == null)
                ch.cancelSelection();
            else {
                ch.setSelectedFile(f);
                ch.approveSelection();
            }
        });
    }

    /** Answers the option pane with this title and returns its message. */
    private String answer(String title, int option) throws Exception {
        JOptionPane op = (JOptionPane)dialog(title);
        // Setting the value closes the dialog built by JOptionPane and returns that option to the
        // waiting code.
        edt(() -> op.setValue(option));
        return op.getMessage().toString();
    }

    @Test
    public void selectAddAndWeights() throws Exception {
        OwzProject p = load();
        JSeqEdit ed = new JSeqEdit(p);
        ed.importDone(null);
        edt(() -> {
            // Row 2 becomes the main selection and row 1 is added to it. The selected list is
            // expected to read [2, 1] in that order.
            ed.jtblOligos.setRowSelectionInterval(2, 2);
            ed.jcmdSelect.doClick();
            ed.jtblOligos.setRowSelectionInterval(1, 1);
            ed.jcmdAddSel.doClick();
            ed.jtxtWeights[0].setText("3");
            // A weight that is not a number is expected to fall back to 1, giving weights {3, 1}.
            ed.jtxtWeights[1].setText("x");
            ed.jcmdApplyWeights.doClick();
        });
        SeqSet s = p.getSeqSetCollection().get(0);
        assertTrue(p.isModified());
        assertEquals("[2, 1]", s.selected.toString());
        assertArrayEquals(new double[] {3, 1}, s.getWeights(), 0);
        edt(() -> {
            assertEquals("Weighted", ed.jtblOligos.getColumnName(6));
            // Row 0 scores 1000 and 0, that is 1.0 and 0.0. Weighted 3 and 1, this gives (3*1.0 +
            // 1*0.0)/4 = 0.750.
            assertEquals("0.750", ed.jtblOligos.getValueAt(0, 6));
            assertEquals("+", ed.jtblOligos.getValueAt(1, 0));
            // The main selected oligo is marked "*" and an added one "+".
            assertEquals("*", ed.jtblOligos.getValueAt(2, 0));
            // Row 1 is the oligo at 2-5 of ACGTACGTAC, which is CGTA.
            assertEquals("CGTA", ed.jtblOligos.getValueAt(1, 3));
        });
    }

    @Test
    public void saveAndReopenElsewhere() throws Exception {
        OwzProject p = load();
        File ann = write("ann.fsa", ">a\nxxxxyyyyzz\n>b\nqqqqrrrr\n");
        SeqSet s = p.getSeqSetCollection().get(0);
        s.setSelectedOligo(2);
        s.addNewSelectedOligo(true, 0);
        s.changeWeights(new double[] {2, 0.5});
        p.setTitle("My title");
        p.setAnnFile(ann.getPath());
        // The project is saved in a folder other than the score file's and reopened by a name
        // relative to that folder, so its paths must still resolve.
        File dir = tmp.newFolder("prj");
        p.setOwpFile(new File(dir, "p.owp").getPath());
        assertTrue(new DataExport().saveProject(p, false));
        OwzProject q = new DataImportFile().readProject("p.owp", dir.getPath(), null, new OwzQuery());
        SeqSet t = q.getSeqSetCollection().getSeqSetByName("a");
        assertEquals("[2, 0]", t.selected.toString());
        assertArrayEquals(new double[] {2, 0.5}, t.getWeights(), 0);
        assertEquals("My title", q.getTitle());
        assertEquals(ann.getPath(), q.getAnnFile());
        // The annotation has the same 10 characters as sequence a, so it is attached to a.
        assertEquals("xxxxyyyyzz", t.annotation);
    }

    @Test
    public void saveAsAsksBeforeReplacingAnotherFileAndFailedSaveAsksForAName() throws Exception {
        OwzProject p = load();
        FrameSeqSet frame = DataImportTest.newFrame();
        File own = new File(tmp.getRoot(), "own.owp");
        p.setOwpFile(own.getPath());
        // With the false flag, the first save writes to the set path without a chooser, so own.owp
        // exists before the save-as part starts.
        assertTrue(new DataExport().saveProject(p, false));
        File other = write("other.owp", "KEEP");
        SwingUtilities.invokeLater(() -> frame.saveProject(p, true));
        choose("Save project", other);
        // Choosing an existing file other than the project's own must ask first. Cancelling goes
        // back to the chooser, and cancelling the chooser leaves the file untouched.
        assertTrue(answer("Confirm overwrite", JOptionPane.CANCEL_OPTION).contains("other.owp"));
        choose("Save project", null);
        assertEquals("KEEP", new String(Files.readAllBytes(other.toPath())));

        // A folder named like a project file cannot be written to, so the save fails. The error
        // pane must be followed by a chooser for a new name.
        File dir = tmp.newFolder("dir.owp");
        p.setOwpFile(dir.getPath());
        SwingUtilities.invokeLater(() -> frame.saveProject(p, false));
        assertTrue(answer("Error", JOptionPane.OK_OPTION).startsWith("Project save failed"));
        File again = new File(tmp.getRoot(), "again.owp");
        choose("Save project", again);
        assertTrue(answer("Save completed", JOptionPane.OK_OPTION).contains("again.owp"));
        assertTrue(again.exists());
    }

    @Test
    public void exportAsksBeforeReplacingTheNameWithExtension() throws Exception {
        OwzProject p = load();
        FrameSeqSet frame = DataImportTest.newFrame();
        File old = write("oligos.fsa", "KEEP");
        SwingUtilities.invokeLater(() -> frame.exportOligos(p));
        String title = "Export oligos to specified filename (FASTA format)";
        // A name without an extension is expected to get .fsa before the check for an existing
        // file, so the overwrite question names oligos.fsa.
        choose(title, new File(tmp.getRoot(), "oligos"));
        assertTrue(answer("Confirm overwrite", JOptionPane.CANCEL_OPTION).contains("oligos.fsa"));
        choose(title, null);
        assertEquals("KEEP", new String(Files.readAllBytes(old.toPath())));
    }

    @Test
    public void exportWritesTheSelectedOligos() throws Exception {
        OwzProject p = load();
        p.getSeqSetCollection().get(0).addNewSelectedOligo(true, 1);
        File out = new File(tmp.getRoot(), "out.fsa");
        // Oligo index 1 is added to sequence a's selection. The expected output holds a 1-4, a 2-5
        // and b 2-5, so each sequence also has its first oligo selected after loading. The 3 is
        // the number of oligos written.
        assertEquals(3, ExportOligos.export(p.getSeqSetCollection(), out.getPath(), true));
        List l = Files.readAllLines(out.toPath());
        assertEquals(">a 1-4", l.get(0));
        assertEquals("ACGT", l.get(1));
        assertEquals(">a 2-5", l.get(2));
        assertEquals(">b 2-5", l.get(4));
        // A folder that does not exist makes the export return -1.
        assertEquals(-1, ExportOligos.export(p.getSeqSetCollection(), tmp.getRoot() + "/no/x.fsa", true));
    }

    @Test
    public void projectDialogSetsTitleAndAnnotations() throws Exception {
        OwzProject p = load();
        JSeqEdit ed = new JSeqEdit(p);
        ed.importDone(null);
        File ann = write("ann.fsa", ">a\nxxxxyyyyzz\n>b\nqq\n>c\nzz\n");
        DlgProject dlg = new DlgProject(p);
        edt(() -> {
            dlg.jtxtTitle.setText("T1");
            // The relative name is resolved against the score file's folder, as the check of
            // getAnnFile shows.
            dlg.jtxtAnnFile.setText("ann.fsa");
            dlg.jcmdOK.doClick();
        });
        assertEquals("T1", p.getTitle());
        assertEquals(ann.getPath(), p.getAnnFile());
        // Entry a matches in length. Entry b has 2 characters against 8 bases, a length mismatch.
        // Entry c counts only in the read total.
        assertEquals("3 read: 1 matched, 0 not found, 1 length mismatch", dlg.jlbStatus.getText());
        assertEquals("Close", dlg.jcmdOK.getText());
        // An empty invokeAndWait returns only after the events queued before it have run, so the
        // editor has picked up the dialog's changes before it is checked.
        edt(() -> { });
        edt(() -> {
            assertEquals("T1", ed.jlbHeadLine.getText());
            assertEquals("Annotation", ed.jtblOligos.getColumnName(7));
            // Row 2 is the oligo at 3-6 of a, so it shows characters 3 to 6 of xxxxyyyyzz, which
            // is xxyy.
            assertEquals("xxyy", ed.jtblOligos.getValueAt(2, 7));
        });
        write("empty.fsa", "");
        try {
            new DataImportFile().readAnnotations("empty.fsa", tmp.getRoot().getPath(), p);
            fail();
        }
        catch (Exception e) {
            assertEquals("The file contains no useable information", e.getMessage());
        }
    }

    @Test
    public void modifiedClearedBySaveAndRead() throws Exception {
        OwzProject p = load();
        assertFalse(p.isModified());
        p.getSeqSetCollection().get(1).setSelectedOligo(0);
        // Changing a selection marks the project modified. Saving clears the mark, and a project
        // just read starts unmarked.
        assertTrue(p.isModified());
        p.setOwpFile(new File(tmp.getRoot(), "m.owp").getPath());
        assertTrue(new DataExport().saveProject(p, false));
        assertFalse(p.isModified());
        OwzProject q = new DataImportFile().readProject("m.owp", tmp.getRoot().getPath(), null, new OwzQuery());
        assertFalse(q.isModified());
    }
}
