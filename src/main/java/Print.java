import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

class Print extends JPanel implements ActionListener{
	private static final long serialVersionUID = -1154451023773719212L;
	private File f;
	private File file;
	private globalvar g;
	private LinkedList<String> q;
	private JFileChooser fc;
	private XlsFilter xls = new XlsFilter();
	private JLabel infotext = new JLabel();
	private JPanel info = new JPanel(),buttons = new JPanel();
	JButton save = new JButton("Export to .xls");
	private double tax = 1.13;
	private String[] mat = new String[200],matunit = new String[200];
	private double[] matcost = new double[200],matscore = new double[200],matco2 = new double[200];
	private Label l; 
	public Print(){
		this.setLayout(new GridLayout(3,1));
		save.addActionListener(this);
		infotext.setText("<HTML><P>This page will export the budget to excel format.<P>Please ensure that when typing the name of the file to export, that<P>\"" +
				".xls\" is included as the suffix.</HTML>");//when entering file name remind user to add .xls
		info.add(infotext);
		buttons.setBorder(new EmptyBorder(5,70,5,70));
		buttons.add(save);
		this.add(info);
		this.add(buttons);
	}
	public void updateGlobe(globalvar globe){
		g = globe;
		// The 1.13 tax default and the material arrays hold only until globe supplies its own
		// values here.
		tax = g.getTax();
		mat = g.getList();
		matunit = g.getUnits();
		matcost = g.getCosts();
		matscore = g.getScores();
		matco2 = g.getCO2();
	}
	public void updateFile(File file){
		f= file;
	}
	public void actionPerformed(ActionEvent e){
		if (fc == null) {
        fc = new JFileChooser();
        fc.addChoosableFileFilter(xls);
        fc.setFileFilter(xls);//only allow user to select .xls files
        fc.setAcceptAllFileFilterUsed(false);
    }
		int returnVal,max = 0;
		if(e.getSource() == save){
			returnVal = fc.showSaveDialog(Print.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
				if(xls.acceptFile(file)){//only write to spreadsheet when correct extension
					max = scanElements();
					try{
						WorkbookSettings ws = new WorkbookSettings();
						WritableWorkbook workbook = Workbook.createWorkbook(file,ws);
						try{
						// Each queued element name becomes one sheet at index i, so sheets follow
						// file order. peek names the sheet before poll hands the same name to
						// readFile.
						for(int i = 0; i < max; i++){
							System.out.println(q.peek());
							WritableSheet s = workbook.createSheet(q.peek(),i);
							readFile(q.poll(), s);
							writeDataSheet(s);
						}
						// jxl puts nothing on disk until write(), and close() must follow it, also
						// when a sheet fails.
						workbook.write();
						}finally{
							workbook.close();
						}
					}catch (IOException ioe){
						ioe.printStackTrace();
					}catch (WriteException we){
						we.printStackTrace();
					}
				}
				else file = null;
			}
		}
		max = 0;
	}
	/**
	 * The first nine lines, blank or not, are header. Each later non-blank line is an element name,
	 * queued in file order, and the count returned is how many were queued.
	 */
	public int scanElements(){//want to find out the number of sheets to create so have to determine how many elements are on sheet
		q = new LinkedList<String>();
		int max = 0;
		int count = 0;
		try{
			BufferedReader input = new BufferedReader(new FileReader(f));
			try{
				String line = null;
				while(( line = input.readLine()) != null){
					if((count >= 9)&&(line.equals(""))){ continue; }
					else if(count >= 9){
						q.offer(line);
						max++;
					}
					count++;
				}
			}finally{
				input.close();
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		return max;
	}
	private void writeDataSheet(WritableSheet s) throws WriteException{
		WritableFont wf = new WritableFont(WritableFont.ARIAL,10,WritableFont.BOLD);
		WritableCellFormat cf = new WritableCellFormat(wf);		
		cf.setWrap(true);
		cf.setShrinkToFit(true);
		l = new Label(0,0, "Project",cf);s.addCell(l);
		l = new Label(1,0, "LABOUR",cf);s.addCell(l);
		l = new Label(2,0, "Hours",cf);s.addCell(l);
		l = new Label(3,0, "Rate",cf);s.addCell(l);
		l = new Label(4,0, "Totals",cf);s.addCell(l);
		l = new Label(5,0, "Production:",cf);s.addCell(l);
		l = new Label(1,1, "Set Labour:",cf);s.addCell(l);
		l = new Label(5,1, "Theatre:",cf);s.addCell(l);
		l = new Label(0,2, s.getName(),cf);s.addCell(l);
		l = new Label(1,2, "Paint Labour:",cf);s.addCell(l);l = new Label(5,2, "Version:",cf);s.addCell(l);
		l = new Label(1,3, "Set Materials:",cf);s.addCell(l);l = new Label(5,3, "Date:",cf);s.addCell(l);
		l = new Label(3,4, "Project Total:",cf);s.addCell(l);
		l = new Label(0,5, "Material",cf);s.addCell(l);
		l = new Label(1,5, "Unit",cf);s.addCell(l);
		l = new Label(2,5, "Cost Per",cf);s.addCell(l);
		l = new Label(3,5, "Quantity",cf);s.addCell(l);
		l = new Label(4,5, "Cost & Tax",cf);s.addCell(l);
		l = new Label(5,5, "CO2ekg",cf);s.addCell(l);
		l = new Label(6,5, "Green Score",cf);s.addCell(l);
		l = new Label(7,5, "Result CO2ekg",cf);s.addCell(l);
	}
	public void readFile(String filename, WritableSheet s) throws WriteException{
		Number[] n = new Number[100],nco2 = new Number[50],nscore = new Number[50], ntot = new Number[50],totaln = new Number[50];
		JComboBox<String> jcb = new JComboBox<String>(mat);
		WritableFont wf = new WritableFont(WritableFont.ARIAL,10);
		WritableCellFormat cf = new WritableCellFormat(wf);
		WritableCellFormat ff = new WritableCellFormat(NumberFormats.FLOAT);
		cf.setWrap(true);
		cf.setShrinkToFit(true);
		ff.setWrap(true);
		ff.setShrinkToFit(true);
		double num = 0;
		// The open budget's tax, which Set Defaults or Open Budget may have changed since startup.
		tax = g.getTax();
		// numTotal starts at 5 because totaln[0] to totaln[3] hold the set labour, paint labour,
		// set materials and project totals on rows 1 to 4. Likewise n[0] to n[3] hold the set and
		// paint hours and rates, so numCount starts at 4.
		int numCount = 0, numTotal = 5, numMaterial = 0, index = 0;
		try{
			String fname = g.getDirectory()+ "/Element/"+filename +".txt" ;
			// This reassigns f, so after an export f refers to the project info file rather than
			// the one passed to updateFile.
			f = new File(fname);
			if(f != null){
				BufferedReader input = new BufferedReader(new FileReader(f));
				try{
					String line = null, delim = "[\t]";
					int count = 0; numCount = 4;
					String[] token;
					while(( line = input.readLine()) != null){
						if((line.compareTo("-")) != 0){
						    token = line.split(delim);
							// The first two lines are the set and paint labour: hours in column 2
							// and rate in column 3 of rows 1 and 2. Lines 3 to 5 start with "-".
							if((count < 5)&&(token[0] != null)&&(token[0].compareTo("-") != 0)&&(token[0].compareTo("null") != 0)){
								System.out.println(token[0]);
								if(token[0].compareTo("null") == 0) num = 0;
								else num = Double.parseDouble(token[0]);
								n[2*count] = new Number(2,count+1, num, ff);
							} 
							else if(token[0].compareTo("-") == 0){count++; continue;}
							if((count < 5)&&(token[1] != null)&&(token[1].compareTo("null") != 0)){
								if(token[1].compareTo("null") == 0) num = 0;
								else num = Double.parseDouble(token[1]);
								n[2*count+1] = new Number(3,count+1, num, ff);
							}
							if(count >= 21){//the free-text rows: name, unit, cost per and quantity
								l = new Label(0,count+1, token[0], cf); s.addCell(l);
								l = new Label(1,count+1, token[1], cf); s.addCell(l);
								for(int k = 2; k < 4; k++)
									if(token[k].compareTo("null") != 0) n[numCount++] = new Number(k,count+1, Double.parseDouble(token[k]),ff);
								if((token[2].compareTo("null") != 0)&&(token[3].compareTo("null") != 0))
									totaln[numTotal++] = new Number(4,count+1, Math.round(tax*n[numCount-1].getValue()*n[numCount-2].getValue()*100)/100.0,ff);
							}
							else if((count >= 5)&&(token[0] != null)&&(token[0].compareTo("-") != 0)){
								// Material lines land on row count+1, so the line at count 5
								// becomes row 6, just under the header on row 5.
								l = new Label(0,count+1, token[0], cf); s.addCell(l);
								// The combo box finds the row's index in the parallel material
								// arrays. A name not in mat leaves the selection unchanged, so the
								// row takes the previous selection's unit and factors.
								jcb.setSelectedItem(token[0]);
								index = jcb.getSelectedIndex();
								if(token[1].compareTo("-") != 0){//cost per
									 num = Double.parseDouble(token[1]);
									 n[numCount++] = new Number(2,count+1, num,ff);
								}
								else n[numCount++] = new Number(2,count+1, 0,ff);
								if(token[2].compareTo("-") != 0){//quantity
									num = Double.parseDouble(token[2]);
									n[numCount++] = new Number(3,count+1, num,ff);
								}
								else n[numCount++] = new Number(3,count+1, 0,ff);
								l = new Label(1,count+1, matunit[index], cf); s.addCell(l); //display unit
								// Cost & tax is the budget's tax times quantity times cost per, using
								// the two numbers just added, rounded to cents as the element window
								// does. With tax 1.13, cost 10 and quantity 3 it is 33.9. A "-" cost
								// was added as 0, as a "-" quantity is, so the pair always matches.
								totaln[numTotal++] = new Number(4,count+1, Math.round(tax*n[numCount-1].getValue()*n[numCount-2].getValue()*100)/100.0,ff);//display totals
								nco2[numMaterial] = new Number(5,count+1,matco2[index]*n[numCount-1].getValue(),ff);
								nscore[numMaterial] = new Number(6,count+1,matscore[index],ff);
								// Green scores 4 to 1 scale the CO2 by 0.6 to 0.9, and any other
								// score by 1. For example, 50 kg with score 3 gives 35.
								if(matscore[index] == 4) num = 0.6;
								else if(matscore[index] == 3) num = 0.7;
								else if(matscore[index] == 2) num = 0.8;
								else if(matscore[index] == 1) num = 0.9;
								else num = 1;
								ntot[numMaterial++] = new Number(7,count+1,nco2[numMaterial-1].getValue()*num,ff);
							}	
						} 
						count++;//to keep track of which lines of the file I am reading from
					}
					num = 0;
					for(int i = 4; i < numTotal; i++){// add  to the total -materials
						if(totaln[i] != null)
							num += totaln[i].getValue();
					}
					l = new Label(3,count+3, "Material Total:", cf); s.addCell(l);
					totaln[numTotal] = new Number(4,count+3, num,ff);//display total
					// n[0] to n[3] are the set and paint hours and rates, each left null when
					// its line had none.
					if((n[0] != null)&&(n[1] != null)) totaln[0] = new Number(4,1, n[1].getValue()*n[0].getValue(),ff);
					if((n[2] != null)&&(n[3] != null)) totaln[1] = new Number(4,2, n[2].getValue()*n[3].getValue(),ff);
					if(totaln[numTotal] != null) totaln[2] = new Number(4,3, totaln[numTotal].getValue(),ff);
					// The project total adds whichever of the three exist, rounded to cents.
					num = 0;
					for(int i = 0; i < 3; i++)
						if(totaln[i] != null) num += totaln[i].getValue();
					totaln[3] = new Number(4,4, Math.round(num*100)/100.0,ff);
					for(int i = 0; i <= Math.max(numCount, numTotal); i++){//add the cells
						if(n[i] !=null) s.addCell(n[i]);
						if((totaln[i] != null)&&(i < 50)) s.addCell(totaln[i]);
					}
					num = 0; double co2 = 0; double score = 0;
					for(int i = 0; i < numMaterial; i++){// add  to the total of materials
						if(ntot[i] != null) num += ntot[i].getValue();
						if(nco2[i] != null) co2 += nco2[i].getValue();
						if(nscore[i] != null) score += nscore[i].getValue();
						s.addCell(nco2[i]); s.addCell(nscore[i]);s.addCell(ntot[i]);//display co2 and Green Score and result CO2
					}
					nco2[numMaterial] = new Number(5,count+3, co2,ff);//display total
					// The green score is averaged over the material rows, and the zero check
					// avoids 0/0 giving NaN when there are none.
					if(numMaterial != 0) nscore[numMaterial] = new Number(6,count+3,score/numMaterial,ff);
					else nscore[numMaterial] = new Number(6,count+3,0,ff);
					ntot[numMaterial] = new Number(7,count+3,num,ff);//display total
					s.addCell(nco2[numMaterial]); s.addCell(nscore[numMaterial]);s.addCell(ntot[numMaterial]);//display co2 and Green Score and result CO2
				}finally{
					input.close();
				}
			}
		}catch(IOException ioe){
			JOptionPane.showMessageDialog(this, "read for "+filename+ " did not work");
		}
		try{
			String fname = g.getDirectory()+ "/"+g.getFilename() ;
			f = new File(fname);
			if((f != null)&&(f.exists())){
				BufferedReader input = new BufferedReader(new FileReader(f));
				try{
					String line = null;
					int count = 0;
					while(( line = input.readLine()) != null){
						// The first four lines of the project file go to column 6 beside Version,
						// Date, Production and Theatre, in that order. Later lines are ignored.
						if(count == 0) l = new Label(6,2, line, cf);
						else if(count == 1) l = new Label(6,3, line, cf);
						else if(count == 2) l = new Label(6,0, line, cf);
						else if(count == 3) l = new Label(6,1, line, cf);
						else break;
						s.addCell(l);
						count++;
					}
				}finally{
					input.close();
				}
			}
		}catch (IOException ioe){
			ioe.printStackTrace();
		}				

	}
	public void reviewSheet(){
	}
}
