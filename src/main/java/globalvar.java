/*
 * Holds the state every tab shares: the open budget file, tax, currency, directory, filename, and
 * the materials table that is loaded from Materials.txt into five parallel 200-slot arrays. upload
 * is the entry point when a budget is opened: it stores the file, reloads the materials table,
 * hands the file to each panel and has Showinfo and Element read it. Welcome then calls
 * readFileDefaults to take tax and currency from the budget file. The getters return the arrays
 * themselves, so panels holding them see each reload in place.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class globalvar {

	File f;
	String filename;
	JTabbedPane jtp;
	Welcome w;
	Showinfo s;
	Element e;
	Review r;
	Print p;
	Edit ed;
	String dir;
	private String currency = "CAD$";
	/**
	 * Slot 0 holds the "-" placeholder, so at most 199 materials fit; a longer table raises
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] list = new String[200];
	private String[] listunits = new String[200];
	private double[] listvalues = new double[200];
	private double[] scorevalues = new double[200];
	private double[] co2values = new double[200];
	
	private double tax = 1.0;
	
	/**
	 * Each cast expects a panel type at a fixed tab position, 0 through 5; a different component
	 * there raises ClassCastException.
	 */
	public globalvar(JTabbedPane jtpc) {
		jtp = jtpc;
		w = (Welcome) jtpc.getComponentAt(0);
		s = (Showinfo) jtpc.getComponentAt(1);
		e = (Element) jtpc.getComponentAt(2);
		r = (Review) jtpc.getComponentAt(3);
		p = (Print) jtpc.getComponentAt(4);
		ed = (Edit) jtpc.getComponentAt(5);
	}
	
	public void upload(File file) {
		f=file;
		readList();
		w.updateFile(file);
		s.updateFile(file);
		s.readFile();
		e.updateFile(file);
		e.readFile();
		p.updateFile(file);
		r.updateFile(file);
	}

	/**
	 * Reads nothing until a budget file is set. Materials.txt is opened relative to the working
	 * directory. Its first text line is treated as a header and only fills slot 0 with "-", so the
	 * material on the n-th following line lands at index n.
	 */
	public void readList() {
		try {
			if(this.f!=null) {
				File mfile = new File("Materials.txt");
		        //use buffering, reading one line at a time
		        BufferedReader input =  new BufferedReader(new FileReader(mfile));
		        try {
	            	String delim = "[\t]";
	            	String line = null;
	            	int count = 0;
	            	while (( line = input.readLine()) != null){
	            		//split into tokens separated by a tab
	            		if(count == 0) {
	            			list[0]="-";
	            		}
	            		else {
		            		String[] token = line.split(delim);
		            		list[count] = token[0];
		                   if(token[1]!=null) {
		                		listunits[count] = token[1];
		                   }
		                   // A cost cell of "#REF!" is stored as 0.0 rather than parsed.
		                   if(token[2]!=null && token[2].compareTo("#REF!") != 0) {
		                		listvalues[count] = Double.parseDouble(token[2]);
		                   }
		                   else listvalues[count] = 0.00;
		                   
		                   if(token[3]!=null) {
		                	   scorevalues[count] = Double.parseDouble(token[3]);
		                   }
		                   else {
		                	   scorevalues[count]=-1.0;
		                   }
		                   // Only a five-field row sets the CO2 value, so a four-field row leaves
		                   // that slot as it was.
		                   if(token.length == 5) {
		                	   if(token[4]!=null) {
		                		   co2values[count] = Double.parseDouble(token[4]);
		                	   }
		                	   else {
		                		   co2values[count]=-1.0;
		                	   }
		                   }
	            		}
		                   count++;
	               }
	               // Rows past the end of a shorter table are cleared.
	               for(; count < list.length; count++) {
	            	   list[count] = null;
	            	   listunits[count] = null;
	            	   listvalues[count] = scorevalues[count] = co2values[count] = 0.0;
	               }
	            }
	            finally {
	              input.close();
	            }
			}
	      }
	      catch (IOException ioe){
	        // Any read failure is reported in a dialog over the tab pane, and the arrays keep
	        // whatever was filled before the error.
	        JOptionPane.showMessageDialog(jtp, "Materials.txt could not be read: " + ioe.getMessage());
	      }
	}
	
	public String[] getList() {
		return list;
	}
	
	public String[] getUnits() {
		return listunits;
	}
	
	public double[] getCosts() {
		return listvalues;
	}
	
	public double[] getScores() {
		return scorevalues;
	}
	
	public double[] getCO2() {
		return co2values;
	}
	
	public File getFile() {
		return f;
	}
	
	public double getTax() {
		return tax;
	}
	
	public void setTax(double ntax) {
		tax = ntax;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public void setCurrency(String curr) {
		currency = curr;
	}
	
	public void updateDirectory(String s) {
		dir = s;
	}
	
	public String getDirectory() {
		return dir;
	}
	
	public void updateFilename(String s) {
		filename = s;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public void updateReview() {
		r.updateScan();
	}
	
	/**
	 * Needs f set, so upload must come first. The first seven text lines are skipped, the eighth
	 * is parsed as tax (for example "1.13" gives 1.13), the ninth becomes the currency, and later
	 * lines are ignored. With fewer lines the old values stay. A non-numeric eighth line throws
	 * NumberFormatException, which is not caught here.
	 */
	public void readFileDefaults() {
		try {
			BufferedReader input =  new BufferedReader(new FileReader(f));
	        int count = 0;
	        try {
		    	String line = null;
		    	
		    	while (( line = input.readLine()) != null) {
		    		if(count < 7) {
		    			count++;
		    		}
		    		else if(count == 7) {
		    			tax = Double.parseDouble(line);
		    			count++;
		    		}
		    		else if(count == 8) {
		    			currency = line;
		    			count++;
		    		}
		    	}
		    }
	        finally {
	          input.close();
	        }
	    }
	    catch (IOException ioe){
	      ioe.printStackTrace();
	    }
	}
}
