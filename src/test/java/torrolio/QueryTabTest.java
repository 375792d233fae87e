/*
 * These tests drive the query tab of a FrameSeqSet through Swing. They read the private table
 * jtabQuery and the info panel jpQueryInfo by reflection, then check that the selected row,
 * f.curQuery and the panel fields stay in step. setUp builds a new frame for each test and
 * tearDown disposes it. Every body runs on the event thread through edt, which blocks the test
 * thread until the body ends. The tests cover new queries and their defaults, cloning, and how
 * edits and status values decide what the panel shows and enables.
 */
package torrolio;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QueryTabTest {
    /**
     * Lets test lambdas throw checked exceptions, such as the reflection errors from get, which a
     * Runnable could not.
     */
    interface Body {
        void run() throws Exception;
    }

    FrameSeqSet f;
    JTable table;
    JQueryData panel;

    static void edt(Body b) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    b.run();
                }
                catch (Exception e) {
                    // Only checked exceptions are wrapped here. An AssertionError is not an
                    // Exception, so it passes straight to invokeAndWait.
                    throw new RuntimeException(e);
                }
            });
        }
        catch (InvocationTargetException e) {
            // invokeAndWait wraps anything the body threw. Unwrapping gives JUnit the original
            // AssertionError, or the RuntimeException holding a checked one.
            throw e.getCause();
        }
    }

    /**
     * Reads a private field of the current frame, so f must already be set, as it is in setUp
     * before the two lookups.
     */
    Object get(String name) throws Exception {
        Field fd = FrameSeqSet.class.getDeclaredField(name);
        fd.setAccessible(true);
        return fd.get(f);
    }

    @Before
    public void setUp() throws Throwable {
        edt(() -> {
            f = new FrameSeqSet();
            table = (JTable)get("jtabQuery");
            panel = (JQueryData)get("jpQueryInfo");
        });
    }

    @After
    public void tearDown() throws Throwable {
        edt(() -> f.dispose());
    }

    /**
     * The table selection and f.curQuery must both point at the model's last row, which is where
     * new and cloned queries are expected to land.
     */
    void assertCurrentIsLastRow() {
        int last = f.oqdm.getRowCount() - 1;
        assertEquals(last, table.getSelectedRow());
        assertSame(f.oqdm.getQuery(last), f.curQuery);
    }

    @Test
    public void newAddsSelectedRowWithDefaults() throws Throwable {
        edt(() -> {
            int n = f.oqdm.getRowCount();
            // The handler is called directly with a null event, so the test depends on it not
            // reading its argument.
            f.jbutNewQuery_actionPerformed(null);
            assertEquals(n + 1, f.oqdm.getRowCount());
            assertCurrentIsLastRow();
            assertEquals(0, f.curQuery.status);
            assertEquals("72", panel.jtxtTm.getText());
            assertEquals("50", panel.jtxtLenAim.getText());
            assertEquals("0.003", panel.jtxtDropOff.getText());
            assertTrue(panel.jtxtTm.isEnabled());
            // The menu item must give the same result as the button: one more row, selected and
            // current.
            f.miQueryNew.doClick();
            assertEquals(n + 2, f.oqdm.getRowCount());
            assertCurrentIsLastRow();
        });
    }

    @Test
    public void cloneCopiesParametersWithStatusReady() throws Throwable {
        edt(() -> {
            OwzQuery a = f.curQuery;
            panel.jtxtTm.setText("66");
            panel.jtxtDropOff.setText("0.01");
            panel.jchkRandPrim.setSelected(true);
            // These are set on the source query only, so the test can show that the clone gets
            // status 1 and an empty jobId while copying the values typed into the panel.
            a.status = 6;
            a.jobId = "jobid=x,1";
            int n = f.oqdm.getRowCount();
            f.jcmdClone_actionPerformed(null);
            assertEquals(n + 1, f.oqdm.getRowCount());
            assertCurrentIsLastRow();
            OwzQuery c = f.curQuery;
            assertNotSame(a, c);
            assertEquals(1, c.status);
            assertEquals("", c.jobId);
            assertEquals(66, c.pTm);
            assertEquals(0.01, c.pDropOff, 0.0);
            assertTrue(c.pRandPrim);
            assertEquals("66", panel.jtxtTm.getText());
        });
    }

    @Test
    public void editsStayWithTheirQueryAndStatusRules() throws Throwable {
        edt(() -> {
            OwzQuery a = f.curQuery;
            QueryRunner ra = f.curQueryRunner;
            panel.jtxtTm.setText("65");
            // The drop-off text is not a number. After switching to a new query, a keeps its
            // previous 0.003 while the valid 65 is stored, so invalid text is dropped rather than
            // committed.
            panel.jtxtDropOff.setText("abc");
            f.jbutNewQuery_actionPerformed(null);
            assertEquals(65, a.pTm);
            assertEquals(0.003, a.pDropOff, 0.0);
            assertEquals("72", panel.jtxtTm.getText());
            // Switching back to a with its own runner must show the stored values again, not the
            // text left over from the new query.
            f.setCurQuery(a, ra, true);
            assertEquals("65", panel.jtxtTm.getText());
            assertEquals("0.003", panel.jtxtDropOff.getText());

            // Both status 3 and status 4 must disable the parameter fields and the checkbox.
            a.status = 3;
            panel.showQuery(a);
            assertFalse(panel.jtxtTm.isEnabled());
            assertFalse(panel.jchkRandPrim.isEnabled());
            a.status = 4;
            panel.showQuery(a);
            assertFalse(panel.jtxtTm.isEnabled());
            // Expects a, the query the frame starts with, in row 0; its status column must render
            // status 4 as "Finished".
            Object r = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
            assertEquals("Finished", ((JLabel)r).getText());
        });
    }
}
