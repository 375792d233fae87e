/*
 * Shows an about box: jbInit builds a fixed tree of nested panels holding a splash image, a
 * caption label and a read-only text area, and customInit then fills that text area with credit
 * and contact text. The only interaction is the Dismiss button, which disposes the dialog.
 */
package torrolio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

public class DlgAbout extends JDialog implements DataConst
{
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JButton jButton1 = new JButton();
    private BorderLayout borderLayout1 = new BorderLayout();
    private TitledBorder titledBorder1;
    private JPanel jPanel3 = new JPanel();
    private JTextArea jTextArea1 = new JTextArea();
    private BorderLayout borderLayout4 = new BorderLayout();
    private JLabel jlbAbout = new JLabel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel jPanel6 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JLabel jLabel2 = new JLabel();
    private TitledBorder titledBorder2;

    /**
     * Both setup steps run inside one try, so an exception from either is only printed and the
     * dialog is still returned, possibly only partly built.
     */
    public DlgAbout() {
        try {
            jbInit();
            customInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"About OligoWiz");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"");
        jButton1.setMnemonic('D');
        jButton1.setText("Dismiss");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel1.setLayout(borderLayout1);
        jPanel1.setBorder(titledBorder1);
        jPanel3.setLayout(borderLayout3);
        // Giving the text area the button background and no border makes it read as static text
        // rather than an input field.
        jTextArea1.setBackground(UIManager.getColor("Button.background"));
        jTextArea1.setBorder(null);
        jTextArea1.setEditable(false);
        jlbAbout.setText("Version 1.0.6 - March 2003");
        jPanel5.setLayout(borderLayout4);
        // The image is looked up as a resource next to this class in the same package, so it must
        // ship alongside the compiled class.
        jLabel2.setIcon(new ImageIcon(DlgAbout.class.getResource("oligowizsplash.gif")));
        jLabel2.setBorder(BorderFactory.createLineBorder(Color.black));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        // Resulting layout: the image panel sits at the top of jPanel3, the caption and text area
        // fill its centre, and the button panel sits at the bottom of the dialog.
        jPanel1.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jPanel6,  BorderLayout.NORTH);
        jPanel6.add(jlbAbout, null);
        jPanel5.add(jTextArea1, BorderLayout.CENTER);
        jPanel3.add(jPanel4,  BorderLayout.NORTH);
        jPanel4.add(jLabel2, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButton1, null);
    }

    private void customInit() {
        Document d=jTextArea1.getDocument();
        String spc="\n\n";
        String prog="Programmed by:\n\tJane Doe (Java) - jane.doe@lab.example\n"+
                    "\tJohn Roe (Perl) - john.roe@lab.example";
        String contact="Contact:\nWeb:\thttp://www.lab.example/services/DNAarray/OligoWiz"+
                    "\nemail:\toligowiz@lab.example";
        String third="This product includes software developed by Arkasoft LLC (http://www.arkasoft.com/).";
        try
        {
            // The three text blocks are joined with blank lines and inserted at offset 0 of the
            // still-empty document, so the insert cannot fail on position.
            d.insertString(0,prog+spc+contact+spc+third,null);
        }
        catch (Exception e)
        {}
    }

    void jButton1_actionPerformed(ActionEvent e) {
        dispose();
    }
}
