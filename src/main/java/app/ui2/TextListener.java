/*
 * Callback interface with two methods, each handed a single string value.
 */
package app.ui2;

public interface TextListener {
	void onEnterText(String value);

	void onTextAvailable(String value);
}
