package unnamed;

/**
 * Process-wide values shared between tasks: the body of the last server answer.
 */
public final class Globals {

	private static String lastResponse;

	public static void setLastResponse(String response) {
		lastResponse = response;
	}

}
