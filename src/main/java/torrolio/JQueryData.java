/*
 * Shows one query's design parameters as text fields and a check box, plus the read-only comments
 * of its result, and copies edited values back into the query. showQuery binds a query and decides
 * once, from its status, whether the fields are editable. buildQuery later writes the fields back
 * only when that decision allowed editing. A field that does not parse is reset to the query's
 * current value instead of changing it, so each field is accepted or rejected on its own.
 */
package torrolio;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The parameter panel of the current query: one labelled field per design parameter and the
 * comment lines of a loaded result. The fields are editable only while the query is new, ready
 * or failed (status 0, 1 or 6).
 */
public class JQueryData extends JPanel {
    private OwzQuery query = null;
    private QueryRunner queryRunner = null;
    /** Whether the fields were editable when the query was shown. */
    private boolean editable = false;

    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jpFields = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField jtxtTm = new JTextField(4);
    JTextField jtxtLenAim = new JTextField(4);
    JTextField jtxtLenMin = new JTextField(4);
    JTextField jtxtLenMax = new JTextField(4);
    JTextField jtxtPseudoCount = new JTextField(4);
    JTextField jtxtDropOff = new JTextField(4);
    JTextField jtxtHomMinLen = new JTextField(4);
    JTextField jtxtHomMinPerc = new JTextField(4);
    JTextField jtxtHomMaxPerc = new JTextField(4);
    JTextField jtxtHomMaxCutoff = new JTextField(4);
    JCheckBox jchkRandPrim = new JCheckBox();
    private JTextArea jtxtComments = new JTextArea(2, 20);
    private JScrollPane jScrollPane1 = new JScrollPane();

