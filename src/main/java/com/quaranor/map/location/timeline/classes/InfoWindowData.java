/*
 * Holds a start time, end time and address as text, all empty by default.
 */
package com.quaranor.map.location.timeline.classes;

public class InfoWindowData {
    public String starttime = "";
    public String endtime = "";
    public String Address = "";


    public InfoWindowData() {
    }
}
