/*
 * Callback that receives the action id of a clicked popup row.
 */
package unnamed;

public interface ActionSelectedListener {
	
	public abstract void onActionSelected(int actionId);
	
}
