// A beginner's program: asks for a name and greets it in the window.
// Run after the build with: java -cp target/classes examples/Example.java
public class Example {
	private GTerm gt;

	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public Example() {
		// Creates the 400 by 300 window; every later call places its item after the previous one,
		// in call order.
		gt = new GTerm(400, 300);
		gt.println("Hello from GTerm.");
		gt.print("Your name: ");
		// The empty field is the first text entry, number 0, which greet reads back.
		gt.addTextField("", 150);
		// The button calls the method named "greet" on this object, so renaming greet means
		// changing this string too.
		gt.addButton("Greet", this, "greet");
		// Ends the line, so any later output starts below the field and button.
		gt.println("");
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public void greet() {
		gt.println("Hello, " + gt.getTextFromEntry(0) + "!");
	}
	// ------------------------------------------------------------
	// ------------------------------------------------------------
	public static void main(String[] args) {
		new Example();
	}
}
