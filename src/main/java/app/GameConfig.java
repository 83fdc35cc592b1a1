package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text box of the help and about screens. The text breaks into lines at each '>' and wraps its
 * words to the width; the box shows the lines that fit in its height and scrolls a line at a time.
 */
public final class GameConfig {
	/**
	 * Scroll position: the top line shown is selectedPage boxes of lines down plus selectedLevel
	 * lines. The menu sets both to 0 so each text opens at its top.
	 */
	public static int selectedLevel = 0;
	public static int selectedPage = 0;

	Vector lines = new Vector();
	private int visibleLines;

	public GameConfig(String text, int width, int height) {
		Font font = Strings.plainFont;
		// The floor of one keeps a box shorter than a line showing one line, and keeps the
		// divisions in handleKey off zero.
		visibleLines = Math.max(1, height / font.getHeight());
		int start = 0;
		int end;
		// Each '>' ends a paragraph, so "one>two>>three" gives the lines one, two, an empty line
		// and three.
		while ((end = text.indexOf('>', start)) != -1) {
			addLines(text.substring(start, end), width, font);
			start = end + 1;
		}
		addLines(text.substring(start), width, font);
	}

	/**
	 * Wraps one paragraph: a word, with the spaces before it, goes on the line while the line
	 * still fits the width.
	 */
	private void addLines(String paragraph, int width, Font font) {
		String line = "";
		int i = 0;
		while (i < paragraph.length()) {
			int j = i;
			while (j < paragraph.length() && paragraph.charAt(j) == ' ') {
				j++;
			}
			while (j < paragraph.length() && paragraph.charAt(j) != ' ') {
				j++;
			}
			String word = paragraph.substring(i, j);
			// A word goes on a line with no text yet even when it is wider than the box, so such a
			// line can overflow.
			if (line.trim().length() > 0 && font.stringWidth(line + word) > width) {
				lines.addElement(line);
				// The spaces before the word are dropped, so a wrapped line never starts with a
				// space.
				line = word.trim();
			} else {
				line += word;
			}
			i = j;
		}
		// An empty paragraph still adds one empty line.
		lines.addElement(line);
	}

	public final void draw(Graphics g) {
		int top = selectedPage * visibleLines + selectedLevel;
		int lineHeight = Strings.plainFont.getHeight();
		g.setColor(255, 255, 255);
		for (int i = 0; i < visibleLines && top + i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(top + i), 0, i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Key -1 scrolls the text up a line and -2 down a line, within its ends; other keys do
	 * nothing.
	 */
	public final void handleKey(int keyCode) {
		int top = selectedPage * visibleLines + selectedLevel;
		if (keyCode == -1 && top > 0) {
			top--;
		} else if (keyCode == -2 && top < lines.size() - visibleLines) {
			top++;
		}
		// With 3 lines to a box, top 7 is stored as page 2 and level 1.
		selectedPage = top / visibleLines;
		selectedLevel = top % visibleLines;
	}
}
