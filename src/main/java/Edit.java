import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the materials table, Materials.txt in the working folder: a header line, then one
 * material a line with its tab-separated fields.
 */
class Edit extends JPanel implements ActionListener{
	private static final long serialVersionUID = -1154451023773719212L;

	globalvar g;
	JTextArea table = new JTextArea();
	JButton save = new JButton("save");
	
	public Edit() {
		setLayout(new BorderLayout());
		try {
			Reader input = new FileReader("Materials.txt");
			try {
				table.read(input, null);
			}
			finally {
				input.close();
			}
		}
		catch (IOException ioe) {
			System.out.println("read for Materials.txt did not work");
		}
		save.addActionListener(this);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(save, BorderLayout.SOUTH);
	}
	
	/**
	 * The globalvar reference is supplied after construction, not in the constructor.
	 */
	public void updateGlobe (globalvar globe) {
		g = globe;
	}

	/**
	 * Writes the table back in the same form and has the program read it again, so element
	 * windows opened after this, and the export, use it.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			Writer output = new FileWriter("Materials.txt");
			try {
				table.write(output);
			}
			finally {
				output.close();
			}
			g.readList();
		}
		catch (IOException ioe) {
			System.out.println("save of Materials.txt did not work");
		}
	}
}
