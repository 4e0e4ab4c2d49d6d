import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class Element extends JPanel implements ActionListener{
   private static final long serialVersionUID = -1154451023773719212L;
	JPanel top = new JPanel(new GridLayout(1,2));
	JScrollPane sp = new JScrollPane();
	JPanel display = new JPanel();
	JPanel bot = new JPanel(new GridLayout(1,2));
	/**
	 * Both arrays hold at most 100 rows, and numele is the index of the next free slot.
	 */
	JTextField[] field = new JTextField[100];//need to add new text fields as user adds new elements
	JButton[] but = new JButton[100];
	JLabel inst = new JLabel("instructions");
	JLabel fill = new JLabel("");
	JButton save = new JButton("save");
	JButton plus = new JButton("Add more Elements");
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagConstraints gbc2 = new GridBagConstraints();
	File f;
	File fnew;
	globalvar g;
	int numele = 0;//keeps track of number of elements to add new elements
	int count = 0;
	public Element(){
		this.setLayout(new BorderLayout());
		display.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.1;
		for(int i = 0; i < 10; i++){
			gbc.ipady = 10;
			gbc.weightx = 0.8;
			gbc.gridx = 0;
			gbc.gridy = i;
			field[i] = new JTextField("");
  			display.add(field[i],gbc);
			gbc2.ipady = 10;
			gbc2.gridx = 1;
			gbc2.gridy = i;
			but[i] = new JButton("edit");//associate each one with an action listener
			but[i].addActionListener(this);
			display.add(but[i],gbc2);
			numele++;
		}
		save.addActionListener(this);
		plus.addActionListener(this);
		sp.getViewport().add(display);
		top.add(inst);
		top.add(plus);
		bot.add(fill);
		bot.add(save);
		this.add(top,BorderLayout.NORTH);
		this.add(sp,BorderLayout.CENTER);
		this.add(bot,BorderLayout.SOUTH);
	}	
    public void updateGlobe(globalvar globe){
		g = globe;
	}
	public void updateFile(File file){
		f= file;
	}
    public void actionPerformed(ActionEvent e){
		if(e.getSource() == plus){
			System.out.println(numele + " add new element");
			gbc.gridy = numele;
			field[numele] = new JTextField();//need to add a new text field for the new element to be added
  			display.add(field[numele],gbc);
			gbc2.gridy = numele;
			but[numele] = new JButton("edit");
			but[numele].addActionListener(this);
			display.add(but[numele],gbc2);
			numele++;
			revalidate();
		}
		// Every row button shares this listener, so the source is matched against each button to
		// find its row index.
		for(int i = 0; i < numele; i++){
			if(e.getSource() == but[i]){
				try{
					openElement(i);
				}catch (IOException ie){
					System.out.println("error in open budget");
				}
			}
		}
		if(e.getSource() == save){//if save button is clicked then call writeFile function
			try{
				writeFile();
			}catch (IOException ie){
				JOptionPane.showMessageDialog(this, "Element list not saved: " + ie.getMessage());
			}
		}
	}
	public void openElement(int j) throws FileNotFoundException,IOException{ 
		// A row with an empty name opens nothing.
		if(!field[j].getText().equals("")){
			// mkdir leaves an existing folder alone and returns false, so repeated edits do not
			// fail here.
			new File(g.getDirectory()+ "/Element/").mkdir();
			new Budgetele(field[j].getText(),g);
		}
		else System.out.println("field is empty");
	}
	public void writeFile() throws FileNotFoundException,IOException{
		if(f == null) System.out.println("f is null");//when f is null an element csv has not been created
		else{
			if (!f.exists()) {
				throw new FileNotFoundException ("File does not exist: " + f);
			}
			if (!f.isFile()) {
				throw new IllegalArgumentException("Should not be a directory: " + f);
			}
			if (!f.canWrite()) {
			 	throw new IllegalArgumentException("File cannot be written: " + f);
			}
			// "rw" mode would create a missing file, so the three checks above run first. Writing
			// starts where the ninth readLine leaves the pointer, so those header lines are kept
			// as they are.
			RandomAccessFile output = new RandomAccessFile(f,"rw");
			try{
				for(int i = 0; i < 9; i++)// to skip original lines because they are same
					output.readLine();
				for(int i = 0; i < numele; i++){// write each element to file
					if(!field[i].getText().equals("")){
						// The name is written in the default charset, which readFile's FileReader
						// reads. Empty fields are skipped, so the written names follow one another
						// with no blank entries.
						output.write((field[i].getText() + "\n").getBytes());
					}
				}
				// The file ends after the names, so names removed or shortened leave nothing behind.
				output.setLength(output.getFilePointer());
			}finally{
				output.writeBytes("");
				output.close();
			}
			g.upload(f);
		}
	}
	/**
	 * The first nine lines, blank or not, are header and are skipped. The names fill the existing
	 * rows, which are cleared first, and any further names get new rows. count is reset in the
	 * finally block so the next call starts from the top.
	 */
	public void readFile(){
		for(int i = 0; i < numele; i++)
			field[i].setText("");
		try{
			BufferedReader input = new BufferedReader(new FileReader(f));
			try{
				String line = null;
				while(( line = input.readLine()) != null){
					if((count >= 9)&&(line.equals(""))){ continue; }//blank lines between elements
					else if((count >= 9)&&(count-9 < numele)){
						field[count-9].setText(""+line);
						revalidate();
					}
					else if(count >= 9){
						gbc.gridy = numele;
						field[numele] = new JTextField(""+line);//need to add a new text field for the new element to be added
	  				display.add(field[numele],gbc);
						gbc2.gridy = numele;
						but[numele] = new JButton("edit");
						but[numele].addActionListener(this);
						display.add(but[numele],gbc2);
						numele++;
						revalidate();
					}
					count++;
				}
			}finally{
				input.close();
				count = 0;
			}
		}catch (IOException ioe){
			ioe.printStackTrace();
		}
	}
}
