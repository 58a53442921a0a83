/*
 * Holds one shared date-time format of day, month, year, hours and minutes.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DefaultConstant {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");

}
