/*
 * Shows one project in a tab: a progress bar while its sequences load, then a list of sequence
 * sets, a table of the chosen set's oligos with their scores, and fields for that set's weights.
 * The panel listens to the project and, through stateChanged, to an import; these events may come
 * from another thread, so every update is moved to the event thread with invokeLater. importDone
 * fills the list and selects the first entry, which reaches jlstSeqs_valueChanged. That sets
 * curSet, the state the other methods read, and rebuilds the table and weight fields; the buttons
 * change curSet's selection or weights and redraw.
 */
package torrolio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The result tab of one project: the load progress, then the sequences, the
 * oligos of the chosen one with their scores, the selection and the weights.
 */
public class JSeqEdit extends JPanel implements ChangeListener {
    private OwzProject project;
    private SeqSet curSet = null;
    /**
     * One field per weight of curSet, in the same order; rebuilt by showWeights and read back by
     * jcmdApplyWeights.
     */
    JTextField[] jtxtWeights = new JTextField[0];
    private DecimalFormat fmt = new DecimalFormat("0.000");
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    JLabel jlbHeadLine = new JLabel();
    private JProgressBar jpbLoad = new JProgressBar();
    private DefaultListModel seqListModel = new DefaultListModel();
    JList jlstSeqs = new JList(seqListModel);
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JScrollPane jScrollPane2 = new JScrollPane();
    JTable jtblOligos = new JTable();
    private JPanel jpOligos = new JPanel();
    private JPanel jpControls = new JPanel();
    private JPanel jpButtons = new JPanel();
    private JPanel jpWeights = new JPanel();
    JButton jcmdSelect = new JButton();
    JButton jcmdAddSel = new JButton();
    JButton jcmdApplyWeights = new JButton();

    public JSeqEdit(OwzProject project) {
        this.project = project;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        project.addChangeListener(this);
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jlbHeadLine.setText(project.headLine());
        jpbLoad.setStringPainted(true);
        jpbLoad.setString("Loading ...");
        jlstSeqs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jlstSeqs.addListSelectionListener(new JSeqEdit_jlstSeqs_listSelectionAdapter(this));
        jScrollPane1.setPreferredSize(new Dimension(140, 100));
        jtblOligos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With no editor for Object columns, and a DefaultTableModel reporting every column as
        // Object, no cell can be edited.
        jtblOligos.setDefaultEditor(Object.class, null);
        // Automatic resizing is off so the preferred widths set in showOligos hold and the table
        // scrolls sideways when wide.
        jtblOligos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jcmdSelect.setText("Select");
        jcmdSelect.addActionListener(new JSeqEdit_jcmdSelect_actionAdapter(this));
        jcmdAddSel.setText("Add selection");
        jcmdAddSel.addActionListener(new JSeqEdit_jcmdAddSel_actionAdapter(this));
        jcmdApplyWeights.setText("Apply weights");
        jcmdApplyWeights.addActionListener(new JSeqEdit_jcmdApplyWeights_actionAdapter(this));
        jpButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
        jpWeights.setLayout(new FlowLayout(FlowLayout.LEFT));
        jpOligos.setLayout(borderLayout2);
        jpControls.setLayout(borderLayout3);
        jScrollPane1.getViewport().add(jlstSeqs, null);
        jScrollPane2.getViewport().add(jtblOligos, null);
        jpButtons.add(jcmdSelect, null);
        jpButtons.add(jcmdAddSel, null);
        jpButtons.add(jcmdApplyWeights, null);
        jpControls.add(jpButtons, BorderLayout.NORTH);
        jpControls.add(jpWeights, BorderLayout.SOUTH);
        jpOligos.add(jScrollPane2, BorderLayout.CENTER);
        jpOligos.add(jpControls, BorderLayout.SOUTH);
        this.add(jlbHeadLine, BorderLayout.NORTH);
        this.add(jpbLoad, BorderLayout.SOUTH);
        this.add(jScrollPane1, BorderLayout.WEST);
        this.add(jpOligos, BorderLayout.CENTER);
    }

    public OwzProject getProject() {
        return project;
    }

