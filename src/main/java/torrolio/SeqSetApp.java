/*
 * main first tries the platform look and feel, printing the failure and going on with the default,
 * and only then builds the 800x640 main frame, so the frame's parts take that look.
 */
package torrolio;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Starts the program: the main window, sized and centred on the screen.
 */
public class SeqSetApp {
    public SeqSetApp() {
        FrameSeqSet frame = new FrameSeqSet();
        frame.setTitle("Oligo design client");
        frame.setSize(new Dimension(800, 640));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // A 1280x1024 screen gives (240, 192); a screen smaller than the frame is clamped to 0,
        // not a negative place.
        frame.setLocation(Math.max(0, (screenSize.width - frameSize.width) / 2),
                          Math.max(0, (screenSize.height - frameSize.height) / 2));
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        new SeqSetApp();
    }
}
