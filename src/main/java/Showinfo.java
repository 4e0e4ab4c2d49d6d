/*
 * Lets the user enter a project's costing version, date, production, theatre, director, designer
 * and technical director. These are stored as the first seven lines of the project file, followed
 * by the tax and currency from g. Saving with no file yet creates a directory named after the
 * production and a new file in it; saving again rewrites the header of that file and keeps the
 * element names after line nine. After a successful save, tabs 2 to 5 of the tabbed pane passed to
 * the constructor are enabled. readFile fills the fields back from the first seven lines and tells
 * g the directory.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class Showinfo extends JPanel implements ActionListener{
    
  	private static final long serialVersionUID = -1154451023773719212L;

	JLabel costingv = new JLabel("Costing Version: ");
    	JTextField cva = new JTextField("");
   	 JLabel costingd = new JLabel("Costing Date: ");
   	 JTextField cda = new JTextField("");
   	 JLabel production = new JLabel("Production: ");
    	JTextField pa = new JTextField("");
    	JLabel theatre = new JLabel("Theatre: ");
    	JTextField ta = new JTextField("");
    	JLabel director = new JLabel("Director: ");
    	JTextField da = new JTextField("");
    	JLabel designer = new JLabel("Designer: ");
    	JTextField dea = new JTextField("");
   	 JLabel techdir = new JLabel("Technical Director: ");
   	 JTextField techda = new JTextField("");
   	 JButton save = new JButton("save");
    	JTabbedPane jtp;
    	/**
    	 * Null until the first save or updateFile; createFile chooses between creating and
    	 * rewriting by this value.
    	 */
    	File f;
    	globalvar g;

	public Showinfo(JTabbedPane jtpc){
        	JPanel titles = new JPanel();
        	JPanel bottom = new JPanel();
        
        	jtp = jtpc;
        
        	setLayout(new BorderLayout());
        	titles.setLayout(new GridLayout(7,2));
        	titles.add(costingv);
        	titles.add(cva);
        	titles.add(costingd);
        	titles.add(cda);
        	titles.add(production);
        	titles.add(pa);
        	titles.add(theatre);
        	titles.add(ta);
        	titles.add(director);
        	titles.add(da);
        	titles.add(designer);
        	titles.add(dea);
        	titles.add(techdir);
        	titles.add(techda);
        
        	JLabel header = new JLabel("instructions");
        	JLabel footer = new JLabel("");
        
        	save.addActionListener(this);
        
        	bottom.setLayout(new GridLayout(1,2));
        	bottom.add(footer);
        	bottom.add(save);
        
        	add(header,BorderLayout.NORTH);
        	add(titles,BorderLayout.CENTER);
        	add(bottom,BorderLayout.SOUTH);
    	}

    	public void updateGlobe(globalvar globe){
        	g = globe;
    	}

    	public void updateFile(File file){
        	f = file;
    	}

    	public void actionPerformed(ActionEvent e) {
        	// Invoked when the save button is clicked
        
        	if(e.getSource()==save){
        		//saves information to File; the other tabs open only once it is saved
            		try{
                		createFile();
                		// Needs at least six tabs in jtp; tabs stay disabled if createFile throws.
                		jtp.setEnabledAt(2,true);
                		jtp.setEnabledAt(3,true);
                		jtp.setEnabledAt(4,true);
                		jtp.setEnabledAt(5,true);
            		}
            		catch(IOException io){
                		JOptionPane.showMessageDialog(this, "Show info not saved: " + io.getMessage());
            		}
        	}
	}

	/** 
	* Creates a file according to set parameters
	* throws FileNotFoundException
	* 	 IOException
	*/
	public void createFile() throws FileNotFoundException,IOException{

		// First save: the production name becomes the directory and g's directory, so the field
		// must be filled in beforehand.
		if(f == null){
			//creates new directory
			File fdir = new File(pa.getText());
			fdir.mkdir();

			//creates new text file
			g.updateDirectory(pa.getText());
		    	// E.g. production "Hamlet" and version "2" give Hamlet/Hamlet2.txt, relative to
		    	// the working directory.
		    	String s = pa.getText() + "/" + pa.getText() + cva.getText() + ".txt";	
		    	f = new File(s);

			// The file is not created yet on a first save, so this message prints; FileWriter then
			// creates the file.
			if (!f.isFile()) 
       	    			System.out.println("f is not a file: Showinfo");
		
			Writer output = new BufferedWriter(new FileWriter (f) );

		    	try{
		        	//FileWriter always assumes default encoding is OK!
	        		output.write(cva.getText() + "\n");
	        		output.write(cda.getText() + "\n");
	        		output.write(pa.getText() + "\n");
	        		output.write(ta.getText() + "\n");
	        		output.write(da.getText() + "\n");
        	    		output.write(dea.getText() + "\n");
	        		output.write(techda.getText() + "\n");
	        		output.write(g.getTax() + "\n");
	        		output.write(g.getCurrency() + "\n");
	        		output.flush();
	        	}
			finally{
	        		output.close();
	     		}
		}
		else if (f.exists()){
			if ( !f. isFile () ){
	        		throw new IllegalArgumentException ("Should not be a directory: " +f);
		   	}
		    	else if ( !f.canWrite() ){
	        		throw new IllegalArgumentException("File cannot be written: " + f);
		    	}

		    	// FileWriter truncates, so the element names after the nine header lines are read
		    	// first and written back after them.
		    	List<String> lines = Files.readAllLines(f.toPath());
		    	Writer output = new BufferedWriter(new FileWriter (f) );
		    	try{
		        	//FileWriter always assumes default encoding is OK!
	        		output.write(cva.getText() + "\n");
		        	output.write(cda.getText() + "\n");
		        	output.write(pa.getText() + "\n");
		        	output.write(ta.getText() + "\n");
		        	output.write(da.getText() + "\n");
        	    		output.write(dea.getText() + "\n");
		        	output.write(techda.getText() + "\n");
	        		output.write(g.getTax() + "\n");
	        		output.write(g.getCurrency() + "\n");
	        		// Lines from index 9 on are the element names; a file with nine lines or fewer
	        		// gets nothing appended.
	        		for(int i = 9; i < lines.size(); i++)
	        			output.write(lines.get(i) + "\n");
	        		output.flush();
	        	}
			finally{
	        		output.close();
	     		}
		}
		else{
		    	// A file that was set but no longer exists gives an error dialog, and no tabs are
		    	// enabled.
		    	throw new FileNotFoundException ("File does not exist: " + f);
		}
		
	        // Reached only after a successful write; g then receives the file and its name.
	        g.upload(f);
	        g.updateFilename(f.getName());
	}

	public void readFile(){
		try{
	            if(f != null){
		            if(f.exists()){
					String line = null;
		               		int count = 0;
				 	BufferedReader input =  new BufferedReader( new FileReader(f) );
				    	try {
						while (( line = input.readLine()) != null){
					    		if(count==0){
					        		cva.setText(line);
					    		}
				 			else if(count==1){
				         	        	cda.setText(line);
				            		}
				            		else if(count==2){
				                		pa.setText(line);
				               			// The production line also sets g's directory, matching
				               			// createFile's use of the production as the directory.
				               			g.updateDirectory(line);
				            		}
				            		else if(count==3){
				                		ta.setText(line);
				            		}	
				            		else if(count==4){
									da.setText(line);
				            		}
				            		else if(count==5){
				                		dea.setText(line);
				            		}
				            		else if(count==6){
				                		techda.setText(line);
				            		}	
				            		else{
				                		break;
				            		}
				            		count++;
				        	}
				    	}
				    	finally {
						input.close();
				    	}
	            		}
	        	}
        	}
	        catch (IOException ioe) {
        		ioe.printStackTrace();
		}
   	}
}
