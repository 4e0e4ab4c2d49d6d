import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program in the tests' working folder (under target/) with the shipped Materials.txt,
 * and closes every window afterwards.
 */
public abstract class BudgetTestBase {
	budget b;

	@Before
	public void start() throws IOException {
		for (String dir : new String[] {"Hamlet", "Macbeth"})
			deleteTree(Paths.get(dir));
		Files.copy(Paths.get("../../Materials.txt"), Paths.get("Materials.txt"), StandardCopyOption.REPLACE_EXISTING);
		b = new budget();
	}

	@After
	public void close() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	static void deleteTree(Path dir) throws IOException {
		if (!Files.exists(dir))
			return;
		try (Stream<Path> paths = Files.walk(dir)) {
			paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** New Budget, then Show Info saved with the given production and version. */
	void newShow(String production, String version) {
		b.wel.newBudget.doClick();
		b.si.cva.setText(version);
		b.si.cda.setText("2026-12-01");
		b.si.pa.setText(production);
		b.si.ta.setText("Playhouse");
		b.si.da.setText("Dana");
		b.si.dea.setText("Lee");
		b.si.techda.setText("Kim");
		b.si.save.doClick();
	}

	/** Budget Element: the names in the first rows, saved. */
	void saveElements(String... names) {
		for (int i = 0; i < names.length; i++)
			b.be.field[i].setText(names[i]);
		b.be.save.doClick();
	}

	/** The edit button of a Budget Element row, and the window it opens. */
	Budgetele openElement(int row) {
		b.be.but[row].doClick();
		return newest(Budgetele.class);
	}

	/** Set Defaults from the Welcome tab: tax and currency applied, then the window closed. */
	void applyDefaults(double tax, String currency) {
		b.wel.setDefaults.doClick();
		SetDefault defaults = newest(SetDefault.class);
		defaults.tax_field.setValue(tax);
		defaults.currency_field.setText(currency);
		defaults.apply.doClick();
		defaults.dispose();
	}

	/** An element window row: a material picked, then its quantity. */
	static void pick(Budgetele ele, int row, String material, Number quantity) {
		((JComboBox<?>) ele.field[row][0]).setSelectedItem(material);
		((JFormattedTextField) ele.field[row][3]).setValue(quantity);
	}

	static <T extends Frame> T newest(Class<T> type) {
		T found = null;
		for (Frame frame : Frame.getFrames())
			if (type.isInstance(frame) && frame.isDisplayable())
				found = type.cast(frame);
		return found;
	}

	/**
	 * Clicks a button whose job shows file dialogs, answers each dialog in turn with the next file,
	 * and returns once the job has finished.
	 */
	static void clickThroughDialogs(AbstractButton button, File... picks) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		Window previous = null;
		for (File pick : picks) {
			JFileChooser chooser = dialogWith(JFileChooser.class, previous);
			previous = SwingUtilities.getWindowAncestor(chooser);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(pick.getAbsoluteFile());
				chooser.approveSelection();
			});
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Clicks a button whose job shows a file dialog, highlights a file there and cancels. */
	static void cancelDialog(AbstractButton button, File highlighted) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = dialogWith(JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(highlighted.getAbsoluteFile());
			chooser.cancelSelection();
		});
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Clicks a button whose job shows a message, closes the message and returns its text. */
	static String message(AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		JOptionPane pane = dialogWith(JOptionPane.class, null);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		SwingUtilities.invokeAndWait(() -> { });
		return String.valueOf(pane.getMessage());
	}

	/** Waits up to ten seconds for a shown dialog, other than the one given, that holds a type. */
	static <T> T dialogWith(Class<T> type, Window previous) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows()) {
				T found = w instanceof JDialog && w.isShowing() && w != previous ? find(type, w) : null;
				if (found != null)
					return found;
			}
		fail("no dialog with a " + type.getSimpleName());
		return null;
	}

	static <T> T find(Class<T> type, Container in) {
		for (java.awt.Component c : in.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			T inner = c instanceof Container ? find(type, (Container) c) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	static List<String> lines(String path) throws IOException {
		return Files.readAllLines(new File(path).toPath());
	}

	static double value(Object cell) {
		return ((Number) ((JFormattedTextField) cell).getValue()).doubleValue();
	}
}
