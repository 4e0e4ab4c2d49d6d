/*
 * Builds the main window: a left-side tabbed pane of six panels that all share one globalvar, with
 * every tab except Welcome disabled until a budget is started or opened.
 */
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class budget extends JFrame {
	
	private static final long serialVersionUID = -1154451023773719212L;
	JTabbedPane jtp = new JTabbedPane(SwingConstants.LEFT);
	Welcome wel; Showinfo si; Element be = new Element(); Review rev = new Review(); 
	Print prin = new Print(); Edit ed = new Edit();
	File f;
	String[] show = new String[8];
	globalvar globe;
		
	public budget() {
		super("Budget Tool");
		wel = new Welcome(jtp); si = new Showinfo(jtp);
		jtp.addTab("Welcome", null, wel, "Begin by creating a new budget or opening an existing one.");
		jtp.addTab("Show Info", null, si, "Set show information, i.e. show name");
		jtp.addTab("Budget Element", be);
		jtp.addTab("Review Budget", rev);
		jtp.addTab("Print Budget", prin);
		jtp.addTab("Edit Materials Database", ed);
		
		// globalvar reads the panels back by tab index, so it must be built after all six addTab
		// calls; moving a tab changes what its casts receive.
		globe = new globalvar(jtp);
		wel.updateGlobe(globe);
		si.updateGlobe(globe);
		be.updateGlobe(globe);
		rev.updateGlobe(globe);
		prin.updateGlobe(globe);
		ed.updateGlobe(globe);
		
		//disabled until newBudget or openBudget is clicked
		jtp.setEnabledAt(1, false);
		jtp.setEnabledAt(2, false);
		jtp.setEnabledAt(3, false);
		jtp.setEnabledAt(4, false);
		jtp.setEnabledAt(5, false);
		
	    getContentPane().add(jtp);
	    
		setSize(500, 600);
		setResizable(false);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public static void main(String args[]) {
		new budget();
	}

}
