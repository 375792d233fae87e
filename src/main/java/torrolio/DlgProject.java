/*
 * Lets the user change a project's title and its annotation file. The three buttons reach the
 * dialog's handlers through small adapter classes. OK writes the title straight to the project,
 * then leaves the annotation file as it is, clears it, or reads a new one. Before a new one is
 * read, swapAnnotations strips every sequence set's annotation and keeps the old values, so a
 * failed read can put them back. After a successful read the dialog stays open to show the counts,
 * and OK turns into Close.
 */
package torrolio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Project properties: the title and the annotation file. After a new
 * annotation file is read, its counts are shown and OK becomes Close.
 */
public class DlgProject extends JDialog {
    private OwzProject project;
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    JLabel jlbStatus = new JLabel();
    JTextField jtxtTitle = new JTextField();
    JTextField jtxtAnnFile = new JTextField();
    private JButton jcmdAnnBrowse = new JButton();
    JButton jcmdOK = new JButton();
    private JButton jcmdCancel = new JButton();

    public DlgProject(OwzProject project) {
        this.project = project;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setTitle("Project properties");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jPanel1.setLayout(gridBagLayout1);
        jLabel1.setText("Title");
        jLabel2.setText("Annotation file");
        jtxtTitle.setText(project.getTitle());
        jtxtAnnFile.setText(project.getAnnFile());
        // A single space keeps the status row's text height reserved, so the counts shown later
        // need no new layout space; a label with empty text has no text height.
        jlbStatus.setText(" ");
        jcmdAnnBrowse.setText("...");
        jcmdAnnBrowse.addActionListener(new DlgProject_jcmdAnnBrowse_actionAdapter(this));
        jcmdOK.setText("OK");
        jcmdOK.addActionListener(new DlgProject_jcmdOK_actionAdapter(this));
        jcmdCancel.setText("Cancel");
        jcmdCancel.addActionListener(new DlgProject_jcmdCancel_actionAdapter(this));
        Insets in = new Insets(2, 4, 2, 4);
        // Three-column grid: labels in column 0, the title field spanning columns 1 and 2, the
        // annotation field and its browse button in columns 1 and 2, and the status label across
        // all three columns in row 2.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        jPanel1.add(jtxtTitle, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
        jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        jPanel1.add(jtxtAnnFile, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
        jPanel1.add(jcmdAnnBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        jPanel1.add(jlbStatus, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
        jPanel2.add(jcmdOK, null);
        jPanel2.add(jcmdCancel, null);
        this.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
        this.getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Sets the annotations of all sets to anns (null clears them) and
     * returns the old ones.
     */
    private ArrayList swapAnnotations(ArrayList anns) {
        // Walks the sets by index, so a non-null anns must hold at least as many entries as there
        // are sets, in the same order; a list returned by an earlier call meets this while the
        // collection is unchanged.
        ArrayList old = new ArrayList();
        SeqSetCollection c = project.getSeqSetCollection();
        for (int i = 0; i < c.size(); i++) {
            old.add(c.get(i).annotation);
            c.get(i).setAnnotation(anns == null ? null : (String)anns.get(i));
        }
        return old;
    }

    void jcmdAnnBrowse_actionPerformed(ActionEvent e) {
        File f = ToolBox.selectFile(new SimpleFileFilter[] {ToolBox.fsaFileFilter},
                ToolBox.fsaFileFilter, this, "Select annotation file");
        if (f != null)
            jtxtAnnFile.setText(f.getPath());
    }

    void jcmdOK_actionPerformed(ActionEvent e) {
        // Once a new annotation file has been read, the button only closes.
        if ("Close".equals(jcmdOK.getText())) {
            dispose();
            return;
        }
        // The title is saved before the annotation file is handled and stays saved even if the
        // read below fails; setTitle also marks the project modified and notifies its listeners.
        if (!jtxtTitle.getText().equals(project.getTitle()))
            project.setTitle(jtxtTitle.getText());
        String name = jtxtAnnFile.getText().trim();
        // Compared before resolving, so a relative name for the current file counts as a new one
        // and is read again.
        if (name.equals(project.getAnnFile())) {
            dispose();
        }
        else if ("".equals(name)) {
            swapAnnotations(null);
            project.setAnnFile("");
            dispose();
        }
        else {
            // Relative names are taken from the project's working directory before reading.
            name = ToolBox.rel2AbsFilename(name, project.getWorkingDirStr());
            // Every set starts without an annotation, so any set the read leaves untouched ends up
            // empty rather than keeping the previous file's text.
            ArrayList old = swapAnnotations(null);
            try {
                DataImportFile.AnnStatus st = new DataImportFile().readAnnotations(name,
                        project.getWorkingDirStr(), project);
                project.setAnnFile(name);
                jtxtAnnFile.setText(project.getAnnFile());
                jlbStatus.setText(st.totRead + " read: " + st.success + " matched, "
                        + st.notFound + " not found, " + st.lenMis + " length mismatch");
                // Cancel only disposes and cannot take back annotations already applied, so it is
                // disabled and the dialog waits for Close.
                jcmdOK.setText("Close");
                jcmdCancel.setEnabled(false);
            }
            catch (Exception ex) {
                // The project's annotation file name is still the old one here, so putting back
                // the old strings keeps the name and the data in step.
                swapAnnotations(old);
                JOptionPane.showMessageDialog(this, "Failed to read the annotation file.\n\n"
                        + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    void jcmdCancel_actionPerformed(ActionEvent e) {
        dispose();
    }
}

/**
 * Forwards the button's events to the dialog; the two adapters below do the same for OK and
 * Cancel.
 */
class DlgProject_jcmdAnnBrowse_actionAdapter implements java.awt.event.ActionListener {
    DlgProject adaptee;

    DlgProject_jcmdAnnBrowse_actionAdapter(DlgProject adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdAnnBrowse_actionPerformed(e);
    }
}

class DlgProject_jcmdOK_actionAdapter implements java.awt.event.ActionListener {
    DlgProject adaptee;

    DlgProject_jcmdOK_actionAdapter(DlgProject adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdOK_actionPerformed(e);
    }
}

class DlgProject_jcmdCancel_actionAdapter implements java.awt.event.ActionListener {
    DlgProject adaptee;

    DlgProject_jcmdCancel_actionAdapter(DlgProject adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdCancel_actionPerformed(e);
    }
}
