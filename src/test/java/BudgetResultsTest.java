/*
 * Checks that element-window figures recompute on a change, that element saves and Review Budget
 * cope with empty, dropped or unwritable elements, and that the Excel export, read back with jxl,
 * repeats the on-screen figures cell for cell. Sheet rows match element field rows, except the
 * totals: they are on field row 25 and sheet row 26. The workbook is written through Print's save
 * dialog, and each test closes the workbook afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

/** The element window's figures, Review Budget, and the export that must repeat them. */
public class BudgetResultsTest extends BudgetTestBase {

	/**
	 * Puts a number straight into a formatted cell, as pick does for quantities.
	 */
	private static void set(Budgetele ele, int row, int col, double value) {
		((JFormattedTextField) ele.field[row][col]).setValue(value);
	}

	@Test
	public void changingTheMaterialRecomputesTheRowAndTotals() {
		newShow("Hamlet", "1");
		saveElements("Set");
		Budgetele ele = openElement(0);
		pick(ele, 6, "Plywood 3/4in", 3);
		((JComboBox<?>) ele.field[6][0]).setSelectedItem("Pine 1x4");
		assertEquals(19.5, value(ele.field[6][4]), 1e-9);
		assertEquals(6.3, value(ele.field[6][5]), 1e-9);
		assertEquals(4.41, value(ele.field[6][7]), 1e-9);
		assertEquals(6.3, value(ele.field[25][5]), 1e-9);
		// With one material row, every total equals that row, and the score total is its own score
		// 3.
		assertEquals(3, value(ele.field[25][6]), 1e-9);
		assertEquals(4.41, value(ele.field[25][7]), 1e-9);
	}

