/*
 * Shows a summary table for the open project: a header block, one row per element and a totals
 * row, all built as text fields in field on a GridBagLayout. A refresh first calls scanElements,
 * which reads the element names after the first nine lines of the project file f into q and max.
 * It then calls readElement once per name; that fills row 6+j from the element's own file and adds
 * each value into suma. The caller then rounds each suma entry to two decimals and writes it into
 * row 25. readElement also reloads the header from the project file named by g and leaves f
 * pointing at that file. saveReview writes the costing details, three totals and each element's
 * set and paint values to ~Review.txt.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.text.NumberFormat;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class Review extends JPanel implements ActionListener{
	
	private static final long serialVersionUID = -1154451023773719212L;
	/**
	 * Gives readElement the project directory and file name. It is set through updateGlobe and
	 * must be set before a refresh, because readElement calls it outside any null check.
	 */
	globalvar g;
	/**
	 * Element names queued by scanElements in file order. The refresh loops poll exactly max of
	 * them, one per element row.
	 */
	LinkedList<String> q;
	/**
	 * The project file that scanElements reads. updateFile sets it; each readElement call points
	 * it briefly at an element file and then leaves it at the project file under g's directory.
	 */
	File f;
	JScrollPane sp = new JScrollPane();
    	JPanel main = new JPanel(new GridBagLayout());
    	JTextField summ = new JTextField("Summary");
	JTextField empty = new JTextField("");
    	/**
    	 * Cells by row and column: rows 0-4 are the header, row 5 the column titles, rows 6-24 one
    	 * element each and row 25 the totals. Cells that are never created stay null, such as
    	 * columns 2-6 of rows 0-2 and every row from 26 on.
    	 */
    	JComponent field[][] = new JComponent[100][7];
    	JButton refresh = new JButton("refresh");
    	String fname;
    	
    	/**
    	 * Number of names queued by the last scan. The refresh loops call readElement this many
    	 * times, putting the i-th name in row 6+i.
    	 */
    	int max = 0;
    	double sum = 0;
    	/**
    	 * Scratch value for readElement, reset to 0 at the start of each call.
    	 */
    	double num = 0;
    	/**
    	 * Column totals indexed like field's columns: 1 materials, 2 set, 3 paint, 4 total, 5 CO2,
    	 * 6 offset; index 0 is unused. They are cleared before each refresh so totals never carry
    	 * over.
    	 */
    	double[] suma = new double[7];
    
    /**
     * Text cells get weightx .25 and number cells .125, so name columns take twice the spare width
     * of numeric ones.
     */
    private GridBagConstraints material = new GridBagConstraints();
    private GridBagConstraints numbers = new GridBagConstraints();
    
    	int select;

    	/**
    	 * init must run first so that every cell exists before main is placed in the scroll pane's
    	 * viewport.
    	 */
    	public Review(){
        	init();
        	refresh.addActionListener(this);
        	sp.getViewport().add(main);
        	setLayout(new BorderLayout());
        	add(sp,BorderLayout.CENTER);
        	add(refresh,BorderLayout.SOUTH);
        	setSize(1000,500);
        	setVisible(true);
    	}
    	
    	public void init(){
        	material.fill = GridBagConstraints.HORIZONTAL;
        	numbers.fill = GridBagConstraints.HORIZONTAL;
         	    	
        	material.ipady = 0;
        	material.weightx = .25;
        	material.weighty = .02;
        	numbers.weightx = .125;
        	numbers.weighty = .02;
     
        	field[0][0] = new JTextField("Production:");
        	field[1][0] = new JTextField("Theatre:");
        	field[2][0] = new JTextField("Director:");
        	field[3][0] = new JTextField("Designer:");
        	field[4][0] = new JTextField("Tech. Director:");
        	field[3][2] = new JTextField("Costing Version:");
        	field[4][2] = new JTextField("Costing Date:");
        
        	// Header rows 0-4: column 1 holds the values that readElement loads, and rows 3 and 4
        	// also have a label in column 2 and a value in column 3. Rows 0-2 add only columns 0
        	// and 1, because their columns 2 and 3 were never created.
        	for(int i=0;i<5;i++){
            		material.gridx = 0;
            		material.gridy = i;

            		for(int k=0;k<4;k++){
                		material.gridx = k;
                		if(k==1){
                    			field[i][k] = new JTextField("-");
                    			((JTextField) field[i][k]).setEditable(false);
                		}
                		else if(i>=3 && k==3){
                    			field[i][k] = new JTextField("-");
                    			((JTextField) field[i][k]).setEditable(false);
                		}
                		if(i>=3 || k<=1){
                    			main.add(field[i][k],material);
                		}
            		}
        	}

        	field[5][0] = new JTextField("Scenery");
        	field[5][1] = new JTextField("Materials");
        	field[5][2] = new JTextField("Set");
        	field[5][3] = new JTextField("Paint");
        	field[5][4] = new JTextField("Total");
        	field[5][5] = new JTextField("CO2");
        	field[5][6] = new JTextField("Offset");

        	material.gridx = 0;
        	material.gridy = 5;
        	field[5][0].setBackground(Color.yellow);
        	main.add(field[5][0],material);

        	numbers.gridy = 5;

        	// Row 5 titles are yellow and read-only; column 0 uses the wider material constraints.
        	for(int i=1;i<7;i++){
		        numbers.gridx = i;
            		field[5][i].setBackground(Color.yellow);
            		((JTextField) field[5][i]).setEditable(false); 
            		main.add(field[5][i],numbers);
        	}
        
        	// Rows 6-24 take one element each and row 25 holds the totals, so at most 19 elements
        	// have a row.
        	for(int i=6;i<=25;i++){
            		material.gridx = 0;
            		material.gridy = i;
            		numbers.gridy = i;
            
            		for(int j=0;j<7;j++){
                		numbers.gridx = j;
                		// The name cell is laid out with material, whose gridx stays 0, so it gets
                		// the wider weight.
                		if(i!=25 && j==0){
                    			field[i][j] = new JTextField("-");
                    			((JTextField) field[i][j]).setEditable(false);
                    			main.add(field[i][j],material);
                		}
		                else if(i!=25){
                    			// Each number cell starts at 0.00. readElement casts columns 2 and
                    			// 3 to Number when adding the total, so they must hold a value
                    			// even if an element file never sets them.
                    			field[i][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
					((JFormattedTextField) field[i][j]).setEditable(false);
		                    	((JFormattedTextField) field[i][j]).setValue(0.00);
        		            	main.add(field[i][j],numbers);
                		}
                
                		if(i==25 && j!=0){
                    			field[25][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
                    			field[25][j].setBackground(Color.yellow);
                    			((JFormattedTextField) field[25][j]).setEditable(false);
                    			((JFormattedTextField) field[25][j]).setValue(0.00);
                    			main.add(field[25][j],numbers);
                		}
                		else if(i==25 && j==0){
                    			// The totals row has an empty read-only cell in column 0, placed
                    			// with numbers while its gridx is 0.
                    			field[25][0] = new JTextField("");
                    			field[25][0].setBackground(Color.yellow);
                    			((JTextField) field[25][j]).setEditable(false);
                    			main.add(field[25][j],numbers);
                		}
            		}
        	}
    	}
	
	 /**
	  * suma is cleared on any event, but only the refresh button reloads and redraws the table.
	  */
	 public void actionPerformed(ActionEvent e){
        	Object source = e.getSource();
        	for(int i=0;i<7;i++){
            		suma[i] = 0;
        	}
        	if(source.equals(refresh)){
            		scanElements();
            		for(int i=0;i<max;i++){
                		readElement(q.poll(),i);
            		}
            		// Rounds each total to two decimals, e.g. 12.3456 becomes 1234.56, rounds to
            		// 1235 and ends as 12.35.
            		for(int j=1;j<7;j++){
        	        	suma[j]*=100;
                		suma[j] = Math.round(suma[j]);
		                suma[j]/=100;
                		((JFormattedTextField) field[25][j]).setValue(suma[j]);
            		}
            		return;
        	}
    	}
    
   	 public void updateMat(){
        	g.getList();
    	}

    	/**
    	 * Does the same work as the refresh button without an event. The null set first is
    	 * replaced by scanElements.
    	 */
    	public void updateScan(){
        	q=null;
        	for(int i=0;i<7;i++){
            		suma[i] = 0;
        	}
        	scanElements();
        	for(int i=0;i<max;i++){
            		readElement(q.poll(),i);
        	}
        	for(int j=1;j<7;j++){
            		suma[j]*=100;
            		suma[j] = Math.round(suma[j]);
            		suma[j]/=100;
            		((JFormattedTextField) field[25][j]).setValue(suma[j]);
        	}
    	}
    
    	public void saveReview() throws FileNotFoundException,IOException{
        	// A local f, so the shared f still names the project file that scanElements reads.
        	// Nothing is written unless the file already exists and is writable; otherwise only a
        	// message is printed.
        	File f = new File("~Review.txt");
        	if(f == null){
            		System.out.println("f is null");
        	}
        	else if (f.exists()) {
        		if ( !f. isFile () ) {
                    		System.out.println("should not be dir: " + f);
            		}
            		else if ( !f.canWrite() ) {
                		System.out.println("File cannot be written: " + f);
            		}
            		else {
            			// FileWriter truncates, so the file then holds only what follows.
            			Writer output = new BufferedWriter(new FileWriter (f) );
                		try{
                    			// Only rows 3 and 4 have columns 2 and 3: the costing version and date.
                    			for(int i = 3; i < 5;i++){
                        			for(int j = 2; j < 9; j++){
                            				if(j<2 || j>=4){
                                			}
                            				else{
	                        				// Each row comes out as label, tab, value, tab, e.g.
	                        				// "Costing Version:\t2\t", followed by a newline.
	                        				output.write(((JTextField) field[i][j]).getText() + "\t");
                            				}
                        			}

                        			output.write("\n");   
                    			}
                    			// Total, CO2 and offset from the totals row, each after a "-"
                    			// placeholder field.
                    			output.write(("-\t" + ((JFormattedTextField) field[25][4]).getValue()) + "\n");
                    			output.write(("-\t" + ((JFormattedTextField) field[25][5]).getValue()) + "\n");
                    			output.write(("-\t" + ((JFormattedTextField) field[25][6]).getValue()) + "\n");
                    			output.flush();
                    			// Writes rows 6 to 21 that have a name: the name, the set value,
                    			// then the paint value or "-" if it has none.
                    			for(int i=6;i<22;i++){
                        			if(((JTextField)field[i][0]).getText().compareTo("-") != 0){
                            				output.write(((JTextField)field[i][0]).getText() + "\t");
                            				if(((JFormattedTextField) field[i][2]).getValue() != null){
                                				output.write(((JFormattedTextField) field[i][2]).getValue() + "\t");
                            				}
                            				if(((JFormattedTextField) field[i][3]).getValue() != null){
                                				output.write(((JFormattedTextField) field[i][3]).getValue() + "\n");
                            				}
                            				else{
                                				output.write("-\n");
                            				}
                        			}
                    			}
                		}
				finally{
                    			output.flush();
                    			output.close();
                		}
            		}
	    }
    }

    /**
     * Fills row 6+j from the tab-separated element file and adds each value into suma. It must run
     * after scanElements has cleared the rows, because the total in column 4 reads columns 2 and 3
     * of the same row.
     */
    public void readElement(String name, int j){
        num = 0;
        try{
            ((JTextField) field[6+j][0]).setText(name);
            // Element files sit in an Element folder under the project directory, named after the
            // element.
            fname = g.getDirectory() + "/Element/" + name + ".txt";
            f = new File(fname);
            if(f != null){
		String line = null;
                BufferedReader input =  new BufferedReader( new FileReader(f) );
                try {
                    line = null; 
                    // count is the 1-based line number. It also advances on "-" lines, so a "-"
                    // keeps its line's slot and leaves that cell unchanged.
                    int count = 1;
                    String delim = "[\t]";
                    
		    while (( line = input.readLine()) != null){
                        if(line.compareTo("-")!=0){
                            String[] token = line.split(delim);
                            if(count<=2 && token[0].compareTo("null")!=0 && token[1].compareTo("null")!=0){
                                num = Double.parseDouble(token[0]) *  Double.parseDouble(token[1]);
                                num *= 100;
                                num = Math.round(num);
                                num/=100;
                                suma[(count+1)]+= num;
                                ((JFormattedTextField) field[6+j][count+1]).setValue(num);
                            }
                            else if(count==3 && token[1].compareTo("null")!=0){
                                num = Double.parseDouble(token[1]);
                                num *= 100;
                                num = Math.round(num);
                                num/=100;
                                suma[1] += num;
                                ((JFormattedTextField) field[6+j][1]).setValue(num);

                                num += ((Number) ((JFormattedTextField) field[6+j][2]).getValue()).doubleValue() + ((Number) ((JFormattedTextField) field[6+j][3]).getValue()).doubleValue();
                                num*=100;
                                num = Math.round(num);
                                num/=100;

                                suma[4] += num;
                                ((JFormattedTextField) field[6+j][4]).setValue(num);
                            }
                            else if(count==4 && token[1].compareTo("null")!=0){
                                num = Double.parseDouble(token[1]);
                                num*=100;
                                num = Math.round(num);
                                num/=100;
                                suma[5]+=num;
                                ((JFormattedTextField) field[6+j][5]).setValue(num);
                            }
                            else if(count==5 && token[1].compareTo("null")!=0){
                                num = Double.parseDouble(token[1]);
                                num*=100;
                                num = Math.round(num);
                                num/=100;
                                suma[6]+=num;
                                ((JFormattedTextField) field[6+j][6]).setValue(num);
                            }
                        }
                        count++;
                    }
                }

		finally {
                    input.close();
                }
            }
        }catch (IOException ioe) {
            // A missing element file leaves its row at the name and zeros. The header read below
            // still runs.
            System.out.println("read for " + fname + " did not work");
	}

        try{
            // Reloads the header from the project file on every call, and leaves the shared f at
            // that file for the next scan.
            String fname = g.getDirectory() + "/" + g.getFilename();
            f = new File(fname);
            if(f != null){
                if(f.exists()){
                    String line = null;
                    int count = 0;
                    BufferedReader input =  new BufferedReader( new FileReader(f) );
                    try {
                        while (( line = input.readLine()) != null){
                            if(count==0){
                                ((JTextField)field[3][3]).setText(line);
                            }
                            else if(count==1){
                                ((JTextField)field[4][3]).setText(line);
                            }
                            else if(count==2){
                                ((JTextField)field[0][1]).setText(line);
                            }
                            else if(count==3){
                                ((JTextField)field[1][1]).setText(line);
                            }
                            else if(count==4){
                                ((JTextField)field[2][1]).setText(line);
                            }
                            else if(count==5){
                                ((JTextField)field[3][1]).setText(line);
                            }
                            else if(count==6){
                                ((JTextField)field[4][1]).setText(line);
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
        }catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Must be called before any refresh; see g.
     */
    public void updateGlobe(globalvar globe){
        g = globe;
    }

    /**
     * Sets the file that the next scanElements reads.
     */
    public void updateFile(File file){
        f = file;
    }


    /**
     * Rebuilds q and max from the project file f and resets rows 6-24 to "-" and 0.00, which the
     * later readElement calls rely on.
     */
    public void scanElements(){
        q = new LinkedList<String>();
        max = 0;
        int count = 0;
        // The element rows are cleared, so rows of elements no longer listed show nothing.
        for(int i=6;i<25;i++){
            ((JTextField) field[i][0]).setText("-");
            for(int j=1;j<7;j++) ((JFormattedTextField) field[i][j]).setValue(0.00);
        }

        try{
            // With no file set, the rows are still cleared and no names are queued.
            if(f != null){
                String line = null;
                BufferedReader input =  new BufferedReader( new FileReader(f) );
                try {
                    while (( line = input.readLine()) != null){
                        if(count>=9 && line.equals("")){
                            continue;
                        }
                        // The first nine lines, blank or not, are the project header (seven
                        // details, then tax and currency). Each later non-empty line other than
                        // "null.txt" is queued as an element name.
                        if(count<9 || !(line.equals("")) && line.equals("null.txt")==false){
                            if(count>=9){
                                
                                q.offer(line);
                                max++;
                            }
                            count++;
                        }
                    }
		}
		finally {
                    input.close();
                }
            }
        }catch (IOException ioe) {
            ioe.printStackTrace();
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }
}
