package uk.co.galvibex.core.views;

/**
 * Plain holder pairing a font name with a file path, with no checks on either value.
 */
public class StyleFontDefinition {
	/**
	 * @return the file path
	 */
	public String getFilePath() {
		return mFilePath;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param filePath the file path to set
	 */
	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	private String mFilePath;
	private String mName;

	public StyleFontDefinition() {
	}

	public StyleFontDefinition(String name, String filePath) {
		setName(name);
		setFilePath(filePath);
	}
}
