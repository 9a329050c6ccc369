/*
 * Shows one of five fixed help pages in an alert. showHelp uses one index to pick a title and a
 * body from two parallel arrays. It builds an Alert that stays up until dismissed and passes it to
 * Alerts.show. The class holds only constant static data and cannot be instantiated.
 */
package unnamed;

import app.ads.Alerts;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public class ShowText {

	/**
	 * Parallel to helpTexts: entry i of each array forms one page, so both arrays must keep the
	 * same length and order. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException in
	 * showHelp.
	 */
	private final static String[] helpTitles = new String[] {"Credits", "Website", "Objective", "How to Play", "Powers"};
	/**
	 * Each body is one string. The multi-part entries are joined with + at compile time, and the
	 * embedded blank lines separate paragraphs in the alert.
	 */
	private final static String[] helpTexts = new String[] {"Game created by Sam Rivera (sam@author.example)\n\n" + 
															"User feedback matters! Please e-mail any bug reports, comments or suggestions to sam@author.example\n\n" +
															"Colourama is a © 2002 by Sam Rivera",
															"http://www.author.example",
	                                                        "Eliminate the dark energy using the power of colours! You must match the device's colours with the blocks headed its way. If you fail to match a block, it'll pile up on the device. To make it disappear, you must match an equally coloured block with the pile up. Once the center piece of the device changes its colour to white, all of the dark energy has been eliminated and you can proceed to the next level.",
	                                                        "To change the device's colour, use the joystick or the numeric keys. Up (or 2) changes the top side's colour, down (or 8) changes the bottom side's colour, left (or 4) changes the left side's colour, right (or 6) change thes right side's colour. The colours change in rotation (red to green to blue). You can use the Fire (or 5) key to activate the device's power.",
	                                                        "Making a certain number of piled up blocks disappear might earn you a special power, which you can identify by the colour surrounding the game area\n\n" +
	                                                        "Yellow (Slow): requires 2 blocks, slows down currently incoming pieces\n" + 
	                                                        "Orange (Cleaner): requires 4 blocks, cleans the largest pile (you don't receive points for this)\n" +
	                                                        "Magenta (Wipeout): requires 6 blocks, eliminates all blocks in all piles (you don't receive any points for this)"};

	// don't allow to create instances!
	private ShowText() {
	} 
	
	/**
	 * Show game help text.
	 * @param display Display reference (not used)
	 * @param helpIndex Text index (0-credits, 1-website, 2-goal, 3-how to play, 4-powers)
	 */
	public static void showHelp(Display display, int helpIndex) {
		// use an alert to show game help
		Alert helpAlert = new Alert(helpTitles[helpIndex]);
		// With FOREVER the alert does not time out; it stays until the user dismisses it.
		helpAlert.setTimeout(Alert.FOREVER);
		helpAlert.setString(helpTexts[helpIndex]);
		// Showing is left to Alerts, so the display argument plays no part.
		Alerts.show(helpAlert);

	} // showHelp

} // ShowText
