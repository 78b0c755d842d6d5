package com.ellavio.secureparatransit.SingletonClasses;

import com.ellavio.secureparatransit.DataModels.SchedualListMangerDataModel.SchedualObjectDataModel;

/** holds the trip selected in the trip list **/
public class CallDetailSingleton {
    private static final CallDetailSingleton instance = new CallDetailSingleton();
    private final SchedualObjectDataModel schedualObjectDataModel = new SchedualObjectDataModel();

    public static CallDetailSingleton getInstance() {
        return instance;
    }

    public SchedualObjectDataModel getSchedualObjectDataModel() {
        return schedualObjectDataModel;
    }
}
