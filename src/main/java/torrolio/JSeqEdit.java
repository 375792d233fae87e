package torrolio;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The result tab of one project: the load progress, then the sequences.
 */
public class JSeqEdit extends JPanel implements ChangeListener {
    private OwzProject project;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel jlbHeadLine = new JLabel();
    private JProgressBar jpbLoad = new JProgressBar();
    private DefaultListModel seqListModel = new DefaultListModel();
    private JList jlstSeqs = new JList(seqListModel);
    private JScrollPane jScrollPane1 = new JScrollPane();

    public JSeqEdit(OwzProject project) {
        this.project = project;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jlbHeadLine.setText(project.headLine());
        jpbLoad.setStringPainted(true);
        jpbLoad.setString("Loading ...");
        jScrollPane1.getViewport().add(jlstSeqs, null);
        this.add(jlbHeadLine, BorderLayout.NORTH);
        this.add(jpbLoad, BorderLayout.SOUTH);
        this.add(jScrollPane1, BorderLayout.CENTER);
    }

    public OwzProject getProject() {
        return project;
    }

    /**
     * Progress of the import, told by the importer on its own thread.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof DataImport) {
            final DataImport di = (DataImport)e.getSource();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jpbLoad.setMaximum(Math.max(project.getSeqSetCollection().getTotalNumber(), di.loadedSeq));
                    jpbLoad.setValue(di.loadedSeq);
                    jpbLoad.setString("Loading ... " + di.loadedSeq + " sequence(s)");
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
                if (errmsg != null) {
                    jpbLoad.setString("Loading failed");
                    JOptionPane.showMessageDialog(JSeqEdit.this,
                            "Failed to read the file.\n\n" + errmsg,
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                jpbLoad.setString(project.getSeqSetCollection().size() + " sequence(s) loaded");
                jlbHeadLine.setText(project.headLine());
                Iterator i = project.getSeqSetCollection().iterator();
                while (i.hasNext())
                    seqListModel.addElement(((SeqSet)i.next()).getSeqName());
            }
        });
    }
}
