package com.ellavio.secureparatransit.DataModels;

/** the driver's trip schedule **/
public class SchedualListMangerDataModel {

    /** one trip of the schedule **/
    public static class SchedualObjectDataModel {
        public String tdid = "", status = "", date = "", type = "", trip_miles = "", org_apptime = "";
        public String trip_user = "", trip_tel = "", patient_weight = "", v_pref = "", trip_remarks = "";
        public String pck_time = "", picklocation = "", pck_add = "", pck_add_withoutroom = "", pickup_tel = "", pickup_instruction = "";
        public String drp_time = "", droplocation = "", drp_add = "", drp_add_withoutroom = "", d_phnum = "", destination_instruction = "";
        public String stretcher = "", dstretcher = "", bar_stretcher = "", escort = "", wchair = "", dwchair = "", oxygen = "";
        public boolean nextDayTrip;
    }
}
