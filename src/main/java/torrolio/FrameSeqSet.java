/*
 * Main window that lets the user build sequence queries, submit them through query runners, open
 * result and project files as editor tabs, and save or export the project of the selected tab. The
 * Query tab shows a table backed by oqdm; clicking a row makes its query current through
 * setCurQuery, which writes the old form back and shows the new query, and the frame listens to
 * each query so status changes refresh the form. Opening a file adds a JSeqEdit tab, records an
 * OligoPage in three collections and starts a background import. Switching tabs sets curProject
 * and the menu states, and the project menu actions rely on that. Construction runs jbInit before
 * customInit, and the adapter classes at the end forward Swing events to package methods of the
 * frame.
 */
package torrolio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;

/**
 * As a ChangeListener it receives events from every query added through newQuery or doLoad; the
 * ClipboardOwner callback does nothing.
 */
public class FrameSeqSet extends JFrame implements ChangeListener, ClipboardOwner, Debug {
    /**
     * Every open editor tab has one OligoPage here and one entry in each of the two maps below;
     * doLoad adds to all three and miClose removes from all three, so a change to one must be made
     * to the others.
     */
    ArrayList oligoPages = new ArrayList();
    /**
     * Keyed by query; a double-click checks it so that a result already open is not opened in a
     * second tab.
     */
    HashMap oligoPagesByQuery = new HashMap();
    /**
     * Keyed by the JSeqEdit tab component; the Close action uses it to find the page of the
     * selected tab.
     */
    HashMap oligoPagesByComponent = new HashMap();

    /**
     * Set only by jtabGlobal_stateChanged, and null while the Query tab is shown; the project menu
     * handlers check it before acting.
     */
    protected OwzProject curProject = null;
    /**
     * Starts as a fresh query so the first newQuery call has a server to clone; after that it
     * always holds the query last passed to setCurQuery.
     */
    protected OwzQuery curQuery = new OwzQuery();
    /**
     * Paired with curQuery by setCurQuery; Submit requests its status change through this runner.
     */
    protected QueryRunner curQueryRunner = null;

    /**
     * Table model that owns a QueryRunner per row; row indices of jtabQuery are passed straight to
     * getQuery and getQueryRunner.
     */
    protected OwzQueryDataModel oqdm = new OwzQueryDataModel();

    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder3;
    JTabbedPane jtabGlobal = new JTabbedPane();
    JPanel jpQuery = new JPanel();
    BorderLayout borderLayout10 = new BorderLayout();
    JPanel jPanel16 = new JPanel();
    JMenuBar jmbarGlobal = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenu jMenu2 = new JMenu();
    JMenuItem miAbout = new JMenuItem();
    JMenuItem miOpenFile = new JMenuItem();
    JMenuItem miQueryNew = new JMenuItem();
    JMenuItem miExportOligos = new JMenuItem();
    JMenuItem miSaveProject = new JMenuItem();
    JMenuItem miSaveProjectAs = new JMenuItem();
    JPanel jPanel17 = new JPanel();
    JTextField jtxtOwzServer = new JTextField();
    JLabel jLabel13 = new JLabel();
    Border border1;
    TitledBorder titledBorder4;
    Border border2;
    Border border3;
    TitledBorder titledBorder5;
    Border border4;
    TitledBorder titledBorder6;
    Border border5;
    TitledBorder titledBorder7;
    Border border6;
    TitledBorder titledBorder8;
    Border border7;
    TitledBorder titledBorder9;
    Border border8;
    TitledBorder titledBorder10;
    BorderLayout borderLayout11 = new BorderLayout();
    Border border9;
    TitledBorder titledBorder11;
    ButtonGroup bgrpOligoType = new ButtonGroup();
    private Border border10;
    private Border border11;
    private Border border12;
    private TitledBorder titledBorder12;
    private Border border13;
    private Border border14;
    private JMenuItem miOpenProject = new JMenuItem();
    private JMenuItem miClose = new JMenuItem();
    private JMenu jMenu3 = new JMenu();
    private JMenuItem miProjectProp = new JMenuItem();
    private Border border15;
    private TitledBorder titledBorder13;
    private Border border16;
    private TitledBorder titledBorder14;
    private JLabel jlbServerStatus = new JLabel();
    private JPanel jPanel13 = new JPanel();
    private BorderLayout borderLayout17 = new BorderLayout();
    private BorderLayout borderLayout15 = new BorderLayout();
    private JPanel jPanel23 = new JPanel();
    private JPanel jPanel18 = new JPanel();
    private JPanel jPanel15 = new JPanel();
    private JPanel jPanel110 = new JPanel();
    private BorderLayout borderLayout18 = new BorderLayout();
    private BorderLayout borderLayout19 = new BorderLayout();
    private JPanel jPanel24 = new JPanel();
    /**
     * Built with oqdm, which must already exist; field initialisers run in declaration order, and
     * oqdm is declared above.
     */
    private JTable jtabQuery = new JTable(oqdm);
    private JScrollPane jScrollPane3 = new JScrollPane();
    private BorderLayout borderLayout20 = new BorderLayout();
    /**
     * Panel that shows the parameters of the current query and builds a query from its inputs;
     * setCurQuery hands it the current runner.
     */
    private JQueryData jpQueryInfo = new JQueryData();
    private JPanel jPanel5 = new JPanel();
    private Border border17;
    private TitledBorder titledBorder15;
    private JLabel jLabel12 = new JLabel();
    private JButton jcmdFastaBrowse = new JButton();
    private JLabel jlbInputFasta = new JLabel();
    private JTextField jtxtOutFile = new JTextField();
    private JTextField jtxtFastaFile = new JTextField();
    private Border border18;
    private TitledBorder titledBorder16;
    private BorderLayout borderLayout21 = new BorderLayout();
    private JComboBox jcboBlastDb = new JComboBox();
    private JLabel jLabel15 = new JLabel();
    private JPanel jPanel14 = new JPanel();
    private JPanel jPanel25 = new JPanel();
    private JButton jbutNewQuery = new JButton();
    private JPanel jPanel26 = new JPanel();
    private JButton jcmdSubmit = new JButton();
    private BorderLayout borderLayout22 = new BorderLayout();
    private JPanel jpImport = new JPanel();
    private JLabel jLabel9 = new JLabel();
    private JTextField jtxtJobIdImport = new JTextField();
    private JButton jButton1 = new JButton();
    private JButton jButton4 = new JButton();
    private JTextField jtxtEmail = new JTextField();
    private JLabel jLabel11 = new JLabel();
    private JLabel jLabel18 = new JLabel();
    private JLabel jLabel14 = new JLabel();
    private JButton jcmdClone = new JButton();
    private JButton jcmdOwzBrowse = new JButton();