    /**
     * Progress of the import, and changes of the project's title or
     * annotation file; both may come from the import thread.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof DataImport) {
            final DataImport di = (DataImport)e.getSource();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The maximum is never below the value: with a total of 0 and 12 sequences
                    // loaded it becomes 12 and the bar is full. loadedSeq is read when the event
                    // thread runs this, so it may already be newer than the event.
                    jpbLoad.setMaximum(Math.max(project.getSeqSetCollection().getTotalNumber(), di.loadedSeq));
                    jpbLoad.setValue(di.loadedSeq);
                    jpbLoad.setString("Loading ... " + di.loadedSeq + " sequence(s)");
                }
            });
        }
        else if (e.getSource() == project) {
            // A new title or annotation file changes the headline and may add or remove the
            // table's Annotation column.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showHeadLine();
                    showOligos();
                }
            });
        }
    }

    /**
     * Called by the import when it is over; errmsg is null on success.
     */
    public void importDone(final String errmsg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // On failure the list stays empty and the bar keeps the failure text.
                if (errmsg != null) {
                    jpbLoad.setString("Loading failed");
                    JOptionPane.showMessageDialog(JSeqEdit.this,
                            "Failed to read the file.\n\n" + errmsg,
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                jpbLoad.setString(project.getSeqSetCollection().size() + " sequence(s) loaded");
                showHeadLine();
                // The list is filled in the collection's iteration order, and
                // jlstSeqs_valueChanged maps a list index back with get(i), so both orders must
                // agree.
                Iterator i = project.getSeqSetCollection().iterator();
                while (i.hasNext())
                    seqListModel.addElement(((SeqSet)i.next()).getSeqName());
                // Selecting the first entry fires a selection event that shows its oligos and
                // weights.
                if (seqListModel.size() > 0)
                    jlstSeqs.setSelectedIndex(0);
            }
        });
    }

    /**
     * The headline above the tab and the tab's own title.
     */
    void showHeadLine() {
        jlbHeadLine.setText(project.headLine());
        JTabbedPane tp = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
        // Only a panel placed directly in a tab gets the title; indexOfComponent returns -1
        // otherwise.
        if (tp != null && tp.indexOfComponent(this) >= 0)
            tp.setTitleAt(tp.indexOfComponent(this), project.headLine());
    }

    /**
     * Fills the oligo table of the chosen set; the chosen row stays chosen.
     */
    void showOligos() {
        // The chosen row is read before setModel, which drops the table's selection, and put back
        // at the end.
        int row = jtblOligos.getSelectedRow();
        if (curSet == null) {
            jtblOligos.setModel(new DefaultTableModel());
            return;
        }
        String[] pn = curSet.seqData.paramnames;
        boolean ann = curSet.annotation != null;
        // Columns: Sel, Start, End, Oligo, one per score name, Weighted and, with an annotation,
        // Annotation. With 4 score names and an annotation that is 10 columns, Weighted at index 8
        // and Annotation at 9.
        String[] cols = new String[5 + pn.length + (ann ? 1 : 0)];
        cols[0] = "Sel";
        cols[1] = "Start";
        cols[2] = "End";
        cols[3] = "Oligo";
        System.arraycopy(pn, 0, cols, 4, pn.length);
        cols[4 + pn.length] = "Weighted";
        if (ann)
            cols[5 + pn.length] = "Annotation";
        // Rows follow the order of curSet.oligos, so a table row is also an oligo index, which the
        // Select and Add selection buttons rely on.
        Object[][] data = new Object[curSet.oligos.length][cols.length];
        for (int i = 0; i < data.length; i++) {
            OligoData od = curSet.oligos[i];
            int k = curSet.selected.indexOf(Integer.valueOf(i));
            // "*" marks the first entry of the selected list, "+" any later one, and an empty cell
            // an oligo not in the list.
            data[i][0] = (k < 0) ? "" : (k == 0 ? "*" : "+");
            data[i][1] = Integer.valueOf(od.start);
            data[i][2] = Integer.valueOf(od.end);
            data[i][3] = od.getOligoSeq();
            for (int j = 0; j < pn.length; j++)
                data[i][4 + j] = j < od.scores.length ? fmt.format(od.scores[j]) : "";
            data[i][4 + pn.length] = fmt.format(od.getWeightedScore(curSet.getWeights()));
            if (ann)
                data[i][5 + pn.length] = od.start >= 1 && od.end <= curSet.annotation.length() && od.start <= od.end
                        ? curSet.annotation.substring(od.start - 1, od.end) : "";
        }
        jtblOligos.setModel(new DefaultTableModel(data, cols));
        // the bases and the annotation get room for the longest oligo, the marks and positions less
        int w = 40;
        // Measured with the table's font: each oligo's width plus 8 pixels, at least 40.
        for (int i = 0; i < data.length; i++)
            w = Math.max(w, jtblOligos.getFontMetrics(jtblOligos.getFont()).stringWidth((String)data[i][3]) + 8);
        TableColumnModel cm = jtblOligos.getColumnModel();
        cm.getColumn(0).setPreferredWidth(30);
        cm.getColumn(1).setPreferredWidth(45);
        cm.getColumn(2).setPreferredWidth(45);
        cm.getColumn(3).setPreferredWidth(w);
        if (ann)
            cm.getColumn(5 + pn.length).setPreferredWidth(w);
        // The old row is chosen again only if the new table still has it.
        if (row >= 0 && row < data.length)
            jtblOligos.setRowSelectionInterval(row, row);
    }

    /**
     * One field per score with the chosen set's weights.
     */
    void showWeights() {
        jpWeights.removeAll();
        // Reset before the check so that with no set the array is empty and matches the empty
        // panel.
        jtxtWeights = new JTextField[0];
        if (curSet != null) {
            double[] w = curSet.getWeights();
            String[] pn = curSet.seqData.paramnames;
            jtxtWeights = new JTextField[w.length];
            jpWeights.add(new JLabel("Weights:"), null);
            for (int i = 0; i < w.length; i++) {
                // A weight beyond the score names gets an empty label.
                jpWeights.add(new JLabel(i < pn.length ? pn[i] : ""), null);
                jtxtWeights[i] = new JTextField(String.valueOf(w[i]), 4);
                jpWeights.add(jtxtWeights[i], null);
            }
        }
        // Needed after removeAll and add on a shown panel so the new fields are laid out and
        // drawn.
        jpWeights.revalidate();
        jpWeights.repaint();
    }

    void jlstSeqs_valueChanged(ListSelectionEvent e) {
        int i = jlstSeqs.getSelectedIndex();
        curSet = (i < 0) ? null : project.getSeqSetCollection().get(i);
        // Cleared first so that showOligos does not carry the previous set's row into the new set.
        jtblOligos.clearSelection();
        showOligos();
        showWeights();
    }

    void jcmdSelect_actionPerformed(ActionEvent e) {
        int row = jtblOligos.getSelectedRow();
        if (curSet != null && row >= 0) {
            // The table is rebuilt afterwards so the Sel column shows the new marks.
            curSet.setSelectedOligo(row);
            showOligos();
        }
    }

    void jcmdAddSel_actionPerformed(ActionEvent e) {
        int row = jtblOligos.getSelectedRow();
        if (curSet != null && row >= 0) {
            curSet.addNewSelectedOligo(true, row);
            showOligos();
        }
    }

    /**
     * A field that is not a number keeps its old weight.
     */
    void jcmdApplyWeights_actionPerformed(ActionEvent e) {
        if (curSet == null)
            return;
        // Parsed values go into a copy, so curSet's weights change only through changeWeights.
        // Example: old weights {1, 1, 1, 1} and fields "2", "x", "1", "0.5" give {2, 1, 1, 0.5}.
        double[] w = curSet.getWeights().clone();
        for (int i = 0; i < w.length; i++) {
            try {
                // jtxtWeights was built by showWeights from the same getWeights, so both have the
                // same length while the number of weights is unchanged.
                w[i] = Double.parseDouble(jtxtWeights[i].getText().trim());
            }
            catch (NumberFormatException ex) {
            }
        }
        curSet.changeWeights(w);
        // Rebuilding the fields shows the kept old value in any field that was rejected; the table
        // then gets new Weighted values.
        showWeights();
        showOligos();
    }
}

class JSeqEdit_jlstSeqs_listSelectionAdapter implements javax.swing.event.ListSelectionListener {
    JSeqEdit adaptee;

    JSeqEdit_jlstSeqs_listSelectionAdapter(JSeqEdit adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events during a mouse drag are skipped, so the table is rebuilt once per
        // finished change.
        if (!e.getValueIsAdjusting())
            adaptee.jlstSeqs_valueChanged(e);
    }
}

class JSeqEdit_jcmdSelect_actionAdapter implements java.awt.event.ActionListener {
    JSeqEdit adaptee;

    JSeqEdit_jcmdSelect_actionAdapter(JSeqEdit adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdSelect_actionPerformed(e);
    }
}

class JSeqEdit_jcmdAddSel_actionAdapter implements java.awt.event.ActionListener {
    JSeqEdit adaptee;

    JSeqEdit_jcmdAddSel_actionAdapter(JSeqEdit adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdAddSel_actionPerformed(e);
    }
}

class JSeqEdit_jcmdApplyWeights_actionAdapter implements java.awt.event.ActionListener {
    JSeqEdit adaptee;

    JSeqEdit_jcmdApplyWeights_actionAdapter(JSeqEdit adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdApplyWeights_actionPerformed(e);
    }
}
