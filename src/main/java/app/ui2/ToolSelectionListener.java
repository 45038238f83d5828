package app.ui2;

/**
 * Receives the tool chosen in the tool menu.
 */
public interface ToolSelectionListener {

	/**
	 * Invoked when a tool has been chosen.
	 *
	 * @param toolId the menu id of the chosen tool; {@code ToolMenuController.toolForMenuId()}
	 *               maps it to a tool
	 */
	void onToolSelected(int toolId);
}
