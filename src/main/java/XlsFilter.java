import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for the export dialog: shows folders and .xls files.
 */
class XlsFilter extends FileFilter{
	public boolean accept(File file){
		return file.isDirectory() || acceptFile(file);
	}
	/**
	 * True only for a name that ends in ".xls"; Print writes the workbook only then.
	 */
	public boolean acceptFile(File file){
		return file != null && file.getName().endsWith(".xls");
	}
	public String getDescription(){
		return "Excel workbook (*.xls)";
	}
}
