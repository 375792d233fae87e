package torrolio;

import javax.swing.JDialog;

/**
 * Project properties: the title and the annotation file.
 * First form: the fields are still to come (result-tab issue).
 */
public class DlgProject extends JDialog {
    private OwzProject project;

    public DlgProject(OwzProject project) {
        this.project = project;
        setTitle("Project properties");
    }
}
