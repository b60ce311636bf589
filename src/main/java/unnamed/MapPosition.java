package unnamed;

/**
 * One place of the map screen, as the positions answer gives it; group is that row's group array
 * as JSON text and color the name of its last group's colour.
 */
public class MapPosition {

	public String id;
	public String lat;
	public String lon;
	public String title;
	public String description;
	public String group;
	public String color;
	public String email;
	public String phone;
	public String web;

	public MapPosition() {
	}
}
