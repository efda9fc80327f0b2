/*
 * Drives a real GTerm window with a shared java.awt.Robot and checks each behaviour by reading the
 * frame's component tree. open builds a window and waits for focus; scroller, shown, text and find
 * walk the scroll pane's view panel and its nested containers; click, press and answer act as a
 * user would. shownMessage carries a dialog's message from the answering thread back to the test.
 * Every window is disposed after each test, and each test is limited to 60 seconds, so a dialog
 * nobody answers fails its test instead of hanging the run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * One test for each job of GTerm, then tests of the rules they rest on. Each reads the window as a
 * user sees it, through the frame's component tree, and answers dialogs as a user would.
 */
public class GTermTest {
	@Rule
	public Timeout timeout = Timeout.seconds(60);
	/**
	 * Gives the image and file-chooser tests real files, which are removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Robot robot;
	/**
	 * Volatile because it is written on the event thread, inside answer's invokeAndWait, and read
	 * afterwards by the test thread.
	 */
	private static volatile Object shownMessage;

	/** A beginner's handling object: each public method notes that it was called. */
	public static class Handler {
		public String calls = "";

		public void one() {
			calls += "1";
		}

		public void two() {
			calls += "2";
		}
	}

	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@BeforeClass
	public static void makeRobot() throws Exception {
		robot = new Robot();
		// Waits 20 ms after every robot event, so the window handles one event before the next one
		// arrives.
		robot.setAutoDelay(20);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@After
	public void closeWindows() {
		// Disposes every window, including a dialog left open by a failed test, so no window
		// carries focus into the next test.
		for (Window w : Window.getWindows()) w.dispose();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	// A new window, once it is on the screen and has the focus. With no window manager the frame
	// can report a stale location until it is moved, so it is moved to a known one.
	private static GTerm open(int width, int height) throws Exception {
		GTerm gt = new GTerm(width, height);
		// Polls for focus up to 50 times at 100 ms, five seconds in all, and then goes on whether
		// or not focus came.
		for (int i = 0; (i < 50) && !gt.isFocused(); i++) Thread.sleep(100);
		robot.waitForIdle();
		robot.delay(300);
		// The waits after the move make sure getLocationOnScreen, which click and the mouse test
		// use, reports the new place.
		gt.setLocation(100, 100);
		robot.waitForIdle();
		robot.delay(200);
		return gt;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private static JScrollPane scroller(GTerm gt) {
		// Every helper below depends on the scroll pane being the content pane's first component.
		return (JScrollPane)gt.getContentPane().getComponent(0);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	// What the window shows, in the order it was added.
	private static Component[] shown(GTerm gt) {
		return ((JPanel)scroller(gt).getViewport().getView()).getComponents();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private static String text(Component c) {
		// Printed text and entry fields are both JTextComponents, so this reads either kind.
		return ((JTextComponent)c).getText();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private static <T> List<T> find(Container container, Class<T> type) {
		// Depth first, each parent before its children; because every Swing component is a
		// Container, nested panels of dialogs and choosers are searched as well.
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container)c, type));
		} // for
		return found;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	// Answers the next modal dialog or file chooser from another thread: types text into its first
	// text field (unless text is null) and presses the button with the given label.
	private static void answer(final String text, final String button) {
		// Has to run on its own thread: the dialog is modal, so the call that shows it blocks the
		// test thread until it closes.
		Thread answering = new Thread(() -> {
			try {
				JDialog dialog = null;
				// Polls every 50 ms until some JDialog is showing; if several are showing, the
				// last one in getWindows order is kept.
				while (dialog == null) {
					Thread.sleep(50);
					for (Window w : Window.getWindows()) if ((w instanceof JDialog) && w.isShowing()) dialog = (JDialog)w;
				} // while
				final JDialog d = dialog;
				robot.waitForIdle();
				// Runs on the event thread, so the reads and clicks do not race the dialog's own
				// event handling.
				SwingUtilities.invokeAndWait(() -> {
					// A file chooser has no JOptionPane, so shownMessage keeps its earlier value
					// there.
					for (JOptionPane op : find(d, JOptionPane.class)) shownMessage = op.getMessage();
					// The chooser tests rely on the file-name field being the first JTextField
					// found in depth-first order.
					if (text != null) find(d, JTextField.class).get(0).setText(text);
					// The label must match exactly, such as "OK", "Open", "Save" or "Cancel"; if
					// none matches, nothing is clicked and the dialog stays open until the
					// timeout.
					for (JButton b : find(d, JButton.class)) if (button.equals(b.getText())) b.doClick();
				});
			} catch (Exception e) {
				e.printStackTrace();
			} // catch
		});
		// A daemon thread, so one still waiting for a dialog that never came does not keep the JVM
		// alive.
		answering.setDaemon(true);
		answering.start();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	// Clicks the point (dx, dy) of a component.
	private static void click(Component c, int dx, int dy) {
		// These are screen coordinates, so the result is only right if the window's location is
		// current (see open).
		Point at = c.getLocationOnScreen();
		robot.mouseMove(at.x + dx, at.y + dy);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private static void press(int keyCode) {
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
		robot.waitForIdle();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void windowOpensAtItsSizeAndCloses() throws Exception {
		GTerm gt = open(300, 200);
		assertTrue(gt.isShowing());
		// The size given to GTerm is the scroll pane's viewing area, not the whole frame.
		assertEquals(new Dimension(300, 200), scroller(gt).getSize());
		gt.close();
		// After close the frame is no longer displayable, so its native resources have been
		// released.
		assertFalse(gt.isDisplayable());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void printPlacesTextLeftToRightAndPrintlnMovesDownByTheTallest() throws Exception {
		GTerm gt = open(300, 200);
		gt.print("ab");
		// The 40 by 60 text area is the tallest item on this line.
		gt.addTextArea("", 40, 60);
		gt.println("c");
		// A null string is shown as the text "null".
		gt.print((String)null);
		Component[] c = shown(gt);
		assertEquals("ab", text(c[0]));
		// The area starts where "ab" ends, on the top row.
		assertEquals(new Point(c[0].getWidth(), 0), c[1].getLocation());
		assertEquals(c[1].getX() + 40, c[2].getX());
		assertEquals("null", text(c[3]));
		// After println the next line starts at y = 60, the height of the tallest item on the
		// line, not of the text.
		assertEquals(new Point(0, 60), c[3].getLocation());
		// The panel's preferred size reaches 2 pixels past the rightmost and lowest items, so
		// scrolling can show all of them.
		assertEquals(new Dimension(c[2].getX() + c[2].getWidth() + 2, 60 + c[3].getHeight() + 2), scroller(gt).getViewport().getView().getPreferredSize());

		// Twenty more lines are taller than the 200-pixel view, so the vertical scroll bar must
		// appear.
		for (int i = 0; i < 20; i++) gt.println("line");
		robot.waitForIdle();
		assertTrue(scroller(gt).getVerticalScrollBar().isVisible());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void printTurnsTabsToSpacesAndNewlinesToLines() throws Exception {
		GTerm gt = open(300, 200);
		gt.setTabSize(2);
		gt.print("\t|");
		// The second tab still becomes two spaces, so setting the tab size to 0 does not change
		// the output.
		gt.setTabSize(0);
		gt.println("\t|");
		// Each "\n" ends a line, so "x\ny\n\n" puts x on row 1 and y on row 2, and leaves row 3
		// empty.
		gt.print("x\ny\n\n");
		gt.print("w\n");
		gt.print("z");
		Component[] c = shown(gt);
		int h = c[0].getHeight();
		assertEquals("  |", text(c[0]));
		assertEquals("  |", text(c[1]));
		assertEquals("x", text(c[2]));
		assertEquals(new Point(0, h), c[2].getLocation());
		assertEquals("y", text(c[3]));
		assertEquals(new Point(0, 2 * h), c[3].getLocation());
		// The last component is used because it is not checked whether an empty line adds a
		// component.
		Component z = c[c.length - 1];
		assertEquals("z", text(z));
		// Rows: 0 holds both tab lines, 1 holds x, 2 holds y, 3 is empty, 4 holds w, 5 holds z, so
		// z sits at 5h.
		assertEquals(new Point(0, 5 * h), z.getLocation());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void setXYSetsTheMarginsAndClearStartsAgainThere() throws Exception {
		GTerm gt = open(300, 200);
		gt.setXY(40, 30);
		gt.print("a");
		gt.println("b");
		gt.println("c");
		Component[] c = shown(gt);
		int h = c[0].getHeight();
		assertEquals(new Point(40, 30), c[0].getLocation());
		// "c" goes to the next line at x = 40, not 0, so setXY also sets the left margin.
		assertEquals(new Point(40, 30 + h), c[2].getLocation());

		gt.addTextField("old", 50);
		gt.addList(50, 50, null, null);
		gt.addTextArea("big", 200, 100);
		// Removing everything also restarts the numbering of entries and lists, which the checks
		// below rely on.
		gt.clear();
		assertEquals(0, shown(gt).length);
		gt.println("a");
		gt.println("b");
		c = shown(gt);
		assertEquals(new Point(40, 30), c[0].getLocation());
		assertEquals(new Point(40, 30 + h), c[1].getLocation());

		gt.addTextField("new", 50);
		assertEquals("new", gt.getTextFromEntry(0));
		gt.addList(50, 50, null, null);
		gt.addElementToList(0, "x");
		// Only the new list is found, because clear took the old one out of the window.
		assertEquals(1, find(gt.getContentPane(), JList.class).get(0).getModel().getSize());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void fontsAndColoursApplyToLaterComponentsOnly() throws Exception {
		GTerm gt = open(300, 200);
		gt.print("a");
		gt.setFont("Serif", Font.ITALIC, 20);
		gt.setFontColor(Color.RED);
		gt.addTextField("b", 50);
		gt.setFontName("SansSerif");
		gt.setFontColor(0, 0, 255);
		gt.addButton("c", null, null);
		gt.setFontSize(14);
		gt.print("d");
		gt.setFontStyle(Font.PLAIN);
		gt.print("e");
		Component[] c = shown(gt);
		// Defaults: Monospaced, bold, size 12, in black; "a" keeps them because later font calls
		// do not reach back.
		assertEquals(new Font("Monospaced", Font.BOLD, 12), c[0].getFont());
		assertEquals(Color.BLACK, c[0].getForeground());
		assertEquals(new Font("Serif", Font.ITALIC, 20), c[1].getFont());
		assertEquals(Color.RED, c[1].getForeground());
		// setFontName changes only the name, so italic size 20 carries over.
		assertEquals(new Font("SansSerif", Font.ITALIC, 20), c[2].getFont());
		// setFontColor(0, 0, 255) gives the same colour as Color.BLUE.
		assertEquals(Color.BLUE, c[2].getForeground());
		assertEquals(new Font("SansSerif", Font.ITALIC, 14), c[3].getFont());
		assertEquals(new Font("SansSerif", Font.PLAIN, 14), c[4].getFont());

		Component pane = scroller(gt).getViewport().getView();
		// Unlike fonts, the background is applied to the panel at once.
		gt.setBackgroundColor(Color.YELLOW);
		assertEquals(Color.YELLOW, pane.getBackground());
		gt.setBackgroundColor(1, 2, 3);
		assertEquals(new Color(1, 2, 3), pane.getBackground());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void textEntriesShareOneNumbering() throws Exception {
		GTerm gt = open(300, 200);
		gt.addTextField("one", 80);
		// Text fields, password fields and text areas share one numbering in the order they are
		// added: 0, 1, 2.
		gt.addPasswordField("two", 80);
		gt.addTextArea(null, 80, 40);
		assertEquals("one", gt.getTextFromEntry(0));
		assertEquals("two", gt.getTextFromEntry(1));
		assertEquals("null", gt.getTextFromEntry(2));
		gt.setTextInEntry(1, "secret");
		// setTextInEntry also sets a password field; the text is read back through getPassword.
		assertEquals("secret", new String(find(gt.getContentPane(), JPasswordField.class).get(0).getPassword()));
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void buttonsCallTheirMethodAndEnterPressesTheNewest() throws Exception {
		GTerm gt = open(300, 200);
		Handler h = new Handler();
		gt.addButton("One", h, "one");
		gt.addButton("Two", h, "two");
		gt.addTextField("", 80);
		robot.waitForIdle();
		Component[] c = shown(gt);
		// Clicks 5 pixels inside the first button's corner.
		click(c[0], 5, 5);
		assertEquals("1", h.calls);

		// Focuses the text field; Enter then presses the newest button, "Two", not the first one,
		// which gives "12".
		click(c[2], 5, 5);
		press(KeyEvent.VK_ENTER);
		assertEquals("12", h.calls);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void aButtonWithNoSuchMethodIsPrintedAndTheWindowGoesOn() throws Exception {
		GTerm gt = open(300, 200);
		Handler h = new Handler();
		// A method name that does not exist is accepted here; it fails only when the button is
		// clicked.
		gt.addButton("Bad", h, "nope");
		gt.addButton("Good", h, "one");
		List<JButton> b = find(gt.getContentPane(), JButton.class);
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures System.err to read the printed exception, and the finally block restores it
		// even if the click throws.
		System.setErr(new PrintStream(printed, true));
		try {
			// invokeAndWait returns only after the click and its handler have run on the event
			// thread.
			SwingUtilities.invokeAndWait(() -> b.get(0).doClick());
		} finally {
			System.setErr(err);
		} // finally
		assertTrue(printed.toString().contains("NoSuchMethodException: GTermTest$Handler.nope()"));
		// The window still works after a failed call.
		SwingUtilities.invokeAndWait(() -> b.get(1).doClick());
		assertEquals("1", h.calls);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void listsHoldElementsAndCallTheHandlerOncePerSelection() throws Exception {
		GTerm gt = open(300, 200);
		Handler h = new Handler();
		gt.addList(100, 80, h, "one");
		gt.addElementToList(0, "a");
		gt.addElementToList(0, "b");
		gt.addElementToList(0, "c");
		// With nothing selected, the list gives null and index -1.
		assertNull(gt.getSelectedElementFromList(0));
		assertEquals(-1, gt.getSelectedElementIndexFromList(0));
		// Removing index 0 ("a") leaves "b" at 0 and "c" at 1.
		gt.removeElementFromList(0, 0);
		robot.waitForIdle();

		// A click selects while the list is adjusting, then ends it, as here. Where its cells lie is
		// not used: the list's layout can miss elements that were added from another thread.
		JList<?> list = find(gt.getContentPane(), JList.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			list.setValueIsAdjusting(true);
			list.setSelectedIndex(1);
			list.setValueIsAdjusting(false);
		});
		assertEquals("c", gt.getSelectedElementFromList(0));
		assertEquals(1, gt.getSelectedElementIndexFromList(0));
		// "1" shows that the handler ran once for this selection, not once for each step of the
		// adjustment.
		assertEquals("1", h.calls);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void imagesShowAtThePaintPosition() throws Exception {
		File image = tmp.newFile("dot.png");
		// Writes a 20 by 10 PNG image to load back.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", image);
		GTerm gt = open(300, 200);
		gt.print("ab");
		gt.addImageIcon(image.getPath());
		Component[] c = shown(gt);
		assertEquals(20, ((JLabel)c[1]).getIcon().getIconWidth());
		// The label is exactly the image's size and is placed where the next text would go, right
		// after "ab".
		assertEquals(new Rectangle(c[0].getWidth(), 0, 20, 10), c[1].getBounds());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void aMissingImageThrows() throws Exception {
		GTerm gt = open(300, 200);
		String missing = new File(tmp.getRoot(), "missing.png").getPath();
		try {
			gt.addImageIcon(missing);
			fail("no exception");
		} catch (RuntimeException e) {
			// The message must match exactly, including the quoted path.
			assertEquals("Not a GTerm error: Could not load image \"" + missing + "\"", e.getMessage());
		} // catch
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void dialogsShowAndReturnWhatWasTyped() throws Exception {
		GTerm gt = open(300, 200);
		// Each answer is set up before its call, because the call blocks until the dialog closes.
		answer(null, "OK");
		gt.showMessageDialog("Hi");
		assertEquals("Hi", shownMessage);
		answer("Ann", "OK");
		assertEquals("Ann", gt.getInputString("Name?"));
		answer("secret", "OK");
		assertEquals("secret", gt.getPasswordFromDialog("Password?"));
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void fileChoosersReturnTheChosenPath() throws Exception {
		GTerm gt = open(300, 200);
		File in = tmp.newFile("in.txt");
		// getFilePath shows an "Open" chooser and setFilePath shows a "Save" chooser; both return
		// the absolute path.
		answer(in.getAbsolutePath(), "Open");
		assertEquals(in.getAbsolutePath(), gt.getFilePath());
		File out = new File(tmp.getRoot(), "out.txt");
		answer(out.getAbsolutePath(), "Save");
		assertEquals(out.getAbsolutePath(), gt.setFilePath());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void dialogsAndChoosersGiveNullOnCancel() throws Exception {
		GTerm gt = open(300, 200);
		// Cancel gives null even though text was typed.
		answer("Ann", "Cancel");
		assertNull(gt.getInputString("Name?"));
		answer("secret", "Cancel");
		assertNull(gt.getPasswordFromDialog("Password?"));
		answer(tmp.newFile("in.txt").getAbsolutePath(), "Cancel");
		assertNull(gt.getFilePath());
		answer(new File(tmp.getRoot(), "out.txt").getAbsolutePath(), "Cancel");
		assertNull(gt.setFilePath());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void getKeyGivesTheLastKeyPressed() throws Exception {
		GTerm gt = open(200, 100);
		// Before any key is pressed, getKey returns an empty string.
		assertEquals("", gt.getKey());
		press(KeyEvent.VK_A);
		// Pressing VK_A reaches the window because open waited for focus, and the key is reported
		// as "A".
		assertEquals("A", gt.getKey());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void mousePositionIsInTheWindowOrMinusOne() throws Exception {
		GTerm gt = open(200, 100);
		Point at = gt.getLocationOnScreen();
		// Positions count from the window's top left, so moving 50 right and 40 down reads back as
		// (50, 40).
		robot.mouseMove(at.x + 50, at.y + 40);
		robot.waitForIdle();
		assertEquals(50, gt.getMouseX());
		assertEquals(40, gt.getMouseY());
		// (250, 150) lies outside the 200 by 100 window, so both coordinates read -1.
		robot.mouseMove(at.x + 250, at.y + 150);
		robot.waitForIdle();
		assertEquals(-1, gt.getMouseX());
		assertEquals(-1, gt.getMouseY());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	@Test
	public void showHelpPrintsTwoLines() throws Exception {
		GTerm gt = open(300, 200);
		gt.showHelp();
		Component[] c = shown(gt);
		assertEquals(2, c.length);
		assertEquals("GTerm version 2020.07.06 by Sam Example", text(c[0]));
		assertEquals("https://docs.example/GTerm/", text(c[1]));
		// No margin is set, so the second line starts at y equal to the first line's height.
		assertEquals(c[0].getHeight(), c[1].getY());
	}
}
