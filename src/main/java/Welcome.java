import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Welcome tab panel. This single listener handles all four buttons and tells them apart by event
 * source.
 */
public class Welcome extends JPanel implements ActionListener{

	private static final long serialVersionUID = -1154451023773719212L;
	JButton newBudget = new JButton("New Budget");
	JButton openBudget = new JButton("Open Budget");
	JButton copyBudget = new JButton("Copy Budget");
	JButton setDefaults = new JButton("Set Defaults");
	JPanel info = new JPanel();
	JPanel buttons = new JPanel(new GridLayout(4,1));
	JPanel sponsors = new JPanel();
	JLabel infoText = new JLabel("<html><B> Welcome</B></html>");
	JLabel infoText2 = new JLabel("<html><P>This tool is free to use and can help make green choices!<P>To start a New Budget, simply click new budget. If you<P>already have a budget, select the file in Open Budget.<P>If you want to work off a copy of a budget, select Copy <P>Budget. But don't forget to set your initial defaults!</html>");
	JLabel sponsorText = new JLabel("<html>This project builds upon the ratings system, materials descriptions " +
			"<P>and presentation of Harborlight's Green Theater Choices Toolkit created " +
			"<P>by Harborlight Performing Arts Company (www.harborlight.example) and Greyfield " +
			"<P>Environmental, LLC (www.greyfield-env.example). All" +
			"<P>carbon measurements found in this project is available on the ICE " +
			"<P>Database created by the University of Bath." +
			"<P>Credits:" +
			"<P>Key Developers: Alex Carter & Sam Rivers"+
			"<P>Software written by: Jordan Lee"+
			"<P>Special Thanks to: Chris Morgan & Pat Ellis"+
			"<P></html>");
	
	File f;
	JFileChooser fc = new JFileChooser();
	/**
	 * Stays null until updateGlobe is called. budget calls it after this panel is built, so no
	 * button should be used before then.
	 */
	globalvar g;
	JTabbedPane jtp;
	
	public Welcome(JTabbedPane tabs) {
		setLayout(new GridLayout(3,1));
		// Tab indices used below follow the order in which budget adds the tabs.
		jtp = tabs;
		
		newBudget.addActionListener(this);
		openBudget.addActionListener(this);
		copyBudget.addActionListener(this);
		setDefaults.addActionListener(this);
		
		//initialize
		infoText.setFont(new Font("Serif", Font.PLAIN, 36));
		info.add(infoText);
		info.add(infoText2);
		buttons.setBorder(new EmptyBorder(5,70,5,70));
		buttons.add(newBudget);
		buttons.add(openBudget);
		buttons.add(copyBudget);
		buttons.add(setDefaults);
		sponsors.setBorder(new EmptyBorder(20,0,0,0));
		sponsors.add(sponsorText);
		add(info);
		add(buttons);
		add(sponsors);
	}
	
	public void updateGlobe(globalvar globe) {
		g = globe;
	}

	public void updateFile(File file) {
		f = file;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == newBudget) {
			// Only the Show Info tab is unlocked here; the other tabs keep their current enabled
			// state. No budget is open until Show Info save makes the new file.
			g.f = null;
			g.s.updateFile(null);
			jtp.setEnabledAt(1, true);
			jtp.setSelectedIndex(1);
		}
		if(e.getSource() == openBudget || e.getSource() == copyBudget) {
			// A file highlighted and then cancelled is not taken: only an approved file, non-null
			// and existing, loads.
			int returnVal = fc.showOpenDialog(this);
            f = (returnVal == JFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
            // Copy Budget opens the copy instead.
            if(e.getSource() == copyBudget) f = copy(f);
			
            if(f!=null && f.exists()) {
            	try {
            		// Tabs 1 to 5 are enabled before loading, so they stay enabled even if a load
            		// call below throws.
            		jtp.setEnabledAt(1, true);
            		jtp.setEnabledAt(2, true);
            		jtp.setEnabledAt(3, true);
            		jtp.setEnabledAt(4, true);
            		jtp.setEnabledAt(5, true);

            		//upload the budget
					g.upload(f);
					// This must run after upload, because it reads from the file that upload
					// stored in g.
					g.readFileDefaults();
					g.updateFilename(f.getName());
            	}
            	catch (NullPointerException n) {
            		// This also catches any NullPointerException thrown inside the three load
            		// calls, not only a null g.
            		System.out.println("w: g is null");
            	}
            }
		}
		if(e.getSource() == setDefaults) {
			new SetDefault(g);
		}
	
	}

	/**
	 * Asks for the copy's file name, starting in the folder of the budget picked, and copies it
	 * there. The element files stay in the production folder. Returns null when nothing is copied.
	 */
	File copy(File from) {
		if(from == null || !from.exists() || fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		try {
			return Files.copy(from.toPath(), fc.getSelectedFile().toPath(), StandardCopyOption.REPLACE_EXISTING).toFile();
		}
		catch (IOException io) {
			System.out.println("w: copy failed");
			return null;
		}
	}
}