	@Test
	public void emptyElementSavesAgainAndReviewReadsPastIt() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Empty", "Set");
		openElement(0).save.doClick();
		// Saved before any focus event can fill the totals, as a user may.
		SwingUtilities.invokeAndWait(() -> openElement(0).save.doClick());
		// Even an element with nothing entered saves as 23 lines.
		assertEquals(23, lines("Hamlet/Element/Empty.txt").size());
		Budgetele set = openElement(1);
		pick(set, 6, "Muslin", 4);
		set.save.doClick();
		b.rev.refresh.doClick();
		assertEquals("Set", ((JTextField) b.rev.field[7][0]).getText());
		// Review reads past the empty element's file: Set on row 7 shows Muslin × 4 costing 33,
		// which is also the grand total.
		assertEquals(33, value(b.rev.field[7][1]), 1e-9);
		assertEquals(33, value(b.rev.field[25][4]), 1e-9);
	}

	@Test
	public void failedElementSaveIsShown() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set");
		Budgetele set = openElement(0);
		// Deleting the Element folder after the window opens makes the save fail, and the failure
		// must appear as a message starting with Element not saved.
		deleteTree(Paths.get("Hamlet/Element"));
		assertTrue(message(set.save).startsWith("Element not saved"));
	}

	@Test
	public void savedReviewHoldsTheReviewAndRefreshStillReadsTheBudget() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights");
		// The test creates ~Review.txt in the working folder, reads saveReview's output from it
		// and deletes it at the end.
		File review = new File("~Review.txt");
		review.createNewFile();
		try {
			// Called before any refresh, so saveReview must cope with a review never filled.
			b.rev.saveReview(); // before any refresh
			Budgetele set = openElement(0);
			set(set, 1, 2, 10);
			set(set, 1, 3, 20);
			set.save.doClick();
			b.rev.saveReview();
			// Version and date lines, three dash-headed lines, then one line per element with two
			// figures; Set has 200 from labour 10 × 20.
			assertEquals(Arrays.asList("Costing Version:\t1\t", "Costing Date:\t2026-12-01\t", "-\t200.0", "-\t0.0", "-\t0.0",
					"Set\t200.0\t0.0", "Lights\t0.0\t0.0"), lines(review.getPath()));
			// Refresh after saveReview must still read the budget file.
			b.rev.refresh.doClick();
			assertEquals("Set", ((JTextField) b.rev.field[6][0]).getText());
		} finally {
			review.delete();
		}
	}

	@Test
	public void reviewShowsOnlyTheListedElements() {
		newShow("Hamlet", "1");
		saveElements("Set", "Lights");
		openElement(0).save.doClick();
		Budgetele lights = openElement(1);
		pick(lights, 6, "Muslin", 4);
		lights.save.doClick();
		// Clearing Lights from the list must drop it from Review even though its element file
		// remains, so row 7 shows a dash and 0.
		saveElements("Set", "");
		b.rev.refresh.doClick();
		assertEquals("-", ((JTextField) b.rev.field[7][0]).getText());
		assertEquals(0, value(b.rev.field[7][1]), 0);
	}

	/**
	 * jxl's getCell takes the column first, then the row; a cell that is not a number fails the
	 * cast.
	 */
	private static double[] numbers(Sheet sheet, int row, int fromCol, int toCol) {
		double[] got = new double[toCol - fromCol + 1];
		for (int c = fromCol; c <= toCol; c++)
			got[c - fromCol] = ((NumberCell) sheet.getCell(c, row)).getValue();
		return got;
	}

	/**
	 * Reads the same span of an element window row, for comparison with numbers.
	 */
	private static double[] shown(Budgetele ele, int row, int fromCol, int toCol) {
		double[] got = new double[toCol - fromCol + 1];
		for (int c = fromCol; c <= toCol; c++)
			got[c - fromCol] = value(ele.field[row][c]);
		return got;
	}

	@Test
	public void dashCostExportsAsZero() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set");
		Files.createDirectories(Paths.get("Hamlet/Element"));
		// A hand-written element file with dash lines and a dash as Muslin's price, so the export
		// must write price 0, quantity 4 and cost 0.
		Files.write(Paths.get("Hamlet/Element/Set.txt"), Arrays.asList("10\t20\t", "-", "-", "-", "-", "Muslin\t-\t4"));
		File xls = new File("Hamlet/Hamlet.xls");
		clickThroughDialogs(b.prin.save, xls);
		Workbook book = Workbook.getWorkbook(xls);
		try {
			assertArrayEquals(new double[] {0, 4, 0}, numbers(book.getSheet(0), 6, 2, 4), 0);
			// The grand total is 200: labour 10 × 20 plus the zero-cost material.
			assertEquals(200, numbers(book.getSheet(0), 4, 4, 4)[0], 0);
		} finally {
			book.close();
		}
	}

	@Test
	public void exportRepeatsWhatTheElementWindowsShow() throws Exception {
		applyDefaults(1.13, "CAD$");
		newShow("Hamlet", "1");
		saveElements("Set", "Lights");
		Budgetele set = openElement(0);
		set(set, 1, 2, 10);
		set(set, 1, 3, 20);
		set(set, 2, 2, 5);
		set(set, 2, 3, 30);
		pick(set, 6, "Plywood 3/4in", 3);
		pick(set, 7, "Pine 1x4", 10);
		((JTextField) set.field[22][0]).setText("Rental");
		((JTextField) set.field[22][1]).setText("ea");
		set(set, 22, 2, 100);
		set(set, 22, 3, 2);
		set.save.doClick();
		Budgetele lights = openElement(1);
		pick(lights, 6, "Muslin", 4);
		lights.save.doClick();

		File xls = new File("Hamlet/Hamlet.xls");
		clickThroughDialogs(b.prin.save, xls);
		Workbook book = Workbook.getWorkbook(xls);
		try {
			// One sheet per element, named and ordered as in the element list.
			assertArrayEquals(new String[] {"Set", "Lights"}, book.getSheetNames());
			Sheet sheet = book.getSheet(0);
			assertEquals("Set", sheet.getCell(0, 2).getContents());
			assertArrayEquals(shown(set, 1, 2, 4), numbers(sheet, 1, 2, 4), 1e-9);
			assertArrayEquals(shown(set, 2, 2, 4), numbers(sheet, 2, 2, 4), 1e-9);
			assertEquals(value(set.field[3][4]), numbers(sheet, 3, 4, 4)[0], 1e-9);
			// 825.73 = 249.73 materials + 200 + 150 labour + 226 rental (100 × 2 × 1.13).
			assertEquals(825.73, numbers(sheet, 4, 4, 4)[0], 1e-9);
			// The label text must match Java's string form of the exported double.
			assertEquals(((JLabel) set.field[4][4]).getText(), "" + numbers(sheet, 4, 4, 4)[0]);
			for (int row = 6; row < 8; row++)
				assertArrayEquals(shown(set, row, 2, 7), numbers(sheet, row, 2, 7), 1e-9);
			assertEquals("Rental", sheet.getCell(0, 22).getContents());
			assertEquals("ea", sheet.getCell(1, 22).getContents());
			assertArrayEquals(shown(set, 22, 2, 4), numbers(sheet, 22, 2, 4), 1e-9);
			assertArrayEquals(shown(set, 25, 4, 7), numbers(sheet, 26, 4, 7), 1e-9);

			Sheet second = book.getSheet(1);
			assertArrayEquals(shown(lights, 6, 2, 7), numbers(second, 6, 2, 7), 1e-9);
			// Muslin × 4 at tax 1.13: 33 × 1.13 = 37.29, with no labour added.
			assertEquals(37.29, numbers(second, 4, 4, 4)[0], 1e-9);
		} finally {
			book.close();
		}
	}
}