    /**
     * On closing, the normal close handling runs first and then the JVM exits, which also ends any
     * import threads still running.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            super.processWindowEvent(e);
            System.exit(0);
        }
        else
            super.processWindowEvent(e);
    }

    public void updateComp(Component c) {
    }

    /**
     * Exceptions from either step are only printed, so a partly built frame can still be returned;
     * if jbInit fails, customInit is not run.
     */
    public FrameSeqSet() {
        try {
            jbInit();
            customInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the borders and widgets, places children of the null-layout panels by fixed bounds,
     * registers the event adapters, and then assembles the panel tree and the menus.
     */
    private void jbInit() throws Exception {

        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");
        border1 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder4 = new TitledBorder(border1, "Data");
        border2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white, new Color(142, 142, 142)), "Server options");
        border3 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder5 = new TitledBorder(border3, "Parameters");
        border4 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white, new Color(142, 142, 142)), "Homology");
        border5 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white, new Color(142, 142, 142)), "Repeats");
        border6 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white, new Color(142, 142, 142)), "General");
        border7 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder9 = new TitledBorder(border7, "Delta G");
        border8 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder10 = new TitledBorder(border8, "3' preference");
        border9 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder11 = new TitledBorder(BorderFactory.
                                          createEtchedBorder(Color.white,
                new Color(142, 142, 142)), "Query list");
        border10 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        border11 = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                Color.white, Color.white,
                                                new Color(99, 99, 99),
                                                new Color(142, 142, 142)),
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
        border12 = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                Color.white, Color.white,
                                                new Color(99, 99, 99),
                                                new Color(142, 142, 142)),
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
        titledBorder12 = new TitledBorder(BorderFactory.createLineBorder(
                Color.black, 1), "");
        border13 = BorderFactory.createCompoundBorder(titledBorder12,
                BorderFactory.createEmptyBorder(5, 0, 0, 0));
        border14 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        border15 = BorderFactory.createEmptyBorder();
        titledBorder13 = new TitledBorder(BorderFactory.
                                          createEtchedBorder(Color.white,
                new Color(142, 142, 142)), "Data");
        border16 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder14 = new TitledBorder(border16,
                                          "Score parameters / Info");
        border17 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder15 = new TitledBorder(BorderFactory.
                                          createEtchedBorder(Color.white,
                new Color(142, 142, 142)), "Main");
        border18 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        titledBorder16 = new TitledBorder(border18, "Control");
        this.setResizable(true);
        this.getContentPane().setLayout(borderLayout1);
        borderLayout1.setHgap(2);
        borderLayout1.setVgap(2);
        jtabGlobal.setPreferredSize(new Dimension(100, 100));
        // Tab changes drive both the menu enabled states and curProject.
        jtabGlobal.addChangeListener(new FrameSeqSet_jtabGlobal_changeAdapter(this));
        jpQuery.setLayout(borderLayout10);
        jPanel16.setBorder(BorderFactory.createEtchedBorder());
        jPanel16.setLayout(borderLayout11);
        borderLayout10.setHgap(5);
        borderLayout10.setVgap(5);
        jMenu1.setMnemonic('F');
        jMenu1.setText("File");
        jMenu2.setMnemonic('H');
        jMenu2.setText("Help");
        miAbout.setMnemonic('A');
        miAbout.setText("About OligoWiz");
        miAbout.addActionListener(new FrameSeqSet_miAbout_actionAdapter(this));
        miOpenFile.setMnemonic('O');
        miOpenFile.setText("Open file ...");
        miOpenFile.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.
                VK_O, ActionEvent.ALT_MASK, false));
        miOpenFile.addActionListener(new
                                     FrameSeqSet_miOpenFile_actionAdapter(this));
        // Starts disabled; setMenuItems enables it while the Query tab is selected.
        miQueryNew.setEnabled(false);
        miQueryNew.setMnemonic('N');
        miQueryNew.setText("New query");
        // Uses the same adapter as the New button, so both call newQuery().
        miQueryNew.addActionListener(new
                                     FrameSeqSet_jbutNewQuery_actionAdapter(this));
        miExportOligos.setMnemonic('E');
        miExportOligos.setText("Export oligos ...");
        miExportOligos.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                KeyEvent.VK_E, ActionEvent.ALT_MASK, false));
        miExportOligos.addActionListener(new
                                         FrameSeqSet_miExportOligos_actionAdapter(this));
        miSaveProject.setMnemonic('S');
        miSaveProject.setText("Save project");
        miSaveProject.addActionListener(new
                                        FrameSeqSet_miSaveProject_actionAdapter(this));
        miSaveProjectAs.setMnemonic('0');
        miSaveProjectAs.setText("Save project as ...");
        miSaveProjectAs.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                KeyEvent.VK_F12, 0, false));
        miSaveProjectAs.addActionListener(new
                                          FrameSeqSet_miSaveProjectAs_actionAdapter(this));
        jPanel17.setBorder(border2);
        jPanel17.setPreferredSize(new Dimension(1, 90));
        // With no layout manager, the setBounds calls below decide where the server fields appear.
        jPanel17.setLayout(null);
        jtxtOwzServer.setEditable(false);
        jtxtOwzServer.setBounds(new Rectangle(131, 15, 240, 16));
        jLabel13.setText("OligoWizServer URL:");
        jLabel13.setBounds(new Rectangle(9, 17, 155, 12));
        miOpenProject.setText("Open project ...");
        miOpenProject.addActionListener(new
                                        FrameSeqSet_miOpenProject_actionAdapter(this));
        miClose.setMnemonic('C');
        miClose.setText("Close");
        miClose.addActionListener(new FrameSeqSet_miClose_actionAdapter(this));
        jMenu3.setMnemonic('P');
        jMenu3.setText("Project");
        // Selection changes go to tabQuerySelectionChanged, which does nothing; the current query
        // changes through the mouse listener on the same table.
        jtabQuery.getSelectionModel().addListSelectionListener(new
                FrameSeqSet_jtabQuery_listSelectionAdapter(this));
        miProjectProp.setMnemonic('O');
        miProjectProp.setText("Project properties");
        miProjectProp.addActionListener(new
                                        FrameSeqSet_miProjectProp_actionAdapter(this));
        jlbServerStatus.setText("Status: not connected");
        jlbServerStatus.setBounds(new Rectangle(466, 14, 153, 19));
        jPanel23.setBorder(titledBorder14);
        jPanel23.setLayout(borderLayout17);
        jPanel18.setBorder(titledBorder5);
        jPanel18.setPreferredSize(new Dimension(579, 270));
        jPanel18.setLayout(borderLayout15);
        jPanel15.setBorder(titledBorder11);
        jPanel15.setPreferredSize(new Dimension(100, 100));
        jPanel15.setLayout(borderLayout19);
        jPanel110.setPreferredSize(new Dimension(250, 150));
        jPanel110.setLayout(borderLayout21);
        jPanel13.setLayout(borderLayout18);
        jPanel24.setBorder(BorderFactory.createEtchedBorder());
        jPanel24.setLayout(borderLayout20);
        borderLayout20.setHgap(5);
        borderLayout20.setVgap(5);
        jPanel5.setBorder(titledBorder15);
        // Also laid out by fixed bounds, like jPanel17.
        jPanel5.setLayout(null);
        jLabel12.setText("Output OWZ file:");
        jLabel12.setBounds(new Rectangle(11, 30, 155, 12));
        jcmdFastaBrowse.setBounds(new Rectangle(216, 14, 22, 16));
        jcmdFastaBrowse.setText("...");
        jcmdFastaBrowse.addActionListener(new
                                          FrameSeqSet_jcmdFastaBrowse_actionAdapter(this));
        jlbInputFasta.setText("Input FASTA file:");
        jlbInputFasta.setBounds(new Rectangle(11, 15, 155, 13));
        jtxtOutFile.setBackground(Color.white);
        jtxtOutFile.setBounds(new Rectangle(97, 30, 113, 16));
        jtxtFastaFile.setBounds(new Rectangle(97, 13, 113, 16));
        jcboBlastDb.setBounds(new Rectangle(97, 63, 113, 16));
        jLabel15.setText("Species:");
        jLabel15.setBounds(new Rectangle(11, 65, 89, 12));
        jPanel14.setBorder(BorderFactory.createEtchedBorder());
        jPanel14.setLayout(borderLayout22);
        jbutNewQuery.setMnemonic('N');
        jbutNewQuery.setText("New");
        jbutNewQuery.addActionListener(new
                                       FrameSeqSet_jbutNewQuery_actionAdapter(this));
        jcmdSubmit.setMnemonic('S');
        jcmdSubmit.setText("Submit");
        jcmdSubmit.addActionListener(new
                                     FrameSeqSet_jcmdSubmit_actionAdapter(this));
        jLabel9.setText(" JobID from email:");
        jtxtJobIdImport.setPreferredSize(new Dimension(100, 16));
        jButton1.setMnemonic('I');
        jButton1.setText("Import");
        jButton1.addActionListener(new
                                   FrameSeqSet_jButton1_actionAdapter(this));
        jButton4.setText("Connect");
        jButton4.addActionListener(new
                                   FrameSeqSet_jButton4_actionAdapter(this));
        jButton4.setBounds(new Rectangle(384, 15, 75, 16));
        jtxtEmail.setBounds(new Rectangle(131, 32, 240, 16));
        jLabel11.setText("Email address:");
        jLabel11.setBounds(new Rectangle(9, 33, 196, 14));
        jPanel25.setPreferredSize(new Dimension(100, 33));
        jLabel18.setText(
                "Notification emails contain a JobId that can be used to retrieve the query at a later time.");
        jLabel18.setBounds(new Rectangle(9, 48, 450, 18));
        jLabel14.setText(
                "This is especial usefull for long running queries combined with the \"Import JobId from email\" function.");
        jLabel14.setBounds(new Rectangle(9, 61, 560, 19));
        // Single clicks select a query and double clicks open its result file; see
        // jtabQuery_mouseClicked.
        jtabQuery.addMouseListener(new FrameSeqSet_jtabQuery_mouseAdapter(this));
        jcmdClone.setMnemonic('C');
        jcmdClone.setText("Clone");
        jcmdClone.addActionListener(new
                                    FrameSeqSet_jcmdClone_actionAdapter(this));
        jcmdOwzBrowse.addActionListener(new
                                        FrameSeqSet_jcmdOwzBrowse_actionAdapter(this));
        jcmdOwzBrowse.setText("...");
        jcmdOwzBrowse.setBounds(new Rectangle(216, 30, 22, 16));
        // From here the panel tree is assembled: the Query tab holds the server panel at the top,
        // the query table with its buttons in the middle, and the file and parameter panels at the
        // bottom.
        this.getContentPane().add(jtabGlobal, BorderLayout.CENTER);
        jtabGlobal.add(jpQuery, "Query");
        jpQuery.add(jPanel16, BorderLayout.CENTER);
        jPanel17.add(jLabel13, null);
        jPanel17.add(jtxtOwzServer, null);
        jPanel17.add(jButton4, null);
        jPanel17.add(jLabel11, null);
        jPanel17.add(jtxtEmail, null);
        jPanel17.add(jLabel18, null);
        jPanel17.add(jlbServerStatus, null);
        jPanel17.add(jLabel14, null);
        jPanel16.add(jPanel13, BorderLayout.CENTER);
        jPanel110.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jtxtOutFile, null);
        jPanel5.add(jlbInputFasta, null);
        jPanel5.add(jtxtFastaFile, null);
        jPanel5.add(jcmdFastaBrowse, null);
        jPanel5.add(jLabel12, null);
        jPanel5.add(jcboBlastDb, null);
        jPanel5.add(jLabel15, null);
        jPanel5.add(jcmdOwzBrowse, null);
        jPanel16.add(jPanel17, BorderLayout.NORTH);
        jPanel18.add(jPanel23, BorderLayout.CENTER);
        jPanel18.add(jPanel110, BorderLayout.WEST);
        jPanel23.add(jpQueryInfo, BorderLayout.CENTER);
        jPanel13.add(jPanel15, BorderLayout.CENTER);
        jPanel15.add(jPanel24, BorderLayout.CENTER);
        jPanel24.add(jScrollPane3, BorderLayout.CENTER);
        jPanel24.add(jPanel14, BorderLayout.SOUTH);
        jPanel14.add(jPanel25, BorderLayout.CENTER);
        jPanel25.add(jcmdClone, null);
        jPanel25.add(jbutNewQuery, null);
        jPanel14.add(jPanel26, BorderLayout.WEST);
        jPanel26.add(jcmdSubmit, null);
        jPanel14.add(jpImport, BorderLayout.EAST);
        jpImport.add(jLabel9, null);
        jpImport.add(jtxtJobIdImport, null);
        jpImport.add(jButton1, null);
        // The table goes into the scroll pane's viewport so its header and rows scroll together.
        jScrollPane3.getViewport().add(jtabQuery, null);
        jPanel13.add(jPanel18, BorderLayout.SOUTH);
        // Menus appear in the order File, Project, Help.
        jmbarGlobal.add(jMenu1);
        jmbarGlobal.add(jMenu3);
        jmbarGlobal.add(jMenu2);
        jMenu2.add(miAbout);
        jMenu1.addSeparator();
        jMenu1.add(miQueryNew);
        jMenu1.addSeparator();
        jMenu1.add(miOpenProject);
        jMenu1.add(miOpenFile);
        jMenu1.addSeparator();
        jMenu1.add(miClose);
        jMenu1.addSeparator();

        jMenu1.add(miSaveProject);
        jMenu1.add(miSaveProjectAs);
        jMenu1.addSeparator();
        jMenu1.add(miExportOligos);
        jMenu3.add(miProjectProp);
    }

    /**
     * Order matters: the menu bar and the renderer are set first, the menu states match the
     * initially selected Query tab, then a blank query is added and made current, and only then
     * does connectToServer run, because it reads the server of curQuery, which is now the new
     * query.
     */
    protected void customInit() {
        this.setJMenuBar(jmbarGlobal);
        // Cells of columns that the model reports as OwzQuery are drawn by this renderer.
        jtabQuery.setDefaultRenderer(OwzQuery.class, new StatusCellRenderer());
        setMenuItems();
        newQuery();
        connectToServer();
    }

    /**
     * Imports a query by the job id pasted from a notification email. If the text contains
     * "jobid=", everything before it is dropped; for example "see jobid=OligoWiz,42" becomes
     * "jobid=OligoWiz,42". Otherwise, if there is a comma, the text after the comma is appended
     * to "jobid=OligoWiz,". Text with neither is used as trimmed. A null argument fails at trim.
     */
    void newQuery(String jobId) {
        jobId = jobId.trim();
        int i = jobId.indexOf("jobid=");
        if (i > -1)
            jobId = jobId.substring(i);
        else {
            i = jobId.indexOf(",");
            if (i > -1)
                jobId = "jobid=OligoWiz," + jobId.substring(i + 1);
        }
        // Status 3 is not among the editable states in showQueryData, so an imported job shows
        // with its inputs and Submit disabled.
        OwzQuery q = new OwzQuery();
        q.jobId = jobId;
        q.status = 3;
        newQuery(q);
    }

    /**
     * Adds a blank query row and makes it current, as the New button and the New query menu item
     * do.
     */
    void newQuery() {
        newQuery(new OwzQuery());
    }

    /**
     * The new query takes a clone of the current query's server settings, so the URL and email
     * carry over from the query being shown.
     */
    void newQuery(OwzQuery q) {
        if (curQuery != null)
            q.server = (OwzServer)curQuery.server.clone();
        // The frame listens so that status changes redraw the form of the current query.
        q.addChangeListener(this);
        // The model creates the runner for the row; selecting that row by its index and then
        // calling setCurQuery with the same runner keeps table selection and form in step, and
        // passing true writes the previous query's form contents back first.
        QueryRunner qr = oqdm.addQuery(q);
        jtabQuery.setRowSelectionInterval(oqdm.indexOf(qr), oqdm.indexOf(qr));
        setCurQuery(q, qr, true);
    }

    /**
     * Only the email field is copied into the server here; the rest of the form is written back
     * through jpQueryInfo.buildQuery.
     */
    void buildServer(OwzQuery q) {
        q.server.email = jtxtEmail.getText();
    }

    /**
     * Nothing happens when q equals the current query, so clicking the row already shown does not
     * reset the form. Otherwise, when updateOld is true, the old query gets the email and the
     * panel's buildQuery is called before the switch; the runner is reused only if it wraps q,
     * else a new one is made for q with this frame.
     */
    void setCurQuery(OwzQuery q, QueryRunner qr, boolean updateOld) {
        if (!q.equals(curQuery)) {
            if (updateOld && (curQuery != null)) {
                buildServer(curQuery);
                curQuery = jpQueryInfo.buildQuery();
            }
            curQuery = q;
            if (qr == null)
                qr = new QueryRunner(q, this);
            if (qr.getQuery() != q)
                qr = new QueryRunner(q, this);
            curQueryRunner = qr;
            jpQueryInfo.setQueryRunner(qr);
            showQueryData(q);
        }
    }

    /**
     * Also called from stateChanged, so any status change of the current query redraws these
     * fields and their enabled state.
     */
    void showQueryData(OwzQuery q) {
        jpQueryInfo.showQuery(q);

        jtxtFastaFile.setText(q.fastaFile);
        jtxtOutFile.setText(q.owzFile);
        jtxtOwzServer.setText(q.server.baseUrl);
        jtxtEmail.setText(q.server.email);

        // Input fields are editable only in these query states
        boolean b = false;
        // For example, a new query or a clone (status 1) stays editable, while a submitted query
        // (status 2), an imported job (3) or a loaded file (4) shows its values read-only with
        // Submit disabled.
        switch (q.status) {
        case 0:
        case 1:
        case 6:
            b = true;
            break;
        }
        jcmdSubmit.setEnabled(b);
        jtxtEmail.setEnabled(b);
        jtxtFastaFile.setEnabled(b);
        jtxtOutFile.setEnabled(b);
        jcmdFastaBrowse.setEnabled(b);
        jcmdOwzBrowse.setEnabled(b);
    }

    /**
     * Opens the chooser with the combined filter preselected, as the Open file menu item does.
     */
    void jcmdOpenFile_actionPerformed(ActionEvent e) {
        loadFile(ToolBox.owallFileFilter);
    }

    /**
     * Passing null makes doLoad create a new table row for the file.
     */
    protected void doLoadFile(File f) {
        doLoad(f.getPath(), null);
    }

    /**
     * With no query given, a new row with status 4 and the file name is added and made current; a
     * query given by a double-click keeps its row. In both cases the frame is registered as a
     * listener before the page is built.
     */
    protected void doLoad(String filename, OwzQuery q) {
        if (q == null) {
            q = new OwzQuery();
            q.status = 4;
            q.owzFile = filename;
            newQuery(q);
        }
        q.addChangeListener(this);

        // The project gets its file name before the editor is created from it, and the tab title
        // comes from that project's headLine.
        OligoPage op = new OligoPage();
        op.project = new OwzProject();
        op.project.setOwzFile(filename);
        op.seqEditPage = new JSeqEdit(op.project);
        op.query = q;
        jtabGlobal.addTab(op.project.headLine(), op.seqEditPage);

        // The page is registered under all three keys before the import starts, so the Close
        // action and the double-click check can find it at once.
        oligoPages.add(op);
        oligoPagesByQuery.put(op.query, op);
        oligoPagesByComponent.put(op.seqEditPage, op);

        // The import runs on its own thread after the tab exists, so this handler returns to the
        // event loop while the data loads into the editor.
        ThreadedDataImport td = new ThreadedDataImport(op.seqEditPage,
                new DataImportFile(), filename, op.project, op.query);
        td.start();
    }

    /**
     * The shared chooser is given the three filters each time, and the caller's filter is
     * selected: Open file preselects the combined filter, Open project the project filter. Both
     * kinds of file then go through the same doLoadFile path, and a cancelled dialog loads
     * nothing.
     */
    void loadFile(FileFilter defFileFilter) {
        JFileChooser chooser = ToolBox.getGlobalFileChooser();
        chooser.addChoosableFileFilter(ToolBox.owzFileFilter);
        chooser.addChoosableFileFilter(ToolBox.owpFileFilter);
        chooser.addChoosableFileFilter(ToolBox.owallFileFilter);
        chooser.setFileFilter(defFileFilter);

        chooser.setDialogTitle("Open OligoWiz data file or project");
        int retVal = chooser.showOpenDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            doLoadFile(chooser.getSelectedFile());
        }
    }

    /**
     * Returns null when the panel yields no query, when the FASTA field does not name an existing
     * file, or when no output name is chosen. For example, an empty FASTA field gives File("")
     * which does not exist, so the submit is dropped without a message.
     */
    private OwzQuery buildQuery() {
        OwzQuery q = jpQueryInfo.buildQuery();
        if (q != null) {
            File f = null;
            q.fastaFile = jtxtFastaFile.getText();
            q.owzFile = jtxtOutFile.getText();
            q.server.email = jtxtEmail.getText();

            // A null path makes the File constructor throw, and that also ends in null.
            try {
                f = new File(q.fastaFile);
                if (!f.exists())
                    return null;
            }
            catch (Exception e) {
                return null;
            }

            // An empty output name opens the chooser seeded from the FASTA file; the field is read
            // again afterwards because owzBrowse writes its choice there.
            if ("".equals(q.owzFile)) {
                owzBrowse(f, true);
                q.owzFile = jtxtOutFile.getText();
                if ("".equals(q.owzFile))
                    return null;
            }
            // The combo shows the keys of dbMap, and the matching value becomes the species; no
            // selection or an unknown key gives an empty species.
            Object o = jcboBlastDb.getSelectedItem();
            String s = (String)q.server.dbMap.get(o);
            q.species = (s == null) ? "" : s;
        }
        return q;
    }

    /**
     * An invalid form does nothing. Otherwise the runner is asked for status 2 and the current
     * query fires a change, which reaches stateChanged here and locks the inputs.
     */
    void jcmdSubmit_actionPerformed(ActionEvent e) {
        OwzQuery q = buildQuery();
        if (q == null)
            return;
        curQueryRunner.requestStatusChange(2);
        curQuery.fireChangeEvent();
    }

    /**
     * Events from queries other than the current one are ignored here, so only the query shown in
     * the form triggers a redraw.
     */
    public void stateChanged(ChangeEvent e) {
        Object o = e.getSource();
        if ((o instanceof OwzQuery) && (o == curQuery)) {
            showQueryData(curQuery);
        }
    }

    /**
     * Loops until the export succeeds or the user cancels the chooser: declining an overwrite
     * reopens the chooser, and a failed export shows an error and reopens it too. Clearing the
     * selected file keeps a name from a previous dialog from being offered.
     */
    void exportOligos(OwzProject project) {
        File outfile;
        JFileChooser chooser = ToolBox.getGlobalFileChooser();
        int retval;
        chooser.setDialogTitle(
                "Export oligos to specified filename (FASTA format)");
        chooser.setSelectedFile(null);
        chooser.setFileFilter(ToolBox.fsaFileFilter);

        while (true) {
            retval = chooser.showSaveDialog(this);
            if (retval != JFileChooser.APPROVE_OPTION)
                return;
            outfile = chooser.getSelectedFile();
            // ".fsa" is appended only to names that do not exist as chosen, before the overwrite
            // check, so that check covers the file written; for example "oligos" becomes
            // "oligos.fsa". An existing file that was confirmed is kept as chosen.
            if (!outfile.exists() && !(outfile.getPath().endsWith(".fsa"))) {
                outfile = new File(outfile.getPath() + ".fsa");
            }

            if (outfile.exists()) {
                String msg = "File :'" +
                                        outfile.getName() + "' already exists. \n\n"
                        + "Do you want to replace it?\n\n";

                retval = JOptionPane.showConfirmDialog(this, msg,
                        "Confirm overwrite",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (retval != JOptionPane.OK_OPTION)
                    continue;
            }

            // The result is the number of oligos written; any negative value is a failure, while 0
            // counts as success and is reported as "0 oligo(s) exported".
            retval = ExportOligos.export(project.getSeqSetCollection(), outfile.getPath(), true);
            if (retval > -1)
                break;
            JOptionPane.showMessageDialog(this,
                    "Export failed.\n\nPlease check directory and file premissions and try again.",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
        JOptionPane.showMessageDialog(this,
                "Export completed.\n\n" + retval + " oligo(s) exported.\n\n" +
                                      "Filename: " + outfile.getPath(),
                                      "Export completed",
                                      JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Does nothing unless a project tab is selected.
     */
    void miExportOligos_actionPerformed(ActionEvent e) {
        if (curProject != null) {
            exportOligos(curProject);
        }
    }

    void miOpenFile_actionPerformed(ActionEvent e) {
        loadFile(ToolBox.owallFileFilter);
    }

    void miAbout_actionPerformed(ActionEvent e) {
        ToolBox.showDialog(new DlgAbout(), true);
    }

    /**
     * A project without a .owp name always triggers the name dialog. A project saved again under
     * its own name counts as approved for overwrite; any other existing file is asked about. After
     * a failed save the name dialog opens again, so the user can pick another name or cancel.
     */
    void saveProject(OwzProject prj, boolean askForName) {
        // The chooser opens in the project's working directory. For example, with a project
        // already named a.owp, Save writes a.owp without any prompt, while Save as with the name
        // "a" becomes a.owp, matches the old name and also skips the prompt; choosing an existing
        // b.owp asks first.
        JFileChooser chooser = ToolBox.getGlobalFileChooser();
        chooser.setCurrentDirectory(prj.getWorkingDir());
        String curFileName = prj.getOwpFile();
        String oldFileName = curFileName;
        int retval;
        boolean overwrite = false;

        if ("".equals(curFileName))
            askForName = true;
        else
            overwrite = true;

        while (true) {

            // Get filename
            if (askForName) {
                chooser.setDialogTitle("Save project");
                chooser.addChoosableFileFilter(ToolBox.owpFileFilter);
                retval = chooser.showSaveDialog(this);
                if (retval != JFileChooser.APPROVE_OPTION)
                    return;
                curFileName = chooser.getSelectedFile().getPath();

                // For example, "run" becomes "run.owp".
                if (!curFileName.endsWith(".owp")) {
                    curFileName = curFileName + ".owp";
                }
                overwrite = curFileName.equals(oldFileName);
            }
            File f = new File(curFileName);

            // Check for existing project file and maybe overwrite
            if (f.exists() && (!overwrite)) {
                String msg = "File :'" + curFileName + "' already exists. \n\n"
                        + "Do you want to replace it?\n\n";
                retval = JOptionPane.showConfirmDialog(this, msg,
                        "Confirm overwrite", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                overwrite = (retval == JOptionPane.OK_OPTION);
                if (!overwrite) {
                    // This branch is only reached when askForName is true, because overwrite is
                    // false only for a name from the dialog. So it reopens the chooser instead of
                    // repeating the same name.
                    continue;
                }
            }
            // The project keeps the name set here even if the save below then fails.
            try {
                // The name is set on the project before saving. A name that setOwpFile rejects
                // goes back to the name dialog.
                prj.setOwpFile(curFileName);
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this,
                        "Failed to set project filename.\n\n" +
                        "Please check if the specified directory/filename is valid.\n\n" +
                        "Current project filenames: " + prj,
                        "Error", JOptionPane.ERROR_MESSAGE);
                askForName = true;
                continue;
            }

            // The overwrite flag is passed on, so the writer knows whether replacing an existing
            // file was approved; after a failure askForName is set and the next loop pass opens
            // the chooser.
            DataExport exp = new DataExport();
            if (exp.saveProject(prj, overwrite)) {
                JOptionPane.showMessageDialog(this,
                        "Project saved successfully.\n\nProject filename: " +
                                              prj.getOwpFile(), "Save completed",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            JOptionPane.showMessageDialog(this,
                    "Project save failed.\n\nPlease check directory and file permissions and try again.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            askForName = true;
        }
    }


    void miSaveProject_actionPerformed(ActionEvent e) {
        if (curProject != null) {
            saveProject(curProject, false);
        }
    }

    /**
     * Shows the properties dialog of the selected tab's project at a fixed size.
     */
    void miProjectProp_actionPerformed(ActionEvent e) {
        if (curProject != null) {
            DlgProject dlg = new DlgProject(curProject);
            dlg.setSize(400, 160);
            ToolBox.showDialog(dlg, false);
        }
    }

    /**
     * Always opens the name dialog, even for a project that already has a file name.
     */
    void miSaveProjectAs_actionPerformed(ActionEvent e) {
        if (curProject != null) {
            saveProject(curProject, true);
        }
    }

    /**
     * Returns true only for OK; Cancel or closing the dialog keeps the project open.
     */
    boolean abandonProject() {
        String msg =
                "The current project has unsaved changes.\n\n" +
                "Discard changes?";
        int retval = JOptionPane.showConfirmDialog(this, msg,
                "Abandon current project?",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
        return retval == JOptionPane.OK_OPTION;
    }

    /**
     * The Close item is enabled only while a project tab is selected, which is also when
     * curProject is set. After any confirmation, the page is removed from the three collections
     * and its tab removed; removing the tab changes the selection, so jtabGlobal_stateChanged
     * updates curProject and the menus.
     */
    void miClose_actionPerformed(ActionEvent e) {
        if (curProject.isModified()) {
            if (!abandonProject()) {
                return;
            }
        }

        Component c = jtabGlobal.getSelectedComponent();
        if (c instanceof JSeqEdit) {
            OligoPage op = (OligoPage)oligoPagesByComponent.get(c);
            // A JSeqEdit tab without a page entry is reported on standard error and left open.
            if (op == null) {
                System.err.println("Unknown tab-page ??");
                return;
            }
            else {
                oligoPages.remove(op);
                oligoPagesByQuery.remove(op.query);
                oligoPagesByComponent.remove(op.seqEditPage);

                jtabGlobal.remove(c);
            }
        }
    }

    void miOpenProject_actionPerformed(ActionEvent e) {
        loadFile(ToolBox.owpFileFilter);
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Uses the current query's server, or a fresh one if there is none. After a successful connect
     * the species combo is refilled with the keys of dbMap in the map's iteration order; a failed
     * connect only changes the status label and leaves the old combo items in place.
     */
    void connectToServer() {
        String s = "Status: ";
        QueryHandler qh = new QueryHandler();
        OwzServer server = (curQuery != null) ? curQuery.server : new OwzServer();

        if (qh.connectToServer(server)) {
            jcboBlastDb.removeAllItems();
            Iterator i = server.dbMap.keySet().iterator();
            while (i.hasNext()) {
                jcboBlastDb.addItem(i.next());
            }
            jlbServerStatus.setText(s + "connected");
        }
        else {
            jlbServerStatus.setText(s + "not connected");
        }

    }

    /**
     * The Connect button retries with whatever server the current query holds.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        connectToServer();
    }

    /**
     * The chosen FASTA file goes straight into owzBrowse, which then asks for the output name;
     * with a null file owzBrowse returns without changing any field.
     */
    void jcmdFastaBrowse_actionPerformed(ActionEvent e) {
        File f = ToolBox.selectFile(new SimpleFileFilter[] {ToolBox.fsaFileFilter},
                                    ToolBox.fsaFileFilter,
                                    this, "Select input FASTA file");
        owzBrowse(f, true);
    }

    /**
     * Sets the FASTA field and curQuery.fastaFile, clears the output name, and then loops with the
     * chooser, each pass suggesting a unique name built from the FASTA name and directory.
     * Cancelling returns with the output still empty, which makes buildQuery reject the query
     * later; an existing file is asked about, OK accepts it and Cancel reopens the chooser.
     */
    void owzBrowse(File f, boolean startWithUnique) {
        String s;
        String fastaName;
        String fastaPath;

        if (f != null) {
            s = f.getPath();
            fastaName = f.getName();
            fastaPath = ToolBox.getDir(f.getPath());
            jtxtFastaFile.setText(s);
            curQuery.fastaFile = s;
            jtxtOutFile.setText("");
            curQuery.owzFile = "";

            String owzFilename;
            boolean overwrite = false;
            boolean skipfirst = false;
            int retval;

            if (startWithUnique) {
                owzFilename = ToolBox.getUniqueOwzFilename(fastaName, fastaPath);
            }
            else
                owzFilename = s.substring(0, s.lastIndexOf(".")) + ".owz";
            JFileChooser ch = ToolBox.getGlobalFileChooser();

            ch.addChoosableFileFilter(ToolBox.owzSaveFilter);
            ch.setFileFilter(ToolBox.owzSaveFilter);
            ch.setDialogTitle("Choose filename for query result");

            while (true) {

                if (skipfirst) {
                    skipfirst = false;
                    f = new File(owzFilename);
                }
                else {
                    owzFilename = ToolBox.getUniqueOwzFilename(fastaName, fastaPath);
                    ch.setSelectedFile(new File(owzFilename));

                    if (ch.showDialog(this, "OK") != JFileChooser.APPROVE_OPTION) {
                        return;
                    }

                    f = ch.getSelectedFile();
                    String fn = f.getName();
                    // The chosen directory is kept when ".owz" is appended, for example "run1"
                    // becomes "run1.owz" in that directory.
                    if (!fn.endsWith(".owz"))
                        f = new File(f.getPath() + ".owz");
                }

                if (f.exists()) {
                    if (!overwrite) {// ask first time
                        String msg = "File :'" + f.getPath() + "' already exists. \n\n"
                                + "Do you want to replace it?\n\n";

                        retval = JOptionPane.showConfirmDialog(this, msg,
                                "Confirm overwrite",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                        overwrite = retval == JOptionPane.OK_OPTION;

                        if (overwrite)
                            break;
                    }
                }
                else
                    break;
            }
        }
        // f is null here only when the caller passed null.
        if (f == null)
            return;
        // Only the file name is kept, not its directory; for example a choice of /data/run1.owz
        // stores "run1.owz" in the field and in curQuery.
        s = f.getName();
        jtxtOutFile.setText(s);
        curQuery.owzFile = s;
    }

    /**
     * The Query tab enables only New query; any other tab disables it and enables Save, Save as,
     * Close, Export and Properties.
     */
    void setMenuItems() {
        boolean q = true;
        boolean p = false;

        if (jtabGlobal.getSelectedComponent() == jpQuery) {
            q = true;
            p = false;
        }
        else {
            q = false;
            p = true;
        }
        miQueryNew.setEnabled(q);

        miSaveProject.setEnabled(p);
        miSaveProjectAs.setEnabled(p);
        miClose.setEnabled(p);
        miExportOligos.setEnabled(p);
        miProjectProp.setEnabled(p);
    }

    /**
     * Menu states are set first, then curProject comes from the selected JSeqEdit tab, or becomes
     * null for any other tab.
     */
    void jtabGlobal_stateChanged(ChangeEvent e) {
        setMenuItems();

        Component c = jtabGlobal.getSelectedComponent();
        if (c instanceof JSeqEdit) {
            curProject = ((JSeqEdit)c).getProject();
        }
        else
            curProject = null;
    }

    void tabQuerySelectionChanged(ListSelectionEvent e) {
    }


    /**
     * Swing reports a double click as a click with count 1 followed by one with count 2, so the
     * row first becomes current and is then opened. A row with no selection (index -1) is ignored.
     */
    void jtabQuery_mouseClicked(MouseEvent e) {
        int i = jtabQuery.getSelectedRow();
        switch (e.getClickCount()) {
        case 2: // double click
            if (i < 0)
                return;
            OwzQuery q = oqdm.getQuery(i);
            // Only rows with status 4, the state that doLoad gives a loaded file, are opened, and
            // only if no tab holds that query yet; doLoad then reuses this query instead of adding
            // a row.
            if (
                (q.status == 4) &&
                (!oligoPagesByQuery.containsKey(q))
            ) {
                doLoad(q.owzFile, q);
            }

            break;

        case 1: // Single click
            if (i < 0)
                return;
            // Takes the runner from the model so setCurQuery can reuse it instead of building a
            // new one.
            QueryRunner qr = oqdm.getQueryRunner(i);
            setCurQuery(qr.getQuery(), qr, true);
            break;
        }
    }

    void jbutNewQuery_actionPerformed(ActionEvent e) {
        newQuery();
    }

    /**
     * Imports the job id typed in the import field as a new read-only row.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        newQuery(jtxtJobIdImport.getText());
    }

    /**
     * The copy loses its job id and gets status 1, so its inputs are editable again. newQuery
     * makes the copy current before owzBrowse runs, so the fresh output name chosen there is
     * written to the copy and not to the original.
     */
    void jcmdClone_actionPerformed(ActionEvent e) {
        if (curQuery != null) {
            // The copy takes the email and parameters as they stand in the form.
            buildServer(curQuery);
            jpQueryInfo.buildQuery();
            OwzQuery q = (OwzQuery)curQuery.clone();
            q.jobId = "";
            q.status = 1;
            newQuery(q);
            if (!"".equals(q.fastaFile))
                owzBrowse(new File(q.fastaFile), true);
        }
    }

    /**
     * Does nothing while the FASTA field is empty; otherwise owzBrowse resets the FASTA value from
     * the field and clears the output name before showing the chooser.
     */
    void jcmdOwzBrowse_actionPerformed(ActionEvent e) {
        if ("".equals(jtxtFastaFile.getText()))
            return;
        owzBrowse(new File(jtxtFastaFile.getText()), true);
    }

    /**
     * Links an editor tab with its project and the query row it came from; the two maps use the
     * query and the editor as keys to find this record.
     */
    private class OligoPage {
        OwzProject project;
        OwzQuery query;
        JSeqEdit seqEditPage;
    }

}


/**
 * Holds the frame passed at construction and forwards the Open file menu action to it, as each
 * adapter below does for its own handler.
 */
class FrameSeqSet_miOpenFile_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miOpenFile_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miOpenFile_actionPerformed(e);
    }
}

/**
 * Forwards Help > About to the frame.
 */
class FrameSeqSet_miAbout_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miAbout_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miAbout_actionPerformed(e);
    }
}

/**
 * Forwards Export oligos; the handler exports only when a project tab is selected.
 */
class FrameSeqSet_miExportOligos_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miExportOligos_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miExportOligos_actionPerformed(e);
    }
}

/**
 * Forwards Save project; the handler saves under the existing name when there is one.
 */
class FrameSeqSet_miSaveProject_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miSaveProject_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miSaveProject_actionPerformed(e);
    }
}

/**
 * Forwards Project properties to the frame.
 */
class FrameSeqSet_miProjectProp_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miProjectProp_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miProjectProp_actionPerformed(e);
    }
}

