/*
 * One recorded stay at a place: name and address parts, coordinates as text, start and end times,
 * saved date and a visit count, all defaulting to empty strings or 0. The adapters read its times,
 * address and count, with count shown as text followed by " times".
 */
package com.quaranor.map.location.timeline.classes;

public class LocationHistoryData {
    public int row_id = 0;
    public String location_name = "";
    public String location_latitude = "";
    public String location_longitude = "";
    public String location_address = "";
    public String location_city = "";
    public String location_state = "";
    public String location_country = "";
    public String location_pincode = "";
    /**
     * These are kept as text. HistoryListAdapter and MaxtimeListAdapter parse them with
     * "hh:mm:ss a".
     */
    public String start_time = "";
    public String end_time = "";
    public String saved_date = "";
    public String count="";

    public LocationHistoryData() {
    }
}
