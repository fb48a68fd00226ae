package tallara;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A choice bar to select font style
 */
class FontStyleBar extends ChoiceBar {

	WorkPanel target;

	public FontStyleBar(WorkPanel target, int direction) {
		// There is one cell per entry in fontStyles. fontTexts and help must list the same styles
		// in the same order.
		super(fontStyles.length, direction);
		this.target = target;
		setHelp(help);
		// Selecting cell 0 here starts the target in the plain style.
		select(0);
	}

	void drawCell(Graphics g, int cell, Rectangle r) {
		if (cell >= fontTexts.length || cell < 0)
			return;
		// The letter size equals the cell height, with the baseline on the cell's bottom edge.
		g.setFont(new Font("TimesRoman", fontStyles[cell], r.height));
		g.setColor(Color.blue);
		g.drawString(fontTexts[cell], r.x, r.y + r.height);
	}

	/**
	 * Call when an object is selected
	 * 
	 * @param cell
	 *            0...
	 */
	void select(int cell) {
		// cell must lie in 0..2, since this line does no range check.
		target.setFontStyle(fontStyles[cell]);
	}

	// font style for each cell
	static final int[] fontStyles = { Font.PLAIN, Font.BOLD, Font.ITALIC };
	static final String[] fontTexts = { "P", "B", "I" };
	String[] help = { "Plain font shape", "Bold font shape", "Italic font shape" };
}