/**
 * Forwards Save project as, which always asks for a name.
 */
class FrameSeqSet_miSaveProjectAs_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miSaveProjectAs_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miSaveProjectAs_actionPerformed(e);
    }
}

/**
 * Forwards Close, which removes the selected editor tab after any confirmation.
 */
class FrameSeqSet_miClose_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miClose_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miClose_actionPerformed(e);
    }
}

/**
 * Forwards Open project, which preselects the project file filter.
 */
class FrameSeqSet_miOpenProject_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_miOpenProject_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.miOpenProject_actionPerformed(e);
    }
}

/**
 * Forwards the FASTA browse button to the frame.
 */
class FrameSeqSet_jcmdFastaBrowse_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jcmdFastaBrowse_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdFastaBrowse_actionPerformed(e);
    }
}

/**
 * Forwards Submit, which validates the form before asking the runner for a status change.
 */
class FrameSeqSet_jcmdSubmit_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jcmdSubmit_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdSubmit_actionPerformed(e);
    }
}

/**
 * Forwards the Connect button, which retries the server connection.
 */
class FrameSeqSet_jButton4_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jButton4_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton4_actionPerformed(e);
    }
}

/**
 * Forwards table selection changes to a handler that does nothing; selection takes effect through
 * the mouse adapter instead.
 */
