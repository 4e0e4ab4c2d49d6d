/*
 * Shows one project element as a spreadsheet-like Swing window with two labour rows, sixteen
 * material rows and two free-text rows, and keeps their costs, CO2 figures and totals current. The
 * constructor takes the material table and tax rate from the globalvar and builds every cell in
 * init. It then labels the cells in title, loads the saved element file through readElement and
 * lays out the grid. Editing a cost or quantity cell reaches propertyChange; choosing a material
 * reaches actionPerformed, which fills the row and then calls propertyChange itself. Save writes
 * the grid back in the same one-line-per-row layout that readElement parses.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class Budgetele extends JFrame implements ActionListener,
		PropertyChangeListener {
	private static final long serialVersionUID = -1154451023773719212L;
	File f;
	JScrollPane sp = new JScrollPane();
	JPanel main = new JPanel(new GridBagLayout());
	JPanel bot = new JPanel(new GridLayout(1,5));
	JLabel pnum = new JLabel("Project #1");
	JLabel empty = new JLabel("");
	JButton save = new JButton("save");
	JButton cancel = new JButton("exit");
	/**
	 * Grid of every cell, indexed [row][column]; init fills rows 0-99 in columns 0-7, columns 8
	 * and 9 stay null, and only rows 0-25 are placed in the layout.
	 */
	JComponent[][] field = new JComponent[100][10];
	JComponent test = new JTextField();
	String fname; //txt file to read/write
	/**
	 * mat, matunit, matcost, matscore and matco2 are parallel, indexed by the combo-box selection
	 * index, and are replaced in the constructor.
	 */
	String[] mat = new String[200]; 
	String[] matunit = new String[200];
	double[] matcost = new double[200];
	double[] matscore = new double[200];
	double[] matco2 = new double[200];
	globalvar g; 

	/**
	 * Scratch value shared by propertyChange for row results and totals; it carries no meaning
	 * between calls.
	 */
	double sum = 0;
	/**
	 * Scratch holder for numbers parsed in readElement.
	 */
	double num = 0;
	/**
	 * Multiplier applied to material cost, replaced by the globalvar's tax in the constructor.
	 */
	double tax = 1.13;
	/**
	 * Loop counters for the layout loops in the constructor.
	 */
	int row = 0;
	int col = 0;
	
	/**
	 * Column 0 cells use this; in rows 0-4 it also places column 6.
	 */
	private GridBagConstraints material = new GridBagConstraints();
	/**
	 * Columns 1-5 of rows 0-4 and columns 1-4 of rows 5-25 use this.
	 */
	private GridBagConstraints labour = new GridBagConstraints();
	/**
	 * Columns 5-7 of rows 5-25 use this.
	 */
	private GridBagConstraints co2score = new GridBagConstraints();
	
	public Budgetele(String filename, globalvar globe) {
		super(filename);
		g = globe;		
		// These arrays must be in place before init, because init builds the material combo boxes
		// from mat and the listeners index the other arrays by combo selection.
		mat = g.getList();
		matunit = g.getUnits();
		matcost = g.getCosts();
		matscore = g.getScores();
		matco2 = g.getCO2();
		
		tax = g.getTax();
		// Order matters: init creates the components, and title and readElement cast existing
		// cells, so both must follow it.
		init();
		title(filename);
		// For a directory "/p" and a title "Stage" this gives "/p/Element/Stage.txt".
		fname = g.getDirectory() + "/Element/" + 
			filename + ".txt";
		// Runs after init has registered the listeners, so values loaded here trigger the row and
		// total recomputation.
		readElement();

		material.fill = GridBagConstraints.HORIZONTAL;
		labour.fill = GridBagConstraints.HORIZONTAL;
		co2score.fill = GridBagConstraints.HORIZONTAL;
		
		material.ipady = 0;
		// weightx shares extra width 0.2 : 0.1 : 0.05 between the material, labour and CO2
		// columns.
		material.weightx = .2;
		material.weighty = .02;
		labour.ipady = 0;
		labour.weightx = .1;
		labour.weighty = .02;

		co2score.weightx = .05;
		co2score.weighty = .02;

		// Header rows 0-4 use seven columns: column 0 at gridx 0, columns 1-5 at gridx 1-5 and
		// column 6 at gridx 6.
		for (row=0; row<5; ++row) {
			material.gridx = 0;
			material.gridy = row;
			
			labour.gridx = 0;
			labour.gridy = row;
			
			for (col=0; col<7; ++col) {
				if (col == 0 || col == 6) {
				// After column 0 is placed, material.gridx jumps to 6, so the same constraint
				// later puts column 6 at the far right. GridBagLayout copies the constraints on
				// add, so changing them afterwards does not move placed cells.
				main.add(field[row][col], material);
				   material.gridx = 6;
				   labour.gridx = 1;
				}
				else {
				main.add(field[row][col], labour);
					labour.gridx++;
				}
			}
		}
		
		// Rows 5-25 cover the heading row, material rows 6-21, free-text rows 22-23, the total
		// headings in row 24 and the totals in row 25.
		for (row=5; row<=25; ++row) {
			material.gridx = 0;
			material.gridy = row;
			
			labour.gridx = 0;
			labour.gridy = row;
			
			co2score.gridx = 5;
			co2score.gridy = row;
			
			for (col=0; col<8; ++col) {
				if (col == 0) { 
					main.add(field[row][col], material);
					// Moves labour to gridx 1 so that columns 1-4 land at gridx 1-4.
					labour.gridx++;
				}
				else if (col > 0 && col < 5) {
					main.add(field[row][col], labour);
					labour.gridx++;
				}
				else {
					// Columns 5, 6 and 7 go to gridx 5, 6 and 7.
					main.add(field[row][col], co2score);
					   co2score.gridx++;
				}
			}
		}
		
		cancel.addActionListener(this);
		save.addActionListener(this);
		bot.add(this.cancel);
		bot.add(empty);
		bot.add(this.save);
		
		sp.getViewport().add(main);
		this.setLayout(new BorderLayout());
		this.add(sp,BorderLayout.CENTER);
		this.add(bot, BorderLayout.SOUTH);
		this.pack();
		// Overrides the packed size with a fixed 1000 by 500 window.
		this.setSize(1000,500);
		this.setResizable(true);
		this.setVisible(true);
	}
	
	/**
	 * Branches are tested in order and the first match wins; for example, row 0 column 6 skips the
	 * first branch (j < 6) and becomes a label through the j==6 branch. Cells that no branch
	 * claims become editable number fields.
	 */
	public void init () {
		for (int i=0; i<100; ++i) {
			for (int j=0; j<8; ++j) {
				if (i == 0 && j <6)
					field[i][j] = new JLabel();
				else if ((i==1 || i==2) && (j==4)) {
					// Read-only results (labour totals in rows 1-2, the materials total in row 3,
					// and columns 4-7 of rows 6-23 and 25) are filled only by propertyChange and
					// have no property listener, so setting them never re-enters it.
					field[i][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
					((JFormattedTextField)field[i][j]).setEditable(false);
				}
				else if (((i==1 || i==2) && (j==0 || j==1 || j==5)))
					field[i][j] = new JLabel();
				else if (i==3 && (j==4)) {
					field[i][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
					((JFormattedTextField)field[i][j]).setEditable(false);
				}
				else if ((i==3 || i==4) && (j<6))
					field[i][j] = new JLabel();
				else if ((i>=0 && i<=4) && (j==6))
					field[i][j] = new JLabel();
				else if (i==5) {
					field[i][j] = new JLabel(); //TITLE
				}
				else if((i>5 && i<=21) && (j==0)) {
					// Material rows 6-21 get a combo box whose selection index matches the
					// parallel material arrays.
					field[i][j] = new JComboBox<Object>(mat);

					((JComboBox<?>)field[i][j]).addActionListener(this);
				}
				else if ((i>5 && i<=21) && (j==1))
					field[i][j] = new JLabel();
				else if((i>21 && i<=23) && (j==0 || j==1)){
					// Free-text rows 22-23 start with "-"; saveElement writes this text as is.
					field[i][j] = new JTextField("-");
					((JTextField)field[i][j]).addActionListener(this);
				}
				else if ((i>5 && i<=23) && (j>=4 && j<=7)) {
					field[i][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
					((JFormattedTextField)field[i][j]).setEditable(false);
				}
				else if ((i==25) && (j>=4 && j<=7)) {
					field[i][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
					((JFormattedTextField)field[i][j]).setEditable(false);
				}
				else if (i==24 || i==25) {
					field[i][j] = new JLabel();
				}
				else { //editable number fields; changes recompute the totals
					field[i][j] = new JFormattedTextField(NumberFormat.getNumberInstance());
					field[i][j].addPropertyChangeListener("value",this);
				}
				
				// Rows 1-3 of column 0 are labels in every branch above, so the cast holds; row
				// 2's blank is later replaced by the project name in title.
				if ((i>=1 && i<=3) && (j==0)) {
					((JLabel)field[i][j]).setText(" ");
					((JLabel)field[i][j]).setOpaque(true);
					((JLabel)field[i][j]).setBackground(Color.yellow);
				}
			}
		}
	}
	
	public void title(String filename) {
		((JLabel)field[0][0]).setText("Project");
		((JLabel)field[0][1]).setText("LABOUR");
		((JLabel)field[0][2]).setText("Hours");
		((JLabel)field[0][3]).setText("Rate");
		((JLabel)field[0][4]).setText("Totals");
		((JLabel)field[0][5]).setText("Production:");

		((JLabel)field[1][1]).setText("Set Labour:");
		((JLabel)field[1][5]).setText("Theatre:");

		((JLabel)field[2][0]).setText(filename); //project name
		((JLabel)field[2][1]).setText("Paint Labour:");
		((JLabel)field[2][5]).setText("Version:");

		((JLabel)field[3][1]).setText("Set Materials:");
		((JLabel)field[3][5]).setText("Date:");

		((JLabel)field[4][3]).setText("Project Total:");
		((JLabel)field[4][3]).setOpaque(true);
		((JLabel)field[4][3]).setBackground(Color.yellow);

		((JLabel)field[5][0]).setText("Material");
		((JLabel)field[5][1]).setText("Unit");
		((JLabel)field[5][2]).setText("Cost Per");
		((JLabel)field[5][3]).setText("Quantity");
		((JLabel)field[5][4]).setText("Cost & Tax");
		((JLabel)field[5][5]).setText("CO2ekg");
		((JLabel)field[5][6]).setText("Green Score");
		((JLabel)field[5][7]).setText("Result CO2ekg");

		((JLabel)field[24][0]).setText("");
		((JLabel)field[24][1]).setText("");
		((JLabel)field[24][2]).setText("");
		((JLabel)field[24][3]).setText("");
		((JLabel)field[24][4]).setText("Cost & Tax");
		((JLabel)field[24][5]).setText("CO2ekg");
		((JLabel)field[24][6]).setText("Green Score");
		((JLabel)field[24][7]).setText("Result CO2ekg");

		((JLabel)field[25][3]).setText("Materials Total:");
		((JLabel)field[25][3]).setOpaque(true);
		((JLabel)field[25][3]).setBackground(Color.yellow);
	}
	
	/**
	 * Every source except save is checked against the material combo boxes; the exit button
	 * matches none and reaches dispose below.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (!source.equals(save)) {
			for (int i=6; i<22; ++i) {
				if (source.equals(field[i][0])) {
					int select = ((JComboBox<?>)field[i][0]).getSelectedIndex();
					((JLabel)field[i][1]).setText(matunit[select]);
					
					((JFormattedTextField)field[i][2]).setValue(matcost[select]);
					((JFormattedTextField)field[i][5]).setValue(matco2[select]);

					((JFormattedTextField)field[i][6]).setValue(matscore[select]);
					((JFormattedTextField)field[i][6]).setOpaque(true);

					// Scores are compared exactly; any other value keeps the cell's previous
					// background.
					if (matscore[select] == 4.0)
						((JFormattedTextField)field[i][6]).setBackground(Color.green);
					else if (matscore[select] == 3.0)
						((JFormattedTextField)field[i][6]).setBackground(Color.yellow);
					else if (matscore[select] == 2.0)
						((JFormattedTextField)field[i][6]).setBackground(Color.pink);
					else if (matscore[select] == 1.0)
						((JFormattedTextField)field[i][6]).setBackground(Color.orange);
					else if (matscore[select] == 0.0)
						((JFormattedTextField)field[i][6]).setBackground(Color.red);
					
					// The row and the totals follow the new material, as they do a new quantity.
					propertyChange(new PropertyChangeEvent(field[i][3], "value", null, null));
				}
			}
		}
		else {
			// A write failure is shown in a dialog, and the window stays open.
			try {
				saveElement();
			} catch (IOException ie) {
				JOptionPane.showMessageDialog(this, "Element not saved: " + ie.getMessage());
			}
		}
		if (source.equals(cancel))
			dispose();
	}
	
	
	public void updateMat() {
		g.getList();
	}

	/**
	 * Recomputes only the changed row, then rebuilds all totals from rows 6-23, the labour totals,
	 * and the project total shown in row 4.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		
		for (int i=6; i<24; ++i) {
			// Cost and quantity of rows 6-23 give column 4 as cost times quantity times tax, left
			// empty until both are set.
			if(source.equals(field[i][2]) || source.equals(field[i][3])) {
			   sum = 0;
	 		    if (((JFormattedTextField)field[i][2]).getValue() != null && ((JFormattedTextField)field[i][3]).getValue() != null) {
			    sum = ((Number)((JFormattedTextField)field[i][2]).getValue()).doubleValue()
			    				* ((Number)((JFormattedTextField)field[i][3]).getValue()).doubleValue()
			    				* tax;
						    			   // Rounds to cents: 4.99 × 2 × 1.13 = 11.2774, × 100 =
						    			   // 1127.74, rounded to 1128, ÷ 100 = 11.28.
						    			   sum = sum * 100;
						       sum = Math.round(sum);		    			   
						    			   sum = sum / 100;

			    ((JFormattedTextField)field[i][4]).setValue(sum);
			    }

			}
			// Only rows 6-21 have a combo box to look up CO2 data, and only a quantity change
			// recomputes it.
			if (i<22 && source.equals(field[i][3])
					&& ((JFormattedTextField)field[i][3]).getValue() != null) {
               int select = ((JComboBox<?>)field[i][0]).getSelectedIndex();      

// Example: 5 CO2ekg per unit × quantity 4 gives 20 in column 5; a score of 3 then gives 20 × 0.7 =
// 14 in column 7.
sum = matco2[select] * ((Number)((JFormattedTextField)field[i][3]).getValue()).doubleValue();
			   ((JFormattedTextField)field[i][5]).setValue(sum);

			   // Higher scores cut the result CO2 more: 4 keeps 60%, 3 keeps 70%, 2 keeps 80%, 1
			   // keeps 90%, and any other score keeps all of it.
			   if (matscore[select] == 4)
				   sum = ((Number)((JFormattedTextField)field[i][5]).getValue()).doubleValue()
				   			* .6;
			   else if (matscore[select] == 3)
				   sum = ((Number)((JFormattedTextField)field[i][5]).getValue()).doubleValue()
				   			* .7;
			   else if (matscore[select] == 2)
				   sum = ((Number)((JFormattedTextField)field[i][5]).getValue()).doubleValue()
				   			* .8;
			   else if (matscore[select] == 1)
				   sum = ((Number)((JFormattedTextField)field[i][5]).getValue()).doubleValue()
				   			* .9;
			   else
				   sum = ((Number)((JFormattedTextField)field[i][5]).getValue()).doubleValue();

			   ((JFormattedTextField)field[i][7]).setValue(sum);				}  	
		}
		double sum1 = 0;
		double sum2 = 0;
		double sum3 = 0;
		double sum4 = 0;
		int count = 0;
	// The totals in row 25 are rewritten on each pass, so only the value after the last row
	// counts.
	for (int j=6; j<24; ++j) {
		if (((JFormattedTextField)field[j][4]).getValue() != null) {
		sum1 += ((Number)((JFormattedTextField)field[j][4]).getValue()).doubleValue();
		}
		((JFormattedTextField)field[25][4]).setValue(sum1);	
		
		if (((JFormattedTextField)field[j][5]).getValue() != null) {
			sum2 += ((Number)((JFormattedTextField)field[j][5]).getValue()).doubleValue();
			} 
			((JFormattedTextField)field[25][5]).setValue(sum2);	

		if (((JFormattedTextField)field[j][6]).getValue() != null) {
			sum3 += ((Number)((JFormattedTextField)field[j][6]).getValue()).doubleValue();
			// count records how many rows have a score, so the score total below is an average and
			// not a sum.
			++count;
			}
		 
		if (((JFormattedTextField)field[j][7]).getValue() != null) {
			sum4 += ((Number)((JFormattedTextField)field[j][7]).getValue()).doubleValue();
			} 
			((JFormattedTextField)field[25][7]).setValue(sum4);	

		}
		// Scores 4 and 2 in two rows give 6 ÷ 2 = 3; with no scored rows the average is 0.
		if (count != 0)
			sum3 = sum3 / count;
		else
			sum3 = 0;
		
			((JFormattedTextField)field[25][6]).setValue(sum3);	

		sum=0;
		// Labour rows multiply hours by rate with no tax.
		if (((JFormattedTextField)field[1][2]).getValue() != null && ((JFormattedTextField)field[1][3]).getValue() != null) {
			sum = ((Number)((JFormattedTextField)field[1][2]).getValue()).doubleValue()
				* ((Number)((JFormattedTextField)field[1][3]).getValue()).doubleValue();
			((JFormattedTextField)field[1][4]).setValue(sum);
		}
		
		if (((JFormattedTextField)field[2][2]).getValue() != null && ((JFormattedTextField)field[2][3]).getValue() != null) {
			sum = ((Number)((JFormattedTextField)field[2][2]).getValue()).doubleValue()
				* ((Number)((JFormattedTextField)field[2][3]).getValue()).doubleValue();
		((JFormattedTextField)field[2][4]).setValue(sum);
		}

		// Row 3 mirrors the materials total so that it joins the project total.
		if (((JFormattedTextField)field[25][4]).getValue() != null) {
			sum = ((Number)((JFormattedTextField)field[25][4]).getValue()).doubleValue();
			((JFormattedTextField)field[3][4]).setValue(sum);

		}				
		
		sum=0;
		// The project total appears once any of the three subtotals exists, and missing ones count
		// as 0: 100 + 50 + 33.9 gives 183.9, rounded to cents as above.
		if (((JFormattedTextField)field[1][4]).getValue() != null || 
				((JFormattedTextField)field[2][4]).getValue() != null ||
				((JFormattedTextField)field[3][4]).getValue() != null) {

  		if (((JFormattedTextField)field[1][4]).getValue() != null)
		  sum = ((Number)((JFormattedTextField)field[1][4]).getValue()).doubleValue();
		
  		if (((JFormattedTextField)field[2][4]).getValue() != null)  		
  		sum = sum + ((Number)((JFormattedTextField)field[2][4]).getValue()).doubleValue();
		
  		if (((JFormattedTextField)field[3][4]).getValue() != null)		
  		sum = sum + ((Number)((JFormattedTextField)field[3][4]).getValue()).doubleValue();

		   sum = sum * 100;
		   sum = Math.round(sum);		    			   
	  	   sum = sum / 100;
  					  
		((JLabel)field[4][4]).setText(""+sum);
		}
	}
	
	/**
	 * Writes one line per grid row from row 1 to row 23, so readElement can map line numbers back
	 * to rows. Empty values are written as the text "null", which the reader skips.
	 */
	public void saveElement() throws FileNotFoundException, IOException {
		//save algorithm
		f = new File(fname);
		if (f == null) 
			System.out.println("f is null");
		else {
		
		// A new file is created with RandomAccessFile. An existing regular, writable file is
		// overwritten through FileWriter, which truncates it first.
		if (!f.exists()) {
			// This path is for a new file. writeBytes keeps only the low byte of each char, so it
			// writes only numbers and dashes; the material names and free text are written in the
			// default charset, as FileWriter writes them and FileReader reads them.
			RandomAccessFile output = new RandomAccessFile(f, "rw");				

			try {
				// Only columns 2 and 3 (hours and rate) of rows 1-2 are written, each followed by
				// a tab.
				for (int i=1; i<3; ++i) {
				for (int j=2; j<9; ++j) {
					if (j >= 2 && j < 4)
					output.writeBytes(((JFormattedTextField)field[i][j]).getValue() + "\t");				
				}
				output.writeBytes("\n");				
				}
	
// These three total lines stand in for rows 3-5. Each starts with "-", so readElement stops at
// that token and reads nothing back from them.
output.writeBytes( 
		"-" 
		+  "\t"
		+ ((JFormattedTextField)field[25][4]).getValue()
		+ "\n"
		+  "-" 
		+ "\t"
		+ ((JFormattedTextField)field[25][5]).getValue()
		+ "\n"
		+  "-" 
		+ "\t"
		+ ((JFormattedTextField)field[25][7]).getValue()
		+ "\n"
    );	

			for (int i=6; i<22; ++i) { 
				// A material row left on "-" is written as a bare "-" line. Otherwise the line
				// holds the name, then the cost (if set), then the quantity or "-".
				if(((String) ((JComboBox<?>)field[i][0]).getSelectedItem()).compareTo("-") != 0) {			
					output.write((((JComboBox<?>)field[i][0]).getSelectedItem() + "\t").getBytes());
					
				
				if (((JFormattedTextField)field[i][2]).getValue() != null)
				output.writeBytes(((JFormattedTextField)field[i][2]).getValue() + "\t");
				
				if (((JFormattedTextField)field[i][3]).getValue() != null)
				output.writeBytes(((JFormattedTextField)field[i][3]).getValue() + "\n");
				else
					output.writeBytes("-\n");
				}
				else 
					output.writeBytes("-\n");
			}
				// Free-text rows are written as text, text, cost and quantity, each followed by a
				// tab.
				for (int i=22; i<24; ++i) {
					output.write((((JTextField)field[i][0]).getText() + "\t").getBytes());
					output.write((((JTextField)field[i][1]).getText() + "\t").getBytes());
					output.writeBytes(((JFormattedTextField)field[i][2]).getValue() + "\t");
					output.writeBytes(((JFormattedTextField)field[i][3]).getValue() + "\t");
					output.writeBytes("\n");
				}
			} finally {
				output.writeBytes("");
				output.close();
				// updateReview runs whether or not the writes succeeded.
				g.updateReview();
			
			}
		}
		else if (!f.isFile()) {
			// A directory or a read-only file at this path is reported on the console, and nothing
			// is written.
			System.out.println("should not be dir: " + f);
		}
		else if (!f.canWrite()) {
			System.out.println("File cannot be written: " + f);
		}
		else {
			
Writer output = new BufferedWriter(new FileWriter(f));
			try {
				for (int i=1; i<3; ++i) {
				for (int j=2; j<9; ++j) {
					if (j >= 2 && j < 4)
					output.write(((JFormattedTextField)field[i][j]).getValue() + "\t");				
				}
				output.write("\n");				
				}
			   output.write( 
			   "-" 
			   +  "\t"
			   + ((JFormattedTextField)field[25][4]).getValue()
			   + "\n"
			   +  "-" 
			   + "\t"
			   + ((JFormattedTextField)field[25][5]).getValue()
			   + "\n"
			   +  "-" 
			   + "\t"
			   + ((JFormattedTextField)field[25][7]).getValue()
			   + "\n"
			   );	

			   output.flush();
					
				for (int i=6; i<22; ++i) { 
					if(((String) ((JComboBox<?>)field[i][0]).getSelectedItem()).compareTo("-") != 0) {			
						output.write(((JComboBox<?>)field[i][0]).getSelectedItem() + "\t");
						
					
					if (((JFormattedTextField)field[i][2]).getValue() != null)
					output.write(((JFormattedTextField)field[i][2]).getValue() + "\t");
					
					if (((JFormattedTextField)field[i][3]).getValue() != null)
					output.write(((JFormattedTextField)field[i][3]).getValue() + "\n");
					else
						output.write("-\n");
					}
					else 
						output.write("-\n");
				}
				for (int i=22; i<24; ++i) {
							output.write(((JTextField)field[i][0]).getText() + "\t");
							output.write(((JTextField)field[i][1]).getText() + "\t");
							output.write(((JFormattedTextField)field[i][2]).getValue() + "\t");
							output.write(((JFormattedTextField)field[i][3]).getValue() + "\t");
							output.write("\n");
						}
						

			} finally {
				output.flush();
				output.close();
				g.updateReview();

			}
		}
		
		
		}
	} 

	/**
	 * Loads the element file with one line per grid row, then fills the header labels in column 6
	 * from the project file.
	 */
	public void readElement() {
		String delim = "[\t]";
		try {
			f = new File(fname);
			if (f != null) {
				BufferedReader input = new BufferedReader(new FileReader(f));
				try {
					String line = null;
					// count is the grid row for the current line and starts at 1, matching the
					// first line that saveElement writes.
					int count = 1;
					while (( line = input.readLine()) != null) {
						// A bare "-" line is an empty material row; it is skipped but still
						// counted below.
						if (line.compareTo("-") != 0) {
							String[] token = line.split(delim);							  
							
							// Runs once per line, so the break below ends only this line's
							// parsing.
							for (int m = count; m < count+1; ++m) {
								// Rows 1-4 take hours and rate. The total lines at rows 3-5 start
								// with "-" and break here.
								if (m < 5 && token[0] != null && !(token[0].compareTo("-") == 0) &&
										!(token[0].compareTo("null") == 0)) {
									
									num = Double.parseDouble(token[0]);

									((JFormattedTextField)field[m][2]).setValue(num);
								}
								else if (token[0].compareTo("-") == 0)
									break;
								
								if (m < 5 && token[1] != null && !(token[1].compareTo("null") == 0)) {
									num = Double.parseDouble(token[1]);

									((JFormattedTextField)field[m][3]).setValue(num);
								}
								
							
							 
							// Selecting the item notifies the combo box's action listener, which
							// fills the row from the material table. The saved cost set next then
							// replaces the table cost.
							if (m >= 6 && m < 22 &&	token[0] != null && !(token[0].compareTo("-") == 0))  {
								((JComboBox<?>)field[m][0]).setSelectedItem(token[0]);
								num = Double.parseDouble(token[1]);
								((JFormattedTextField)field[m][2]).setValue(num);
								// A quantity of "-" becomes 0, which still triggers the row
								// recomputation.
								if (token[2].compareTo("-") != 0) {
									num = Double.parseDouble(token[2]);
									((JFormattedTextField)field[m][3]).setValue(num);
								}
								else
									((JFormattedTextField)field[m][3]).setValue(0);
									}
							else if (m >= 22 && token[0] != null && !(token[0].compareTo("-") == 0)) {
								((JTextField)field[m][0]).setText(token[0]);
								
							  if (token[1].compareTo("null") != 0 && token[1].compareTo("-") != 0 && token[1] != null)
								((JTextField)field[m][1]).setText(token[1]);

								if (token[2].compareTo("null") != 0 && token[2].compareTo("-") != 0 && token[2] != null)
								((JFormattedTextField)field[m][2]).setValue(Double.parseDouble(token[2]));
								
								if (token[3].compareTo("null") != 0 && token[3].compareTo("-") != 0 && token[3] != null)
								((JFormattedTextField)field[m][3]).setValue(Double.parseDouble(token[3]));
							}
							
						}
					}
				// Counts every line, skipped ones included, so line n always maps to row n.
				count++;
				}
				} finally {
					input.close();					
				} 
			}
		}
		catch (IOException ioe) {
			// A missing or unreadable element file leaves the grid empty.
			System.out.println("read for " + fname + " did not work");
		}  		
		
		//fill title labels
		try {
			String filename = g.getDirectory() + "/" + g.getFilename();
			f = new File(filename);
			if (f != null && f.exists()) {
				BufferedReader input = new BufferedReader(new FileReader(f));
				try {
					String line = null;
					int count = 0;
					while (( line = input.readLine()) != null) {
					if (count == 0) {
					
					((JLabel)field[2][6]).setText(line);
				
					}
				   else if (count == 1) {
					((JLabel)field[3][6]).setText(line);
				
					}
				   else if (count == 2) {
					((JLabel)field[0][6]).setText(line);
			      
					}
				   else if (count == 3) {
					((JLabel)field[1][6]).setText(line);
					// Reading stops after the fourth line, so the rest of the file is ignored.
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
		catch (IOException ioe) {
			ioe.printStackTrace();
		  }
		}

}
