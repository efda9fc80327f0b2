/*
 * Shows a scrolling Swing window that lays out printed text, input fields, lists, buttons and
 * images one after another like a terminal, driven by a paint cursor. Each add or print method
 * places its component at absolute pixel coordinates (x, y) on a null-layout drawing pane. It then
 * moves x right by the component's width, records the tallest item in the row, and grows the
 * pane's preferred size so the scroll pane can reach it. println moves the cursor down one row and
 * back to the left margin. Text components and lists are kept in insertion-ordered lists so
 * callers address them by index, and button and list callbacks find a public no-argument method by
 * name through reflection.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public final class GTerm extends JFrame implements KeyListener, MouseListener {
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private static final long serialVersionUID = 1L;

	/**
	 * Only used to size the scroll pane's viewport at construction; the drawing area grows on its
	 * own as content is added.
	 */
	private int width, height;

	private JPanel mainPane;
	private Font gtFont;
	private Color gtFontColor;
	private int gtFontSize;
	private int gtFontStyle;
	private String gtFontName;

	/**
	 * Smallest size covering every placed component plus a 2-pixel margin; it becomes the drawing
	 * pane's preferred size so the scroll bars follow the content.
	 */
	private Dimension area;
	private JPanel drawingPane;
	/**
	 * iLeft and iTop are the margin that println and clear() return to; x, y is the next paint
	 * position; maxHeight is the tallest component on the current row, which println adds to y.
	 */
	private int iLeft, iTop, x, y, maxHeight;

	/**
	 * Name of the last key pressed while the frame had focus; empty until the first key arrives.
	 */
	private String key;

	/**
	 * Replacement for each tab character in text given to the print and add methods, built by
	 * setTabSize.
	 */
	private String tab;

	private ArrayList<JComponent> gtJComponents = new ArrayList<JComponent>();		// JLabels (images)
	/**
	 * The index used by setTextInEntry and getTextFromEntry is the position in this list, so the
	 * first text component added is 0 whatever its kind.
	 */
	private ArrayList<JTextComponent> gtTextComponents = new ArrayList<JTextComponent>();	// JTextFields, JPasswordFields and JTextAreas

	/**
	 * Lists in creation order; every list method takes the position here as listIndex.
	 */
	private ArrayList<JList> gtLists;

	private int lastComponentOrder = Integer.MIN_VALUE;

	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void showHelp() {
		// The help lines go through println, so they land at the paint position and advance it
		// like ordinary output.
		println("GTerm version 2020.07.06 by Sam Example");
		println("https://docs.example/GTerm/");
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public GTerm(int width, int height) {	// (width, height): window width, height in pixels
		gtLists = new ArrayList<JList>();
		key = "";
		this.width = width;
		this.height = height;

		gtFontName = "Monospaced";
		gtFontSize = 12;
		gtFontStyle = Font.BOLD;
		gtFont = new Font(gtFontName, gtFontStyle, gtFontSize);
		gtFontColor = Color.BLACK;

		// Gives the tab replacement a value before any text can be printed.
		setTabSize(4);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());	// layout is only defined for the main panel

		area = new Dimension(0, 0);				// drawing area size is not fixed
		drawingPane = new JPanel();
		drawingPane.setLayout(null);			// null layout means components are not positioned automatically
		drawingPane.setBackground(Color.white);	// default background is white
		// The drawing pane sits inside a scroll pane; its preferred size (area) decides when
		// scroll bars appear.
		JScrollPane scroller = new JScrollPane(drawingPane);
		scroller.setPreferredSize(new Dimension(this.width, this.height));
		mainPane.add(scroller, BorderLayout.CENTER);

		// The cursor starts at the main panel's insets as they are at construction time; setXY can
		// move this margin later.
		iLeft = mainPane.getInsets().left;
		x = iLeft;
		iTop = mainPane.getInsets().top;
		y = iTop;
		maxHeight = 0;

		setContentPane(mainPane);				// main panel added to main frame

		// Keys reach keyPressed only while the frame itself holds keyboard focus.
		addKeyListener(this);					// listen for key presses

		// pack sizes the frame around the scroll pane's preferred size of width x height.
		pack();									// size the window to its contents
		setLocationRelativeTo(null);			// start window at the centre
		setVisible(true);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String getPasswordFromDialog(String message) {
		String password = null;
		JPasswordField pf = new JPasswordField();
		// Modal: blocks until OK or Cancel; closing the dialog also yields a non-OK value, so the
		// result is null.
		int okCxl = JOptionPane.showConfirmDialog(this, pf, message, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// getPassword returns a char array, which is turned into a String for the caller.
		if (okCxl == JOptionPane.OK_OPTION) password = new String(pf.getPassword());
		return password;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private DefaultListModel getDefaultListModel(int listIndex) {
		DefaultListModel dlm = null;
		ListModel lm = gtLists.get(listIndex).getModel();
		// Returns null when the model is not a DefaultListModel; lists built by addList always use
		// one.
		if (lm instanceof DefaultListModel) dlm = (DefaultListModel)lm;
		return dlm;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addElementToList(int listIndex, String listElement) {
	// 'listElement' is appended after the existing elements
		DefaultListModel dlm = getDefaultListModel(listIndex);
		dlm.addElement(listElement);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void removeElementFromList(int listIndex, int listElementIndex) {
	// other elements move down or up
		DefaultListModel dlm = getDefaultListModel(listIndex);
		// An index outside the list's range makes the model throw ArrayIndexOutOfBoundsException.
		dlm.remove(listElementIndex);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String getSelectedElementFromList(int listIndex) {
		JList list = gtLists.get(listIndex);
		// Null when nothing is selected; the cast expects String elements, which addElementToList
		// supplies.
		return (String)list.getSelectedValue();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public int getSelectedElementIndexFromList(int listIndex) {
		JList list = gtLists.get(listIndex);
		// Returns -1 when nothing is selected.
		return list.getSelectedIndex();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addList(int width, int height, final Object handlingObject, final String handlingMethodName) {
		// Set only when the drawing area must grow, so the pane is revalidated only then.
		boolean changed = false;
		DefaultListModel<Object> listModel = new DefaultListModel<Object>();
		JList<Object> gtList = new JList<Object>(listModel);
		gtList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listScroller = new JScrollPane(gtList);
		listScroller.setPreferredSize(new Dimension(width, height));
		// The new list's index is the number of lists added before it since the last clear().
		gtLists.add(gtList);

		gtList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if ((handlingObject != null) && (handlingMethodName != null)) try {
					// A mouse drag fires several selection events; only the final, settled one
					// calls the handler.
					if (e.getValueIsAdjusting() == false) {
						// getMethod finds only a public method with no parameters on the handler's
						// class or its supertypes; any return value is ignored.
						handlingObject.getClass().getMethod(handlingMethodName).invoke(handlingObject);
					} // if
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e1) {
					// Reflection failures, including exceptions thrown inside the handler (wrapped
					// in InvocationTargetException), are printed to stderr and not rethrown, so
					// the window keeps running.
					e1.printStackTrace();
				} // catch
			} // valueChanged
		});	// addListSelectionListener

		gtList.setFont(gtFont);
		gtList.setForeground(gtFontColor);
		gtList.setOpaque(false);
		gtList.setBorder(BorderFactory.createLineBorder(gtFontColor));

		drawingPane.add(listScroller);
		// Absolute bounds are required because the drawing pane has a null layout; the scroller
		// gets the bounds, not the list inside it.
		listScroller.setBounds(x, y, width, height);

		drawingPane.scrollRectToVisible(new Rectangle(x, y, width, height));

		// Example: a 150x100 list at (10, 40) makes the area at least 162 wide and 142 tall.
		int thisWidth = x + width + 2;	// +2 in case of borders
		if (thisWidth > area.width) {
			area.width = thisWidth;
			changed = true;
		} // if

		int thisHeight = y + height + 2;	// +2 in case of borders
		if (thisHeight > area.height) {
			area.height = thisHeight;
			changed = true;
		} // if

		// The next item goes directly to the right; the row height only grows until println resets
		// it.
		x += width;
		if (maxHeight < height) maxHeight = height;

		gtList.requestFocus();

		// Setting the preferred size and revalidating makes the scroll pane lay out again and
		// extend its scroll bars.
		if (changed) {
			drawingPane.setPreferredSize(area);
			drawingPane.revalidate();
		} // if
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void close() {
		// Uses the normal closing path, so the DISPOSE_ON_CLOSE operation set in the constructor
		// disposes the window as if the user had closed it.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setTextInEntry(int textFieldIndex, String text) {
		// The index counts text fields, password fields and text areas together, in the order they
		// were added.
		gtTextComponents.get(textFieldIndex).setText(text);	// replaces existing content
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String getTextFromEntry(int textFieldIndex) {
		return gtTextComponents.get(textFieldIndex).getText();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	private void addTextComponent(JTextComponent gtTextComponent, int textFieldWidth, int textFieldHeight) {
		boolean changed = false;

		// Border and caret take the font colour current at creation; later colour changes do not
		// reach them.
		gtTextComponent.setBorder(BorderFactory.createLineBorder(gtFontColor));
		gtTextComponent.setCaretColor(gtFontColor);
		gtTextComponents.add(gtTextComponent);
		gtTextComponent.setFont(gtFont);
		gtTextComponent.setForeground(gtFontColor);
		gtTextComponent.setOpaque(false);	// needs this for the background to match results returned by setBackgroundColor()
		// Text areas get their own scroll pane, which receives the bounds; fields are placed
		// directly.
		if (gtTextComponent instanceof JTextArea) {
			JScrollPane jscp = new JScrollPane(gtTextComponent);
			drawingPane.add(jscp);
			jscp.setBounds(x, y, textFieldWidth, textFieldHeight);
		} else {
			drawingPane.add(gtTextComponent);
			gtTextComponent.setBounds(x, y, textFieldWidth, textFieldHeight);
		} // else

		drawingPane.scrollRectToVisible(new Rectangle(x, y, textFieldWidth, textFieldHeight));

		// Example: a 200x20 field at (0, 0) with an empty area gives an area of 202x22, x becomes
		// 200 and maxHeight 20.
		int thisWidth = x + textFieldWidth + 2;	// +2 in case of borders
		if (thisWidth > area.width) {
			area.width = thisWidth;
			changed = true;
		} // if

		int thisHeight = y + textFieldHeight + 2;	// +2 in case of borders
		if (thisHeight > area.height) {
			area.height = thisHeight;
			changed = true;
		} // if

		x += textFieldWidth;
		if (maxHeight < textFieldHeight) maxHeight = textFieldHeight;

		gtTextComponent.requestFocus();

		if (changed) {
			drawingPane.setPreferredSize(area);
			drawingPane.revalidate();
		} // if
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addPasswordField(String defaultPassword, int widthInPixels) {
		// A null default shows the literal text "null", the same as print does.
		if (defaultPassword == null) defaultPassword = "null";
		defaultPassword = defaultPassword.replaceAll("\\t", tab);
		JPasswordField jtf = new JPasswordField(defaultPassword);
		// The height is the field's natural height for the current font; only the width is chosen
		// by the caller.
		addTextComponent(jtf, widthInPixels, jtf.getPreferredSize().height);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addTextField(String defaultText, int widthInPixels) {
		if (defaultText == null) defaultText = "null";
		defaultText = defaultText.replaceAll("\\t", tab);
		JTextField jtf = new JTextField(defaultText);
		addTextComponent(jtf, widthInPixels, jtf.getPreferredSize().height);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addTextArea(String defaultText, int widthInPixels, int heightInPixels) {
		if (defaultText == null) defaultText = "null";
		defaultText = defaultText.replaceAll("\\t", tab);
		JTextArea jtf = new JTextArea(defaultText);
		// Lines wrap at word boundaries to the given width, so long text needs only vertical
		// scrolling.
		jtf.setLineWrap(true);
		jtf.setWrapStyleWord(true);
		addTextComponent(jtf, widthInPixels, heightInPixels);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addButton(String buttonText, final Object handlingObject, final String handlingMethodName) {
		if (buttonText == null) buttonText = "null";
		buttonText = buttonText.replaceAll("\\t", tab);
		boolean changed = false;

		JButton jb = new JButton(buttonText);
		// Each new button replaces the previous default, so ENTER triggers the most recently added
		// button.
		getRootPane().setDefaultButton(jb);	// so that ENTER can be used to activate a button after it is typed into a text field, or list etc.
		jb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			 	try {
					// Same lookup as for lists: a public no-argument method found by name on every
					// click, with failures only printed.
					handlingObject.getClass().getMethod(handlingMethodName).invoke(handlingObject);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e1) {
					e1.printStackTrace();
				} // catch
			} // actionPerformed
		} // ActionListener
		);	// addActionListener
		jb.setFont(gtFont);
		jb.setForeground(gtFontColor);
		jb.setOpaque(false);	// needs this for the background to match results returned by setBackgroundColor()
		drawingPane.add(jb);
		// Buttons size themselves to their label and font, unlike fields, whose width is given.
		int buttonHeight = jb.getPreferredSize().height;
		int buttonWidth = jb.getPreferredSize().width;
		jb.setBounds(x, y, buttonWidth, buttonHeight);

		drawingPane.scrollRectToVisible(new Rectangle(x, y, buttonWidth, buttonHeight));

		int thisWidth = x + buttonWidth + 2;	// +2 in case of borders
		if (thisWidth > area.width) {
			area.width = thisWidth;
			changed = true;
		} // if

		int thisHeight = y + buttonHeight + 2;	// +2 in case of borders
		if (thisHeight > area.height) {
			area.height = thisHeight;
			changed = true;
		} // if

		x += buttonWidth;
		if (maxHeight < buttonHeight) maxHeight = buttonHeight;

		jb.requestFocus();

		if (changed) {
			drawingPane.setPreferredSize(area);
			drawingPane.revalidate();
		} // if
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void clear() {	// clears output and current paint position, but not font or background colour
		// Removing components leaves font, colours and tab size as they were.
		drawingPane.removeAll();
		// Emptied so text component and list indices start again at 0 after clearing.
		gtTextComponents.clear();
		gtLists.clear();

		// Scrolls back to the top-left corner.
		drawingPane.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		area = new Dimension(0, 0);
		// The cursor returns to the margin set by the constructor or by the last setXY.
		x = iLeft;
		y = iTop;
		maxHeight = 0;
		drawingPane.setPreferredSize(area);
		drawingPane.revalidate();
		repaint();
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setFontName(String fontName) {
		gtFontName = fontName;
		// Components already on screen keep their font; only ones added later use the new one.
		gtFont = new Font(gtFontName, gtFontStyle, gtFontSize);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setFontSize(int fontSize) {
		gtFontSize = fontSize;
		gtFont = new Font(gtFontName, gtFontStyle, gtFontSize);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setFontStyle(int fontStyle) {
		gtFontStyle = fontStyle;
		gtFont = new Font(gtFontName, gtFontStyle, gtFontSize);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setBackgroundColor(Color backgroundColor) {
		// Applies at once, also behind existing components, since they are made non-opaque.
		drawingPane.setBackground(backgroundColor);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setBackgroundColor(int r, int g, int b) {
		drawingPane.setBackground(new Color(r, g, b));
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setFont(String fontName, int fontStyle, int fontSize) {
		gtFontName = fontName;
		gtFontStyle = fontStyle;
		gtFontSize = fontSize;
		gtFont = new Font(gtFontName, gtFontStyle, gtFontSize);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setFontColor(Color fontColor) {
		// The new colour affects only components created afterwards.
		gtFontColor = fontColor;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setFontColor(int r, int g, int b) {
		gtFontColor = new Color(r, g, b);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setTabSize(int tabSize) {
		// A char array of tabSize zero characters turned into spaces, so 4 gives four spaces;
		// values below 1 keep the previous tab string.
		if (tabSize >= 1) tab = String.valueOf(new char[tabSize]).replaceAll("\0", " ");
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void showMessageDialog(String message) {
		JOptionPane.showMessageDialog(this, message);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String getInputString(String message) {
		// Not parented to this window, so the dialog is centred on the screen; returns null on
		// Cancel.
		return JOptionPane.showInputDialog(message);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String getFilePath() {
		String filename = null;

		// The chooser opens in the working directory.
		JFileChooser chooser = new JFileChooser(".");
		int status = chooser.showOpenDialog(this);
		if (status == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// Absolute path of the chosen file; stays null when the user cancels.
			if (file != null) filename = file.getAbsolutePath();
		} // if

		return filename;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String setFilePath() {
		String filename = null;

		JFileChooser chooser = new JFileChooser(".");
		// A save dialog returns the chosen path even if no such file exists yet; nothing is
		// written here.
		int status = chooser.showSaveDialog(this);
		if (status == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			if (file != null) filename = file.getAbsolutePath();
		} // if

		return filename;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void addImageIcon(String imageFilename) {
		ImageIcon i = new ImageIcon(imageFilename);
		// ImageIcon reports a width of -1 when the image could not be loaded, so that value is the
		// failure test.
		if (i.getIconWidth() < 0) {
			// i failed to load
			throw new RuntimeException("Not a GTerm error: Could not load image \"" + imageFilename + "\"");
		} // if
		JLabel jl = new JLabel(i);
		// Kept apart from text components, so images have no index in the entry methods.
		gtJComponents.add(jl);
		drawingPane.add(jl);
		int lw = jl.getPreferredSize().width;
		int lh = jl.getPreferredSize().height;
		// Placed at the paint position at its natural size; x, y, row height and area are left
		// unchanged.
		jl.setBounds(x, y, lw, lh);
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void print(String message) {	// prints to current paint position without moving down a line
										// paint position moves to right of printed text
		if (message == null) message = "null";
		message = message.replaceAll("\\t", tab);
		// split drops trailing empty strings, so trailing newlines are counted separately below.
		String lines[] = message.split("\n");
		// Multi-line case: every line but the last ends with println, and the last is printed
		// without one so the cursor stays after it. Example "ab\ncd\n": lines are ["ab","cd"];
		// println("ab"), print("cd"), then one println("") for the one trailing newline.
		if (lines.length > 1) {
			int s;
			for (s = 0; s < (lines.length - 1); s++) println(lines[s]);
			print(lines[s]);
			for (int z = (message.length() - 1); (z >= 0) && (message.charAt(z) == '\n'); z--) println("");
			return;	// finish here
		} // if

		boolean changed = false;

		// Each printed run is a non-editable, borderless, transparent text field, so output can be
		// selected but not changed.
		JTextField jl = new JTextField(message);
		jl.setEditable(false);
		jl.setOpaque(false);
		jl.setFont(gtFont);
		jl.setForeground(gtFontColor);
		jl.setBorder(BorderFactory.createEmptyBorder());
		drawingPane.add(jl);
		// Width and height follow the text and the current font.
		int lw = jl.getPreferredSize().width;
		int lh = jl.getPreferredSize().height;
		jl.setBounds(x, y, lw, lh);

		drawingPane.scrollRectToVisible(new Rectangle(x, y, lw, lh));

		int thisWidth = x + lw + 2;	// +2 in case of borders
		if (thisWidth > area.width) {
			area.width = thisWidth;
			changed = true;
		} // if

		int thisHeight = y + lh + 2;	// +2 in case of borders
		if (thisHeight > area.height) {
			area.height = thisHeight;
			changed = true;
		} // if

		// The next print continues right after this text.
		x += lw;
		if (maxHeight < lh) maxHeight = lh;

		if (changed) {
			drawingPane.setPreferredSize(area);
			drawingPane.revalidate();
		} // if

		// deal with newline characters at the end - println() will be called for each +1:
		for (int z = (message.length() - 1); (z >= 0) && (message.charAt(z) == '\n'); z--) println("");
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void println(String message) {	// prints to current paint position
											// paint position moves down a line and to the left margin
		print(message);
		// The row advances by its tallest item, then the row height resets for the next row.
		y += maxHeight;
		maxHeight = 0;
		x = iLeft;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void setXY(int x, int y) {
		// Also sets the new margin: later println calls and clear() return x to this value, and
		// clear() returns y to it.
		iLeft = x;
		iTop = y;
		this.x = x;
		this.y = y;
		maxHeight = 0;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public int getMouseX() {
		int x = -1;	// default for none, i.e., when not within GTerm window
		// Position is relative to the frame's top-left corner, title bar and borders included;
		// null when the pointer is outside.
		Point mousePos = getMousePosition();
		if (mousePos != null) x = mousePos.x;
		return x;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public int getMouseY() {
		int y = -1;	// default for none, i.e., when not within GTerm window
		Point mousePos = getMousePosition();
		if (mousePos != null) y = mousePos.y;
		return y;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public String getKey() {
		return key;
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void keyReleased(KeyEvent e) {	// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void keyTyped(KeyEvent e) {		// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void keyPressed(KeyEvent e) {
		// Stores the key code's readable name rather than the typed character, so keys such as
		// arrows and modifiers are reported too.
		key = KeyEvent.getKeyText(e.getKeyCode());
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void mouseClicked(MouseEvent e) {	// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void mousePressed(MouseEvent e) {	// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void mouseReleased(MouseEvent e) {	// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void mouseEntered(MouseEvent e) {	// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void mouseExited(MouseEvent e) {		// mandatory
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
}
