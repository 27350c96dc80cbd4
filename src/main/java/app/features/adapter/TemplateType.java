/*
 * Enumerates the template kinds, each with a fixed int code and display strings for a title, a
 * plural name and a hint.
 */
package app.features.adapter;

public enum TemplateType
{
	PHOTO(100, "Photo", "Photos", "Edit Photos"),
	ANIMATION(-329, "Slide", "Slides", "Choose Slide"),
	FRAME(-958, "Frame", "Frames", "Choose Frame"),
	MUSIC(-607, "Music", "Music", "Choose Music"),
	SPEED(321, "Speed", "Speeds", "Control Speed");

	public int code;
	public String title, pluralName, hint;

	TemplateType(int code, String title, String pluralName, String hint) {
		this.code = code;
		this.title = title;
		this.pluralName = pluralName;
		this.hint = hint;
	}
}