    public JQueryData() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        borderLayout1.setVgap(3);
        jpFields.setLayout(gridBagLayout1);
        // Two label and field column pairs: rows 0 to 5 in columns 0 and 1, rows 0 to 3 in columns
        // 2 and 3, with the check box under the second pair at row 4 spanning both its columns.
        addField("Tm:", jtxtTm, 0, 0);
        addField("Length aim:", jtxtLenAim, 0, 1);
        addField("Length min:", jtxtLenMin, 0, 2);
        addField("Length max:", jtxtLenMax, 0, 3);
        addField("Pseudo count:", jtxtPseudoCount, 0, 4);
        addField("Drop-off prob.:", jtxtDropOff, 0, 5);
        addField("Hom. min length:", jtxtHomMinLen, 2, 0);
        addField("Hom. min %:", jtxtHomMinPerc, 2, 1);
        addField("Hom. max %:", jtxtHomMaxPerc, 2, 2);
        addField("Max cutoff %:", jtxtHomMaxCutoff, 2, 3);
        jchkRandPrim.setText("Random priming");
        jpFields.add(jchkRandPrim, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 8, 1, 0), 0, 0));
        jtxtComments.setEditable(false);
        jtxtComments.setLineWrap(true);
        jtxtComments.setToolTipText("Comments of the loaded result");
        jScrollPane1.getViewport().add(jtxtComments, null);
        this.add(jpFields, BorderLayout.NORTH);
        this.add(jScrollPane1, BorderLayout.CENTER);
        // Starts with empty, disabled fields until a query is shown.
        showQuery(null);
    }

    /**
     * Puts the label at col and the field at col+1; labels of the second pair get an 8-pixel left
     * gap, and only the fields take extra width (weightx 1.0).
     */
    private void addField(String label, JTextField field, int col, int row) {
        jpFields.add(new JLabel(label), new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, (col == 0) ? 0 : 8, 1, 3), 0, 0));
        jpFields.add(field, new GridBagConstraints(col + 1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(1, 0, 1, 0), 0, 0));
    }

    public void setQueryRunner(QueryRunner qr) {
        queryRunner = qr;
    }

    /**
     * Puts q's values into the fields; a null q leaves the fields empty and disabled.
     */
    public void showQuery(OwzQuery q) {
        query = q;
        // The flag is fixed here; if the query's status changes later, buildQuery still follows
        // this value until showQuery is called again.
        editable = (q != null) && (q.status == 0 || q.status == 1 || q.status == 6);
        JTextField[] f = {jtxtTm, jtxtLenAim, jtxtLenMin, jtxtLenMax, jtxtPseudoCount,
                jtxtDropOff, jtxtHomMinLen, jtxtHomMinPerc, jtxtHomMaxPerc, jtxtHomMaxCutoff};
        // All fields are cleared first so that a null query leaves nothing from the previous one.
        for (int i = 0; i < f.length; i++) {
            f[i].setEnabled(editable);
            f[i].setText("");
        }
        jchkRandPrim.setEnabled(editable);
        jchkRandPrim.setSelected((q != null) && q.pRandPrim);
        jtxtComments.setText((q == null) ? "" : q.comments);
        // Scrolls the comments back to their start after the text is replaced.
        jtxtComments.setCaretPosition(0);
        if (q == null)
            return;
        jtxtTm.setText("" + q.pTm);
        jtxtLenAim.setText("" + q.pOligoLenAim);
        jtxtLenMin.setText("" + q.pOligoLenMin);
        jtxtLenMax.setText("" + q.pOligoLenMax);
        jtxtPseudoCount.setText("" + q.pPseudoCount);
        jtxtDropOff.setText("" + q.pDropOff);
        jtxtHomMinLen.setText("" + q.pHomMinLen);
        jtxtHomMinPerc.setText("" + q.pHomMinPerc);
        jtxtHomMaxPerc.setText("" + q.pHomMaxPerc);
        jtxtHomMaxCutoff.setText("" + q.pHomMaxCutoff);
    }

    /**
     * Writes the fields into the shown query and returns it; null when no query is shown. A
     * query shown read-only is left as it is, since a result being loaded may still fill it.
     */
    public OwzQuery buildQuery() {
        if (query == null || !editable)
            return query;
        // Example: with pTm 60, a Tm field holding "60.5" fails Integer.parseInt, so pTm stays 60
        // and the field shows 60 again; " 55 " is trimmed and gives 55.
        query.pTm = readInt(jtxtTm, query.pTm);
        query.pOligoLenAim = readInt(jtxtLenAim, query.pOligoLenAim);
        query.pOligoLenMin = readInt(jtxtLenMin, query.pOligoLenMin);
        query.pOligoLenMax = readInt(jtxtLenMax, query.pOligoLenMax);
        query.pPseudoCount = readInt(jtxtPseudoCount, query.pPseudoCount);
        query.pHomMinLen = readInt(jtxtHomMinLen, query.pHomMinLen);
        query.pHomMinPerc = readInt(jtxtHomMinPerc, query.pHomMinPerc);
        query.pHomMaxPerc = readInt(jtxtHomMaxPerc, query.pHomMaxPerc);
        query.pHomMaxCutoff = readInt(jtxtHomMaxCutoff, query.pHomMaxCutoff);
        // The check box is taken as it is; it has no invalid state.
        query.pRandPrim = jchkRandPrim.isSelected();
        try {
            // Double.parseDouble accepts "NaN" and "Infinity", so those are rejected explicitly
            // and handled like any unparsable text.
            double d = Double.parseDouble(jtxtDropOff.getText().trim());
            if (Double.isNaN(d) || Double.isInfinite(d))
                throw new NumberFormatException();
            query.pDropOff = d;
        }
        catch (NumberFormatException e) {
            jtxtDropOff.setText("" + query.pDropOff);
        }
        // The same query object is returned, now changed in place.
        return query;
    }

    /**
     * The field's number, or old (shown again in the field) when it holds none.
     */
    private int readInt(JTextField field, int old) {
        try {
            return Integer.parseInt(field.getText().trim());
        }
        catch (NumberFormatException e) {
            field.setText("" + old);
            return old;
        }
    }
}
