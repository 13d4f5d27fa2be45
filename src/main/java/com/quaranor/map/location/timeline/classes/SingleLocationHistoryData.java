/*
 * Holds the same stay fields as LocationHistoryData without the count: place and address parts,
 * coordinates as text, start and end times and saved date, each defaulting to empty or 0.
 */
package com.quaranor.map.location.timeline.classes;

public class SingleLocationHistoryData {
    public int row_id = 0;
    public String location_name = "";
    public String location_latitude = "";
    public String location_longitude = "";
    public String location_address = "";
    public String location_city = "";
    public String location_state = "";
    public String location_country = "";
    public String location_pincode = "";
    public String start_time = "";
    public String end_time = "";
    public String saved_date = "";

    public SingleLocationHistoryData() {
    }
}
