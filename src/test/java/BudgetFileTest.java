/*
 * Drives the main window through New Budget, Show Info, the Budget Element list, Set Defaults,
 * Open and Copy Budget, then reads back the budget text files written under a folder named for the
 * production. Each test starts from a fresh window and cleared show folders, fills forms with the
 * base helpers and reads files with lines. The tests rely on a file layout of nine header lines,
 * with the da field on line five and tax and currency on lines eight and nine, followed by one
 * element name per line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/** The budget file jobs: Show Info, the Budget Element list, Set Defaults, Open and Copy Budget. */
public class BudgetFileTest extends BudgetTestBase {

	/**
	 * Reads all numele name fields of the Budget Element panel in row order, blanks included, so
	 * callers compare a prefix with subList.
	 */
	private List<String> names() {
		String[] shown = new String[b.be.numele];
		for (int i = 0; i < shown.length; i++)
			shown[i] = b.be.field[i].getText();
		return Arrays.asList(shown);
	}

	/**
	 * Drops the nine header lines and keeps only the element names; an eleven-line file gives its
	 * last two lines.
	 */
	private List<String> elementsInFile(String path) throws Exception {
		List<String> all = lines(path);
		return all.subList(9, all.size());
	}

	@Test
	public void showInfoSaveKeepsTheElements() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights");
		b.si.da.setText("Eve");
		// Saving Show Info again after elements exist must rewrite the header and keep the stored
		// names below it.
		b.si.save.doClick();
		assertEquals("Eve", lines("Hamlet/Hamlet1.txt").get(4));
		assertEquals(Arrays.asList("Set", "Lights"), elementsInFile("Hamlet/Hamlet1.txt"));
	}

	@Test
	public void blankHeaderLinesCountAndBlankNameLinesAreSkipped() throws Exception {
		// Only version and production are filled, so most header lines are blank, yet they must
		// still count toward the nine.
		b.wel.newBudget.doClick();
		b.si.cva.setText("1");
		b.si.pa.setText("Hamlet");
		b.si.save.doClick();
		// Appends a blank, Set, a blank and Lights after the header, so the first name line is
		// blank.
		List<String> file = new ArrayList<>(lines("Hamlet/Hamlet1.txt"));
		file.addAll(Arrays.asList("", "Set", "", "Lights"));
		Files.write(Paths.get("Hamlet/Hamlet1.txt"), file);
		clickThroughDialogs(b.wel.openBudget, new File("Hamlet/Hamlet1.txt"));
		// Blank name lines are skipped on open, so Set and Lights fill the first two rows and the
		// third stays empty.
		assertEquals(Arrays.asList("Set", "Lights", ""), names().subList(0, 3));
		assertEquals("Set", openElement(0).getTitle());
		openElement(0).save.doClick();
		openElement(1).save.doClick();
		b.rev.refresh.doClick();
		// Review Budget lists elements from row 6 on, so the two saved elements land on rows 6 and
		// 7.
		assertEquals("Set", ((JTextField) b.rev.field[6][0]).getText());
		assertEquals("Lights", ((JTextField) b.rev.field[7][0]).getText());
		// scanElements counts two: the non-blank names, not the four appended lines.
		assertEquals(2, b.prin.scanElements());
	}

	@Test
	public void elementSaveListsExactlyTheNames() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights", "Costumes");
		// The second save, with Costumes cleared, must rewrite the list and leave neither the old
		// third name nor an empty line.
		saveElements("Set", "Lamp", "");
		assertEquals(Arrays.asList("Set", "Lamp"), elementsInFile("Hamlet/Hamlet1.txt"));
	}

	@Test
	public void namesPastTheTenthAreNotAddedAgain() throws Exception {
		newShow("Hamlet", "1");
		// plus adds rows, so an eleventh name has a field to go in.
		b.be.plus.doClick();
		String[] eleven = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
		saveElements(eleven);
		// A second save of the same list must leave exactly eleven names in both the file and the
		// panel.
		b.be.save.doClick();
		assertEquals(Arrays.asList(eleven), elementsInFile("Hamlet/Hamlet1.txt"));
		assertEquals(Arrays.asList(eleven), names());
	}

	@Test
	public void openAndNewBudgetStartFromTheirOwnFile() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights", "Costumes");
		newShow("Macbeth", "1");
		saveElements("Witches");
		clickThroughDialogs(b.wel.openBudget, new File("Hamlet/Hamlet1.txt"));
		assertEquals(Arrays.asList("Set", "Lights", "Costumes"), names().subList(0, 3));
		clickThroughDialogs(b.wel.openBudget, new File("Macbeth/Macbeth1.txt"));
		// Macbeth has a single name, so blank rows two and three show that Hamlet's names were
		// cleared, not partly overwritten.
		assertEquals(Arrays.asList("Witches", "", ""), names().subList(0, 3));
		// Cancelling, even with Hamlet highlighted, must keep Macbeth open with its names.
		cancelDialog(b.wel.openBudget, new File("Hamlet/Hamlet1.txt"));
		assertEquals("Macbeth1.txt", b.globe.getFilename());
		assertEquals(Arrays.asList("Witches", "", ""), names().subList(0, 3));
		b.be.save.doClick();
		assertEquals(Arrays.asList("Witches"), elementsInFile("Macbeth/Macbeth1.txt"));

		// Version 2 gets its own file, and version 1 keeps 1 on its first line.
		newShow("Macbeth", "2");
		assertTrue(new File("Macbeth/Macbeth2.txt").isFile());
		assertEquals("1", lines("Macbeth/Macbeth1.txt").get(0));
	}

	@Test
	public void setDefaultsRewritesLinesEightAndNineOfTheOpenBudget() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights");
		applyDefaults(1.13, "EUR");
		// Applying defaults twice checks that lines eight and nine are replaced rather than added,
		// with the names still after them.
		applyDefaults(1.5, "$");
		List<String> file = lines("Hamlet/Hamlet1.txt");
		assertEquals(Arrays.asList("1.5", "$", "Set", "Lights"), file.subList(7, file.size()));

		close();
		// A new window opening the file must take its tax and currency from those two lines.
		b = new budget();
		clickThroughDialogs(b.wel.openBudget, new File("Hamlet/Hamlet1.txt"));
		assertEquals(1.5, b.globe.getTax(), 0);
		assertEquals("$", b.globe.getCurrency());
	}

	@Test
	public void copyBudgetCopiesAndOpensTheCopy() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights");
		close();
		b = new budget();
		// Copy Budget shows two dialogs: the source first, then the target.
		clickThroughDialogs(b.wel.copyBudget, new File("Hamlet/Hamlet1.txt"), new File("Hamlet/Hamlet2.txt"));
		assertEquals(lines("Hamlet/Hamlet1.txt"), lines("Hamlet/Hamlet2.txt"));
		assertTrue(b.jtp.isEnabledAt(5));
		// The copy, not the source, becomes the open file.
		assertEquals("Hamlet2.txt", b.globe.getFilename());
		assertEquals(Arrays.asList("Set", "Lights"), names().subList(0, 2));
	}
}
