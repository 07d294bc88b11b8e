package com.zaldatia.utils;

public interface Constants {
    /* SharedPreference key for storing ads shown time */
    String SP_AD_TIME = "time";
    String SP_APP_TIME = "app_time";
    String INTENT_EXTRA_COUNTRY_NAME = "country_name";
    String INTENT_EXTRA_COUNTRY_LIST = "country_list";
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    long TIME_INTERVAL_FIVE_MINUTES = 300000;
}
