import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SetDefault extends JFrame implements ActionListener, PropertyChangeListener{ 
    
        private static final long serialVersionUID = -1154451023773719212L;

	File f;
    
    	JPanel main = new JPanel(new GridLayout(4,2));
    	JPanel bot = new JPanel(new GridLayout(1,2));
    	JPanel carbongrid = new JPanel(new GridLayout(5,2));
    	JLabel empty = new JLabel("");
    	JButton apply = new JButton("apply");
    	JButton cancel = new JButton("cancel");
    	JButton db = new JButton("Edit Database");

    	JLabel tax_label = new JLabel("Tax");
    	JLabel currency_label = new JLabel("Currency");
    	JLabel database_label = new JLabel("Edit Database");
    	JLabel carbon_label = new JLabel("Carbon Offset");
    	JFormattedTextField tax_field = new JFormattedTextField(NumberFormat.getNumberInstance());
    	JTextField currency_field = new JTextField();
    	JFormattedTextField carbon_field = new JFormattedTextField(NumberFormat.getNumberInstance());

    	globalvar g;
    
    	double ptotal = 0;
    	double sum = 0;
    	double num = 0;
    	double tax;

   	int row = 0;
    	int col = 0;

    public SetDefault(globalvar globe) {
        super("Defaults");
        g = globe;
        // The open budget, if any, whose lines 8 and 9 apply writes.
        f = g.getFile();
        // Fields start from g's values, not from the file.
        tax_field.setValue(g.getTax());
        currency_field.setText(g.getCurrency());
        
       
        main.add(tax_label);
        main.add(tax_field);

        main.add(currency_label);
        main.add(currency_field);

        main.add(carbon_label);
        main.add(carbon_field);

        main.add(database_label);
        main.add(db);

        apply.addActionListener(this);
        db.addActionListener(this);
        
        bot.add(empty);
        bot.add(apply);
        
        setLayout(new BorderLayout());
        add(main,BorderLayout.CENTER);
        add(bot,BorderLayout.SOUTH);
        pack();
        setSize(500,500);
        setResizable(false);
        setVisible(true);
    }

    public void updateGlobe(globalvar globe){
        g = globe;
    }

    public void actionPerformed(ActionEvent e) {
        // Edit Database brings the Edit Materials Database tab forward in the main window.
        if(e.getSource()==db){
            g.jtp.setSelectedComponent(g.ed);
        }
        // Invoked when the apply button is clicked
        if(e.getSource()==apply){
            // Parsing the field's text form accepts either a Long or a Double value from the
            // number format.
            g.setTax(Double.parseDouble(String.valueOf(tax_field.getValue())));
            g.setCurrency(currency_field.getText());
            try{
                writeFile();
            }
            catch(IOException ioe) {
                // Only a missing file reaches here; by then g already holds the new tax and
                // currency.
                JOptionPane.showMessageDialog(this, "Defaults not saved: " + ioe.getMessage());
            }
        }   
    }

    public void propertyChange(PropertyChangeEvent e) {
    }
    /**
     * Writes the tax and currency after the first seven lines of the file.
     */
    public void writeFile() throws FileNotFoundException, IOException{
        // A null f only prints a message and returns below. A missing file throws
        // FileNotFoundException, and a directory or read-only file throws
        // IllegalArgumentException, all before the file is opened.
        if(f == null){
            System.out.println("f is null");
        }
        else if (f.exists()){
            if ( !f. isFile () )
                throw new IllegalArgumentException ("Should not be a directory: " +
                f);
            else if ( !f.canWrite() )
                throw new IllegalArgumentException("File cannot be written: " +
                f);
        }
        else{
            throw new FileNotFoundException ("File does not exist: " + f);
        }

        if(f == null){
            return;
        }

        // Writes in place: lines 8 and 9 are replaced, all after them is written back after the new
        // values, and the file is cut where that ends.
        RandomAccessFile output = new RandomAccessFile(f,"rw");

        try {
            // Skips the seven header lines. If the file has fewer lines, start is the end of the
            // file, rest is empty and the two values are appended.
            for(int i = 0; i<7; i++){
                output.readLine();
            }
            long start = output.getFilePointer();
            output.readLine();
            output.readLine();
            byte[] rest = new byte[(int) (output.length() - output.getFilePointer())];
            output.readFully(rest);
            output.seek(start);
            // writeBytes keeps only the low byte of each char, so the currency, which may be a
            // sign outside ASCII, is written in the default charset that FileReader reads.
            output.writeBytes(tax_field.getValue() + "\n");
            output.write((currency_field.getText() + "\n").getBytes());
            output.write(rest);
            // Cuts the file at the end of the new content, so bytes left over when the new values
            // are shorter than the old ones (e.g. "0.1" replacing "0.075") do not remain.
            output.setLength(output.getFilePointer());
        }
        finally{
            output.close();
        }
    }

    public void readFile(){
        try{
            String line = null;
            int count = 0;
            BufferedReader input =  new BufferedReader( new FileReader(f) );
            try {
		while (( line = input.readLine()) != null){

                    if(count<7){
                        count++;
                        continue;
                    }

                    if(count == 7){
                        tax_field.setValue(Double.parseDouble(line));
                    }
                    else if(count == 8){
                        currency_field.setText(line);
                    }
                    count++;
                }
            }
            finally {
                input.close();
            }
        }catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
