package unnamed;

/**
 * The fonts the app ships in assets/fonts; toString is the file name.
 */
public enum FontType {
	ROBOTO_REGULAR("Roboto-Regular.ttf"), ROBOTO_LIGHT("Roboto-Light.ttf"), ROBOTO_MEDIUM(
			"Roboto-Medium.ttf"), ANOMOLY_REGULAR("Anomoly-Regular.ttf");

	private final String fileName;

	FontType(final String fileName) {
		this.fileName = fileName;
	}

	@Override
	public String toString() {
		return fileName;
	}
}
