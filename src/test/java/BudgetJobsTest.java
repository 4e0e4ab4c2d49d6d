/*
 * Checks whole jobs of the main window through budget's six-tab pane: which tabs are enabled, what
 * a Show Info save writes, and the figures an element window computes, saves, reloads and passes
 * to Review Budget. fillSetElement builds one element used by the later tests: labour on field row
 * 1, two materials on rows 6 and 7, material totals on row 25, and the grand total as a label in
 * field[4][4].
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/** One test a job of the main window, through budget as it joins its panels. */
public class BudgetJobsTest extends BudgetTestBase {

	@Test
	public void startShowsSixTabsWithOnlyWelcomeEnabled() {
		// Tab 5 is Edit Materials Database, and every tab except Welcome starts disabled.
		assertEquals(6, b.jtp.getTabCount());
		assertEquals("Edit Materials Database", b.jtp.getTitleAt(5));
		assertTrue(b.jtp.isEnabledAt(0));
		for (int i = 1; i < 6; i++)
			assertFalse(b.jtp.isEnabledAt(i));
	}

	@Test
	public void newBudgetEnablesAndSelectsShowInfo() {
		// New Budget must both enable Show Info and switch to it.
		b.wel.newBudget.doClick();
		assertTrue(b.jtp.isEnabledAt(1));
		assertEquals(1, b.jtp.getSelectedIndex());
	}

	@Test
	public void showInfoSaveWritesTheBudgetFile() throws Exception {
		newShow("Hamlet", "1");
		// The file holds just nine lines: version, date, production, the four text fields in the
		// order newShow fills them, then tax 1.0 and currency CAD$ when Set Defaults is never
		// used.
		assertEquals(Arrays.asList("1", "2026-12-01", "Hamlet", "Playhouse", "Dana", "Lee", "Kim", "1.0", "CAD$"),
				lines("Hamlet/Hamlet1.txt"));
		// Tabs 2 to 5 open only after Show Info is saved.
		for (int i = 2; i < 6; i++)
			assertTrue(b.jtp.isEnabledAt(i));
	}

	/** Set Labour 10 h at 20, Plywood x 3 and Pine x 10, at tax 1.13 set before Show Info save. */
	private Budgetele fillSetElement() {
		// Defaults come before the Show Info save, so the new file carries the tax 1.13 that
		// multiplies the material costs.
		applyDefaults(1.13, "CAD$");
		newShow("Hamlet", "1");
		saveElements("Set");
		Budgetele ele = openElement(0);
		((JFormattedTextField) ele.field[1][2]).setValue(10);
		((JFormattedTextField) ele.field[1][3]).setValue(20);
		pick(ele, 6, "Plywood 3/4in", 3);
		pick(ele, 7, "Pine 1x4", 10);
		return ele;
	}

	@Test
	public void elementWindowComputesSavesAndReadsBack() throws Exception {
		Budgetele ele = fillSetElement();
		assertEquals(176.28, value(ele.field[6][4]), 1e-9); // 52 x 3 x 1.13
		assertEquals(43.5, value(ele.field[6][5]), 1e-9);   // 14.5 x 3
		assertEquals(34.8, value(ele.field[6][7]), 1e-9);   // score 2 keeps 80%
		assertEquals(73.45, value(ele.field[7][4]), 1e-9);  // 6.5 x 10 x 1.13
		assertEquals(14.7, value(ele.field[7][7]), 1e-9);   // 21 at score 3 keeps 70%
		// Column totals: cost 176.28 + 73.45 = 249.73, column 5 43.5 + 21 = 64.5, column 6 the
		// mean of scores 2 and 3, and column 7 34.8 + 14.7 = 49.5.
		assertEquals(249.73, value(ele.field[25][4]), 1e-9);
		assertEquals(64.5, value(ele.field[25][5]), 1e-9);
		assertEquals(2.5, value(ele.field[25][6]), 1e-9);
		assertEquals(49.5, value(ele.field[25][7]), 1e-9);
		// Labour is 10 × 20 = 200 with no tax applied.
		assertEquals(200, value(ele.field[1][4]), 1e-9);
		// The grand total label adds labour and materials: 200 + 249.73.
		assertEquals("449.73", ((JLabel) ele.field[4][4]).getText());

		ele.save.doClick();
		// The element file stores the untaxed unit price beside the quantity, separated by tabs.
		assertTrue(lines("Hamlet/Element/Set.txt").contains("Plywood 3/4in\t52.0\t3"));
		// A Budgetele built afresh from the saved file must restore picks, quantities and totals.
		Budgetele again = new Budgetele("Set", b.globe);
		assertEquals("Pine 1x4", ((JComboBox<?>) again.field[7][0]).getSelectedItem());
		assertEquals(10, value(again.field[7][3]), 1e-9);
		assertEquals(10, value(again.field[1][2]), 1e-9);
		assertEquals(249.73, value(again.field[25][4]), 1e-9);
		assertEquals("449.73", ((JLabel) again.field[4][4]).getText());
	}

	@Test
	public void reviewRefreshShowsTheSavedElement() {
		fillSetElement().save.doClick();
		b.rev.refresh.doClick();
		assertEquals("Set", ((JTextField) b.rev.field[6][0]).getText());
		double[] row = new double[6], totals = new double[6];
		for (int j = 1; j < 7; j++) {
			row[j - 1] = value(b.rev.field[6][j]);
			totals[j - 1] = value(b.rev.field[25][j]);
		}
		// Row 6 holds material cost, labour, a column still zero, the grand total and the column 5
		// and 7 totals; with one element, row 25 sums to the same.
		double[] expected = {249.73, 200, 0, 449.73, 64.5, 49.5};
		assertArrayEquals(expected, row, 1e-9);
		assertArrayEquals(expected, totals, 1e-9);
	}
}
