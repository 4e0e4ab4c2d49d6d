/*
 * Edits the materials table reached through Set Defaults' db button, saves it to Materials.txt,
 * and checks that a newly opened element window offers and prices the edited list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

/** The Edit Materials Database tab, reached from Set Defaults, feeds the element windows. */
public class MaterialsEditTest extends BudgetTestBase {

	@Test
	public void editedTableIsOfferedAndPriced() throws Exception {
		newShow("Hamlet", "1");
		saveElements("Set");
		b.wel.setDefaults.doClick();
		newest(SetDefault.class).db.doClick();
		// db switches the pane to tab 5.
		assertEquals(5, b.jtp.getSelectedIndex());

		String table = b.ed.table.getText();
		assertTrue(table.contains("Plywood 3/4in\tsheet\t52.00"));
		// Raises plywood to 60.00, drops the Screws and Reclaimed lines, and appends Bamboo Pole
		// with a closing newline, since the save is compared as the file's lines joined plus one
		// newline.
		b.ed.table.setText(table.replace("52.00", "60.00").replaceAll("(Screws|Reclaimed)[^\n]*\n", "")
				+ "Bamboo Pole\tpole\t4.00\t4\t0.5\n");
		b.ed.save.doClick();
		assertEquals(b.ed.table.getText(), String.join("\n", lines("Materials.txt")) + "\n");

		Budgetele ele = openElement(0);
		JComboBox<?> row = (JComboBox<?>) ele.field[6][0];
		List<Object> offered = new ArrayList<>();
		for (int i = 0; i < row.getItemCount(); i++)
			offered.add(row.getItemAt(i));
		assertTrue(offered.contains("Bamboo Pole"));
		assertFalse(offered.contains("Screws") || offered.contains("Reclaimed Lumber"));
		pick(ele, 6, "Plywood 3/4in", 2);
		// Two sheets at the new 60.00 cost 120 at the default tax 1.0.
		assertEquals(120, value(ele.field[6][4]), 1e-9);
	}
}
