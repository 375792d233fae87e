/*
 * Checks the import path end to end: small FASTA, Owz and Owp texts are written into a temporary
 * folder, then read directly through DataImportFile or through a real FrameSeqSet after waiting
 * for its import thread. The checks cover sequences, oligos, scores, selections, weights,
 * annotations and the query filled from the Owz header, plus ToolBox.explode and the about dialog.
 */
package torrolio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * geneA's sequence spans two lines that the reader joins into 24 letters; the ';' line is its
     * note.
     */
    static final String FASTA = ">geneA first\n;a note\nACGTACGTTGCA\nAGCTTGACCGGT\n>geneB\nTTGACCGGAATTCCGG\n";
    /**
     * Parameters names Start and End, then four score columns, so Complexity is score name 3;
     * Fastafile is relative to the Owz file's folder.
     */
    static final String HEADER = "Owz\t1\nFastafile\tgenes.fsa\n"
            + "Parameters\tStart\tEnd\tHomology\tDeltaTm\tPosition\tComplexity\n"
            + "Species\ths\nAimTm\t70\nOligoAimLen\t10\nMaxHomFrac\t0.4\nRandPrim\tYes\n"
            + "CM\tfirst\nCM\tsecond\n//\n";
    /**
     * Each row is start, end and four scores; the test expects thousandths and 1-based inclusive
     * positions, so 2 to 11 of geneA is CGTACGTTGC, 10 letters.
     */
    static final String BODY = "Sequence\t>geneA first\n1\t10\t900\t500\t100\t800\n2\t11\t950\t900\t200\t800\n"
            + "Sequence\t>geneB\n1\t10\t800\t800\t800\t800\n";

    File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        // Names ending in .gz are gzipped so the compressed reading path is taken; mkdirs lets a
        // name like proj/p.owp make its folder.
        Writer w = new OutputStreamWriter(name.endsWith(".gz") ? new GZIPOutputStream(new FileOutputStream(f)) : new FileOutputStream(f));
        w.write(text);
        w.close();
        return f;
    }

    SeqSetCollection extract(String owz, OwzQuery q) throws Exception {
        write("genes.fsa", FASTA);
        File f = write("r.owz", owz);
        // genes.fsa is written first because the header's Fastafile line names it beside r.owz;
        // passing a null collection relies on the returned one.
        return new DataImportFile().ExtractSeqSets(f.getName(), f.getParent(), null, q, null);
    }

    /** Opens a file as File > Open does and waits for the import thread. */
    static OwzProject open(final FrameSeqSet frame, final String file) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.doLoad(file, null);
            }
        });
        // Waits up to 10 seconds for each import thread, so the last tab's project is complete
        // when read.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof ThreadedDataImport)
                t.join(10000);
        final OwzProject[] p = new OwzProject[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p[0] = ((JSeqEdit)frame.jtabGlobal.getComponentAt(frame.jtabGlobal.getTabCount() - 1)).getProject();
            }
        });
        return p[0];
    }

    static FrameSeqSet newFrame() throws Exception {
        final FrameSeqSet[] f = new FrameSeqSet[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                f[0] = new FrameSeqSet();
            }
        });
        return f[0];
    }

    @Test
    public void startShowsOneSelectedNewQuery() throws Exception {
        FrameSeqSet frame = newFrame();
        assertEquals(1, frame.oqdm.getRowCount());
        assertSame(frame.curQuery, frame.oqdm.getQuery(0));
        assertEquals(0, frame.curQuery.status);
    }

    @Test
    public void openResultPlainAndGzipped() throws Exception {
        write("genes.fsa", FASTA);
        FrameSeqSet frame = newFrame();
        for (String name : new String[] {"r.owz", "r.owz.gz"}) {
            File f = write(name, HEADER + BODY);
            OwzProject p = open(frame, f.getPath());
            SeqSetCollection c = p.getSeqSetCollection();
            assertEquals(2, c.size());
            SeqSet a = c.getSeqSetByName("geneA first");
            assertEquals("ACGTACGTTGCAAGCTTGACCGGT", a.getSeq());
            assertEquals(2, a.oligos.length);
            assertEquals(2, a.oligos[1].start);
            assertEquals("CGTACGTTGC", a.oligos[1].getOligoSeq());
            // Oligo 1 scores 0.95, 0.9, 0.2, 0.8 against oligo 0's 0.9, 0.5, 0.1, 0.8, higher in
            // every column, so it wins under any non-negative weights.
            assertEquals(0.95, a.oligos[1].scores[0], 1e-9);
            assertEquals(0.5, a.oligos[0].scores[1], 1e-9);
            // the best weighted oligo starts selected
            assertEquals(1, ((Integer)a.selected.get(0)).intValue());
            assertEquals("Complexity", a.seqData.paramnames[3]);
        }
        // Row 0 is the query made at start, so row 2 is expected to belong to the second, gzipped
        // file; MaxHomFrac 0.4 comes back as the percent 40.
        OwzQuery q = frame.oqdm.getQuery(2);
        assertEquals(4, q.status);
        assertEquals(70, q.pTm);
        assertEquals(40, q.pHomMaxCutoff);
        assertTrue(q.pRandPrim);
        assertEquals("hs", q.species);
        assertEquals("first\nsecond", q.comments);
        assertEquals(new File(tmp.getRoot(), "genes.fsa").getPath(), q.fastaFile);
    }

    @Test
    public void fileNotStartingWithOwzIsRefused() throws Exception {
        try {
            extract("Bad\t1\n" + BODY, new OwzQuery());
            fail();
        }
        catch (Exception e) {
            assertTrue(e.getMessage().contains("does not start with"));
        }
    }

    @Test
    public void crc32EncodedNamesAndMissingSequence() throws Exception {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update("geneB".getBytes("UTF-8"));
        // The key is the decimal CRC32 of the UTF-8 name, the form parseFastaSeqsToCRC32Map
        // builds, so it resolves to geneB.
        SeqSetCollection c = extract(HEADER + "Sequence\t>CRC32ENCODED" + crc.getValue() + "\n1\t10\t1\t2\t3\t4\n", new OwzQuery());
        assertEquals("geneB", c.get(0).getSeqName());
        try {
            // geneC is absent from genes.fsa, so the import is expected to fail with a message
            // naming it.
            extract(HEADER + "Sequence\t>geneC\n1\t10\t1\t2\t3\t4\n", new OwzQuery());
            fail();
        }
        catch (Exception e) {
            assertTrue(e.getMessage().contains("geneC"));
        }
    }

    @Test
    public void openProjectWithSelectionsWeightsAndAnnotations() throws Exception {
        write("genes.fsa", FASTA);
        write("r.owz", HEADER + BODY);
        write("ann.fsa", ">geneA first\nEEEEEEEEEEEEIIIIIIIIIIII\n>geneB\nEE\n>other\nE\n");
        // The project sits in proj/, so its ../ paths reach the files in the temporary root;
        // geneB's weights line has one value for four scores.
        File owp = write("proj/p.owp", "Owp\nOwzFile\t../r.owz\nPrjTitle\tMy title\nAnnFile\t../ann.fsa\nAnnColFile\t\n//\n"
                + ">geneA first\nOligos\t0\t1\nWeights\t1.0\t0.5\t0.0\t2.0\n>geneB\nOligos\t0\nWeights\t1\n");
        OwzProject p = open(newFrame(), owp.getPath());
        SeqSet a = p.getSeqSetCollection().getSeqSetByName("geneA first");
        assertEquals("[0, 1]", a.selected.toString());
        assertArrayEquals(new double[] {1.0, 0.5, 0.0, 2.0}, a.getWeights(), 1e-9);
        assertEquals("EEEEEEEEEEEEIIIIIIIIIIII", a.annotation);
        SeqSet b = p.getSeqSetCollection().getSeqSetByName("geneB");
        // a weights line of the wrong length is ignored, a length mismatch sets no annotation
        assertArrayEquals(DataConst.DEFWEIGHTS, b.getWeights(), 1e-9);
        assertNull(b.annotation);
        assertEquals("My title", p.headLine());
        assertFalse(p.isModified());

        DataImportFile.AnnStatus s = new DataImportFile().readAnnotations("../ann.fsa", owp.getParent(), p);
        // ann.fsa has three entries: geneA's 24 letters fit its sequence, while geneB's 2 against
        // 16 count as a length mismatch.
        assertEquals(3, s.totRead);
        assertEquals(1, s.success);
        assertEquals(1, s.lenMis);
        assertEquals(0, s.notFound);
    }

    @Test
    public void explodePadsAndKeepsTheRest() {
        // A single field is padded with "" to reach 2; with n=2 the tail keeps its tab; n=0 keeps
        // the empty field between two tabs.
        assertArrayEquals(new String[] {"Owz", ""}, ToolBox.explode("Owz", "\t", 2));
        assertArrayEquals(new String[] {"CM", "a\tb"}, ToolBox.explode("CM\ta\tb", "\t", 2));
        assertArrayEquals(new String[] {"Oligos", "3", "", "5"}, ToolBox.explode("Oligos\t3\t\t5", "\t", 0));
    }

    @Test
    public void aboutDialogIsBuiltWithItsImage() throws Exception {
        DlgAbout d = new DlgAbout();
        assertEquals(2, d.getContentPane().getComponentCount());
    }
}