class FrameSeqSet_jtabQuery_listSelectionAdapter implements javax.swing.event.ListSelectionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jtabQuery_listSelectionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.tabQuerySelectionChanged(e);
    }
}

/**
 * Forwards tab changes, which update the menu states and curProject.
 */
class FrameSeqSet_jtabGlobal_changeAdapter implements javax.swing.event.ChangeListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jtabGlobal_changeAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jtabGlobal_stateChanged(e);
    }
}

/**
 * Extends MouseAdapter so only mouseClicked is overridden; clicks of any count reach the frame,
 * which acts on counts 1 and 2.
 */
class FrameSeqSet_jtabQuery_mouseAdapter extends java.awt.event.MouseAdapter {
    FrameSeqSet adaptee;

    FrameSeqSet_jtabQuery_mouseAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jtabQuery_mouseClicked(e);
    }
}

/**
 * Registered on both the New button and the New query menu item.
 */
class FrameSeqSet_jbutNewQuery_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jbutNewQuery_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jbutNewQuery_actionPerformed(e);
    }
}

/**
 * Forwards the Import button, which turns the typed job id into a new query row.
 */
class FrameSeqSet_jButton1_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jButton1_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}

/**
 * Forwards Clone, which copies the current query into a new editable row.
 */
class FrameSeqSet_jcmdClone_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jcmdClone_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdClone_actionPerformed(e);
    }
}

/**
 * Forwards the output-file browse button, which does nothing while no FASTA path is entered.
 */
class FrameSeqSet_jcmdOwzBrowse_actionAdapter implements java.awt.event.ActionListener {
    FrameSeqSet adaptee;

    FrameSeqSet_jcmdOwzBrowse_actionAdapter(FrameSeqSet adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jcmdOwzBrowse_actionPerformed(e);
    }
}
